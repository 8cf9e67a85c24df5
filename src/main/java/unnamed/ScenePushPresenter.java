/*
 * Turns the user's notification choices into scene tasks for the scene being edited. The
 * constructor reads the scene id from the launching intent and scans the edited scene's actions
 * for call or SMS steps and their expired-package tips. NotificationServiceModel then loads
 * service info, remaining counts and URLs, and each reply updates a field or the
 * IPushOperatorView. The stored counts and tips decide whether an option is flagged as a service
 * error and whether a built task carries the expired tip. Registration on the SDK event bus
 * happens in the constructor, so onDestroy must run to unregister.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IPushOperatorView;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.ThirdPartInfoBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.event.PhoneBuyResultEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.DensityUtil;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for choosing notification actions (app push, phone call, SMS) for the scene being
 * edited. Results from NotificationServiceModel reach it through handleMessage.
 */
public class ScenePushPresenter extends BasePresenter implements PhoneBuyResultEvent {
    private IPushOperatorView view;
    private Activity activity;
    private NotificationServiceModel helper;
    /**
     * Both URLs start empty and are replaced only by a non-empty reply, so their getters never
     * return null.
     */
    private String pushUrl = "";
    private String noteUrl = "";
    /**
     * The tips are filled only from the scene's existing actions in readSceneState. An empty tip
     * disables both the error flag on the option and the tip on built tasks.
     */
    private String voiceExpiredTip = "";
    private String smsExpiredTip = "";
    /**
     * The counts stay null until their replies arrive. The option list treats null as exhausted,
     * but the task builders need a non-null count before copying the tip.
     */
    private MobileTimesCountBean voiceTimesCount;
    private MobileTimesCountBean smsTimesCount;

    private String sceneId;
    //是否选用过短信或者语音服务
    private boolean hasVoiceAction;
    private boolean hasSmsAction;


    public ScenePushPresenter(Context context, IPushOperatorView view) {
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        this.activity = (Activity) context;
        this.view = view;
        helper = new NotificationServiceModel(context, mHandler);
        readSceneState();
        TuyaSdk.getEventBus().register(this);
    }

    private void readSceneState() {
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        SmartSceneBean smartSceneBean = SceneManagerFacade.getInstance().getCurEditScene();
        // A null scene, a null action list or an empty list leaves both flags false and both tips
        // empty.
        if (null != smartSceneBean && null != smartSceneBean.getActions() && !smartSceneBean.getActions().isEmpty()) {
            for (SceneTask task : smartSceneBean.getActions()) {
                //遍历判断step里有没有语音或者短信
                if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                    hasVoiceAction = true;
                }
                if (TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                    hasSmsAction = true;
                }

                // The executor flags are set before this check, so a task without display info
                // still counts as a voice or SMS action.
                if (null == task.getActionDisplayNew() || task.getActionDisplayNew().isEmpty()) {
                    continue;
                }
                if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                    // Only the first entry becomes the tip, so the stored list is expected to hold
                    // at least one entry. If several tasks carry a tip, the last one scanned wins.
                    List<String> list = (List<String>) task.getActionDisplayNew().get("voice_package_has_expired");
                    if (null != list) {
                        voiceExpiredTip = list.get(0);
                    }
                } else if (TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                    List<String> list = (List<String>) task.getActionDisplayNew().get("package_has_expired");
                    if (null != list) {
                        smsExpiredTip = list.get(0);
                    }
                }
            }
        }
    }

    /**
     * 刷新操作
     */
    public void refresh() {
        // If the third-party reply is handled before a count reply, the still-null count is
        // treated as exhausted when the options are flagged.
        loadVoiceTimes();
        loadSmsTimes();
        helper.loadThirdPartInfo();
    }

    public void loadVoiceTimes() {
        helper.loadMobileTimesCount();
    }

    public void loadSmsTimes() {
        helper.loadSmsTimesCount();
    }

    public void startVoiceSubscription() {
        // With no scene id from the intent, no user query is sent and the view is not updated.
        if (!TextUtils.isEmpty(sceneId)) {
            helper.loadVoiceUser(sceneId);
        }
    }

    public void startSmsSubscription() {
        if (!TextUtils.isEmpty(sceneId)) {
            helper.loadUser(sceneId);
        }
    }

    /**
     * key1 names an intent boolean that pre-selects the option, defaulting to unchosen. key2 is
     * the key onOperatorsConfirmed later matches to pick the task builder.
     */
    @NonNull
    private OperateBean createOperateBean(String key1, String key2, int title, int iconRes) {
        boolean isPush = activity.getIntent().getBooleanExtra(key1, false);
        OperateBean pushOperate = new OperateBean();
        pushOperate.setKey(key2);
        pushOperate.setTitle(activity.getString(title));
        pushOperate.setChoose(isPush);
        pushOperate.setIconRes(iconRes);
        return pushOperate;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each handled case casts msg.obj to Result, so the model must send a Result for these
        // codes. Unknown codes fall through to the base class.
        switch (msg.what) {
            case 5007: {
                Result result = (Result) msg.obj;
                break;
            }
            case 5004: {
                //三方服务信息
                Result result = (Result) msg.obj;
                ThirdPartInfoBean bean = (ThirdPartInfoBean) result.getObj();
                // The push option is always listed. Phone and SMS appear only when the third-party
                // info reports the service, and each is pre-chosen from its own intent extra.
                List<OperateBean> list = new ArrayList<>();
                OperateBean pushOperate=createOperateBean("isChoosePush","push",R.string.scene_push_message_phone,R.drawable.scene_action_message);
                list.add(pushOperate);
                if (bean.isHasPhoneService()) {
                    OperateBean phone = createOperateBean("isChoosePhone","phone",R.string.scene_phone_notice,R.drawable.scene_action_phone);
                    list.add(phone);
                    // The option is flagged only if a tip came from the scene and the voice count
                    // is missing or at zero or below. For example, a tip with 3 remaining calls
                    // leaves the item normal, while the same tip with 0 marks it as an error.
                    if (!TextUtils.isEmpty(voiceExpiredTip) && (null == voiceTimesCount || voiceTimesCount.getRemainingTimes() <= 0)) {
                        phone.setSubTitle(voiceExpiredTip);
                        phone.setServiceError(true);
                    }
                }
                if (bean.isHasNoteService()) {
                    OperateBean sms = createOperateBean("isChooseSms","sms",R.string.scene_note_notice,R.drawable.scene_action_sms);
                    list.add(sms);
                    if (!TextUtils.isEmpty(smsExpiredTip) && (null == smsTimesCount || smsTimesCount.getRemainingTimes() <= 0)) {
                        sms.setSubTitle(smsExpiredTip);
                        sms.setServiceError(true);
                    }
                }
                view.showOperateItems(list);
                break;
            }
            case 5005: {
                Result result = (Result) msg.obj;
                // Concatenation turns a null object into the text "null". The next check rejects
                // that along with empty text, keeping the previous URL.
                String url = result.getObj() + "";
                if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, "null")) {
                    pushUrl = url;
                }
                break;
            }
            case 5008: {
                Result result = (Result) msg.obj;
                String url = result.getObj() + "";
                if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, "null")) {
                    noteUrl = url;
                }
                break;
            }
            case 5006: {
                Result result = (Result) msg.obj;
                UserBean bean = (UserBean) result.obj;
                view.showVoiceUser(bean);
                break;
            }
            case 5011: {
                Result result = (Result) msg.obj;
                UserBean bean = (UserBean) result.obj;
                view.showUser(bean);
                break;
            }
            case 5002: {
                Result result = (Result) msg.obj;
                // The count is stored so that later option flags and buildPhoneTask use the latest
                // value; the SMS count below is kept the same way for buildSmsTask.
                voiceTimesCount = (MobileTimesCountBean) result.getObj();
                view.showSmsTimes(voiceTimesCount);
                break;
            }
            case 5009: {
                Result result = (Result) msg.obj;
                smsTimesCount = (MobileTimesCountBean) result.getObj();
                view.updateSmsTimes(smsTimesCount);

                break;
            }
            case 5001: {
                Result result = (Result) msg.obj;
                // This reply already carries a ready list, which is shown as is, without the
                // flagging done for the third-party reply.
                List<OperateBean> list = (List<OperateBean>) result.getObj();
                view.showOperateItems(list);
                break;
            }
            default: {
                break;
            }
        }

        // Every code, handled or not, also goes to the base handler, and its return value is
        // passed back.
        return super.handleMessage(msg);
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getNoteUrl() {
        return noteUrl;
    }

    public SceneTask buildPushTask() {
        // A single "-1"/"-1" entry and an empty entity id build a generic task. The action
        // executor set at the end is what readSceneState and onOperatorsConfirmed distinguish
        // tasks by.
        HashMap<String, Object> map = new HashMap<>();
        map.put("-1", "-1");
        SceneTask task = TuyaHomeSdk.getSceneManagerInstance().createDpTask("", map);
        task.setExecutorProperty(null);
        task.setEntityId("");
        task.setEntityName(activity.getString(R.string.scene_push_message_phone));
        task.setActionExecutor("appPushTrigger");
        return task;
    }

    public SceneTask buildPhoneTask() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("-1", "-1");
        SceneTask task = TuyaHomeSdk.getSceneManagerInstance().createDpTask("", map);
        task.setExecutorProperty(null);
        task.setEntityId("");
        // The tip is copied into the display map under the same key readSceneState reads, so it
        // can be recovered from a saved task. Unlike the option list, a null count adds nothing
        // here.
        if (!TextUtils.isEmpty(voiceExpiredTip) && null != voiceTimesCount && voiceTimesCount.getRemainingTimes() <= 0) {
            List<String> list = new ArrayList<>();
            list.add(voiceExpiredTip);
            Map<String, List<String>> infoMap = new HashMap<>();
            infoMap.put("voice_package_has_expired", list);
            task.setActionDisplayNew(infoMap);
        }
        task.setEntityName(activity.getString(R.string.scene_phone_notice));
        task.setActionExecutor("mobileVoiceSend");
        return task;
    }

    public SceneTask buildSmsTask() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("-1", "-1");
        SceneTask task = TuyaHomeSdk.getSceneManagerInstance().createDpTask("", map);
        task.setExecutorProperty(null);
        task.setEntityId("");
        // Follows the same rule as buildPhoneTask, using the SMS tip, the SMS count and the
        // "package_has_expired" key.
        if (!TextUtils.isEmpty(smsExpiredTip) && null != smsTimesCount && smsTimesCount.getRemainingTimes() <= 0) {
            List<String> list = new ArrayList<>();
            list.add(smsExpiredTip);
            Map<String, List<String>> infoMap = new HashMap<>();
            infoMap.put("package_has_expired", list);
            task.setActionDisplayNew(infoMap);
        }
        task.setEntityName(activity.getString(R.string.scene_note_notice));
        task.setActionExecutor("smsSend");
        return task;
    }

    @Override
    public void onEvent(ResultStatus model) {
        // A successful result reloads both counts so that later flags and task tips use fresh
        // values; a failed one changes nothing.
        if (model.isSuccess()) {
            helper.loadMobileTimesCount();
            helper.loadSmsTimesCount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the constructor's registration; skipping it would leave the bus holding
        // this presenter.
        TuyaSdk.getEventBus().unregister(this);
    }


    /**
     * Keys other than "phone" and "sms" all build a push task, so the "push" option and any
     * unknown key behave alike.
     */
    public void onOperatorsConfirmed(List<OperateBean> dataBean) {
        List<SceneTask> tasks = new ArrayList<>();
        for (OperateBean item : dataBean) {
            if (item.isChoose()) {
                if (TextUtils.equals("phone", (String) item.getKey())) {
                    tasks.add(buildPhoneTask());
                } else if (TextUtils.equals("sms", (String) item.getKey())) {
                    tasks.add(buildSmsTask());
                } else {
                    tasks.add(buildPushTask());
                }
            }
        }
        // With nothing chosen, a custom toast asks for a notification way, the tasks are not
        // updated and the screen stays open.
        if (tasks.isEmpty()) {
            View chooseTips = LayoutInflater.from(activity).inflate(R.layout.scene_view_toast, null);
            TextView tv_suc = (TextView) chooseTips.findViewById(R.id.tv_suc);
            tv_suc.setText(activity.getString(R.string.ty_scene_please_select_notice_way));
            Toast familyToast = new Toast(activity);
            ToastNougat.hook(familyToast);
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                int height = wm.getDefaultDisplay().getHeight();
                // The toast's offset from the top is half the screen height minus 120dp. For
                // example, on a 1920px-high screen at 3x density, the offset is 960 - 360 = 600px.
                // With no window manager, no toast is shown, but the method still returns.
                familyToast.setGravity(Gravity.TOP, 0, height / 2 - DensityUtil.dip2px(activity, 120.0F));
                familyToast.setDuration(Toast.LENGTH_SHORT);
                familyToast.setView(chooseTips);
                familyToast.show();
            }
            return;
        }
        // The built tasks go to the facade for this scene id before the tab and refresh events are
        // posted and the screen closes.
        SceneManagerFacade.getInstance().updateTasks(sceneId, tasks, 1);
        SceneEventPoster.postTabSelected(-1);
        SceneEventPoster.postRefreshEvent();
        ActivityUtils.back(activity);
    }
}
