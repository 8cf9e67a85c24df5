/*
 * Hosts the fragment supplied by SceneTab inside the fl_container layout of this page.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.tuya.smart.scene.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.SceneTab;

public class HouseSceneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_scene);
        initFragment();
    }

    private void initFragment() {
        Fragment mHouseSceneFragment = new SceneTab().getFragment();
        // If SceneTab returns no fragment, the container simply stays empty.
        if (mHouseSceneFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_container, mHouseSceneFragment);
            transaction.commit();
        }
    }
    @Override
    protected String getPageName() {
        // The page name reported here is the package name string, not the class name.
        return "com.tuya.smart.scene.action.activity";
    }
}
