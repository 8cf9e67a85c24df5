/*
 * The stand-in host's cloud: answers the cloud API by name from the home store. An unknown name
 * answers an error.
 */
package com.tuya.smart.host;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;

public class CloudApi {

    public static class ApiError extends RuntimeException {
        public final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static Object call(ApiParams params) {
        JSONObject notification = HomeStore.get().getNotification();
        switch (params.getApiName()) {
            case "tuya.m.third.party.info":
                return answer(notification.getJSONArray("services"));
            case "tuya.m.mobile.voice.times.count":
                return answer(notification.getJSONObject("voiceTimes"));
            case "tuya.m.notification.subscribe.info":
                // only the SMS service has counts by notification type
                if (!"sms_notification".equals(params.getPostData().get("notificationType"))) break;
                return answer(notification.getJSONObject("smsTimes"));
            case "tuya.m.linkage.voice.config.user.query":
                return answer(notification.getJSONObject("voiceUsers"));
            case "tuya.m.notification.subscribe.linkage.usage":
                if (!"sms_notification".equals(params.getPostData().get("notificationType"))) break;
                return answer(notification.getJSONObject("smsUsers"));
            default:
                break;
        }
        throw new ApiError("API_NOT_FOUND", "unknown API: " + params.getApiName());
    }

    private static Object answer(Object value) {
        if (value == null) throw new ApiError("NOT_FOUND", "the home has no such data");
        return value;
    }
}
