/*
 * View contract for the scene editing screen. The presenter pushes tasks, conditions, name, type,
 * location, parameter maps and scene info into it. It toggles the save button, the add-task
 * control, the menu, the loading indicator and the empty view, and moves between the task and
 * condition pages. It also reads user input back out: city, area, time zone id and description.
 */
package com.tuya.smart.scene.edit.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

public interface ISceneEditView extends IView {
    /**
     * display the tasks
     *
     * @param datas :List
     */
    void showTasks(List<SceneTask> datas);

    /**
     * display conditions
     *
     * @param conditions :List of Scene
     */
    void showConditions(List<SceneCondition> conditions);

    /**
     * set scene name
     */
    void showSceneName(String title);

    /**
     * get city name
     */
    String getCityName();

    /**
     * Receives the geocode together with the city and area display texts in one call.
     */
    void showLocation(String geoCode, String currentcityTxt, String areaTxt);

    String getSceneDescription();

    void setSaveButtonEnabled(boolean enabled);

    void setLoadingVisible(boolean visible);

    /**
     * is loading
     */
    boolean isLoading();

    void showSceneType(int sceneType);

    void showEmptyView();

    void hideEmptyView();

    /**
     * Scene and device parameters arrive as string-keyed maps of untyped values.
     */
    void showSceneParams(Map<String, Object> params);

    void showDeviceParams(Map<String, Object> params);

    /**
     * show dialog when saving
     */
    void showSavingDialog();

    void setAddTaskVisible(boolean visible);

    void showTaskPage();

    void showConditionPage();

    /**
     * dismiss dialog
     */
    void dismissDialog();

    /**
     * finish page
     */
    void finishPage();

    /**
     * show delete scene dialog
     */
    void showDeleteDialog();

    void showSceneInfo(SceneBean sceneBean);

    void showErrorMessage(String msg);

    void setMenuVisible(boolean visible);

    void setTitleEditable(boolean bool);

    String getAreaName();

    String getTimezoneId();

}
