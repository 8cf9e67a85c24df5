/*
 * Model contract for scene actions: add a task under a group name, list all action wrappers or
 * only those of one int type, and validate one wrapper.
 */
package com.tuya.smart.scene.action.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;

import java.util.List;

public interface IActionListModel {
    void addActionTask(String groupName, SceneTask sceneTask);
    List<ActionBeanWrapper> getActionList();
    List<ActionBeanWrapper> getActionListByType(int type);
    boolean checkActionValid(ActionBeanWrapper actionBeanWrapper);
}
