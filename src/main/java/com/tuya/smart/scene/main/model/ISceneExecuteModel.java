/*
 * Holds the tasks a scene runs: lookups and adds by task id, selected tasks, the scene name, and
 * whether anything changed.
 */
package com.tuya.smart.scene.main.model;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;

import java.util.List;

public interface ISceneExecuteModel {

    boolean containsTask(String taskId);

    void addTask(SceneTaskWrapper taskWrapper);

    boolean isModified();

    //get the name of scene
    String getSceneName();

    List<SceneTaskWrapper> getSelectedTasks();

    List<Integer> getTaskIds();

    List<SceneTaskWrapper> getTaskList();

}
