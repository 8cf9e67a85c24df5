/*
 * Callbacks while a scene's tasks run: the task list, progress as current order out of the total
 * count, and messages.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;

import java.util.List;

public interface ISceneExecuteView {


    void showTasks(List<SceneTaskWrapper> taskList);


    void showProgress(int currentOrder, int totalCount);


    void showMessage(String msg);

}
