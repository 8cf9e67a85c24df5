/*
 * Builds requests for scene-related server endpoints and hands them to the inherited Business
 * async helpers, which deliver parsed results to the caller's ResultListener. Each method names an
 * API and version in ApiParams, marks the call as needing a session and adds any post data. It
 * then calls asyncRequest for a single object, or asyncArrayList for a list of the given element
 * class. Several calls read the current home id from SceneHelper at call time, either as a "gid"
 * post field or through setGid, so they follow whichever home is current when invoked.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.tuya.smart.scene.base.bean.SceneThirdInfoBean;
import com.tuya.smart.scene.base.bean.UserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SceneApi extends Business {
    /**
     * 语音次数
     */
    public void requestVoiceTimesCount(ResultListener<MobileTimesCountBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.mobile.voice.times.count", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MobileTimesCountBean.class, listener);
    }

    /**
     * The subscription info reply is parsed into the same MobileTimesCountBean type as the voice
     * count, with notificationType sent as post data.
     */
    public void requestNotificationSubscribeInfo(String notificationType,ResultListener<MobileTimesCountBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.notification.subscribe.info", "1.0");
        apiParams.putPostData("notificationType",notificationType);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MobileTimesCountBean.class, listener);
    }


    /**
     * Uses API version "6.0", unlike the "1.0" of every other call here, and parses the reply as a
     * list.
     */
    public void requestThirdPartyInfo(ResultListener<ArrayList<SceneThirdInfoBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.third.party.info", "6.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, SceneThirdInfoBean.class, listener);
    }



    public void requestVoiceUserConfig(String id, ResultListener<UserBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.voice.config.user.query", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ruleId", id);
        asyncRequest(apiParams, UserBean.class, listener);
    }

    /**
     * Sends both the notification type and the scene rule id, and reuses UserBean for the reply.
     */
    public void requestNotificationUsage(String id,String notificationType,ResultListener<UserBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.notification.subscribe.linkage.usage", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("notificationType",notificationType);
        apiParams.putPostData("ruleId", id);
        asyncRequest(apiParams, UserBean.class, listener);
    }

    /**
     * 人脸设备列表
     */
    public void requestFaceDeviceList(ResultListener<ArrayList<String>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.face.dev.list", "1.0");
        apiParams.setSessionRequire(true);
        // The home id goes in post data as "gid" here, whereas requestRecommendedScenes and
        // requestCommodityUrl pass it through setGid.
        apiParams.putPostData("gid", SceneHelper.getCurrentHomeId());
        asyncArrayList(apiParams, String.class, listener);
    }

    /**
     * 获取所有人群分组
     */
    public void requestFacePersonGroups(ResultListener<ArrayList<FacePersonGroupBean>> listResultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.ai.face.person.group.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", SceneHelper.getCurrentHomeId());
        asyncArrayList(apiParams, FacePersonGroupBean.class, listResultListener);
    }

    /**
     * 获取推荐场景列表
     */
    public void requestRecommendedScenes(ResultListener<ArrayList<SceneBean>> listResultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.recom.query.collection", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(SceneHelper.getCurrentHomeId());
        asyncArrayList(apiParams, SceneBean.class, listResultListener);
    }


    /**
     * The product id is wrapped in a map posted under "input". Because no result class is given,
     * the reply reaches the listener as a JSONObject.
     */
    public void requestCommodityUrl(String pid, ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("tuya.seller.commodity.url.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(SceneHelper.getCurrentHomeId());
        Map<String, String> map = new HashMap<>();
        map.put("pid", pid);
        apiParams.putPostData("input", map);
        asyncRequest(apiParams, listener);
    }


    /**
     * 获取场景当前数量
     */
    public void requestRuleCount(ResultListener<SceneNumLimitBean> listener, long gid) {
        // Unlike the other home-scoped calls, the home id comes from the caller, so counts can be
        // asked for a home other than the current one.
        ApiParams apiParams = new ApiParams("tuya.m.linkage.rule.query.count", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        asyncRequest(apiParams, SceneNumLimitBean.class, listener);
    }
}
