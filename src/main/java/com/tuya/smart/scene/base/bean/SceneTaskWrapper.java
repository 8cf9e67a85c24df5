/*
 * Wraps a scene task with the state of one run: success, online, timeout and delay flags, a delay
 * time string, a status code and a device icon URL. The task's executor property map is captured
 * at construction and later used by isActionsContain, which parses a JSON object string with
 * jsonToMap and checks whether any of its keys is among those properties. copy duplicates the run
 * state into a new wrapper. equals and hashCode include every run-state field, so changing a flag
 * or the status also changes equality and hash.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneTaskWrapper extends SceneTask {

    private boolean isExecuteSuccess = false;

    private boolean isOnline = true;

    private boolean isTimeOut = false;

    private boolean isDelay = false;

    private boolean isDelayFinish = false;

    private String deleyTime;

    public static final int EXECUTE_SUCCESS = 0;
    public static final int EXECUTE_OFFLINE = 1;
    public static final int EXECUTE_TIMEOUT = 2;
    public static final int EXECUTE_LOADING = 3;
    public static final int EXECUTE_REMOVE = 4;

    /**
     * Starts as EXECUTE_LOADING (3); setStatus accepts any int and does not check it against the
     * five constants.
     */
    private int status = EXECUTE_LOADING;

    private String devIconUrl;

    private Map<String, Object> mDpActions;

    /**
     * mDpActions stays null here and no shown member sets it later, so isActionsContain always
     * returns false for wrappers built this way.
     */
    public SceneTaskWrapper() {
        super();
    }

    public SceneTaskWrapper(SceneTask bean) {
        super(bean);
        // Read once here; isActionsContain, toString, equals and hashCode use this field rather
        // than calling getExecutorProperty again.
        mDpActions = bean.getExecutorProperty();
    }

    /**
     * A copy with this wrapper's run state, which later changes to this wrapper do not reach.
     */
    public SceneTaskWrapper copy() {
        SceneTaskWrapper copy = new SceneTaskWrapper(this);
        copy.isExecuteSuccess = isExecuteSuccess;
        copy.isOnline = isOnline;
        copy.isTimeOut = isTimeOut;
        copy.isDelay = isDelay;
        copy.isDelayFinish = isDelayFinish;
        copy.deleyTime = deleyTime;
        copy.status = status;
        copy.devIconUrl = devIconUrl;
        return copy;
    }

    /**
     * Returns true when at least one top-level key of the JSON object in dp is a key of
     * mDpActions; values are not compared. For example, with mDpActions {"1": false}, dp
     * "{\"1\":true,\"2\":50}" gives true and "{\"3\":1}" gives false.
     */
    public boolean isActionsContain(String dp) {
        if (mDpActions == null) {
            return false;
        }
        boolean contain = false;
        HashMap dps = null;
        try {
            // Malformed JSON is swallowed here, leaving dps null so the method returns false
            // instead of throwing.
            dps = jsonToMap(dp);
        } catch (JSONException e) {
        }
        if (dps == null) return false;

        // Stops at the first matching key, since a single match decides the result.
        Iterator<String> itr = dps.keySet().iterator();
        while (itr.hasNext()) {
            String key = itr.next();
            if (mDpActions.containsKey(key)) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    // Values are stored in their string form.
    public static HashMap<String, Object> jsonToMap(String t) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        // Input that is not a JSON object throws JSONException to the caller; only top-level keys
        // are read, and nested objects are not flattened.
        JSONObject jObject = new JSONObject(t);
        Iterator keys = jObject.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            // getString coerces non-string values, so a number 50 is stored as "50" and true as
            // "true".
            Object value = jObject.getString(key);
            map.put(key, value);
        }
        return map;
    }

    public boolean isExecuteSuccess() {
        return isExecuteSuccess;
    }

    public void setExecuteSuccess(boolean executeSuccess) {
        isExecuteSuccess = executeSuccess;
    }

    public String getDevIconUrl() {
        return devIconUrl;
    }

    public void setDevIconUrl(String devIconUrl) {
        this.devIconUrl = devIconUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isTimeOut() {
        return isTimeOut;
    }

    public void setTimeOut(boolean timeOut) {
        isTimeOut = timeOut;
    }

    public boolean isDelay() {
        return isDelay;
    }

    public void setDelay(boolean delay) {
        isDelay = delay;
    }

    public String getDeleyTime() {
        return deleyTime;
    }

    public void setDeleyTime(String deleyTime) {
        this.deleyTime = deleyTime;
    }

    public boolean isDelayFinish() {
        return isDelayFinish;
    }

    public void setDelayFinish(boolean delayFinish) {
        isDelayFinish = delayFinish;
    }

    @Override
    public String toString() {
        return "SceneTaskWrapper{" +
                "status=" + getStatus() +
                ", devIconUrl='" + devIconUrl + '\'' +
                ", mDpActions=" + mDpActions +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SceneTaskWrapper that = (SceneTaskWrapper) o;

        if (isExecuteSuccess != that.isExecuteSuccess) return false;
        if (isOnline != that.isOnline) return false;
        if (isTimeOut != that.isTimeOut) return false;
        if (isDelay != that.isDelay) return false;
        if (isDelayFinish != that.isDelayFinish) return false;
        if (status != that.status) return false;
        if (deleyTime != null ? !deleyTime.equals(that.deleyTime) : that.deleyTime != null)
            return false;
        if (devIconUrl != null ? !devIconUrl.equals(that.devIconUrl) : that.devIconUrl != null)
            return false;
        return mDpActions != null ? mDpActions.equals(that.mDpActions) : that.mDpActions == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (isExecuteSuccess ? 1 : 0);
        result = 31 * result + (isOnline ? 1 : 0);
        result = 31 * result + (isTimeOut ? 1 : 0);
        result = 31 * result + (isDelay ? 1 : 0);
        result = 31 * result + (isDelayFinish ? 1 : 0);
        result = 31 * result + (deleyTime != null ? deleyTime.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + (devIconUrl != null ? devIconUrl.hashCode() : 0);
        result = 31 * result + (mDpActions != null ? mDpActions.hashCode() : 0);
        return result;
    }
}
