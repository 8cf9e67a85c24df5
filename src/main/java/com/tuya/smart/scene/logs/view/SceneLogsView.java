/*
 * Screen contract a presenter drives for scene logs. It covers scene info, detail rows, status
 * lists, an empty state, refresh and next-page failures, and an error given as a message resource
 * id.
 */
package com.tuya.smart.scene.logs.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

import java.util.List;

public interface SceneLogsView {
    void showSceneInfo(SmartSceneBean scene);

    void showRefreshFailure();

    void showNextPageFailure();

    void showEmpty();

    void showError(int msgRes);

    void showLogDetails(List<SceneLogDetail> logList);

    void showSceneStatus(List<LogStatusBean> tools);

    void showAutoStatus(List<LogStatusBean> statusList);
}
