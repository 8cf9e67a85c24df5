/*
 * The stand-in host's cloud: answers the cloud API by name from the home store. An unknown name
 * answers an error.
 */
package com.tuya.smart.host;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;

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
            case "tuya.m.ai.face.person.group.get":
                checkHome(params);
                return HomeStore.get().getFaceGroups();
            case "tuya.m.linkage.face.dev.list":
                checkHome(params);
                return HomeStore.get().getConditionDevices(9);
            case "tuya.m.linkage.rule.query.count":
                checkGid(params);
                return ruleCount();
            case "tuya.m.linkage.recom.query.collection":
                // the scenes recommended to the home, as the home file lists them
                checkGid(params);
                return HomeStore.get().getRecommendScenes();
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
            case "tuya.seller.commodity.url.get": {
                // billing: this host sells nothing, so every product's commodity answers unpaid
                JSONObject commodity = new JSONObject();
                commodity.put("commodityStatus", 0);
                commodity.put("path", "");
                return commodity;
            }
            default:
                break;
        }
        throw new ApiError("API_NOT_FOUND", "unknown API: " + params.getApiName());
    }

    private static Object answer(Object value) {
        if (value == null) throw new ApiError("NOT_FOUND", "the home has no such data");
        return value;
    }

    /**
     * The home's scenes and automations counted, with the limits the home file sets (100 each when
     * it sets none).
     */
    private static JSONObject ruleCount() {
        int automations = 0;
        for (SceneBean scene : HomeStore.get().getScenes()) {
            if (scene.getConditions() != null && !scene.getConditions().isEmpty()) automations++;
        }
        JSONObject limits = HomeStore.get().getLimits();
        JSONObject count = new JSONObject();
        count.put("sceneCount", HomeStore.get().getScenes().size() - automations);
        count.put("automationCount", automations);
        count.put("sceneLimit", limits.getIntValue("sceneLimit") > 0 ? limits.getIntValue("sceneLimit") : 100);
        count.put("automationLimit", limits.getIntValue("automationLimit") > 0 ? limits.getIntValue("automationLimit") : 100);
        return count;
    }

    private static void checkGid(ApiParams params) {
        if (!HomeStore.get().isHome(params.getGid())) {
            throw new ApiError("HOME_NOT_FOUND", "no such home: " + params.getGid());
        }
    }

    private static void checkHome(ApiParams params) {
        Object gid = params.getPostData().get("gid");
        if (gid == null || !HomeStore.get().isHome(Long.parseLong(String.valueOf(gid)))) {
            throw new ApiError("HOME_NOT_FOUND", "no such home: " + gid);
        }
    }
}
