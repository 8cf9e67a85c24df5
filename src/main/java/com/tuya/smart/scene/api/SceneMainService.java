package com.tuya.smart.scene.api;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tuya.smart.api.service.MicroService;

/**
 * The module's Smart tab, as the host's tab asks for it through the service manager.
 */
public abstract class SceneMainService extends MicroService {

    public abstract View getIndicatorView(Context context);

    public abstract Fragment getFragment();

    public abstract void onTabEnter();

    public abstract void onTabLeave();

    /**
     * The class name of the screen that shows a scene running, or null for the module's own.
     */
    public abstract String getSceneExecuteActivity();
}
