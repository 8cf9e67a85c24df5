package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.MapEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.condition.activity.ChooseTimeActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.event.PlaceChooseEvent;
import com.tuyasmart.stencil.event.type.PlaceChooseEventModel;
import com.tuyasmart.stencil.utils.ActivityUtils;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits one condition's value, including the city and sunrise/sunset offset of weather and sun
 * conditions, and listens on the SDK event bus for place and page-close events.
 */
public class ConditionValueOperator extends OperateListPresenter implements MapEvent, ScenePageCloseEvent, PlaceChooseEvent {
    private final PlaceModel locationPresenter;
    private PlaceFacadeBean selectedPlace;

    public ConditionValueOperator(Activity activity, IOperateListView operateTimeView) {
        super(activity, operateTimeView);
        locationPresenter = new PlaceModel(activity, mHandler);
        // Paired with the unregister in onDestroy.
        TuyaSdk.getEventBus().register(this);
        // In task mode conditionBean is still null here, so the location is loaded when message
        // 40001 delivers the bean.
        if (!taskMode) {
            loadLocation();
        }
    }

    @Override
    protected void initData() {
        conditionBean = JSONObject.parseObject(activity.getIntent().getStringExtra("extra_operate_data"), ConditionBeanWrapper.class);
        percentMode = activity.getIntent().getBooleanExtra("extra_operate_percent", false);
        percentModeSecond = activity.getIntent().getBooleanExtra("extra_operate_percent_1", false);
        tempId = activity.getIntent().getIntExtra("extra_condition_temp_id", -1);
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        // With no wrapper in the intent this is task mode: the condition is loaded through the
        // model, with the device id if one is given.
        if (null == conditionBean) {
            taskMode = true;
            sceneCondition = JSONObject.parseObject(activity.getIntent().getStringExtra("extra_task_data"), SceneCondition.class);
            devId = activity.getIntent().getStringExtra("devId");
            if (TextUtils.isEmpty(devId)) {
                model.addCondition(sceneCondition);
            } else {
                model.addConditionWithId(sceneCondition, devId);
            }
        } else {
            taskMode = false;
            operateWrapper = conditionBean;
            chooseKey = conditionBean.getChooseKey();
        }
    }

    private ConditionBeanWrapper conditionBean;


    private void loadLocation() {
        // Only entity types 3 and 16 carry a city.
        if (conditionBean.getEntityType() == 3 || conditionBean.getEntityType() == 16) {
            view.refreshList();
            // With no city chosen yet, the city is looked up from the home's coordinates.
            if (TextUtils.isEmpty(conditionBean.getEntityId())) {
                HomeBean bean = TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).getHomeBean();
                if (null != bean) {
                    double lat = bean.getLat();
                    double lon = bean.getLon();
                    // 假如家庭位置为空， 使用当前设置位置
                    if (lat == 0 && lon == 0) {
                        Location location = SceneHelper.getLocation();
                        // If the fallback location is also 0,0, no lookup is made and the city
                        // stays empty.
                        if (location.getLatitude() != 0 || location.getLongitude() != 0) {
                            lat = location.getLatitude();
                            lon = location.getLongitude();
                            // loadCityByLocation takes longitude first, then latitude.
                            locationPresenter.loadCityByLocation(lon + "", lat + "");
                        }
                    } else {
                        locationPresenter.loadCityByLocation(lon + "", lat + "");
                    }
                }
            } else {
                view.showTipText(conditionBean.getEntityName());
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1 and 6 carry errors. 2 and 5 carry a looked-up place. 40001 and 40002 are the loaded
        // condition and its error. Every message still reaches the superclass.
        switch (msg.what) {
            case 1:
            case 6:
                view.showToast(((Result) msg.obj).getError());
                break;
            case 2:
            case 5:
                Result result = (Result) msg.obj;
                applyPlace((PlaceFacadeBean) result.getObj());
                break;
            case 40001:
                Result res = (Result) msg.obj;
                conditionBean = (ConditionBeanWrapper) res.getObj();
                operateWrapper = conditionBean;
                if (null != conditionBean) {
                    chooseKey = conditionBean.getChooseKey();
                    refreshView();
                    loadLocation();
                }
                break;
            case 40002:
                Result r = (Result) msg.obj;
                if (null != r && !TextUtils.isEmpty(r.getError())) {
                    view.showToast(r.getError());
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void showDefaultView() {
        // Types 3 and 16 show a location view instead of the default view.
        if (conditionBean.getEntityType() != 3 && conditionBean.getEntityType() != 16) {
            super.showDefaultView();
        }
    }

    public void onItemClick(OperateBean operateBean) {
        Object choose = operateBean.getKey();
        if (operateBean.isVirtualOperate()) {
            openTimeChooser(operateBean);
        } else {
            if (conditionBean.getEntityType() == 3 || conditionBean.getEntityType() == 16) {
                // 天象
                if (conditionBean.getEntitySubId().equals("sunsetrise")) {
                    ContentTypeNumberPickerBean pickerBean = new ContentTypeNumberPickerBean();
                    // The saved offset is preselected only if it is nonzero and the tapped key is
                    // the one already saved. Otherwise the picker starts at 16, which means no
                    // offset.
                    if (conditionBean.getMinutes() != 0 && operateBean.getKey() instanceof String && TextUtils.equals(String.valueOf(operateBean.getKey()), String.valueOf(conditionBean.getChooseKey()))) {
                        int current = indexFromMinutes(conditionBean.getMinutes());
                        pickerBean.setCurrent(current);
                    } else {
                        pickerBean.setCurrent(16);
                    }
                    // Indices run from 0 to 32. 16 is the event itself, and each side has 11
                    // five-minute steps and then 5 one-hour steps.
                    pickerBean.setMax(32);
                    pickerBean.setMin(0);
                    pickerBean.setStep(1);

                    ContentViewPagerBean viewPagerBean = new ContentViewPagerBean();
                    viewPagerBean.setContentType(ContentTypeEnum.TYPE_FOMMATER_NUMBERPICKER);
                    viewPagerBean.setTitle(activity.getString(R.string.scene_offset));
                    viewPagerBean.setContentTypeViewBean(pickerBean);
                    viewPagerBean.setShowFooter(true);

                    final List<ContentViewPagerBean> beanList = new ArrayList<>();
                    beanList.add(viewPagerBean);

                    FamilyDialogUtils.showBottomTabDialog(activity, true,
                            beanList, new BooleanConfirmAndCancelListener() {
                                @Override
                                public boolean onConfirm(Object bean) {
                                    Integer index = (Integer) bean;
                                    // A null picker value is treated as index 0.
                                    if (null == index) {
                                        index = 0;
                                    }
                                    view.goBackToHome();
                                    operateBean.setChoose(true);
                                    conditionBean.setChooseKey(operateBean.getKey());
                                    // A nonzero offset turns the condition into a sun timer (type
                                    // 16) with minutes and a display value. Index 16 leaves it as
                                    // type 3 with no offset.
                                    if (index != 16) {
                                        operateBean.setSubTitle(formatOffset(index, (String) choose));
                                        conditionBean.setMinutes(minutesFromIndex(index));
                                        conditionBean.setEntityType(16);
                                        conditionBean.setShowValue(operateBean.getSubTitle());
                                    } else {
                                        conditionBean.setEntityType(3);
                                        conditionBean.setMinutes(0);
                                    }

                                    view.showSaveButton();
                                    return true;
                                }

                                @Override
                                public boolean onCancel(Object bean) {
                                    return true;
                                }
                            }, new NumberPicker.Formatter() {
                                @Override
                                public String format(int value) {
                                    return formatOffset(value, (String) choose);
                                }
                            });
                }
            } else {
                onConfirm2();
                SceneEventPoster.postRefreshEvent();
                view.finishActivity();
            }
        }

    }

    /**
     * The inverse of minutesFromIndex, using truncating integer division. -55 gives -11 + 16 = 5.
     * 180 gives 3 + 11 + 16 = 30. -300 gives -5 - 11 + 16 = 0. Only offsets within 5 hours either
     * way land in the picker's 0..32 range.
     */
    private int indexFromMinutes(int minute) {
        int index;
        if (minute > -60 && minute < 60) {
            index = minute / 5 + 16;
        } else {
            if (minute >= 60) {
                index = minute / 60 + 11 + 16;
            } else {
                index = minute / 60 - 11 + 16;
            }
        }
        return index;
    }

    /**
     * Uses the same bands as minutesFromIndex. Index 10 gives offset -6, shown as 30 minutes
     * before. Index 30 gives offset 14, shown as 3 hours after. Keys other than "sunrise" and
     * "sunset" give "".
     */
    private String formatOffset(int offset, String key) {
        offset = offset - 16;
        String result = "";

        if (TextUtils.equals(key, "sunrise")) {

            if (offset == 0) {
                result = activity.getString(R.string.scene_sunrise_time);
            } else if (offset > 0 && offset <= 11) {
                result = replaceFormat(activity.getString(R.string.scene_sunrise_after_minutes), String.valueOf(offset * 5));
            } else if (offset > 11) {
                result = replaceFormat(activity.getString(R.string.scene_sunrise_after_hours), String.valueOf(offset - 11));
            } else if (offset >= -11) {
                result = replaceFormat(activity.getString(R.string.scene_sunrise_before_minutes), String.valueOf(offset * -1 * 5));
            } else {
                result = replaceFormat(activity.getString(R.string.scene_sunrise_before_hours), String.valueOf(offset * -1 - 11));
            }
        } else if (TextUtils.equals(key, "sunset")) {
            if (offset == 0) {
                result = activity.getString(R.string.scene_sunset_time);
            } else if (offset > 0 && offset <= 11) {
                result = replaceFormat(activity.getString(R.string.scene_sunset_after_minutes), String.valueOf(offset * 5));
            } else if (offset > 11) {
                result = replaceFormat(activity.getString(R.string.scene_sunset_after_hours), String.valueOf(offset - 11));
            } else if (offset >= -11) {
                result = replaceFormat(activity.getString(R.string.scene_sunset_before_minutes), String.valueOf(offset * -1 * 5));
            } else {
                result = replaceFormat(activity.getString(R.string.scene_sunset_before_hours), String.valueOf(offset * -1 - 11));
            }
        }
        return result;
    }

    /**
     * Fills the number by plain text replacement, trying "%ld" before "%d" and replacing every
     * occurrence.
     */
    private String replaceFormat(String formatStr, String replaceStr) {
        if (formatStr.contains("%ld")) {
            return formatStr.replace("%ld", replaceStr);
        } else {
            return formatStr.replace("%d", replaceStr);
        }
    }

    /**
     * Converts a picker index into an offset in minutes.
     */
    private int minutesFromIndex(int numberValue) {
        // Offsets from -11 to 11 are 5-minute steps. Beyond that each step is one hour. Index 21
        // gives 25, index 29 gives (13 - 11) * 60 = 120, and index 2 gives (-14 + 11) * 60 = -180.
        int offset = numberValue - 16;
        if (offset == 0) {
            return offset;
        } else if (offset > 0 && offset <= 11) {
            return offset * 5;
        } else if (offset > 11) {
            return (offset - 11) * 60;
        } else if (offset >= -11) {
            return offset * 5;
        } else {
            return (offset + 11) * 60;
        }
    }

    @Override
    protected void buildValueOperate() {
        valueMode = true;
        ValueSchemaBean valueSchemaBean = conditionBean.getValueSceheamData();
        if (null != valueSchemaBean) {
            unit = valueSchemaBean.getUnit();
            view.setTimeRange(valueSchemaBean.getMax(), valueSchemaBean.getMin(), valueSchemaBean.getStep(), valueSchemaBean.getScale());
            // With no saved value, the schema minimum becomes the default.
            if (conditionBean.getChooseKey() == null) {
                conditionBean.setChooseKey(valueSchemaBean.getMin());
            }
        }

        if (null != conditionBean.getOperators()) {
            view.showGroupNames(conditionBean.getOperators());
        }

        // The choose key must print as an integer at this point.
        int chooseKey = Integer.parseInt(String.valueOf(conditionBean.getChooseKey()));
        view.setPosition(chooseKey);
        String choosedOperator = conditionBean.getChoosedOperator();
        List<String> operators = conditionBean.getOperators();
        if (null != choosedOperator && null != operators) {
            int len = operators.size();
            // There is no break, so with duplicate operators the last match is selected.
            for (int i = 0; i < len; i++) {
                if (TextUtils.equals(operators.get(i), choosedOperator)) {
                    view.setSelectedIndex(i);
                }
            }
        }
    }

    @Override
    protected void buildOperateList() {
        super.buildOperateList();
        // Non-value lists always compare for equality.
        conditionBean.setChoosedOperator("==");
    }

    @Override
    public void onConfirm2() {
        // Nothing is saved until a city or entity is set, or, for type 3 inside
        // ConditionOperateListActivity, until the location is filled.
        if (TextUtils.isEmpty(conditionBean.getEntityId())) {
            return;
        }
        if (conditionBean.getEntityType() == 3) {
            if (activity instanceof ConditionOperateListActivity) {
                ConditionOperateListActivity editSceneActivity = (ConditionOperateListActivity) activity;
                if (editSceneActivity.isLocationEmpty()) {

                    return;
                }
            }
        }

        if (valueMode) {
            int operater = view.getOperateCount();
            if (null != conditionBean.getOperators() && conditionBean.getOperators().size() > 0) {
                // The view's operator index must be within the operators list.
                conditionBean.setChoosedOperator(conditionBean.getOperators().get(operater));
            }
        }
        super.onConfirm2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationPresenter.onDestroy();
        // The bus registration from the constructor ends here.
        TuyaSdk.getEventBus().unregister(this);
    }

    public void onEvent(PlaceChooseEventModel model) {
        view.finishEditing();
        applyPlace(model.getBean());
    }

    private void applyPlace(PlaceFacadeBean placeFacadeBean) {
        // A name from the map picker or a location event takes priority over the name from the
        // city lookup.
        if (null != selectedPlace && !TextUtils.isEmpty(selectedPlace.getCity())) {
            placeFacadeBean.setCity(selectedPlace.getCity());
        }
        selectedPlace = null;
        conditionBean.setEntityId(String.valueOf(placeFacadeBean.getCityId()));
        conditionBean.setEntityName(placeFacadeBean.getCity());
        // The extra info is created on demand and carries the current temperature unit.
        if (conditionBean.getExtraInfo() == null) {
            ConditionExtraInfoBean ext = new ConditionExtraInfoBean();
            ext.setTempUnit(TempUnitUtil.getTempUnitName());
            conditionBean.setExtraInfo(ext);
        }

        conditionBean.getExtraInfo().setCityName(placeFacadeBean.getCity());
        view.showPlace(placeFacadeBean);
    }

    @Override
    public void onStart() {
        Intent intent = new Intent();
        String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
        // Location permission is requested before any picker opens. The picker depends on the
        // account and the app's metadata: a custom target activity, the map route (result 10001),
        // or the city list (result 10003).
        CheckPermissionUtils.requestPermission(activity, permission, 1, activity.getString(R.string.location_permission));

        if (SceneHelper.getTargetClass() != null && TuyaSdk.isForeginAccount()) {
            intent.setClass(activity, SceneHelper.getTargetClass());
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else if (!TextUtils.isEmpty(SceneHelper.getMetaData("com.google.android.geo.API_KEY", activity)) && TuyaSdk.isForeginAccount()) {
            Bundle bundle = new Bundle();
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "map_location_setting", bundle, 10001));
        } else {
            intent.setClass(activity, PlaceChooseActivity.class);
            if (!TextUtils.isEmpty(conditionBean.getEntityName())) {
                intent.putExtra("intent_select_city_index", conditionBean.getEntityId());
            }
            ActivityUtils.startActivityForResult(activity, intent, 10003, 0, false);
        }
    }

    public void openTimeChooser(OperateBean bean) {
        Intent intent = new Intent(activity, ChooseTimeActivity.class);
        intent.putExtra("title", activity.getString(R.string.ty_scene_dp_duration));
        ConditionExtraInfoBean extInfo = ((ConditionBeanWrapper) operateWrapper).getExtraInfo();
        if (null != extInfo) {
            intent.putExtra("condType", extInfo.getCalType());
            intent.putExtra("maxSeconds", extInfo.getMaxSeconds());
            // The stored time window is passed on only when the same key is reopened. This has to
            // run before the choose key is overwritten below.
            if (bean.getKey().equals(operateWrapper.getChooseKey())) {
                intent.putExtra("timeWindow", extInfo.getTimeWindow());
            }
        }
        Object ck = bean.getKey();
        operateWrapper.setChooseKey(ck);
        intent.putExtra("conditionWraper", JSONObject.toJSONString(operateWrapper));
        intent.putExtra("extra_condition_temp_id", tempId);
        intent.putExtra("extra_scene_id", sceneId);
        if (null != sceneCondition) {
            intent.putExtra("extra_task_data", JSONObject.toJSONString(sceneCondition));
        }
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    public boolean isDeviceEntity() {
        // Safe to call before the condition has loaded.
        return null != conditionBean && conditionBean.getEntityType() == 3;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10001:
                // Cancelling the map falls back to the device's own location. 10002 also writes
                // the picked position to the home.
                if (resultCode == Activity.RESULT_CANCELED) {
                    requestLocation();
                    return;
                } else {
                    applyPlaceData(data, false);
                    return;
                }
            case 10002: {
                if (resultCode == Activity.RESULT_CANCELED) {
                    requestLocation();
                    return;
                } else {
                    applyPlaceData(data, true);
                    return;
                }
            }
            case 10003:
                // A city-list result is applied only when no title is showing yet. A missing
                // cityId is stored as "0".
                if (resultCode == Activity.RESULT_OK && TextUtils.isEmpty(view.getCurrentTitle())) {
                    String city = data.getStringExtra("city");
                    long cityId = data.getLongExtra("cityId", 0L);
                    if (null != conditionBean) {
                        conditionBean.setEntityId(String.valueOf(cityId));
                        conditionBean.setEntityName(city);
                        if (conditionBean.getExtraInfo() == null) {
                            ConditionExtraInfoBean ext = new ConditionExtraInfoBean();
                            ext.setTempUnit(TempUnitUtil.getTempUnitName());
                            conditionBean.setExtraInfo(ext);
                        }
                        conditionBean.getExtraInfo().setCityName(city);
                    }
                    view.showTipText(city);
                }
                break;
            default:
                break;
        }
    }

    private void requestLocation() {
        String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
        // The lookup runs only when requestPermission returns true and no title is showing yet.
        if (CheckPermissionUtils.requestPermission(activity, permission, 1, "") && TextUtils.isEmpty(view.getCurrentTitle())) {
            locationPresenter.loadCityByLocation(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());// get city chosed
        }
    }

    private void applyPlaceData(Intent data, boolean needSetFamilyPosition) {
        if (null != data) {
            double lat = data.getDoubleExtra("lat", 0d);
            double lng = data.getDoubleExtra("lng", 0d);
            String mCountry = data.getStringExtra("country");
            String mProvince = data.getStringExtra("province");
            String mCity = data.getStringExtra("city");
            String address = data.getStringExtra("address");

            if (TextUtils.isEmpty(address)) {
                address = "";
            }

            // The picked name is kept only on the map route, so applyPlace uses it after the
            // coordinate lookup.
            if (!TextUtils.isEmpty(SceneHelper.getMetaData("com.google.android.geo.API_KEY", activity)) && TuyaSdk.isForeginAccount()) {

                this.selectedPlace = new PlaceFacadeBean();
                // The display name falls back from city to province to country, then to "".
                if (!TextUtils.isEmpty(mCity)) {
                    this.selectedPlace.setCity(mCity);
                } else if (!TextUtils.isEmpty(mProvince)) {
                    this.selectedPlace.setCity(mProvince);
                } else if (!TextUtils.isEmpty(mCountry)) {
                    this.selectedPlace.setCity(mCountry);
                } else {
                    this.selectedPlace.setCity("");
                }

                this.selectedPlace.setAddress(address);
                this.selectedPlace.setProvince(mProvince);
            }
            locationPresenter.loadCityByLocation(lng + "", lat + "");// get
            // city
            // chose
            if (needSetFamilyPosition) {
                updateFamilyPosition(lng, lat, mCountry, mProvince, mCity, address);
            }
        }
    }

    private void updateFamilyPosition(final double lng, final double lat, final String country, final String province, final String city, final String address) {
        HomeBean resultBean = TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).getHomeBean();
        if (null != resultBean) {
            // The home keeps its name and only its coordinates and address change. On success the
            // dashboard service, if present, is notified. Errors are only logged.
            TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).updateHome(resultBean.getName(), lng, lat, address, new
                    IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            L.d("ConditionValueOperator:", "set family position error:" + error);
                        }

                        @Override
                        public void onSuccess() {
                            AbsDashboardService dashboardService = MicroContext.findServiceByInterface(AbsDashboardService.class.getName());
                            if (null != dashboardService) {
                                dashboardService.onFamilyLocationChanged(lat, lng, country, province, city, address);
                            }
                        }
                    });
        }
    }

    @Override
    public void onEvent(TypeHolder model) {
        // A page-close event finishes this screen.
        activity.finish();
    }

    @Override
    public void onEvent(LocationChangedEvent model) {

        // The event's name and address are kept, with empty strings in place of missing values, so
        // they replace the looked-up city name.
        this.selectedPlace = new PlaceFacadeBean();
        if (!TextUtils.isEmpty(model.getCity())) {
            this.selectedPlace.setCity(model.getCity());
        } else {
            this.selectedPlace.setCity("");
        }

        if (TextUtils.isEmpty(model.getAddress())) {
            this.selectedPlace.setAddress("");
        } else {
            this.selectedPlace.setAddress(model.getAddress());
        }
        locationPresenter.loadCityByLocation(model.getLongitude() + "", model.getLatitude() + "");// get
        // city
        // chose
    }

}
