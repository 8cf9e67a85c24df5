/*
 * Data-source contract below the interactor. It takes the extra query values the interactor
 * supplies, such as autoId, bizType, a query size and autoValidTime, and answers through its own
 * callbacks.
 */
package com.tuya.smart.scene.logs.interactor.repository;

import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;

import java.util.List;

public interface SceneLogsRepository {
    void getSceneLogs(long autoId, long bizType, long startTime, int filterType, String filterId, long querySize, GetSceneLogsCallback callback);

    /**
     * The callback's onSuccess receives only the list, not the position passed in here.
     */
    void getSceneLogDetails(final long autoId, final String executorType, final long autoValidTime, final long bizType, final int position, GetSceneLogDetailsCallback callback);

    void getSceneExceptionDetail(String errorCode,GetSceneExceptionDetailCallback callback);

    interface GetSceneLogsCallback {
        void onSuccess(List<SceneLog> logList);

        void onError();
    }


    interface GetSceneLogDetailsCallback {
        void onSuccess(List<SceneLogDetail> logDetails);

        void onError();
    }
    /**
     * Like the interactor's exception callback, it has only a success path.
     */
    interface GetSceneExceptionDetailCallback {
        void onSuccess(List<ExecExceptionDetail> logDetails);
    }
}
