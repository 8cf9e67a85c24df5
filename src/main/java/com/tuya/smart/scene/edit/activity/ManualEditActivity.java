/*
 * Edit screen for scene type 1 built on AbstractSceneEditActivity with a SceneEditPresenter2.
 * Unlike the add screens, its getStartIntent sets no current edit scene and adds no extras.
 * initModeByType only defers to the base class.
 */
package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.content.Intent;

import unnamed.AbstractSceneEditActivity;
import unnamed.SceneEditPresenter2;

public class ManualEditActivity extends AbstractSceneEditActivity {

    public static Intent getStartIntent(Activity activity) {
        Intent intent = new Intent(activity, ManualEditActivity.class);
        return intent;
    }

    @Override
    public void initContent() {
        presenter = new SceneEditPresenter2(this, this);
    }

    @Override
    public int getSceneType() {
        return 1;
    }

    @Override
    public void initModeByType() {
        super.initModeByType();
    }

    @Override
    public String getPageName() {
        return "ManualEditActivity";
    }

}
