/*
 * Plain holder for one execution record, filled field by field through its setters.
 */
package com.tuya.smart.scene.logs.interactor.bean;

/**
 * One execution of a scene in the log list.
 */
public class SceneLog {

    private String eventId;

    /**
     * Outcome code of the run; this class gives its values no meaning.
     */
    private int execResult;

    private String execMessage;

    /**
     * failureCause and uid can be set here but have no getter.
     */
    private String failureCause;

    private String ruleId;

    private String ruleName;

    /**
     * Moment of the run as a long value.
     */
    private long execTime;

    private String uid;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getExecResult() {
        return execResult;
    }

    public void setExecResult(int execResult) {
        this.execResult = execResult;
    }

    public String getExecMessage() {
        return execMessage;
    }

    public void setExecMessage(String execMessage) {
        this.execMessage = execMessage;
    }

    public void setFailureCause(String failureCause) {
        this.failureCause = failureCause;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    /**
     * ruleName has a getter and no setter, so no setter in this class fills it.
     */
    public String getRuleName() {
        return ruleName;
    }

    public long getExecTime() {
        return execTime;
    }

    public void setExecTime(long execTime) {
        this.execTime = execTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
