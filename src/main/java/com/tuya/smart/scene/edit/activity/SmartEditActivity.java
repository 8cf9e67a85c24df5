/*
 * Edit screen for scene type 3 built on AbstractSceneEditActivity with a SceneEditPresenter2; its
 * getStartIntent sets no current edit scene and adds no extras. onDestroy releases the presenter
 * before the base class teardown runs, and the page name is fixed.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

import unnamed.AbstractSceneEditActivity;
import unnamed.SceneEditPresenter2;

public class SmartEditActivity extends AbstractSceneEditActivity {


    public static Intent getStartIntent(Context activity) {
        Intent intent = new Intent(activity, SmartEditActivity.class);
        return intent;
    }

    @Override
    public void initContent() {
        presenter = new SceneEditPresenter2(this, this);
    }

    @Override
    public int getSceneType() {
        return 3;
    }

    @Override
    public String getPageName() {
        return "SmartEditActivity";
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
