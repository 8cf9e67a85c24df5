/*
 * Backs the screen where a user picks a comparison operator and a value for a scene condition on a
 * device data point (entity type 1) or a weather attribute (entity type 3), then writes it into
 * the scene being edited. In edit mode the stored condition comes from the intent as JSON and is
 * handed to an operate-list model, whose message 40001 later delivers the ConditionBeanWrapper; in
 * add mode the wrapper is parsed directly from the intent. Both paths end in bindValueSchema,
 * which builds the ShowValueBean that the view renders and that confirmValue later reads back.
 * Weather conditions also need a city: initLocation, the place chooser, map results and location
 * events all feed coordinates to PlaceModel, whose message 2 lands in applyPlace and sets
 * weatherPlace. The presenter registers on the SDK event bus in the constructor and must be
 * released through onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.ValueRule;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.ShowValueBean;
import com.tuya.smart.scene.base.event.MapEvent;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.condition.view.IConditionValueOperatorView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.bean.SchemaExt;
import com.tuyasmart.stencil.event.PlaceChooseEvent;
import com.tuyasmart.stencil.event.type.PlaceChooseEventModel;
import com.tuyasmart.stencil.utils.ActivityUtils;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.List;
import java.util.Map;

public class ConditionValueOperatorPresenter extends BasePresenter implements MapEvent, PlaceChooseEvent {
    private Activity activity;
    private IConditionValueOperatorView operatorView;
    private SceneCondition condition;
    private ConditionBeanWrapper conditionWrapper;
    /**
     * Stays -1 unless edit mode supplies an index, and is passed unchanged to updateCondition when
     * saving.
     */
    private int conditionIndex = -1;
    private String sceneId;
    private boolean isEdit;
    private String devId;
    private PlaceModel placeModel;
    private IOperateListModel operateListModel;
    /**
     * Built only by bindValueSchema for a "value" wrapper; confirmValue reads it without a check,
     * so a confirm must come after that binding.
     */
    private ShowValueBean showValueBean;

    /**
     * Pending display name from a map result or location event; applyPlace uses its city to
     * override the looked-up name once, then clears it.
     */
    private PlaceFacadeBean        placeBean;

    /**
     * SDK place used to build or update a weather condition; null until a city has been applied.
     */
    private com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean weatherPlace;

    /**
     * The context must be an Activity, because it is cast. Registration comes after loadCondition,
     * so bus events only arrive once the initial state is loaded.
     */
    public ConditionValueOperatorPresenter(Context activity, IConditionValueOperatorView view) {
        this.activity = (Activity) activity;
        operatorView = view;
        loadCondition();
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Edit mode rebuilds the condition from the intent and lets the model load the wrapper
     * asynchronously. Add mode gets the wrapper straight away, so it can show the name and bind
     * the schema at once.
     */
    private void loadCondition() {
        isEdit = activity.getIntent().getBooleanExtra("extra_is_edit", false);
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        if (isEdit) {
            operateListModel = new SceneOperateModel(activity, mHandler);
            conditionIndex = activity.getIntent().getIntExtra("extra_condition_temp_id", -1);
            condition = JSONObject.parseObject(activity.getIntent().getStringExtra("extra_operate_data"), SceneCondition.class);
            if (condition.getEntityType() == 1) {
                devId = activity.getIntent().getStringExtra("devId");
                // Device conditions need the device id as well, so the model can resolve the data
                // point schema; weather conditions (type 3) are passed without one.
                operateListModel.addConditionWithId(condition, devId);
            } else if (condition.getEntityType() == 3) {
                operateListModel.addCondition(condition);
            }
        } else {
            conditionWrapper = JSONObject.parseObject(activity.getIntent().getStringExtra("extra_operate_data"), ConditionBeanWrapper.class);
            operatorView.setCurrentValue(conditionWrapper.getName());
            if (conditionWrapper.getEntityType() == 3) {
                initLocation();
            } else if (conditionWrapper.getEntityType() == 1) {
                devId = conditionWrapper.getEntityId();
            }
            bindValueSchema();
        }
    }

    private void bindValueSchema() {
        List<String> operators = this.conditionWrapper.getOperators();
        // The operator picker only appears when there is a real choice; with a single operator,
        // confirmValue still reads it by position, so the view must report position 0.
        if (null != operators && operators.size() > 1) {
            operatorView.showOperators(operators, conditionWrapper.getChoosedOperator());
        }
        if (TextUtils.equals(this.conditionWrapper.getType(), "value")) {
            showValueBean = new ShowValueBean();
            showValueBean.setMaxValue(conditionWrapper.getValueSceheamData().getMax());
            showValueBean.setMinValue(conditionWrapper.getValueSceheamData().getMin());
            showValueBean.setScale(conditionWrapper.getValueSceheamData().getScale());
            showValueBean.setStep(conditionWrapper.getValueSceheamData().getStep());
            showValueBean.setUnit(conditionWrapper.getValueSceheamData().getUnit());

            // A stored choice is cast to Integer. Without one, the slider starts at the schema
            // minimum; for example, min 10 and max 40 start at 10.
            if (null != this.conditionWrapper.getChooseKey()) {
                showValueBean.setCurrentValue((Integer) this.conditionWrapper.getChooseKey());
            } else {
                showValueBean.setCurrentValue(this.conditionWrapper.getValueSceheamData().getMin());
            }

            // Only device conditions with a known device get a special input type. The first match
            // among countdown, countdown1, percent and percent1 sets type 1, 2, 4 or 8, and no
            // match leaves it unset. Bright and temperature checks set the separate input style 16
            // or 32.
            if (!TextUtils.isEmpty(devId)) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (null != deviceBean) {
                    Map<String, SchemaExt> schemaMap = SceneHelper.parseSchemaExtMap(deviceBean);
                    boolean isCountdown = SceneHelper.isCountdownDp(schemaMap, String.valueOf(this.conditionWrapper.getDpId()));
                    if (isCountdown) {
                        showValueBean.setIntputType(1);
                    } else {
                        boolean isCountdown1 = SceneHelper.isCountdown1Dp(schemaMap, String.valueOf(this.conditionWrapper.getDpId()));
                        if (isCountdown1) {
                            showValueBean.setIntputType(2);
                        } else {
                            //百分比转换
                            boolean isPercent = PercentUtil.isPercentDp(schemaMap, String.valueOf(this.conditionWrapper.getDpId()));
                            if (isPercent) {
                                showValueBean.setIntputType(4);
                            } else {
                                boolean isPercent1 = PercentUtil.isPercent1Dp(schemaMap, String.valueOf(this.conditionWrapper.getDpId()));
                                if (isPercent1) {
                                    showValueBean.setIntputType(8);
                                }
                            }
                        }
                    }

                    boolean isBright = SceneHelper.isBrightDp(schemaMap, String.valueOf(this.conditionWrapper.getDpId()));
                    if (isBright) {
                        showValueBean.setInputStyle(16);
                    } else {
                        boolean isTemp = SceneHelper.isTempDp(schemaMap, String.valueOf(this.conditionWrapper.getDpId()));
                        if (isTemp) {
                            showValueBean.setInputStyle(32);
                        }
                    }

                }
            }

            operatorView.showValue(showValueBean);
            // initLocation may have shown the loading state, and it is dismissed here only when
            // the bean reports a display.
            if (showValueBean.isShowDisplay()) {
                operatorView.hideLoading();
            }
        }
    }

    /**
     * Message 40001 carries a Result holding the loaded wrapper, 40002 carries an error text shown
     * as a toast, and 2 carries a PlaceFacadeBean for applyPlace. Every message is still passed to
     * the superclass.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 40001:
                Result result = (Result) msg.obj;
                conditionWrapper = (ConditionBeanWrapper) result.getObj();
                if (null != conditionWrapper) {
                    operatorView.setCurrentValue(conditionWrapper.getName());
                    // initLocation reads conditionWrapper, so in edit mode it can only run here,
                    // after the wrapper has arrived.
                    if (conditionWrapper.getEntityType() == 3) {
                        initLocation();
                    }
                    bindValueSchema();
                }
                break;
            case 40002:
                Result result1 = (Result) msg.obj;
                if (null != result1 && !TextUtils.isEmpty(result1.getError())) {
                    ToastUtil.shortToast(activity, result1.getError());
                }
                break;
            case 2:
                PlaceFacadeBean placeBean = (PlaceFacadeBean) ((Result) msg.obj).getObj();
                applyPlace(placeBean);
                break;
                default:
                    break;
        }

        return super.handleMessage(msg);
    }

    /**
     * Without an entity id no city is chosen yet, so a city is looked up from coordinates: the
     * home's coordinates first, or the device location when the home has (0, 0). If both are (0,
     * 0), no lookup starts. With an entity id, the saved city name is shown instead.
     */
    private void initLocation() {
        placeModel = new PlaceModel(activity, mHandler);
        operatorView.showLoading();
        if (TextUtils.isEmpty(conditionWrapper.getEntityId())) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).getHomeBean();
            if (null != homeBean) {
                double lat = homeBean.getLat();
                double lon = homeBean.getLon();
                if (lat == 0 && lon == 0) {
                    // Example: home at (0, 0) and device at latitude 31.2, longitude 121.5 leads
                    // to loadCityByLocation("121.5", "31.2"), with longitude first.
                    Location location = SceneHelper.getLocation();
                    if (location.getLatitude() != 0 || location.getLongitude() != 0) {
                        lat = location.getLatitude();
                        lon = location.getLongitude();
                        placeModel.loadCityByLocation(lon + "", lat + "");
                    }
                } else {
                    placeModel.loadCityByLocation(lon + "", lat + "");
                }

            }
        } else {
            operatorView.setOperator(conditionWrapper.getEntityName());
        }
    }

    /**
     * Converts a percent input back to a raw value, stores value and operator in the wrapper, and
     * checks that a weather condition has a city. It then builds the rule, extra info and display
     * text, updates or creates the SceneCondition, saves it into the scene and closes the screen.
     */
    public void confirmValue(int operatorPosition, int value) {

        // The conversion runs before setChooseKey, so the wrapper and the rule hold the raw data
        // point value, not the percent shown.
        if (showValueBean.isPersent()) {
            value = PercentUtil.percentToValue(value, showValueBean.getMinValue(), showValueBean.getMaxValue());
        } else if (showValueBean.isPersent1()) {
            value = PercentUtil.percent1ToValue(value, showValueBean.getMinValue(), showValueBean.getMaxValue());
        }
        conditionWrapper.setChooseKey(value);
        conditionWrapper.setChoosedOperator(conditionWrapper.getOperators().get(operatorPosition));

        if (conditionWrapper.getEntityType() == 3) {

            // && binds tighter than ||, so the save is refused when neither a new place nor a
            // stored entity id exists, or when the view shows no current value.
            if (null == weatherPlace && TextUtils.isEmpty(conditionWrapper.getEntityId()) || TextUtils.isEmpty(operatorView.getCurrentValue())) {
                ToastUtil.showToast(activity, R.string.ty_smart_scene_nocity);
                return;
            }
        }
        if (conditionWrapper.getChooseKey() == null) {
            ToastUtil.shortToast(activity, R.string.scene_please_choose_condition);
            return;
        }

        Rule logicRule = null;
        // A rule is only built for "value" conditions, keyed by the weather sub id or by "dp" plus
        // the data point id (dp id 3 gives "dp3"). For other types null is passed to the create
        // methods.
        if (TextUtils.equals(conditionWrapper.getType(), "value")) {
            logicRule = ValueRule.newInstance(conditionWrapper.getEntityType() == 3 ? conditionWrapper.getEntitySubId() : "dp" + conditionWrapper.getDpId(), conditionWrapper.getOperators().get(operatorPosition), value);
        }

        ConditionExtraInfoBean extraInfoBean = SceneWrapperUtils.buildConditionExtraInfo(conditionWrapper,
                showValueBean.isPersent(), showValueBean.isPersent1(), value, conditionWrapper.getEntitySubId());
        // Wind speed conditions also record the unit shown on the slider, so the saved extra info
        // matches the displayed value.
        if (TextUtils.equals(conditionWrapper.getEntitySubId(), "windSpeed"))
            extraInfoBean.setWindSpeedUnit(showValueBean.getUnit());
        String conditionShow = SceneWrapperUtils.getConditionChooseValueWithCountDown(conditionWrapper,
                showValueBean.isPersent(), showValueBean.isPersent1(), showValueBean.isCountDown() || showValueBean.isCountDown1());

        // Display text is the condition name, a colon, then the formatted choice, with countdown
        // formatting when either countdown input type was detected.
        String exprDisplay = conditionWrapper.getName() + ":" + conditionShow;
        // Editing changes the condition parsed from the intent, so its other fields are kept. The
        // city is only replaced when a new weatherPlace was chosen on this screen.
        if (isEdit) {
            if (conditionWrapper.getEntityType() == 3 && null != weatherPlace) {
                condition.setEntityId(String.valueOf(weatherPlace.getCityId()));
                condition.setEntityName(weatherPlace.getCity());
            }
            List<Object> expr = SceneWrapperUtils.buildConditionExpression(conditionWrapper, value, "$", conditionWrapper.getEntitySubId());
            condition.setExpr(expr);
        } else if (conditionWrapper.getEntityType() == 1) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            condition = SceneCondition.createDevCondition(deviceBean, String.valueOf(conditionWrapper.getDpId()), logicRule);
        } else if (conditionWrapper.getEntityType() == 3) {
            condition = SceneCondition.createWeatherCondition(weatherPlace, conditionWrapper.getEntitySubId(), logicRule);
        }
        condition.setIconUrl(conditionWrapper.getIconUrl());
        condition.setExprDisplay(exprDisplay);
        condition.setExtraInfo(extraInfoBean);
        // The scene is updated before the events are posted and the activity finishes, so
        // listeners that refresh see the new condition.
        SceneManagerFacade.getInstance().updateCondition(sceneId, condition, conditionIndex);
        SceneEventPoster.postIndexSelected(-1);
        SceneEventPoster.postRefreshEvent();
        activity.finish();

    }

    /**
     * Location permission is requested first, but the route is chosen regardless of the result. A
     * foreign account with a target class opens that class. A foreign account with a geo API key
     * opens the map route with request 10001. Everything else opens the city list with request
     * 10003.
     */
    public void chooseLocation() {
        Intent intent = new Intent();
        checkLocationPermission();
        if (SceneHelper.getTargetClass() != null && TuyaSdk.isForeginAccount()) {
            intent.setClass(activity, SceneHelper.getTargetClass());
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else if (!(TextUtils.isEmpty(SceneHelper.getMetaData("com.google.android.geo.API_KEY", this.activity)) || !TuyaSdk.isForeginAccount())) {
            UrlRouter.execute(UrlRouter.makeBuilder(this.activity, "map_location_setting", new Bundle(), 10001));
        } else {
            intent.setClass(activity, PlaceChooseActivity.class);
            if (!TextUtils.isEmpty(conditionWrapper.getEntityName())) {
                // The preselection is sent as the entity id, although it is only sent when an
                // entity name exists.
                intent.putExtra("intent_select_city_index", conditionWrapper.getEntityId());
            }
            ActivityUtils.startActivityForResult(activity, intent, 10003, 0, false);
        }

    }

    @Override
    public void onDestroy() {
        // The bus registration and the place model both hold this presenter, so both are released
        // here.
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (null != placeModel) {
            placeModel.onDestroy();
        }
    }

    /**
     * The view confirms its selection before the chosen place is applied to the wrapper and
     * weatherPlace.
     */
    public void onEvent(PlaceChooseEventModel model) {
        operatorView.confirmSelection();
        applyPlace(model.getBean());
    }

    /**
     * Writes the chosen city into the wrapper, its extra info, the view and a new weatherPlace. A
     * name held in placeBean from a map result or location event replaces the looked-up city name,
     * and clearing placeBean limits that to one lookup.
     */
    private void applyPlace(PlaceFacadeBean bean) {
        if (null != this.placeBean && !TextUtils.isEmpty(this.placeBean.getCity())) {
            bean.setCity(this.placeBean.getCity());
        }
        this.placeBean = null;
        this.conditionWrapper.setEntityId(String.valueOf(bean.getCityId()));
        this.conditionWrapper.setEntityName(bean.getCity());
        // Extra info is created on demand, with the current temperature unit, so setCityName below
        // always has a target.
        if (this.conditionWrapper.getExtraInfo() == null) {
            ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
            conditionExtraInfoBean.setTempUnit(TempUnitUtil.getTempUnitName());
            this.conditionWrapper.setExtraInfo(conditionExtraInfoBean);
        }

        this.conditionWrapper.getExtraInfo().setCityName(bean.getCity());
        this.operatorView.setOperator(bean.getCity());
        this.weatherPlace = new com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean();
        this.weatherPlace.setCity(bean.getCity());
        this.weatherPlace.setCityId(bean.getCityId());
    }

    /**
     * Requests 10001 and 10002 return from the map. A result code of 0 (cancelled) falls back to
     * the current location, and otherwise the picked coordinates are applied; only 10002 also
     * moves the home's position. Request 10003 returns from the city list.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 10001:
                if (resultCode == 0) {
                    this.requestLocation();
                    return;
                }

                this.applyPlaceResult(data, false);
                break;
            case 10002:
                if (resultCode == 0) {
                    this.requestLocation();
                    return;
                }

                this.applyPlaceResult(data, true);
                break;
            case 10003:
                // The city list result is applied only when no place with a city id is set and no
                // city is shown. Otherwise it is ignored.
                if (resultCode == Activity.RESULT_OK && (null == this.weatherPlace || this.weatherPlace.getCityId() == 0L) && TextUtils.isEmpty(this.operatorView.getCurrentValue())) {
                    String city = data.getStringExtra("city");
                    long cityId = data.getLongExtra("cityId", 0L);
                    this.weatherPlace = new com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean();
                    this.weatherPlace.setCity(city);
                    this.weatherPlace.setCityId(cityId);
                    this.operatorView.setOperator(city);
                }
        }

    }

    /**
     * Needs placeModel, which only initLocation creates. The lookup runs only when the permission
     * call returns true and the view shows no city yet.
     */
    private void requestLocation() {
        if (CheckPermissionUtils.requestPermission(this.activity, "android.permission.ACCESS_COARSE_LOCATION",
                1, "") && TextUtils.isEmpty(this.operatorView.getCurrentValue())) {
            this.placeModel.loadCityByLocation(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
        }
    }

    /**
     * A null intent is ignored. For a foreign account with a geo API key, the display name falls
     * back from city to province to country to an empty string; for example, a result with no city
     * but province "P" shows "P". The coordinates are then looked up, and applyPlace later uses
     * that name.
     */
    private void applyPlaceResult(Intent data, boolean needSetFamilyPosition) {
        if (null != data) {
            double lat = data.getDoubleExtra("lat", 0.0D);
            double lng = data.getDoubleExtra("lng", 0.0D);
            String country = data.getStringExtra("country");
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String address = data.getStringExtra("address");
            if (TextUtils.isEmpty(address)) {
                address = "";
            }

            if (!TextUtils.isEmpty(SceneHelper.getMetaData("com.google.android.geo.API_KEY", this.activity)) && TuyaSdk.isForeginAccount()) {
                this.placeBean = new PlaceFacadeBean();
                if (!TextUtils.isEmpty(city)) {
                    this.placeBean.setCity(city);
                } else if (!TextUtils.isEmpty(province)) {
                    this.placeBean.setCity(province);
                } else if (!TextUtils.isEmpty(country)) {
                    this.placeBean.setCity(country);
                } else {
                    this.placeBean.setCity("");
                }

                this.placeBean.setAddress(address);
                this.placeBean.setProvince(province);
            }

            this.placeModel.loadCityByLocation(lng + "", lat + "");
            if (needSetFamilyPosition) {
                this.updateFamilyPosition(lng, lat, country, province, city, address);
            }

        }
    }

    /**
     * Saves the coordinates and address to the current home under its existing name. On success,
     * the dashboard service, if present, is told about the new location; failures are only logged.
     */
    private void updateFamilyPosition(final double lng, final double lat, final String country, final String province, final String city, final String address) {
        HomeBean familyBean = TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).getHomeBean();
        if (null != familyBean) {
            TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).updateHome(familyBean.getName(), lng, lat, address, new IResultCallback() {
                public void onError(String code, String error) {
                    L.d("ConditionValueOperator:", "set family position error:" + error);
                }

                public void onSuccess() {
                    L.d("ConditionValueOperator:", "set family position suc");
                    AbsDashboardService service = (AbsDashboardService) MicroContext.findServiceByInterface(AbsDashboardService.class.getName());
                    if (null != service) {
                        service.onFamilyLocationChanged(lat, lng, country, province, city, address);
                    }

                }
            });
        }
    }

    /**
     * Returns whatever requestPermission reports, passing the rationale string shown to the user.
     */
    public boolean checkLocationPermission() {
        return CheckPermissionUtils.requestPermission(this.activity, "android.permission.ACCESS_COARSE_LOCATION",
                1, this.activity.getString(R.string.location_permission));
    }

    /**
     * Like applyPlaceResult, but it always records a pending name, using empty strings for a
     * missing city or address, and then looks up the city for the event's coordinates.
     */
    @Override
    public void onEvent(LocationChangedEvent event) {
        this.placeBean = new PlaceFacadeBean();
        if (!TextUtils.isEmpty(event.getCity())) {
            this.placeBean.setCity(event.getCity());
        } else {
            this.placeBean.setCity("");
        }

        if (TextUtils.isEmpty(event.getAddress())) {
            this.placeBean.setAddress("");
        } else {
            this.placeBean.setAddress(event.getAddress());
        }

        this.placeModel.loadCityByLocation(event.getLongitude() + "", event.getLatitude() + "");
    }
}
