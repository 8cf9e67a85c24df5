/*
 * Display callbacks for scene lists grouped by task type: loading state, a full list, and a single
 * item updated by position.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

public interface IManualAndSmartView {
    void showLoading();

    void hideLoading();

    void showScenes(List<SmartSceneBean> sceneList, int taskType);

    void updateScene(int position, SmartSceneBean sceneBean, int taskType);
}
