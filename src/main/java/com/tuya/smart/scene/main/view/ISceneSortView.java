/*
 * Callbacks for the scene sort screen: show the scenes, toast by resource id or text, report a
 * saved order, and close.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

public interface ISceneSortView {

    void showScenes(List<SmartSceneBean> scenes);

    void showToast(int resId);

    void showToast(String msg);

    void finishActivity();

    void onSortSaved();

}
