/*
 * Saves a new scene order, and drops a single scene from the list being sorted.
 */
package com.tuya.smart.scene.main.model;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

public interface ISceneSortModel {

    public void saveSceneOrder(List<SmartSceneBean> scenesOrderList);

    public void removeSceneFromSort(SmartSceneBean sceneBean);

}
