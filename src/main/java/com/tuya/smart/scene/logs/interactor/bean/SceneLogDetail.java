/*
 * Holds one executed action from a scene log: its target entity, time, error code and message,
 * status and exception details. Plain getters and setters expose the fields and do no checks.
 */
package com.tuya.smart.scene.logs.interactor.bean;

import java.util.List;

public class SceneLogDetail {

    private String actionId;

    private String actionEntityId;

    private String actionEntityName;

    private long executeTime;
    private String errorCode;

    /**
     * Holds one of the EXECSTATUS_ constants below. As an int field it starts at 0, which equals
     * EXECSTATUS_FAIL, so a new object reads as failed until a status is set. EXECSTATUS_DEFAULT
     * (-1) applies only when it is set explicitly.
     */
    private int execStatus;
    private String errorMsg;
    public final static int EXECSTATUS_FAIL = 0;
    public final static int EXECSTATUS_SUCCESS = 1;
    public final static int EXECSTATUS_WAITING = 2;
    public final static int EXECSTATUS_NOT_REQUIRED = 3;
    public final static int EXECSTATUS_DEFAULT = -1;

    private String actionUrl;
    private String actionExecutor;
    /**
     * Stays null until setExecExceptionDetailList is called. The getter returns the stored list
     * itself, so a caller that changes the list changes this object's data.
     */
    private List<ExecExceptionDetail> execExceptionDetailList;
    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionEntityId() {
        return actionEntityId;
    }

    public void setActionEntityId(String actionEntityId) {
        this.actionEntityId = actionEntityId;
    }

    public String getActionEntityName() {
        return actionEntityName;
    }

    public void setActionEntityName(String actionEntityName) {
        this.actionEntityName = actionEntityName;
    }

    public long getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getExecStatus() {
        return execStatus;
    }

    /**
     * Accepts any int; nothing limits it to the constants above.
     */
    public void setExecStatus(int execStatus) {
        this.execStatus = execStatus;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public List<ExecExceptionDetail> getExecExceptionDetailList() {
        return execExceptionDetailList;
    }

    public void setExecExceptionDetailList(List<ExecExceptionDetail> execExceptionDetailList) {
        this.execExceptionDetailList = execExceptionDetailList;
    }
}
