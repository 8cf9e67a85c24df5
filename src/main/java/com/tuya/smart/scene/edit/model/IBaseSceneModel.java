/*
 * Model contract for a scene being edited. It holds the scene bean together with its name, type,
 * description, task list and condition list. It offers snapshot getters next to the live getters,
 * and separate lists for ordinary and delay tasks. It answers change and validity checks
 * (isChanged, isValid, isSaveEnabled) and carries the create, update, save-recommended, commit,
 * reset and refresh operations.
 */
package com.tuya.smart.scene.edit.model;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

public interface IBaseSceneModel {


    SmartSceneBean getSceneBean();

    /**
     * is Editing
     */
    boolean isEditing();

    void setSyncEnabled(boolean bool);

    /**
     * update scene
     *
     * @param bean :SceneBean
     */
    void updateScene(SmartSceneBean bean);

    /**
     * save a recommended scene to the home
     *
     * @param bean :SceneBean
     */
    void saveRecommendScene(SmartSceneBean bean);

    void createScene(SmartSceneBean bean);

    // init scene
    void initScene();

    String getSceneName();

    List<SceneTask> getTasks();

    int getSceneType();

    void setSceneType(int type);

    // Local Task Operation
    List<SceneTask> getTaskSnapshot();

    List<SceneTask> getDelayTasks();

    /**
     * Takes ordinary tasks and delay tasks as two separate lists, matching the split between
     * getTasks and getDelayTasks.
     */
    void mergeTasks(List<SceneTask> tasks, List<SceneTask> delays);

    void setTask(SceneTask task, int position);

    void setTasks(List<SceneTask> tasks);

    void setSelectedIndex(int index);

    void clearTasks();

    // condition
    List<SceneCondition> getConditions();

    List<SceneCondition> getConditionSnapshot();

    /**
     * Takes a string id and returns the matching subset of conditions as a new list result.
     */
    List<SceneCondition> filterConditions(String id);

    void setCondition(SceneCondition condition, int index);

    // scene operation
    boolean isChanged();

    void commitScene();

    void reset();

    boolean isFromTemplate();

    void refresh();

    boolean isValid();

    boolean isSaveEnabled();

    void setSceneDesc(String desc);

    void setSceneName(String sceneName);
}
