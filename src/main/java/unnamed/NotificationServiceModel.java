/*
 * Fetches notification-related data through one shared SceneApi instance: call and SMS usage
 * counts, third-party push service links, and per-scene user settings. Each asynchronous reply
 * becomes a numbered message through the base model's resultSuccess or resultError. Each public
 * load method sends one request and pairs a success code with an error code, so callers tell
 * replies apart only by that code. The request object is created with the model and passed
 * onDestroy when the model is destroyed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.SceneThirdInfoBean;
import com.tuya.smart.scene.base.bean.ThirdPartInfoBean;
import com.tuya.smart.scene.base.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class NotificationServiceModel extends BaseModel {
    /**
     * The one request object behind every load method, created in the constructor and destroyed in
     * onDestroy.
     */
    private SceneApi business;

    public NotificationServiceModel(Context ctx, SafeHandler mHandler) {
        super(ctx, mHandler);
        business = new SceneApi();
    }

    /**
     * Success posts code 5002 with the count bean as received. Failure posts 5003 with the
     * response's error code and message instead of the bean.
     */
    public void loadMobileTimesCount() {
        business.requestVoiceTimesCount(new Business.ResultListener<MobileTimesCountBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String s) {
                notifyCountError(businessResponse, mobileTimesCountBean, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String s) {
                notifyCountSuccess(businessResponse, mobileTimesCountBean, s);
            }

            private void notifyCountSuccess(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String s) {
                resultSuccess(5002, mobileTimesCountBean);
            }

            private void notifyCountError(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String s) {
                resultError(5003, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }
        });
    }

    /**
     * Same pattern as loadMobileTimesCount, but asks for subscription info under the
     * "sms_notification" key and replies with 5009 on success or 5010 on failure.
     */
    public void loadSmsTimesCount() {

        business.requestNotificationSubscribeInfo("sms_notification", new Business.ResultListener<MobileTimesCountBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String s) {
                notifySmsError(businessResponse, mobileTimesCountBean, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String s) {
                notifySmsSuccess(businessResponse, mobileTimesCountBean, s);
            }

            private void notifySmsSuccess(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String s) {
                resultSuccess(5009, mobileTimesCountBean);
            }

            private void notifySmsError(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String s) {
                resultError(5010, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Passes destruction on to the shared request object, the only thing this model holds.
        business.onDestroy();
    }

    /**
     * This request can yield several messages per reply: optional URL messages first, then a 5004
     * summary that is also sent on failure.
     */
    public void loadThirdPartInfo() {

        business.requestThirdPartyInfo(new Business.ResultListener<ArrayList<SceneThirdInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<SceneThirdInfoBean> sceneThirdInfoBeans, String s) {
                notifyThirdPartError(businessResponse, sceneThirdInfoBeans, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<SceneThirdInfoBean> sceneThirdInfoBeans, String s) {
                notifyThirdPartSuccess(businessResponse, sceneThirdInfoBeans, s);
            }

            // Copying into a fresh list makes a null response act like an empty one: no URL
            // messages, then a 5004 summary with both flags false.
            private void notifyThirdPartSuccess(BusinessResponse businessResponse, ArrayList<SceneThirdInfoBean> sceneThirdInfoBeans, String s) {
                List<SceneThirdInfoBean> list = new ArrayList<>();
                if (null != sceneThirdInfoBeans) {
                    list.addAll(sceneThirdInfoBeans);
                }

                boolean hasPhoneService = false;
                boolean hasNoteService = false;
                // Each matching entry posts its URL at once, 5005 for the call service and 5008
                // for the SMS service, so these arrive before the summary. The scan stops once
                // both keys have been seen. A key repeated before that point posts its code again.
                for (SceneThirdInfoBean info : list) {
                    if (TextUtils.equals(info.getNameKey(), "personal_push_call_service")) {
                        hasPhoneService = true;
                        resultSuccess(5005, info.getUrl());
                    }
                    if (TextUtils.equals(info.getNameKey(), "personal_push_sms_service")) {
                        hasNoteService = true;
                        resultSuccess(5008, info.getUrl());
                    }
                    if (hasPhoneService && hasNoteService) {
                        break;
                    }
                }

                // The summary records which of the two services were found. For example, a list
                // holding only the SMS key gives phone false and note true.
                ThirdPartInfoBean thirdPartInfoBean = new ThirdPartInfoBean();
                thirdPartInfoBean.setHasPhoneService(hasPhoneService);
                thirdPartInfoBean.setHasNoteService(hasNoteService);
                resultSuccess(5004, thirdPartInfoBean);
            }

            // A failure does not post an error code. It posts the same 5004 summary with both
            // services absent, so anyone waiting on 5004 always gets a reply.
            private void notifyThirdPartError(BusinessResponse businessResponse, ArrayList<SceneThirdInfoBean> sceneThirdInfoBeans, String s) {
                ThirdPartInfoBean thirdPartInfoBean = new ThirdPartInfoBean();
                thirdPartInfoBean.setHasPhoneService(false);
                thirdPartInfoBean.setHasNoteService(false);
                resultSuccess(5004, thirdPartInfoBean);
            }
        });
    }

    /**
     * The scene string is passed through unchanged. Replies use 5006 with the user bean, or 5007
     * with the response's error code and message.
     */
    public void loadVoiceUser(String scene) {
        business.requestVoiceUserConfig(scene, new Business.ResultListener<UserBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, UserBean o, String s) {
                notifyVoiceUserError(businessResponse, o, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, UserBean o, String s) {
                notifyVoiceUserSuccess(businessResponse, o, s);
            }

            private void notifyVoiceUserSuccess(BusinessResponse businessResponse, UserBean o, String s) {
                resultSuccess(5006, o);
            }

            private void notifyVoiceUserError(BusinessResponse businessResponse, UserBean o, String s) {
                resultError(5007, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }
        });
    }


    /**
     * Asks for SMS notification usage for the given scene. Replies use 5011 with the user bean, or
     * 5012 with the error code and message.
     */
    public void loadUser(String scene) {
        business.requestNotificationUsage(scene, "sms_notification", new Business.ResultListener<UserBean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, UserBean o, String s) {
                notifyUserSuccess(businessResponse, o, s);
            }

            public void onFailure(BusinessResponse businessResponse, UserBean o, String s) {
                notifyUserError(businessResponse, o, s);
            }

            private void notifyUserSuccess(BusinessResponse businessResponse, UserBean o, String s) {
                resultSuccess(5011, o);
            }

            private void notifyUserError(BusinessResponse businessResponse, UserBean o, String s) {
                resultError(5012, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }
        });
    }
}
