/*
 * Fetches scene execution logs, log details and exception details from a SceneLogsRepository and
 * passes each result to the caller's callback, skipping the call when that callback is null. The
 * first-page request fixes a seven-day time window in shared fields. Later paging and detail
 * requests reuse that window so they query the same range, and if they run first they set the
 * window themselves. Detail results that are null or empty are reported as errors.
 */
package unnamed;

import com.tuya.smart.scene.logs.interactor.SceneLogsInteractor;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.interactor.repository.SceneLogsRepository;

import java.util.List;

/**
 * 场景日志获取执行交互实现
 */
public class SceneLogsInteractorImpl implements SceneLogsInteractor {

    private SceneLogsRepository sceneLogsRepository;
    /**
     * Window bounds in epoch milliseconds; 0 means the bound is not yet set.
     */
    private long endTime = 0L;
    private long startTime = 0L;

    public SceneLogsInteractorImpl(SceneLogsRepository sceneLogsRepository) {
        this.sceneLogsRepository = sceneLogsRepository;
    }


    @Override
    public void getSceneLogs(long homeId, int size, final GetSceneLogsCallback getSceneLogsCallback) {
        /**
         *  获取最近七天的日志数据
         */
        endTime = System.currentTimeMillis();
        // Seven days is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; each first-page call moves the
        // window so it ends at the current time.
        startTime = endTime - (long) 7 * 24 * 60 * 60 * 1000;

        // The first page passes an empty id and a zero time, where paging passes the last loaded
        // item's id and time.
        sceneLogsRepository.getSceneLogs(homeId, startTime, endTime, size, "", 0, new SceneLogsRepository.GetSceneLogsCallback() {
            @Override
            public void onSuccess(List<SceneLog> sceneLogsList) {
                if (getSceneLogsCallback != null) {
                    getSceneLogsCallback.onSuccess(sceneLogsList);
                }
            }

            @Override
            public void onError() {
                if (getSceneLogsCallback != null) {
                    getSceneLogsCallback.onError();
                }
            }
        });
    }

    @Override
    public void getSceneLogsByFilter(long homeId, int size, String lastId, long lastRecordTime, final GetSceneLogsCallback getSceneLogsCallback) {
        /**
         * 加载更多数据时，沿用首次拉取数据的时间范围
         */
        if (endTime == 0L) {
            endTime = System.currentTimeMillis();
        }
        if (startTime == 0L) {
            startTime = endTime - (long) 7 * 24 * 60 * 60 * 1000;
        }

        sceneLogsRepository.getSceneLogs(homeId, startTime, endTime, size, lastId, lastRecordTime, new SceneLogsRepository.GetSceneLogsCallback() {
            @Override
            public void onSuccess(List<SceneLog> sceneLogsList) {
                if (getSceneLogsCallback != null) {
                    getSceneLogsCallback.onSuccess(sceneLogsList);
                }
            }

            @Override
            public void onError() {
                if (getSceneLogsCallback != null) {
                    getSceneLogsCallback.onError();
                }
            }
        });
    }

    @Override
    public void getSceneLogDetail(long homeId, String eventId, int type, final GetSceneLogDetailCallback getSceneLogDetailCallback) {
        /**
         * 获取日志详情
         */
        if (endTime == 0L) {
            endTime = System.currentTimeMillis();
        }
        if (startTime == 0L) {
            startTime = endTime - (long) 7 * 24 * 60 * 60 * 1000;
        }

        sceneLogsRepository.getSceneLogDetails(homeId, eventId, startTime, endTime, type, new SceneLogsRepository.GetSceneLogDetailsCallback() {
            @Override
            public void onSuccess(List<SceneLogDetail> sceneLogDetailList) {
                if (getSceneLogDetailCallback != null) {
                    // A null or empty detail list goes to onError, so callers never receive an
                    // empty success.
                    if (sceneLogDetailList != null && sceneLogDetailList.size() > 0) {
                        getSceneLogDetailCallback.onSuccess(sceneLogDetailList);
                    } else {
                        getSceneLogDetailCallback.onError();
                    }
                }
            }

            @Override
            public void onError() {
                if (getSceneLogDetailCallback != null) {
                    getSceneLogDetailCallback.onError();
                }
            }
        });
    }

    @Override
    public void getExceptionDetail(String actionId, final GetExceptionDetailCallback getExceptionDetailCallback) {
        /**
         * 获取异常详情
         */
        sceneLogsRepository.getSceneExceptionDetail(actionId, new SceneLogsRepository.GetSceneExceptionDetailCallback() {
            @Override
            public void onSuccess(List<ExecExceptionDetail> detailList) {
                if (getExceptionDetailCallback != null) {
                    getExceptionDetailCallback.onSuccess(detailList);
                }
            }
        });
    }
}
