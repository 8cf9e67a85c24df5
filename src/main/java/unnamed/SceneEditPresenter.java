/*
 * Runs a scene editing screen for its subclasses. It reads the launch intent, opens the matching
 * editor screen for each condition or action the user taps, keeps edits in the IBaseSceneModel
 * from createSceneModel(), and reacts to save and delete results. Results come back two ways:
 * SceneDataRepository posts Messages to mHandler, which reach handleMessage and then the view or
 * finishWithResult, while child editor screens post event-bus events whose handlers set
 * dataChanged and refresh the view from model snapshots. The constructor registers on the event
 * bus, initFromIntent() reads the extras once the activity's intent is set, and onDestroy()
 * unregisters and tears down the model.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.BoolRule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.ValueRule;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.ChooseManualActivity;
import com.tuya.smart.scene.action.activity.ChooseSmartActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.AddSceneListEvent;
import com.tuya.smart.scene.base.event.AddSceneNoticeTaskEvent;
import com.tuya.smart.scene.base.event.SceneConditionRefreshEvent;
import com.tuya.smart.scene.base.event.SceneFaceConditionsGetEvent;
import com.tuya.smart.scene.base.event.SceneTaskRefreshEvent;
import com.tuya.smart.scene.base.event.UpdateEffectivePeriodEvent;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.condition.activity.DoorRecoginitionActivity;
import com.tuya.smart.scene.condition.activity.FaceDetectActivity;
import com.tuya.smart.scene.condition.activity.GeofenceSelectActivity;
import com.tuya.smart.scene.edit.activity.EffectivePeriodActivity;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.scene.main.interactor.respority.SmartRespority;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.SchemaExt;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.SceneModifyActionEvent;
import com.tuyasmart.stencil.event.type.SceneModifyActionEventModel;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 场景编辑 Presenter 基类
 */
public abstract class SceneEditPresenter extends BasePresenter implements
        AddSceneListEvent,
        AddSceneNoticeTaskEvent,
        SceneConditionRefreshEvent,
        SceneFaceConditionsGetEvent,
        SceneTaskRefreshEvent,
        UpdateEffectivePeriodEvent, SceneModifyActionEvent {

    /**
     * Host screen for every Intent launched here and target of setResult in finishWithResult.
     */
    protected Activity activity;
    protected ISceneEditView sceneView;
    /**
     * Set by every edit path (task or condition updates, event handlers, switch and match type)
     * and never cleared here; hasUnsavedChanges() reads it.
     */
    private boolean dataChanged = false;
    protected boolean zigbeeSubDev;
    /**
     * Gateway mesh id taken from the first zigbee sub-device found in initFromIntent;
     * openDeviceChooser passes it as "gwId" when zigbeeSubDev is set.
     */
    private String meshId;
    /**
     * Read from the "isAutoType" extra with -1 meaning a normal edit; 2 builds a device dp task, 4
     * builds a device condition, and after a create save (1102) both values also open
     * openAutoEventType0.
     */
    private int autoType;
    protected boolean allDevices;
    protected IBaseSceneModel sceneModel;
    private List<String> selectedDeviceIds;
    protected boolean manualCondition=false;
    /**
     * True when the intent asks for it, when autoType is given, or when the device is a zigbee
     * sub-device; it decides between showDeleteDialog() and sceneModel.refresh() at the end of
     * initFromIntent, and gates the 1102 hand-off and refreshSceneDisplay().
     */
    private boolean smartCreate;
    /**
     * Seeded from intent extras in initFromIntent and overwritten when message 1120 arrives.
     */
    private boolean faceDetectExist;
    private boolean doorRecognitionExist;

    private StatService statService;

    /**
     * Built in the constructor over the same repository that posts to mHandler, so it is non-null
     * from construction on.
     */
    private SceneLimitChecker dataManager;

    /**
     * Read by openAction, where it turns a "ruleEnable" executor into "ruleTrigger".
     */
    public void setManualCondition(boolean maunalCondition) {
        this.manualCondition = maunalCondition;
    }

    /**
     * Type 0 asks the manual-scene limit and any other value asks the automation limit; the value
     * returned is the limit-reached flag from SceneLimitChecker, so a caller gets true when no
     * more scenes of that kind fit.
     */
    public boolean checkTypeAvailable(int type) {

        if (type == 0) {
            return dataManager.isManualLimitReached();
        } else {
            return dataManager.isAutomationLimitReached();
        }
    }

    /**
     * Called from the base constructor, so a subclass implementation runs before the subclass's
     * own field initialisers and constructor body, and cannot rely on them. onDestroy casts the
     * returned model to BaseModel, so implementations must return a BaseModel subclass.
     */
    protected abstract IBaseSceneModel createSceneModel();

    /**
     * Left to subclasses; nothing in this class calls it.
     */
    public abstract boolean isValidScene();

    /**
     * The order matters: the model must exist before any event can arrive, since the handlers read
     * sceneModel, so it is created before registering on the event bus.
     */
    public SceneEditPresenter(Activity activity, ISceneEditView view) {
        super(activity);
        this.activity = activity;
        this.sceneView = view;
        this.sceneModel = createSceneModel();
        // The service lookup may throw an Error; it is swallowed and statService stays null, which
        // is why deleteCondition and deleteAction check it before recording events.
        try {
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error ignored){
        }
        // Registration here is paired with unregister in onDestroy; without that the bus would
        // keep delivering events to a finished presenter.
        TuyaSdk.getEventBus().register(this);

        // The repository gets this presenter's mHandler, so its results arrive as Messages handled
        // in handleMessage below.
        SmartRespority sceneDataRepository = new SceneDataRepository(this.activity, mHandler);
        dataManager = new SceneLimitChecker(sceneDataRepository);
    }

    /**
     * Dispatches repository results by msg.what; every handled code returns true, and unknown
     * codes fall to BasePresenter. Each case expects msg.obj to be a Result, and the cases that
     * cast getObj() to a Map or SceneBean need that type or a ClassCastException follows.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            // Delete succeeded: the Result payload is cast to SmartSceneBean, the auto-event panel
            // opens for its id, and the screen closes with type 2.
            case 1104://删除场景成功
                ToastUtil.showFaimlyToast(activity.getApplicationContext(), R.string.ty_del_scene_succ);
                SceneBean sb = (SmartSceneBean) ((Result) msg.obj).getObj();
                new PanelNavigator().openAutoEventType1(activity, sb.getId());
                // Result types sent back are 1 after 1102, 2 after 1104 with the deleted scene, and
                // 3 after 1106.
                finishWithResult(sb, 2);
                break;
            // Both codes share one failure path that shows the Result's error text through the
            // view.
            case 1105:
            case 1107:
                   Result result = (Result) msg.obj;
                sceneView.showErrorMessage(result.getError());
                break;

            // Update save succeeded: the manual-mode flag is posted from the saved conditions,
            // then the auto-event panel opens and the screen finishes with type 3.
            case 1106: //保存场景成功
                ToastUtil.showFaimlyToast(activity.getApplicationContext(),
                        R.string.save_success);
                SceneBean sceneReqBean = (SceneBean) ((Result) msg.obj).getObj();
                List<SceneCondition> conditions =sceneReqBean.getConditions();
                // Manual mode is off only when there are conditions and they are not just one
                // entity-type 99 placeholder. For example, conditions [type 99] or an empty list
                // post true, while [type 99, type 1] or [type 6] post false.
                if (null != conditions && !conditions.isEmpty()&& !(conditions.size()==1&&conditions.get(0).getEntityType()==99)) {
                    SceneEventPoster.postManualMode(false);
                } else {
                    SceneEventPoster.postManualMode(true);
                }
                new PanelNavigator().openAutoEventType2(activity, sceneReqBean.getId());
                finishWithResult(sceneReqBean, 3);
                break;
            // Create save succeeded: the saved scene is cached in the facade's scene map under its
            // id before the same manual-mode test as case 1106, so list screens refreshed by the
            // events below can find it.
            case 1102: //保存场景成功
                SceneBean sc = (SceneBean) ((Result) msg.obj).getObj();
                SceneManagerFacade.getInstance().getSceneMap().put(sc.getId(), new SmartSceneBean(sc));
                List<SceneCondition> c =sc.getConditions();
                if (null != c && !c.isEmpty()&& !(c.size()==1&&c.get(0).getEntityType()==99)) {
                    SceneEventPoster.postManualMode(false);
                } else {
                    SceneEventPoster.postManualMode(true);
                }

                // The finish event is posted only for scenes built from a template; the two
                // refresh events always follow.
                if(sceneModel.isFromTemplate()){
                    SceneEventPoster.postSceneFinishEvent();
                }
                SceneEventPoster.postRefreshEvent();
                SceneEventPoster.postRefreshDelayedEvent();

                new PanelNavigator().openSceneCreatedPanel(activity, true);
                // Only scenes started from a device shortcut (autoType 2 or 4) also open the
                // type-0 auto-event panel.
                if (autoType == 2 || autoType == 4) {
                    new PanelNavigator().openAutoEventType0(activity, sc.getId());
                }
                // During smart creation, a saved scene with real conditions that is not from a template is
                // handed to the view and the screen stays open. Every other case finishes with
                // type 1 and shows the save toast.
                if (smartCreate && null != sc.getConditions() && !sc.getConditions().isEmpty()&&!sceneModel.isFromTemplate()) {

                    sceneView.showSceneInfo(sc);

                } else {
                    finishWithResult(sc, 1);
                    ToastUtil.showFaimlyToast(activity.getApplicationContext(),
                            R.string.save_success);
                }
                break;
            // Save failed: zigbee scenes first open the created panel with false, then every scene
            // shows the error toast.
            case 1103:
                if (zigbeeSubDev) {
                    new PanelNavigator().openSceneCreatedPanel(activity, false);
                }
                Result res = (Result) msg.obj;
                sceneView.showToast(res.getError());
                break;
            // Codes 1108 and 1109 both feed showSceneParams, and codes 1110 and 1111 both feed
            // showDeviceParams, each with the Map carried in the Result.
            case 1108:
                Result res1 = (Result) msg.obj;
                Map<String, Object> map1 = (Map<String, Object>) res1.getObj();
                sceneView.showSceneParams(map1);
                break;
            case 1109:
            {
                Result res2 = (Result) msg.obj;
                Map<String, Object> map2 = (Map<String, Object>) res2.getObj();
                sceneView.showSceneParams(map2);
                break;
            }
            case 1110:
            {
                Result res3 = (Result) msg.obj;
                Map<String, Object> map3 = (Map<String, Object>) res3.getObj();
                sceneView.showDeviceParams(map3);
                break;
            }
            case 1111:
            {
                Result res4 = (Result) msg.obj;
                Map<String, Object> map4 = (Map<String, Object>) res4.getObj();
                sceneView.showDeviceParams(map4);
                break;
            }
            // Shows the saving dialog and posts a SceneTaskGroup with code 30 and an empty list on
            // the SDK event bus; no Result is read here.
            case 1112:
            {
                sceneView.showSavingDialog();
                TuyaSdk.getEventBus().post(new SceneTaskGroup(30, new ArrayList<>()));
                break;
            }
            // Both flags are cast to Boolean and auto-unboxed, so the map must hold both keys with
            // Boolean values or a NullPointerException is thrown; they replace the values read
            // from the intent.
            case 1120://查看是否包含人脸识别、门禁识别
            {
                Result res5 = (Result) msg.obj;
                Map<String, Object> map5 = (Map<String, Object>) res5.getObj();
                faceDetectExist = (Boolean) map5.get("extra_exist_faceDetect");
                doorRecognitionExist = (Boolean) map5.get("extra_exist_doorreconition");
                break;
            }
            case 1121:
                Result res6 = (Result) msg.obj;
                break;
            case 1122:

                Result res7 = (Result) msg.obj;
                ToastUtil.shortToast(activity, res7.getError());
                break;
            // Codes not listed are left to BasePresenter, whose return value is passed on
            // unchanged.
            default:
                return super.handleMessage(msg);
        }

        // Any code handled by a case above counts as consumed.
        return true;
    }


    /**
     * @param sceneBean 改变的bean
     * @param type      类型
     */
    public void finishWithResult(SceneBean sceneBean, int type) {
        // The UI update request goes out before the result is set and the view is told to finish;
        // callers read "type" (1, 2 or 3 from handleMessage) and the "sceneBean" extra, which
        // needs SceneBean to be Parcelable or Serializable.
        EventSender.sendUIUpdateRequest();
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("sceneBean", sceneBean);
        activity.setResult(Activity.RESULT_OK, intent);
        sceneView.finishActivity();
    }

    /**
     * Type 99 is handled locally and never opens a screen; every other type goes to
     * SceneActivityLauncher with the edited scene's id.
     */
    public void addCondition(int conditionType) {
        // Replaces the whole condition list of the scene being edited with one entity-type 99
        // placeholder, so any existing conditions are dropped, then posts index -1 so listeners
        // refresh the selection.
        if (conditionType == 99) {//如果是手动自动化
            SceneCondition conditionBean = new SceneCondition();
            conditionBean.setEntityType(99);
            List<SceneCondition> conditionBeanList = new ArrayList<>();
            conditionBeanList.add(conditionBean);
            SmartSceneBean sceneBean = SceneManagerFacade.getInstance().getCurEditScene();
            sceneBean.setConditions(conditionBeanList);
            SceneEventPoster.postIndexSelected(-1);
        } else {
            SceneActivityLauncher.getInstance().
                    startConditionActivity(activity, conditionType, sceneModel.getSceneBean().getId());
        }
    }

    /**
     * Opens the action picker for the given executor without the last flag set, using the scene id
     * from the model.
     */
    public void openAction(String actionExecutor) {
        // In manual-condition mode a "ruleEnable" request is sent as "ruleTrigger"; other
        // executors pass through unchanged.
        if(manualCondition&&TextUtils.equals(actionExecutor,"ruleEnable")){
            actionExecutor="ruleTrigger";
        }
        SceneActivityLauncher.getInstance().
                startActionActivity(activity, actionExecutor, sceneModel.getSceneBean().getId(),false);
    }



    /**
     * The period screen receives only the scene id; its answer comes back as an
     * UpdateEffectivePeriodEvent handled below.
     */
    public void openEffectivePeriod() {
        Intent intent = new Intent(activity, EffectivePeriodActivity.class);
        intent.putExtra("extra_scene_id", sceneModel.getSceneBean().getId());
        ActivityUtils.startActivity(activity, intent, 0, false);
    }


    /**
     * Subclasses build their own widgets here; nothing in this class calls it.
     */
    public abstract void setupView();

    /**
     * Must run after the activity has its intent, since every input comes from extras; it sets
     * autoType, smartCreate, zigbeeSubDev, meshId and allDevices, which later methods read.
     */
    public void initFromIntent() {
        // -1 is the default when the extra is absent and selects the normal edit path in the else
        // branch.
        autoType = activity.getIntent().getIntExtra("isAutoType", -1);
        smartCreate = activity.getIntent().getBooleanExtra("extra_isSmartCreate", false);
        // A shortcut launch always counts as a smart create, so the end of this method shows the
        // delete dialog instead of refreshing the model.
        if (autoType != -1) {
            smartCreate = true;
            // The dp task or condition is built in a Runnable posted to mHandler, so it runs on a
            // later turn of the looper after initFromIntent has returned. autoType values other
            // than 2 and 4 do nothing here.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (autoType) {

                        case 2:
                            handleDpIntent();
                            break;
                        case 4:
                            handleDevCondition();
                            break;

                    }
                }
            });
        } else {
            // A null or unknown devId gives a null DeviceBean, which simply skips the zigbee setup
            // below.
            String devId = activity.getIntent().getStringExtra("devId");
            allDevices = activity.getIntent().getBooleanExtra("create_scene_is_all_devices", false);
            DeviceBean gatewayBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            boolean locallinkage=false;
            // Launching from a zigbee sub-device marks the scene as zigbee, records its mesh id
            // and forces smart-create mode.
            if (null != gatewayBean && gatewayBean.isZigBeeSubDev()) {
                meshId = gatewayBean.getMeshId();
                zigbeeSubDev = true;
                smartCreate = true;
            }
            // Only SceneEditPresenter2 with a loaded scene checks panel binding; for a panel-bound
            // scene the first task whose device is a zigbee sub-device and which
            // SceneHelper.isValidGroupTask accepts sets zigbee mode and its mesh id.
            if (this instanceof SceneEditPresenter2 && null != sceneModel.getSceneBean()) {
                boolean bindPanel = sceneModel.getSceneBean().isBoundForPanel();
                locallinkage = sceneModel.getSceneBean().isLocalLinkage();
                if (bindPanel ) {
                    List<SceneTask> sceneTaskList = sceneModel.getTasks();
                    for (SceneTask task : sceneTaskList) {
                        String devId1 = task.getEntityId();
                        DeviceBean gatewayBean1 = TuyaHomeSdk.getDataInstance().getDeviceBean(devId1);
                        if (null != gatewayBean1 && gatewayBean1.isZigBeeSubDev()) {
                            if (SceneHelper.isValidGroupTask(task)) {//只要有一个子设备为有效任务,便认为是zigbee类型
                                zigbeeSubDev = true;
                                meshId = gatewayBean1.getMeshId();
                                break;
                            }
                        }
                    }
                }
            }
            // For zigbee scenes opened by ZigbeeScenePresenter, an empty or null list from the
            // facade falls back to SceneListPresenter2.bgList.
            selectedDeviceIds = SceneManagerFacade.getInstance().getSceneNames();
            if (zigbeeSubDev) {
                sceneView.finishPage();
            }
            if (zigbeeSubDev && (null == selectedDeviceIds || selectedDeviceIds.isEmpty()) &&
                    this instanceof ZigbeeScenePresenter) {
                selectedDeviceIds = SceneListPresenter2.bgList;
            }


            if (null != sceneModel.getSceneBean()) {
                sceneView.showLocation(sceneModel.getSceneBean().getCoverColor(), sceneModel.getSceneBean().getCoverIcon(),
                        sceneModel.getSceneBean().getBackground());
            }
            if (allDevices || sceneModel.getSceneBean().isBoundForWiFiPanel() ) {
                sceneView.finishPage();
            }
            // Panel-bound scenes, and zigbee scenes not created for all devices, show the
            // condition page and then finish the page; since && binds tighter than ||, this reads
            // boundForPanel || (zigbeeSubDev && !allDevices).
            if (sceneModel.getSceneBean().isBoundForPanel() || zigbeeSubDev&&!allDevices) {
                sceneView.showConditionPage();
                sceneView.finishPage();
            }
            // Only set for SceneEditPresenter2 above, so other subclasses never reach showTaskPage
            // here.
            if(locallinkage){
                sceneView.showTaskPage();

            }


        }
        // Smart-create sessions, whether from a shortcut, the extra or a zigbee device, show the
        // delete dialog; all other sessions reload the model with refresh().
        if (smartCreate) {
            sceneView.showDeleteDialog();
        } else {
            sceneModel.refresh();
        }
        //判断人脸识别
        faceDetectExist = activity.getIntent().getBooleanExtra("extra_exist_faceDetect", false);
        // Both recognition flags default to false when the extras are absent and may later be
        // replaced by message 1120.
        doorRecognitionExist = activity.getIntent().getBooleanExtra("extra_exist_doorreconition", false);
    }

    public boolean isFaceDetectExist() {
        return faceDetectExist;
    }

    public boolean isDoorRecognitionExist() {
        return doorRecognitionExist;
    }

    /**
     * Builds one dp task for the device in the intent and adds it to the edited scene. The value
     * string is typed on the way in: "true" or "false" become Booleans, a digits-only string such
     * as "25" becomes Integer 25, and anything else such as "high" stays a String. An empty or
     * missing dpValue leaves the property map empty.
     */
    private void handleDpIntent() {
        sceneView.showLocation(null, null, null);
        String devId = activity.getIntent().getStringExtra("devId");
        String dpId = activity.getIntent().getStringExtra("dpId");
        String dpValue = activity.getIntent().getStringExtra("dpValue");
        String actionDisplay = activity.getIntent().getStringExtra("actionDisplay");
        activity.getIntent().getStringExtra("actionExcutor");

        Map<String, Object> property = new HashMap<>();
        if (!TextUtils.isEmpty(dpValue)) {
            if (dpValue.equals("true")) {
                property.put(dpId, true);
            } else if (dpValue.equals("false")) {
                property.put(dpId, false);
            } else if (isNumeric(dpValue)) {
                property.put(dpId, Integer.parseInt(dpValue));

            } else {
                property.put(dpId, dpValue);
            }
        }

        // The task is made from devId and the typed property map; the display map is attached to
        // it before it is added.
        SceneTask task0 = TuyaHomeSdk.getSceneManagerInstance().
                createDpTask(devId, property);
        Map<String, List<String>> actionDisplayNew = new HashMap<>();
        List<String> actionList = new ArrayList<>();

        if (!TextUtils.isEmpty(actionDisplay)) {

            String[] actions = null;
            // The display text is split on an ASCII colon when present, otherwise on the
            // full-width colon; a string with neither becomes one element. For example "Switch:On"
            // gives ["Switch", "On"], stored under dpId.
            if (actionDisplay.contains(":")) {
                actions = actionDisplay.split(":");

            } else {
                actions = actionDisplay.split("：");
            }
            if (actions.length > 0) {
                for (String action : actions) {

                    actionList.add(action);
                }
            }
            actionDisplayNew.put(dpId, actionList);
        }

        task0.setActionDisplayNew(actionDisplayNew);
        // A null first argument is passed to addTask, then tab -1 is posted so listeners refresh.
        SceneManagerFacade.getInstance().addTask(null, task0);
        SceneEventPoster.postTabSelected(-1);

    }


    /**
     * Builds one device condition from the intent and puts it into the edited scene. The dp key is
     * prefixed with "dp", so dpId "1" gives "dp1". Values "true" and "false" make a BoolRule,
     * digit strings make a ValueRule, and anything else makes an EnumRule; an empty dpValue leaves
     * rule null.
     */
    public void handleDevCondition() {
        sceneView.showLocation(null, null, null);
        String devId = activity.getIntent().getStringExtra("devId");

        String dpId = activity.getIntent().getStringExtra("dpId");
        String dpValue = activity.getIntent().getStringExtra("dpValue");
        String operator = activity.getIntent().getStringExtra("operator");
        String exprDisplay = activity.getIntent().getStringExtra("exprDisplay");
        String entityType = activity.getIntent().getStringExtra("entityType");
        activity.getIntent().getStringExtra("extraInfo");
        Rule rule = null;
        if (!TextUtils.isEmpty(dpValue)) {
            if (dpValue.equals("true")) {
                rule = BoolRule.newInstance("dp" + dpId, true);
            } else if (dpValue.equals("false")) {
                rule = BoolRule.newInstance("dp" + dpId, false);
            } else if (isNumeric(dpValue)) {

                // Only "less" and "equal" are mapped; any other operator, including null, becomes
                // ">". For example operator "equal" with dpValue "30" gives ValueRule("dp1", "=",
                // 30).
                if ("less".equals(operator)) {
                    operator = "<";
                } else if ("equal".equals(operator)) {
                    operator = "=";
                } else {
                    operator = ">";
                }
                rule = ValueRule.newInstance("dp" + dpId, operator, Integer.valueOf(dpValue));

            } else {
                rule = EnumRule.newInstance("dp" + dpId, dpValue);
            }
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        // An unknown device ends the method here, so no condition is added and no index event is
        // posted.
        if (deviceBean == null)
            return;
        SceneCondition conditionBean = SceneCondition.createDevCondition(deviceBean,
                dpId, rule);
        conditionBean.setExprDisplay(exprDisplay);
        // entityType comes from the intent as text and is parsed with Integer.parseInt, so it must
        // hold a decimal integer.
        conditionBean.setEntityType(Integer.parseInt(entityType));
        // Position -1 with a null first argument is handed to the facade, then index -1 is posted
        // so listeners refresh.
        SceneManagerFacade.getInstance().updateCondition(null, conditionBean, -1);
        SceneEventPoster.postIndexSelected(-1);
    }

    /**
     * Matches only ASCII digits; because of the * the empty string also matches, so callers rule
     * out empty values first. A sign or point, as in "-5" or "2.5", returns false, and callers
     * then parse digit strings with Integer, which throws NumberFormatException above the int
     * range.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Recommended scenes go through initScene(); all others may first be checked for zigbee before
     * saving.
     */
    public void saveScene() {

        if (sceneModel.getSceneBean().isRecommended()) {
            sceneModel.initScene();
        } else {
            List<SceneTask> sceneTaskWapperBeanList = sceneModel.getTasks();
            SmartSceneBean smartSceneBean = sceneModel.getSceneBean();
            boolean isFor2 = smartSceneBean.isLocalLinkage();
            boolean isZigbee = false;
            // The zigbee check runs only for scenes without local linkage whose conditions are
            // placeholders; a task qualifies when its device is a zigbee sub-device,
            // SceneHelper.isValidGroupTask accepts it and the device has a non-empty mesh id, and
            // the first match ends the scan.
            if (!isFor2&&
                    SceneConditionManager.getInstance().isPlaceholderConditions(smartSceneBean.getConditions())) {

                for (SceneTask sceneTaskWapperBean : sceneTaskWapperBeanList) {
                    String devId = sceneTaskWapperBean.getEntityId();
                    DeviceBean gatewayBean1 = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    if (null != gatewayBean1 && gatewayBean1.isZigBeeSubDev()) {
                        if (SceneHelper.isValidGroupTask(sceneTaskWapperBean)  ) {
                            if (!TextUtils.isEmpty(gatewayBean1.getMeshId())) {
                                isZigbee = true;
                                break;
                            }
                        }
                    }
                }
            }
            // Zigbee scenes go through the view's hideEmptyView() and then the model's
            // setTasks(List) with the task list. All other scenes go through clearTasks().
            if (isZigbee)  {
                sceneView.hideEmptyView();
                sceneModel.setTasks(sceneTaskWapperBeanList);
            } else {
                sceneModel.clearTasks();
            }
        }
    }


    /**
     * 重保存
     */
    public void doSave() {
        // Calls clearTasks() directly, skipping the recommended and zigbee checks made in saveScene.
        sceneModel.clearTasks();
    }

    /**
     * Lets other code mark the scene edited without going through a model setter.
     */
    public void markChanged() {
        this.dataChanged = true;
    }


    /**
     * Writes the task at the position, shows a fresh snapshot and marks the scene changed;
     * updateCondition does the same for conditions.
     */
    public void updateTask(SceneTask sceneTaskWapperBean, int position) {
        sceneModel.setTask(sceneTaskWapperBean, position);
        sceneView.showTasks(sceneModel.getTaskSnapshot());
        dataChanged = true;
    }

    public void updateCondition(SceneCondition conditionWapperBean, int position) {
        sceneModel.setCondition(conditionWapperBean, position);
        sceneView.showConditions(sceneModel.getConditionSnapshot());
        dataChanged = true;
    }

    /**
     * Chooses the editor screen from the condition's entity type, passing the position as the temp
     * id so the editor can write the result back; types not listed below open nothing.
     */
    public void openConditionEditor(SceneCondition bean, int position) {
        // Type 3 opens the value editor only when the first expr entry is a list whose third
        // element is an Integer, as in [x, "<", 25]; otherwise it opens the operate list.
        if (bean.getEntityType() == 3) {
            List<Object> datas = bean.getExpr();
            boolean isValue = false;
            try {
                // If the first entry is not a List the cast throws, the exception is printed and
                // isValue stays false, so the operate list opens.
                if (null != datas && datas.size() > 0) {

                    List data = (List) datas.get(0);
                    if (data.size() > 2) {
                        Object data2 = data.get(2);
                        if (data2 instanceof Integer) {
                            isValue = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isValue) {
                Intent intent = new Intent(activity,
                        ConditionValueOperatorActivity.class);
                intent.putExtra("extra_condition_temp_id", position);
                intent.putExtra("extra_scene_id", sceneModel.getSceneBean().getId());
                intent.putExtra("extra_operate_data", JSONObject.toJSONString(bean));
                intent.putExtra("extra_is_edit", true);
                ActivityUtils.startActivity(activity, intent, 0, false);
            } else {
                Intent intent = new Intent(activity,
                        ConditionOperateListActivity.class);
                intent.putExtra("extra_condition_temp_id", position);
                intent.putExtra("extra_scene_id", sceneModel.getSceneBean().getId());
                intent.putExtra("extra_task_data", JSONObject.toJSONString(bean));
                intent.putExtra("extra_is_edit", true);
                ActivityUtils.startActivity(activity, intent, 0, false);
            }
        } else if (bean.getEntityType() == 16) {
            // Type 16 always opens the operate list, with the condition serialised to JSON.
            Intent intent = new Intent(activity,
                    ConditionOperateListActivity.class);
            intent.putExtra("extra_condition_temp_id", position);
            intent.putExtra("extra_scene_id", sceneModel.getSceneBean().getId());
            intent.putExtra("extra_task_data", JSONObject.toJSONString(bean));
            intent.putExtra("extra_is_edit", true);
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else if (bean.getEntityType() == 6) {
            // Type 6 passes the condition object itself rather than JSON, so it travels as a
            // Serializable or Parcelable extra.
            Intent intent = new Intent(activity, ConditionTimerActivity.class);
            intent.putExtra("extra_condition_temp_id", position);
            intent.putExtra("extra_scene_id", sceneModel.getSceneBean().getId());
            intent.putExtra("extra_timer_condition", bean);
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else if (bean.getEntityType() == 9) {
            // Type 9 sends every condition of the same entity, found with filterConditions, rather
            // than just the tapped one, and no position.
            List<SceneCondition> sceneConditions = sceneModel.filterConditions(bean.getEntityId());
            Intent intent = new Intent(activity, FaceDetectActivity.class);
            intent.putExtra("devId", bean.getEntityId());
            intent.putExtra("extra_scene_id", sceneModel.getSceneBean().getId());
            intent.putExtra("extra_condtions_data", JSONObject.toJSONString(sceneConditions));
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else if (bean.getEntityType() == 11) {
            // Type 11 sends the single condition as JSON together with its device id and position.
            Intent intent = new Intent(activity, DoorRecoginitionActivity.class);
            intent.putExtra("extra_scene_id", sceneModel.getSceneBean().getId());
            intent.putExtra("devId", bean.getEntityId());
            intent.putExtra("extra_condition_temp_id", position);
            intent.putExtra("extra_condtion_data", JSONObject.toJSONString(bean));
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else if(bean.getEntityType()==7||bean.getEntityType()==1||bean.getEntityType()==13){
            DeviceBean sceneDeviceBean = TuyaHomeSdk.getDataInstance().
                    getDeviceBean(bean.getEntityId());
            if (null == sceneDeviceBean) {
                return;
            }
            // The three flags are computed from the schema ext map for the condition's dp but only
            // the operate-list branch sends them.
            Map<String, SchemaExt> schemaBeanMap = SceneHelper.parseSchemaExtMap(TuyaHomeSdk.
                    getDataInstance().getDeviceBean(bean.getEntityId()));
            boolean bug = PercentUtil.isPercentDp(schemaBeanMap, bean.getEntitySubIds());
            boolean bug1 = PercentUtil.isPercent1Dp(schemaBeanMap, bean.getEntitySubIds());
            boolean isScendsToHour = SceneHelper.isCountdownDp(schemaBeanMap, bean.getEntitySubIds());

            boolean isValueType = false;
            Map<String, SchemaBean> map = sceneDeviceBean.getSchemaMap();
            if (null != map) {
                SchemaBean schemaBean = map.get(bean.getEntitySubIds());
                if (null != schemaBean) {
                    String schemaType = schemaBean.getSchemaType();
                    if (TextUtils.equals(schemaType, "value")) {
                        isValueType = true;
                    }
                }
            }
            if (isValueType) {
                Intent intent = new Intent(activity,
                        ConditionValueOperatorActivity.class);
                intent.putExtra("extra_is_edit", true);
                intent.putExtra("devId", bean.getEntityId());
                intent.putExtra("extra_condition_temp_id", position);
                intent.putExtra("extra_scene_id", sceneModel.getSceneBean().getId());
                intent.putExtra("extra_operate_data", JSONObject.toJSONString(bean));
                ActivityUtils.startActivity(activity, intent, 0, false);
            } else {
                Intent intent = new Intent(activity,
                        ConditionOperateListActivity.class);
                intent.putExtra("devId", bean.getEntityId());
                intent.putExtra("extra_condition_temp_id", position);
                intent.putExtra("extra_scene_id", sceneModel.getSceneBean().getId());
                intent.putExtra("extra_task_data", JSONObject.toJSONString(bean));
                intent.putExtra("extra_operate_percent", bug);
                intent.putExtra("extra_operate_percent_1", bug1);
                intent.putExtra("extra_operate_second_to_hour", isScendsToHour);
                ActivityUtils.startActivity(activity, intent, 0, false);
            }
        }else if (bean.getEntityType() == 10) {
            // Type 10 opens the geofence picker only when PhoneCodeUtil.isForeginAccount() is
            // true; otherwise a not-supported toast is shown.
            if (PhoneCodeUtil.isForeginAccount()) {//地理围栏
                Intent intent = new Intent(activity, GeofenceSelectActivity.class);
                intent.putExtra("extra_condition_temp_id", position);
                intent.putExtra("extra_scene_id", sceneModel.getSceneBean().getId());
                intent.putExtra("extra_operate_data", JSONObject.toJSONString(bean));
                ActivityUtils.startActivity(activity, intent, 0, false);
            } else {
                ToastUtil.shortToast(activity, R.string.scene_android_not_support);
            }

        }

    }

    /**
     * Chooses the editor screen for an action from its executor string; the type argument is not
     * read here. Executors that match no branch open nothing.
     */
    public void openActionEditor(SceneTask bean, int type, int position) {

        String actionExecutor = bean.getActionExecutor();
        sceneModel.getTaskSnapshot();

        // Any executor starting with "rule" opens a scene chooser. "ruleTrigger" collects all
        // ruleTrigger tasks for the manual chooser; other rule executors collect all ruleEnable
        // and ruleDisable tasks for the smart chooser. The collected tasks go as "scenes" so the
        // chooser can show what is already picked.
        if (!TextUtils.isEmpty(actionExecutor) && actionExecutor.startsWith("rule")) {
            List<SceneTask> sceneTaskWapperBeans1 = sceneModel.getTasks();
            List<SceneTask> newTasks = new ArrayList<>();
            if (TextUtils.equals(actionExecutor, "ruleTrigger")) {
                for (SceneTask task : sceneTaskWapperBeans1) {
                    if (!TextUtils.isEmpty(task.getActionExecutor())&&task.getActionExecutor().equals("ruleTrigger")) {
                        newTasks.add(task);
                    }
                }



            } else {
                for (SceneTask task : sceneTaskWapperBeans1) {

                    if (!TextUtils.isEmpty(task.getActionExecutor())&&(task.getActionExecutor().equals("ruleEnable") || task.getActionExecutor().equals("ruleDisable"))) {
                        newTasks.add(task);
                    }
                }

            }

            if (TextUtils.equals(actionExecutor, "ruleTrigger")) {
                Map map = new HashMap<String, Object>();
                map.put("entityId", bean.getEntityId());
                map.put("scenes", newTasks);
                map.put("extra_scene_id", sceneModel.getSceneBean().getId());
                TemplateActivityLauncher.startTemplateActivitySimple(ChooseManualActivity.class, activity, "scene_choose_manual.mist", map, "family");
            } else {
                Map map = new HashMap<String, Object>();
                map.put("entityId", bean.getEntityId());
                map.put("scenes", newTasks);
                map.put("extra_scene_id", sceneModel.getSceneBean().getId());
                TemplateActivityLauncher.startTemplateActivitySimple(ChooseSmartActivity.class, activity, "scene_choose_smart.mist", map, "family");
            }
        } else if (TextUtils.equals(actionExecutor, "appPushTrigger") || TextUtils.equals(actionExecutor, "mobileVoiceSend") || TextUtils.equals(actionExecutor, "smsSend")) {
            // One push screen serves the three notice executors; every task in the scene is
            // scanned, so the screen learns which of push, phone call and SMS are already used,
            // not only the tapped one.
            Intent intent = new Intent(activity, PushOperatorActivity.class);
            List<SceneTask> newList= sceneModel.getTasks();
            for(SceneTask task:newList){
                if (TextUtils.equals( task.getActionExecutor(),"appPushTrigger")) {
                    intent.putExtra("isChoosePush", true);
                }
                if (TextUtils.equals( task.getActionExecutor(  ),"mobileVoiceSend")) {
                    intent.putExtra("isChoosePhone", true);
                }
                if (TextUtils.equals( task.getActionExecutor( ),"smsSend")) {
                    intent.putExtra("isChooseSms", true);
                }

            }

            intent.putExtra("extra_scene_id", sceneModel.getSceneBean().getId());
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else if (TextUtils.equals(actionExecutor, "delay")) {
            // Delay tasks need only the scene id and position.
            Intent intent = new Intent(activity, DelayActivity.class);
            intent.putExtra("extra_scene_id", sceneModel.getSceneBean().getId());
            intent.putExtra("extra_task_temp_id", position);
            ActivityUtils.startActivity(activity, intent, 0, false);

        } else if (TextUtils.equals(actionExecutor, "irIssueVii")) {
            // Infrared actions open the device panel; an unknown device opens nothing.
            String devId = bean.getEntityId();
            DeviceBean gatewayBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

            if (null != gatewayBean) {
                DeviceBean gatewayBean1 = null;
                try {
                    // A JSON round trip gives a separate DeviceBean object, so setting the UI
                    // string below changes this copy and not the bean held by the data cache.
                    String content = JSONObject.toJSONString(gatewayBean);
                    gatewayBean1 = JSONObject.parseObject(content, DeviceBean.class);
                    // The task's uiid is parsed as JSON and its "id" and "android_online" values
                    // are joined with "_" as the panel UI; a parse failure is printed and the
                    // copied bean keeps its own UI.
                    String panelConfig = bean.getUiid();
                    if (!TextUtils.isEmpty(panelConfig)) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(panelConfig);
                            String id = (String) jsonObject.get("id");
                            String ui = (String) jsonObject.get("android_online");
                            gatewayBean1.getProductBean().getUiInfo().setUi(id + "_" + ui);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                    // Extra property values are cast to String, and the executor property is sent
                    // as one JSON string with the task position.
                    Bundle bundle = new Bundle();
                    Map<String, Object> extraProperty = bean.getExtraProperty();
                    for (Map.Entry<String, Object> entry : extraProperty.entrySet()) {
                        bundle.putString(entry.getKey(), (String) entry.getValue());
                    }
                    bundle.putString("executorProperty", JSONObject.toJSONString(bean.getExecutorProperty()));
                    bundle.putInt("taskPosition", position);
                    // The callback only drives the loading indicator: shown on start, hidden on
                    // success or error, with the error code and text shown in a toast.
                    ITuyaPanelLoadCallback iTuyaPanelLoadCallback = new ITuyaPanelLoadCallback() {

                    @Override
                    public void onStart(String s) {
                        ProgressUtil.showLoading(activity, "Loading...");
                    }

                    @Override
                    public void onError(String s, int i, String s1) {
                        ProgressUtil.hideLoading();
                        Toast.makeText(activity, "errorCode:" + i + ",errorString:" + s1, Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onSuccess(String s) {
                        ProgressUtil.hideLoading();
                    }

                    @Override
                    public void onProgress(String s, int i) {

                    }
                };
                    TuyaPanelSDK.getPanelInstance().gotoPanelViewControllerWithDevice(activity, SceneHelper.getCurrentHomeId(), gatewayBean1, bundle, iTuyaPanelLoadCallback);
                } catch (Error error) {
                    // When the panel SDK throws an Error, the generic action list screen opens
                    // instead with the task JSON and position.
                    Intent intent = new Intent(activity, ActionCreateListActivity.class);
                    intent.putExtra("devId", bean.getEntityId());
                    intent.putExtra("extra_task_data", JSONObject.toJSONString(bean));
                    intent.putExtra("extra_scene_id", sceneModel.getSceneBean().getId());
                    intent.putExtra("extra_task_temp_id", position);
                    if (TextUtils.equals("deviceGroupDpIssue", bean.getActionExecutor())) {
                        intent.putExtra("extra_group_id", Long.valueOf(bean.getEntityId()));
                        intent.putExtra("extra_is_group", true);
                    }
                    ActivityUtils.startActivity(activity, intent, 0, false);
                }
            }
        } else if (TextUtils.equals(bean.getActionExecutor(), "deviceGroupDpIssue")) {
            // Group actions treat the entity id as a numeric group id, so Long.valueOf throws if
            // it is not a number; an unknown group opens nothing.
            Intent intent = new Intent(activity, ActionCreateListActivity.class);
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.valueOf(bean.getEntityId()));

            if (null == groupBean)
                return;
            // The first device of the group is passed as devId; an empty group omits that extra
            // but still opens the screen.
            List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
            if (null != deviceBeans && !deviceBeans.isEmpty()) {
                intent.putExtra("devId", deviceBeans.get(0).getDevId());

            }

            intent.putExtra("extra_task_data", JSONObject.toJSONString(bean));
            intent.putExtra("extra_scene_id", sceneModel.getSceneBean().getId());
            intent.putExtra("extra_task_temp_id", position);
            intent.putExtra("extra_group_id", Long.valueOf(bean.getEntityId()));
            intent.putExtra("extra_is_group", true);

            ActivityUtils.startActivity(activity, intent, 0, false);

        } else if (TextUtils.equals(bean.getActionExecutor(), "dpIssue")) {
            // Plain dp actions need the device in the local cache; without it nothing opens.
            Intent intent = new Intent(activity, ActionCreateListActivity.class);
            DeviceBean sceneDeviceBean = TuyaHomeSdk.getDataInstance().
                    getDeviceBean(bean.getEntityId());
            if (null == sceneDeviceBean) {
                return;
            }
            intent.putExtra("devId", bean.getEntityId());
            intent.putExtra("extra_task_data", JSONObject.toJSONString(bean));
            intent.putExtra("extra_scene_id", sceneModel.getSceneBean().getId());
            intent.putExtra("extra_task_temp_id", position);
            if (TextUtils.equals("deviceGroupDpIssue", bean.getActionExecutor())) {
                intent.putExtra("extra_group_id", Long.valueOf(bean.getEntityId()));
                intent.putExtra("extra_is_group", true);
            }
            ActivityUtils.startActivity(activity, intent, 0, false);

        }

    }
    /**
     * getCityName() holds the name typed in the view and is compared with the model's scene name.
     */
    public boolean hasUnsavedChanges(){
        String eidtText = sceneView.getCityName();
        // The view's getCityName() must not return null, since equals is called on it. Any one of the three
        // sources is enough to report unsaved changes.
        return !eidtText.equals(sceneModel.getSceneName()) || sceneModel.isValid() || dataChanged;

    }
    /**
     * Returns false without an error when the name is empty or only spaces, toggling the loading
     * view only for ManualAddActivity hosts; an empty task list shows the actions-not-empty error
     * and also returns false.
     */
    protected boolean checkSceneInput() {
        boolean checkOK = true;
        String name=sceneView.getCityName();

        if (TextUtils.isEmpty(name) || CommonUtil.isStringAllSpace(name)) {
            sceneView.setLoadingVisible(activity instanceof ManualAddActivity);
            return false;
        }

        List<SceneTask> sceneTaskBeanArrayList = sceneModel.getTasks();
        if (sceneTaskBeanArrayList == null || sceneTaskBeanArrayList.isEmpty()) {
            sceneView.showErrorMessage(activity.getString(R.string.actions_not_empty));
            return false;
        }
        return checkOK;
    }


    /**
     * Answers a request for a device's conditions by posting the model's conditions filtered by
     * that device id.
     */
    @Override
    public void onEvent(StringValue model) {
        String devId = model.getValue();
        List<SceneCondition> conditionBeans = sceneModel.filterConditions(devId);
        SceneEventPoster.postConditions(conditionBeans);
    }

    /**
     * A new notice task was added elsewhere; the model already holds it, so only the task list is
     * redrawn.
     */
    @Override
    public void onEvent(AddSceneNoticeTaskData model) {

        dataChanged = true;
        sceneView.showTasks(sceneModel.getTaskSnapshot());
    }

    /**
     * Resets the model before drawing the condition snapshot and marks the scene changed.
     */
    @Override
    public void onEvent(PageIndex model) {
        dataChanged = true;
        sceneModel.reset();
        sceneView.showConditions(sceneModel.getConditionSnapshot());

    }

    /**
     * Delivered on the main thread; the model is reset and committed before the task snapshot is
     * drawn, so the view shows the committed tasks.
     */
    @Override
    public void onEventMainThread(ListIndex model) {
        dataChanged = true;
        sceneModel.reset();
        sceneModel.commitScene();
        sceneView.showTasks(sceneModel.getTaskSnapshot());
    }

    /**
     * Like the notice-task handler, marks the scene changed and redraws tasks from the model.
     */
    @Override
    public void onEvent(AddSceneListData model) {
        dataChanged = true;

        sceneView.showTasks(sceneModel.getTaskSnapshot());
    }


    /**
     * Unregisters from the event bus so no more events reach this presenter, then destroys the
     * model, which must be a BaseModel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        ((BaseModel) sceneModel).onDestroy();


    }

    /**
     * Marks the scene changed and closes any open dialog.
     */
    @Override
    public void onEvent(TypeConfig model) {
        dataChanged = true;
        sceneView.dismissDialog();
    }

    /**
     * Declared for SceneModifyActionEvent; it does nothing.
     */
    public void onEvent(SceneModifyActionEventModel model) {
    }

    /**
     * Stores the sync flag in the model and marks the scene changed.
     */
    public void setSwitchChecked(boolean checked) {
        dataChanged = true;
        sceneModel.setSyncEnabled(checked);
    }

    /**
     * Stores the match type in the model, shows it in the view and marks the scene changed.
     */
    public void setMatchType(int matchType) {
        dataChanged = true;
        sceneModel.setSceneType(matchType);
        sceneView.showSceneType(matchType);

    }

    public boolean isZigbeeSubDevice() {

        return zigbeeSubDev;
    }

    /**
     * Reads the flag from the model's scene on each call, so the scene bean must already be
     * loaded.
     */
    public boolean isBoundForWiFiPanel2() {
        return sceneModel.getSceneBean().isBoundForWiFiPanel();
    }

    /**
     * Builds a map from each task's entity id to the dp keys of its executor property and passes
     * it to the device chooser so dps already in use are known. Tasks for the same device are
     * merged: tasks A {1: true} and A {2: false} give A → [1, 2]; a task with no executor property
     * still adds its id with an empty list.
     */
    public void openDeviceChooser() {
        Map<String, List<String>> taskDevDp = new HashMap<>();
        List<SceneTask> sceneTaskWapperBeans = sceneModel.getTasks();
        if (null != sceneTaskWapperBeans) {
            for (SceneTask task : sceneTaskWapperBeans) {
                List<String> dps = taskDevDp.get(task.getEntityId());
                 Map<String,Object> executorProperty=task.getExecutorProperty();
                 if(null==dps){
                     dps=new ArrayList<>();
                 }
                 if(null!=executorProperty){
                     dps.addAll(executorProperty.keySet());
                 }
                taskDevDp.put(task.getEntityId(), dps);
            }

        }
        Intent intent = new Intent(activity, DeviceChooseActivity.class);
        intent.putExtra("extra_scene_id", sceneModel.getSceneBean().getId());
        // Zigbee scenes tell the chooser to stay on the gateway found in initFromIntent by passing
        // "isRNZigbee" and the mesh id as "gwId".
        if (zigbeeSubDev) {
            intent.putExtra("isRNZigbee", true);
            intent.putExtra("gwId", meshId);
        }
        // The map is sent only when at least one task exists, and needs a cast because Map itself
        // is not Serializable; HashMap and ArrayList are.
        if (!taskDevDp.isEmpty()) {
            intent.putExtra("taskDevDp", (Serializable) taskDevDp);

        }
        if (allDevices) {
            intent.putExtra("create_scene_is_all_devices", true);
        }
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    /**
     * Records a stat event only when the service was found in the constructor, then passes the
     * temp id to the model's setSceneName.
     */
    public void deleteCondition(String tempId) {
        if (statService != null) {
            statService.event("7459a8c7154929a2c2b94352b0720fc6");
        }
        sceneModel.setSceneName(tempId);
    }

    /**
     * Same guard as deleteCondition; the temp id goes to the model's setSceneDesc.
     */
    public void deleteAction(String tempId) {
        if (statService != null) {
            statService.event("234cd330202851f8115d740f5df0423b");
        }
        sceneModel.setSceneDesc(tempId);
    }
    /**
     * Only smart-create sessions update the name; the summary is built from the first condition
     * and the first action of the scene being edited, and nothing changes when either list is null
     * or empty.
     */
    public void refreshSceneDisplay(){
        if(smartCreate) {
            SmartSceneBean smartSceneBean = SceneManagerFacade.getInstance().getCurEditScene();
            if (null != smartSceneBean.getConditions() && smartSceneBean.getConditions().size() > 0 && null != smartSceneBean.getActions() && !smartSceneBean.getActions().isEmpty()) {
                sceneView.showSceneName(SceneHelper.buildTaskSummary(activity, smartSceneBean.getConditions().get(0), smartSceneBean.getActions().get(0)));

            }
        }

    }
}
