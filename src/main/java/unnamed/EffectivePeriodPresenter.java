/*
 * Presenter for editing a scene's effective-period precondition: a start/end time window, a
 * week-day loop string, a time zone and a city. The constructor registers on the Tuya event bus,
 * picks the precondition to edit and fills the view through initData. The city can change through
 * a map result (request 10001), a LocationChangedEvent or a PlaceChooseEventModel. The first two
 * fill `place` and ask the PlaceModel to resolve coordinates; its replies come back through
 * mHandler to handleMessage, where codes 2 and 5 reach applyPlace. applyPlace updates cityId and
 * cityName, which save() writes into a new precondition, and onDestroy unregisters from the bus
 * and releases the PlaceModel.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.event.MapEvent;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.edit.view.IEffectivePeriodView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.event.PlaceChooseEvent;
import com.tuyasmart.stencil.event.type.PlaceChooseEventModel;
import com.tuyasmart.stencil.utils.ActivityUtils;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.List;

public class EffectivePeriodPresenter extends BasePresenter implements MapEvent, PlaceChooseEvent {
    private Activity activity;
    private IEffectivePeriodView view;
    /**
     * Resolves coordinates to a city; built with mHandler so its results arrive in handleMessage.
     */
    private PlaceModel locationHelper;
    private String sceneId = "";
    private PreCondition preCondition;
    /**
     * Week-day selection kept here rather than read back from the view, because only the day
     * picker result changes it.
     */
    private String loops = "";
    /**
     * Stored as a string, but parsed with Long.parseLong in initData to look up the city by index.
     */
    private String cityId = "";
    private String cityName = "";
    /**
     * Name the user picked on the map or from a location event; applyPlace lets a non-empty city
     * here replace the city name the lookup returns.
     */
    private PlaceFacadeBean place;

    public EffectivePeriodPresenter(Activity mActivity, IEffectivePeriodView mView) {
        activity = mActivity;
        view = mView;
        TuyaSdk.getEventBus().register(this);
        // getStringExtra returns null when the extra is absent, and that null then goes on to
        // getPreConditions and setPreCondition.
        sceneId = mActivity.getIntent().getStringExtra("extra_scene_id");
        List<PreCondition> preConditionList = SceneManagerFacade.getInstance().getCurEditScene().getPreConditions();
        // The first precondition of the scene being edited wins; otherwise the first stored one
        // for sceneId is used, and get(0) throws if that list is empty.
        if (preConditionList != null && preConditionList.size() > 0) {
            preCondition = preConditionList.get(0);
        } else {
            preCondition = (PreCondition) SceneManagerFacade.getInstance().getPreConditions(sceneId).get(0);
        }
        locationHelper = new PlaceModel(mActivity, mHandler);
        initData();
    }

    private void initData() {
        cityId = preCondition.getExpr().getCityId();
        cityName = preCondition.getExpr().getCityName();

        // A stored name is shown as is; with only an id the city is fetched by index, and a
        // non-numeric id makes parseLong throw. When both are empty the city is left unset.
        if (!TextUtils.isEmpty(cityName)) {
            view.setCityName(cityName);
        } else if (!TextUtils.isEmpty(cityId)) {
            TuyaHomeSdk.getSceneManagerInstance().getCityByCityIndex(Long.parseLong(cityId),
                    new ITuyaResultCallback<com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean>() {
                @Override
                public void onSuccess(com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean placeFacadeBean) {
                    view.setCityName(placeFacadeBean.getCity());
                }

                @Override
                public void onError(String errorCode, String error) {
                    // Lookup failure falls back to resolving the city from the device's own
                    // coordinates.
                    locateByDevice();
                }
            });
        }
        view.setStartTime(preCondition.getExpr().getStart());
        view.setEndTime(preCondition.getExpr().getEnd());
        view.setTimeZone(preCondition.getExpr().getTimeZoneId());
        view.setTimeInterval(preCondition.getExpr().getTimeInterval());
        loops = preCondition.getExpr().getLoops();
        view.setWeekDays(loops);
    }

    public String getCityId2() {
        return cityId;
    }

    /**
     * Builds a fresh expression from the view's current values plus the loops and city fields,
     * then posts finish and refresh events so other screens close and reload.
     */
    public void save() {
        PreConditionExpr preConditionExpr = new PreConditionExpr();
        preConditionExpr.setLoops(loops);
        preConditionExpr.setStart(view.getStartTime());
        preConditionExpr.setEnd(view.getEndTime());
        preConditionExpr.setTimeInterval(view.getTimeInterval());
        preConditionExpr.setCityId(cityId);
        preConditionExpr.setCityName(cityName);
        preConditionExpr.setTimeZoneId(view.getTimeZone());
        PreCondition preConditions = new PreCondition();
        // Copies the original id only when it has one, so an edited precondition carries over its
        // id and a new one goes in without an id.
        if (!TextUtils.isEmpty(preCondition.getId())) {
            preConditions.setId(preCondition.getId());

        }
        preConditions.setCondType("timeCheck");
        preConditions.setExpr(preConditionExpr);
        SceneManagerFacade.getInstance().setPreCondition(sceneId, preConditions);
        SceneEventPoster.postFinishEvent();
        SceneEventPoster.postRefreshEvent();
    }

    /**
     * Opens the day picker seeded with the current loops; its answer returns as request 1001.
     */
    public void openDayPicker() {
        Intent intent = new Intent(activity, ConditionTimerOptionActivity.class);
        intent.putExtra("extra_choose_day_mode", loops);
        intent.putExtra("extra_type_effective_period", 1);
        ActivityUtils.startActivityForResult(activity, intent, 1001, 0, false);
    }

    public void handleActivityResult(int requestCode, int resultCode,
                                     Intent data) {
        String mCountry;
        String mProvince;
        String mCity;
        double lat;
        double lng;
        String address;
        // Only the day-picker branch requires RESULT_OK; the map branch below runs for any result
        // code as long as data is non-null.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    loops = data.getStringExtra("extra_choose_day");
                    view.setWeekDays(loops);
                    break;
                default:
                    break;
            }
        }
        if (requestCode == 10001) {
            if (null != data) {
                mCountry = data.getStringExtra("country");
                mProvince = data.getStringExtra("province");
                mCity = data.getStringExtra("city");
                address = data.getStringExtra("address");
                // Missing coordinates default to 0, and those zeros are still sent to the city
                // lookup.
                lat = data.getDoubleExtra("lat", 0);
                lng = data.getDoubleExtra("lng", 0);
                if (TextUtils.isEmpty(address)) {
                    address = "";
                }
                place = new PlaceFacadeBean();
                // The displayed name falls back from city to province to country to empty; for
                // example, no city and province "P" gives city "P".
                if (!TextUtils.isEmpty(mCity)) {
                    place.setCity(mCity);
                } else if (!TextUtils.isEmpty(mProvince)) {
                    place.setCity(mProvince);
                } else if (!TextUtils.isEmpty(mCountry)) {
                    place.setCity(mCountry);
                } else {
                    place.setCity("");
                }
                place.setAddress(address);
                place.setProvince(mProvince);
                // Coordinates become strings by concatenation, so 12.5 is sent as "12.5".
                locationHelper.loadCityByLocation(lng + "", lat + "");
            }
        }
    }

    private void applyPlace(PlaceFacadeBean bean){
        // Takes the id from the resolved bean; a user-picked non-empty name then overrides the
        // bean's city before it is stored and shown.
        cityId = String.valueOf(bean.getCityId());
        if(null != place && !TextUtils.isEmpty(place.getCity())) {
            bean.setCity(place.getCity());
        }
        cityName = bean.getCity();
        view.setPlace(bean);
    }

    /**
     * select place
     */
    public void choosePlace() {
        Intent intent = new Intent();
        // The permission request does not block; the picker below starts whether or not permission
        // is granted yet.
        CheckPermissionUtils.requestPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION, 1, activity.getString(R.string.location_permission));
        // Foreign accounts use the configured target class if there is one, otherwise the map
        // route when a Maps API key is in the manifest metadata; every other case opens
        // PlaceChooseActivity.
        if (SceneHelper.getTargetClass() != null && TuyaSdk.isForeginAccount()) {
            intent.setClass(activity, SceneHelper.getTargetClass());
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else if (!TextUtils.isEmpty(SceneHelper.getMetaData("com.google.android.geo.API_KEY", activity)) && TuyaSdk.isForeginAccount()) {
            // Request code 10001 is what handleActivityResult matches to read the map result.
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "map_location_setting", new Bundle(), 10001));
        } else {
            intent.setClass(activity, PlaceChooseActivity.class);
            ActivityUtils.startActivity(activity, intent, 0, false);
        }
    }

    @Override
    public void onEvent(PlaceChooseEventModel model) {
        applyPlace(model.getBean());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the PlaceModel before leaving the bus, so no further location replies are
        // handled.
        locationHelper.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    private void locateByDevice() {
        // Uses the coordinates the SDK last recorded for the device.
        locationHelper.loadCityByLocation(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 2 and 5 both carry a Result wrapping a PlaceFacadeBean and are applied the same
        // way; code 1 shows the Result's error as a toast. The message is always passed on to the
        // base handler too.
        switch (msg.what) {
            case 2:
                applyPlace((PlaceFacadeBean) ((Result) msg.obj).getObj());
                break;
            case 1:
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(activity, result.getError());
                break;
            case 5:
                applyPlace((PlaceFacadeBean) ((Result) msg.obj).getObj());
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onEvent(LocationChangedEvent model) {
        // Replaces any earlier pick; an empty city here means applyPlace keeps the city name the
        // lookup returns.
        place = new PlaceFacadeBean();
        if (!TextUtils.isEmpty(model.getCity())) {
            place.setCity(model.getCity());
        } else {
            place.setCity("");
        }
        if (TextUtils.isEmpty(model.getAddress())) {
            place.setAddress("");
        } else {
            place.setAddress(model.getAddress());
        }
        locationHelper.loadCityByLocation(model.getLongitude() + "", model.getLatitude() + "");
    }
}
