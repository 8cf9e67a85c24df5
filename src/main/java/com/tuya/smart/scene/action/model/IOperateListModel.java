/*
 * Model contract for editing a scene: add a task to a named group, update the task matched by its
 * unique flag, and add a condition, optionally with an id.
 */
package com.tuya.smart.scene.action.model;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

public interface IOperateListModel {
    void addOperateTask(String groupName, SceneTask sceneTask);
    void updateOperateTask(String uniqueFlag, SceneTask task);
    void addCondition(SceneCondition sceneCondition);
    void addConditionWithId(SceneCondition sceneCondition, String id);
}
