/*
 * Add screen for scene type 2 built on AbstractSceneEditActivity with a ZigbeeScenePresenter.
 * getStartIntent first registers a new empty SmartSceneBean as the current edit scene with
 * SceneManagerFacade, then builds the intent, so a launch should go through it.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import unnamed.AbstractSceneEditActivity;
import unnamed.SceneManagerFacade;
import unnamed.ZigbeeScenePresenter;

public class SmartAddActivity extends AbstractSceneEditActivity {


    public static Intent getStartIntent(Context activity) {
        SceneManagerFacade.getInstance().setCurEditScene(new SmartSceneBean());
        return new Intent(activity, SmartAddActivity.class);
    }

    @Override
    public void initContent() {
        presenter = new ZigbeeScenePresenter(this,this);
    }

    @Override
    public int getSceneType() {
        return 2;
    }
}
