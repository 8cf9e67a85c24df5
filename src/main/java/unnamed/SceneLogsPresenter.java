/*
 * Drives the scene log screens by requesting logs, log details, scene details or exception details
 * and passing results or failures to the attached view. It builds its repositories and interactors
 * itself, and it turns raw logs into LogStatusBean items through LogStatusBuilder. The constructor
 * chosen fixes which calls work: the SceneLogsView constructor supports every load method except
 * loadExceptionDetail. The ExceptionDetailView constructor leaves the logs view and the scene
 * interactor null and supports only loadExceptionDetail. onDestroy drops both interactors, so no
 * load method should be called afterwards.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.logs.interactor.SceneAndAutoInteractor;
import com.tuya.smart.scene.logs.interactor.SceneLogsInteractor;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.interactor.repository.SceneAndAutoRepository;
import com.tuya.smart.scene.logs.interactor.repository.SceneLogsRepository;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;
import com.tuya.smart.scene.logs.view.ExceptionDetailView;
import com.tuya.smart.scene.logs.view.SceneLogsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取场景日志及场景自动化详情
 */

public class SceneLogsPresenter extends BasePresenter {

    private SceneLogsInteractor logsInteractor;
    private SceneAndAutoInteractor sceneAndAutoInteractor;
    private Context context;
    private SceneLogsView logsView;
    private ExceptionDetailView exceptionDetailView;

    public SceneLogsPresenter(SceneLogsView sceneLogsView, Context context) {
        this.logsView = sceneLogsView;
        this.context = context;

        SceneLogsRepository sceneLogsRepository = new SceneLogsRepositoryImpl(this.context);
        logsInteractor = new SceneLogsInteractorImpl(sceneLogsRepository);

        SceneAndAutoRepository sceneAndAutoRepository = new SceneAndAutoRepositoryImpl();
        sceneAndAutoInteractor = new SceneAndAutoInteractorImpl(sceneAndAutoRepository);
    }

    /**
     * Only the log interactor is created here, which is all the exception detail screen needs.
     */
    public SceneLogsPresenter(ExceptionDetailView exceptionDetailView, Context context) {
        this.context = context;
        this.exceptionDetailView = exceptionDetailView;

        SceneLogsRepository sceneLogsRepository = new SceneLogsRepositoryImpl(this.context);
        logsInteractor = new SceneLogsInteractorImpl(sceneLogsRepository);
    }


    public void loadLogs(long homeId) {
        // Requests a first page of 15 logs; a null or empty result still calls showSceneStatus,
        // with an empty list.
        logsInteractor.getSceneLogs(homeId, 15, new SceneLogsInteractor.GetSceneLogsCallback() {
            @Override
            public void onSuccess(List<SceneLog> sceneLogsList) {
                List<LogStatusBean> logStatusBeanList = new ArrayList<>();
                if(sceneLogsList != null && sceneLogsList.size() > 0){
                    for(SceneLog sceneLog : sceneLogsList){
                        // Every bean built here is given type 0.
                        LogStatusBean logStatusBean = LogStatusBuilder.buildLogStatus(0, sceneLog);
                        logStatusBeanList.add(logStatusBean);
                    }
                }
                logsView.showSceneStatus(logStatusBeanList);
            }

            @Override
            public void onError() {
                logsView.showRefreshFailure();
            }
        });
    }

    /**
     * Paging keys on the last bean currently shown: its event id and exec time become the cursor
     * for the next 15 logs. Nothing is requested, and no view method runs, when the list is null
     * or empty or its last entry is null.
     */
    public void loadMoreLogs(long homeId, List<LogStatusBean> logStatusBeanList) {
        if(logStatusBeanList != null && logStatusBeanList.size() > 0){
            LogStatusBean logStatusBean = logStatusBeanList.get(logStatusBeanList.size() - 1);
            if(logStatusBean != null){
                logsInteractor.getSceneLogsByFilter(homeId, 15, logStatusBean.getEventId(), logStatusBean.getExecTime(), new SceneLogsInteractor.GetSceneLogsCallback() {
                    @Override
                    public void onSuccess(List<SceneLog> sceneLogsList) {
                        List<LogStatusBean> logStatusBeanList = new ArrayList<>();
                        if(sceneLogsList != null && sceneLogsList.size() > 0){
                            for(SceneLog sceneLog : sceneLogsList){
                                LogStatusBean logStatusBean = LogStatusBuilder.buildLogStatus(0, sceneLog);
                                logStatusBeanList.add(logStatusBean);
                            }
                        }
                        // The next page is delivered through showAutoStatus, and failures go to
                        // showNextPageFailure.
                        logsView.showAutoStatus(logStatusBeanList);
                    }

                    @Override
                    public void onError() {
                        logsView.showNextPageFailure();
                    }
                });
            }
        }
    }

    public void loadSceneDetail(String sceneId) {
        sceneAndAutoInteractor.getSceneAndAutoDetail(sceneId, new SceneAndAutoInteractor.GetSceneAndAutoDetailCallback() {
            @Override
            public void onSuccess(SmartSceneBean smartSceneBean) {
                logsView.showSceneInfo(smartSceneBean);
            }

            @Override
            public void onError(int errorCode) {
                logsView.showError(errorCode);
            }
        });
    }

    public void loadLogDetail(long homeId, String eventId) {
        // Type 1 is passed to the detail query; an empty result arrives as onError from the
        // interactor and is shown as the empty state.
        logsInteractor.getSceneLogDetail(homeId, eventId, 1, new SceneLogsInteractor.GetSceneLogDetailCallback() {
            @Override
            public void onSuccess(List<SceneLogDetail> sceneLogDetailList) {
                logsView.showLogDetails(sceneLogDetailList);
            }

            @Override
            public void onError() {
                logsView.showEmpty();
            }
        });
    }

    public void loadExceptionDetail(String actionId) {
        // Only success is handled, because the interactor forwards no error for this call.
        logsInteractor.getExceptionDetail(actionId, new SceneLogsInteractor.GetExceptionDetailCallback() {
            @Override
            public void onSuccess(List<ExecExceptionDetail> deatilList) {
                exceptionDetailView.showExceptionDetails(deatilList);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, any load call throws NullPointerException, so the owner must stop calling
        // load methods once the presenter is destroyed.
        logsInteractor = null;
        sceneAndAutoInteractor = null;
    }
}
