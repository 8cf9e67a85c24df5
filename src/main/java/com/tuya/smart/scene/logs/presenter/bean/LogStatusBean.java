/*
 * Flattened row model of the log list. type decides which fields apply: header rows use date,
 * month, day and weekend, while report rows use the scene and event ids, message, result and time.
 * The fields of the other kind keep Java's defaults, null or 0, unless a caller sets them.
 */
package com.tuya.smart.scene.logs.presenter.bean;

/**
 * One row of the log list: a date header (type 1) or an execution report (type 0).
 */
public class LogStatusBean {

    /**
     * Values other than 0 and 1 have no meaning given here.
     */
    private int type;

    /**
     * The scene that ran, so a report row can be tied back to it.
     */
    private String sceneId;

    /**
     * Identifies the single run, as SceneLog's eventId does.
     */
    private String eventId;

    private String executeMessage;

    /**
     * 0 failed, 1 succeeded, 2 still running.
     */
    private int executeResult;

    /**
     * If it is formatted through DateUtils.formatDate, the value is read as milliseconds since the
     * epoch.
     */
    private long execTime;

    private String date;

    private String month;

    private String day;

    /**
     * Day-of-week text of a header row. DateUtils.getWeekDay numbers those days 1 for Monday up to
     * 7 for Sunday.
     */
    private String weekend;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getExecuteMessage() {
        return executeMessage;
    }

    public void setExecuteMessage(String executeMessage) {
        this.executeMessage = executeMessage;
    }

    public int getExecuteResult() {
        return executeResult;
    }

    public void setExecuteResult(int executeResult) {
        this.executeResult = executeResult;
    }

    public long getExecTime() {
        return execTime;
    }

    public void setExecTime(long execTime) {
        this.execTime = execTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeekend() {
        return weekend;
    }

    public void setWeekend(String weekend) {
        this.weekend = weekend;
    }
}
