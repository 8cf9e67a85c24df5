/*
 * Implements the scene business service for callers outside this module. `addScene` and
 * `editScene` first store the home id in `SceneHelper`, then launch an add or edit screen for a
 * result using the caller's request code. The location and map-class setters only write into
 * `SceneHelper`, while `saveMapData` broadcasts a `LocationChangedEvent` on the `TuyaSdk` event
 * bus instead.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.business.api.ITuyaSceneBusinessService;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocationChangedEvent;
import unnamed.SceneHelper;
import unnamed.SceneManagerFacade;

public class TuyaSceneBusinessManager extends ITuyaSceneBusinessService {
    @Override
    public void addScene(Activity activity, long homeId, int requestCode) {
        SceneHelper.setCurrentHomeId(homeId);
        Intent addSmartActivityIntent = SmartAddActivity.getStartIntent(activity);
        // Marks the add screen as started through this service; no other extras are passed.
        addSmartActivityIntent.putExtra("extra_isSmartCreate", true);
        ActivityUtils.startActivityForResult(activity, addSmartActivityIntent, requestCode, 0, false);
    }

    @Override
    public void editScene(Activity activity, long homeId, SceneBean sceneBean, int requestCode) {
        SceneHelper.setCurrentHomeId(homeId);
        // The SDK bean is wrapped in a new `SmartSceneBean`, so the editor works on this wrapper.
        SmartSceneBean bean = new SmartSceneBean(sceneBean);
        Intent intent = new Intent();
        // Same choice as `SceneApp.openSceneEditor`: conditions present select the smart editor;
        // none present add one condition of entity type 99 and select the manual editor.
        if (null != bean.getConditions() && !bean.getConditions().isEmpty()) {
            intent.setClass(activity, SmartEditActivity.class);
        } else {
            List<SceneCondition> conditions = new ArrayList<>();
            SceneCondition condition = new SceneCondition();
            condition.setEntityType(99);
            conditions.add(condition);
            bean.setConditions(conditions);
            intent.setClass(activity, ManualEditActivity.class);
        }
        // Stored after the conditions may have been replaced, so the editor reads the bean with
        // its placeholder condition.
        SceneManagerFacade.getInstance().setCurEditScene(bean);
        ActivityUtils.startActivityForResult(activity, intent, requestCode, 0, false);
    }

    @Override
    public void setAppLocation(double lng, double lat) {
        SceneHelper.setLocation(lng, lat);
    }

    @Override
    public void setMapActivity(Class clazz) {
        SceneHelper.setTargetClass(clazz);
    }

    @Override
    public void saveMapData(double longitude, double latitude, String city, String address) {
        // Does not update `SceneHelper`; the picked place is only posted as an event for
        // subscribers of the SDK bus.
        TuyaSdk.getEventBus().post(new LocationChangedEvent(longitude, latitude, city, address));
    }
}
