/*
 * Lets the user define a geofence scene condition on a map. The constructor reads the scene id, a
 * temporary condition id and any existing serialized condition from the intent. openMap opens a
 * map page pre-centred on the old fence or the current home, under request code 56789. When the
 * activity result comes back, handleMapResult passes the chosen point, radius and address to
 * createGeoFence. That method builds the condition, stores it in the scene, posts refresh events
 * and closes the activity. openMap must run first, because it records the enter/exit type that
 * createGeoFence reads.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.GeoType;
import com.tuya.smart.scene.R;

public class GeoFencePresenter extends BasePresenter{
    private Activity activity;
    private String sceneId;
    /**
     * Stays -1 when the intent has no temporary id. It is passed unchanged to updateCondition.
     */
    private int tempId=-1;
    private String entityId="";
    private String conditionId="";
    /**
     * Set in openMap and read only when the map result comes back.
     */
    private String geoType="";
    private SceneCondition condition;


    public GeoFencePresenter(Activity activity) {
        this.activity=activity;
        readIntentExtras();
    }
    private void readIntentExtras() {
        sceneId= activity.getIntent().getStringExtra("extra_scene_id");
        tempId = activity.getIntent().getIntExtra("extra_condition_temp_id", -1);
        entityId= activity.getIntent().getStringExtra("extra_condition_entity_id");
        conditionId= activity.getIntent().getStringExtra("extra_condition_id");
        String conditionStr= activity.getIntent().getStringExtra("extra_operate_data");
        if (!TextUtils.isEmpty(conditionStr)) {
            condition=JSONObject.parseObject(conditionStr, SceneCondition.class);
        }
    }

    public void openMap(String geoTypeStr) {
        // Without a non-empty maps API key in the manifest metadata, openMap does nothing at all:
        // no page opens and geoType stays unset.
        if(!TextUtils.isEmpty(SceneHelper.getMetaData("com.google.android.geo.API_KEY", activity))){
            geoType=geoTypeStr;
            Bundle bundle = new Bundle();
            if (null != condition) {
                ConditionExtraInfoBean extraInfoBean=condition.getExtraInfo();
                if (null != extraInfoBean && null != extraInfoBean.getCenter()) {
                    // The stored center must hold Double values under "latitude" and "longitude",
                    // because these casts unbox them.
                    bundle.putDouble("lat", (Double) extraInfoBean.getCenter().get("latitude"));
                    bundle.putDouble("lng", (Double) extraInfoBean.getCenter().get("longitude"));
                    bundle.putInt("radius", extraInfoBean.getRadius());
                    bundle.putString("address",extraInfoBean.getGeotitle());
                }
            }else {
                // With no existing condition, the map centres on the current home. It falls back
                // to 0,0 when the home bean is null, and no radius or address is passed in that
                // case.
                HomeBean homeBean= TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).getHomeBean();
                if(null!=homeBean){
                    bundle.putDouble("lat", homeBean.getLat());
                    bundle.putDouble("lng", homeBean.getLon());
                }else{
                    bundle.putDouble("lat", 0.0);
                    bundle.putDouble("lng", 0.0);
                }
            }
            // 56789 is the request code, and handleMapResult checks for it.
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "map_geofence", bundle,56789));
        }
    }

    public void handleMapResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 56789:
                // The map page must also reply with 56789 as its result code. Any other code,
                // including a cancel, leaves the condition untouched.
                if(resultCode== 56789){
                    double lat=data.getDoubleExtra("lat",0.0);
                    double lng=data.getDoubleExtra("lng",0.0);
                    int radius= data.getIntExtra("radius",0);
                    String address=TextUtils.isEmpty(data.getStringExtra("address"))?"":data.getStringExtra("address");
                   createGeoFence(lat,lng,radius,address,geoType);
                }
                break;
        }
        L.d("HHHHHH","on map result ....requestCode:"+requestCode+":resultCode:"+resultCode);
    }

    private void createGeoFence(double lat, double lng, int radius, String title, String geoType) {
        // The condition is ENTER only when geoType equals GeoType.ENTER's type string; every other
        // value, including an empty one, gives EXIT.
        SceneCondition condition=TuyaHomeSdk.getSceneManagerInstance().createGeoFenceCondition(lat,lng,radius,title, TextUtils.equals(geoType, GeoType.ENTER.getType())?GeoType.ENTER:GeoType.EXIT);
        // The label uses the leave text only for exactly "exit" and the arrive text otherwise,
        // followed by a space and the address.
        condition.setExprDisplay((TextUtils.equals(geoType,"exit")?activity.getString(R.string.ty_geofence_leave_desc):activity.getString(R.string.ty_geofence_arrive_desc))+" "+title);
        SceneManagerFacade.getInstance().updateCondition(sceneId,condition,tempId);
        SceneEventPoster.postIndexSelected(-1);
        SceneEventPoster.postRefreshEvent();
        activity.finish();
    }
}
