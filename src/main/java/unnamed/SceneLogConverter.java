/*
 * Copies Tuya SDK scene-log beans, field by field, into the interactor's SceneLog, SceneLogDetail
 * and ExecExceptionDetail beans. Each method returns a new ArrayList, which is empty rather than
 * null when the input list is null or empty, and keeps the input order. convertSceneLogDetails
 * calls convertExecExceptionDetails on each entry's nested detail list. SceneLogsRepositoryImpl
 * also calls convertExecExceptionDetails directly, on detail lists it parses back from
 * preferences.
 */
package unnamed;

import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;

import java.util.ArrayList;
import java.util.List;

public class SceneLogConverter {
    /**
     * The response bean itself must be non-null, because getDatas is called on it without a check;
     * only its datas list may be null or empty.
     */
    public static List<SceneLog> convertSceneLogs(SceneLogResBean sceneLogResBean) {
        List<SceneLog> sceneLogList = new ArrayList<>();
        List<SceneLogResBean.SceneLog> datasList = sceneLogResBean.getDatas();
        if (datasList != null && datasList.size() > 0) {
            for (SceneLogResBean.SceneLog dataSceneLog:datasList) {
                SceneLog sceneLog = new SceneLog();
                sceneLog.setEventId(dataSceneLog.getEventId());
                sceneLog.setExecResult(dataSceneLog.getExecResult());
                // The exec message slot receives the log entry's rule name.
                sceneLog.setExecMessage(dataSceneLog.getRuleName());
                sceneLog.setFailureCause(dataSceneLog.getFailureCause());
                sceneLog.setRuleId(dataSceneLog.getRuleId());
                sceneLog.setExecTime(dataSceneLog.getExecTime());
                sceneLog.setUid(dataSceneLog.getUid());
                sceneLogList.add(sceneLog);
            }
        }
        return sceneLogList;
    }

    /**
     * Each SDK bean becomes one SceneLogDetail, so three beans give three details, and each detail
     * carries its own converted exception list.
     */
    public static List<SceneLogDetail> convertSceneLogDetails(List<SceneLogDetailBean> sceneLogDetailList) {
        List<SceneLogDetail> sceneLogDetails = new ArrayList<>();
        if (sceneLogDetailList != null && sceneLogDetailList.size() > 0) {
            for (SceneLogDetailBean sceneLogDetailBean : sceneLogDetailList) {
                SceneLogDetail sceneLogDetail = new SceneLogDetail();
                sceneLogDetail.setActionId(sceneLogDetailBean.getActionId());
                sceneLogDetail.setActionEntityId(sceneLogDetailBean.getActionEntityId());
                sceneLogDetail.setActionEntityName(sceneLogDetailBean.getActionEntityName());
                sceneLogDetail.setExecuteTime(sceneLogDetailBean.getExecuteTime());
                sceneLogDetail.setExecStatus(sceneLogDetailBean.getExecStatus());
                sceneLogDetail.setErrorCode(sceneLogDetailBean.getErrorCode());
                sceneLogDetail.setErrorMsg(sceneLogDetailBean.getErrorMsg());
                // The SDK's action entity URL is stored as the action URL.
                sceneLogDetail.setActionUrl(sceneLogDetailBean.getActionEntityUrl());
                sceneLogDetail.setActionExecutor(sceneLogDetailBean.getActionExecutor());
                List<SceneLogDetailBean.Detail> detail = sceneLogDetailBean.getDetail();
                // A null or empty nested list yields an empty exception list, so
                // setExecExceptionDetailList never receives null from this method.
                List<ExecExceptionDetail> execExceptionDetails = convertExecExceptionDetails(detail);
                sceneLogDetail.setExecExceptionDetailList(execExceptionDetails);
                sceneLogDetails.add(sceneLogDetail);
            }
        }
        return sceneLogDetails;
    }

    /**
     * Detail id and name become id and name, while message, status and icon are copied unchanged.
     */
    public static List<ExecExceptionDetail> convertExecExceptionDetails(List<SceneLogDetailBean.Detail> detailList) {
        List<ExecExceptionDetail> execExceptionDetails = new ArrayList<>();
        if (detailList != null && detailList.size() > 0) {
            for (SceneLogDetailBean.Detail detail : detailList) {
                ExecExceptionDetail execExceptionDetail = new ExecExceptionDetail();
                execExceptionDetail.setId(detail.getDetailId());
                execExceptionDetail.setName(detail.getDetailName());
                execExceptionDetail.setMsg(detail.getMsg());
                execExceptionDetail.setStatus(detail.getStatus());
                execExceptionDetail.setIcon(detail.getIcon());
                execExceptionDetails.add(execExceptionDetail);
            }
        }
        return execExceptionDetails;
    }
}
