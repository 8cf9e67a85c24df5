package com.tuya.smart.scene.business.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;

/**
 * The module's scene business service, found by other modules through the service manager: it
 * opens the scene editors and takes the map's place.
 */
public abstract class ITuyaSceneBusinessService extends MicroService {

    public abstract void addScene(Activity activity, long homeId, int requestCode);

    public abstract void editScene(Activity activity, long homeId, SceneBean sceneBean, int requestCode);

    public abstract void setAppLocation(double lng, double lat);

    public abstract void setMapActivity(Class clazz);

    public abstract void saveMapData(double longitude, double latitude, String city, String address);
}
