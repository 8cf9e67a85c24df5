/*
 * View contract for the scene-editing screen. It shows the scene name, place, group names, time
 * range and operation list. It tracks the selected position and item count. It handles the dialog,
 * empty state, tip text, save button and leaving the page. createOperateItem returns Object, so
 * callers cast the item themselves.
 */
package com.tuya.smart.scene.action.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.List;

public interface IOperateListView extends IView {
    void setTimeRange(int startHour, int startMin, int endHour, int endMin);
    void setPosition(int position);
    void showOperateList(List<OperateBean> operateList);
    void showSceneName(String sceneName);
    Object createOperateItem(boolean isCondition);
    void showGroupNames(List<String> groupNames);
    void setSelectedIndex(int position);
    int getOperateCount();
    void refreshList();
    void showPlace(PlaceFacadeBean bean);
    void showEmptyView();
    void showTipText(String text);
    void dismissDialog();
    void clearOperateList();
    void finishEditing();
    String getCurrentTitle();
    void showSaveButton();
    void goBackToHome();
}
