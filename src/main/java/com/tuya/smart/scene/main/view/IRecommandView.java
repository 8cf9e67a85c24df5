/*
 * Display callbacks for a recommended scene: its conditions and tasks, a summary line, and one tip
 * each for conditions and tasks, along with whatever ISmartLimitView declares.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

public interface IRecommandView extends ISmartLimitView {

    void onBackPressed();

    void showConditionsAndTasks(List<SceneCondition> conditionList, List<SceneTask> taskList);

    void showRecommend(String type, String title, int count, String summary, String time);

    void showTip(String conditionTip, String taskTip);

}
