/*
 * Contract the presenter layer uses to fetch scene logs, a log's detail rows and exception
 * details, each answered through its own callback.
 */
package com.tuya.smart.scene.logs.interactor;

import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;

import java.util.List;

public interface SceneLogsInteractor {
    void getSceneLogs(long startDate, int typeId, GetSceneLogsCallback callback);

    /**
     * Same query as getSceneLogs, narrowed by a belongId and a terminalId.
     */
    void getSceneLogsByFilter(long startDate, int typeId, String belongId, long terminalId, GetSceneLogsCallback callback);

    void getSceneLogDetail(final long autoId, final String executorType, final int position, GetSceneLogDetailCallback callback);

    void getExceptionDetail(String errorCode,GetExceptionDetailCallback callback);

    interface GetSceneLogsCallback{

        void onSuccess(List<SceneLog> logList);

        void onError();
    }

    interface GetSceneLogDetailCallback{

        void onSuccess(List<SceneLogDetail> sceneLogDetailList);

        void onError();
    }
    /**
     * Has only onSuccess, so an implementation has no way to report a failure through it.
     */
    interface GetExceptionDetailCallback{

        void onSuccess(List<ExecExceptionDetail> sceneLogDetailList);
    }
}
