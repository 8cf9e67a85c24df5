/*
 * Drives the screen for creating a smart scene. It starts a blank scene as the one being edited,
 * loads the available condition types, and opens the condition, action, recommendation and edit
 * pages. Opening a condition picker, adding a manual condition or opening the edit page is gated
 * by the interactor's manual and automation count limits; when a limit is reached, the view shows
 * a limit message instead. The condition list arrives as handler message 5001 and sets the face
 * and door flags that later go into the edit-page intents. Event-bus callbacks open the edit page,
 * refresh actions, finish the activity or show a toast until onDestroy unregisters.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.DeleteRecommandEvent;
import com.tuya.smart.scene.base.event.SceneConditionRefreshEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.SceneTaskRefreshEvent;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.RecommandActivity;
import com.tuya.smart.scene.main.interactor.SmartCreatInteractor;
import com.tuya.smart.scene.main.view.ISmartCreateView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartCreatePresenter extends BasePresenter implements DeleteRecommandEvent, SceneConditionRefreshEvent, ScenePageCloseEvent, SceneTaskRefreshEvent {

    private Activity activity;
    private ISmartCreateView view;

    private StatService statService;
    private SmartConditionListModel helper;

    /**
     * Set to true from the loaded condition types and never reset, so once on they stay on.
     */
    private boolean hasFaceDetect, hasDoorRecognition;

    /**
     * The last loaded condition wrapper with entity type 11. It stays null until message 5001 is
     * handled, or if none exists, and is passed to the condition picker as it is.
     */
    private ConditionBeanWrapper conditionWrapper;

    private final SmartCreatInteractor interactor;

    public SmartCreatePresenter(Activity activity, ISmartCreateView view) {
        this.activity = activity;
        this.view = view;

        // Starts from an empty scene so later condition and action pages edit a fresh bean;
        // openRecommendPage and openEditPage may replace it.
        SceneManagerFacade.getInstance().setCurEditScene(new SmartSceneBean());

        helper = new SmartConditionListModel(activity, mHandler);
        TuyaSdk.getEventBus().register(this);
        // The result comes back on mHandler as message 5001, which handleMessage processes.
        helper.loadConditionList();

        try {

            // A lookup failure thrown as an Error is swallowed, which leaves statService null.
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error error){

        }

        SceneDataRepository repository = new SceneDataRepository(activity, mHandler);
        interactor = new SceneLimitChecker(repository);
    }

    public void openConditionPicker(int conditionType){

        boolean automationLimitReached = interactor.isAutomationLimitReached();

        if (automationLimitReached) {

            view.showAutoMaxCountLimit();
            return;
        }

        SceneActivityLauncher.getInstance().startConditionActivityWithWrapper(activity, conditionType, "", conditionWrapper);
    }

    public void openActionPicker(String actionType){

        SceneActivityLauncher.getInstance().startActionActivity(activity, actionType, "", true);
    }

    public void addManualCondition() {

        // Entity type 99 marks a manual condition, so adding one counts against the manual limit
        // rather than the automation limit.
        boolean sceneLimitReached = interactor.isManualLimitReached();

        if (sceneLimitReached) {

            view.showTouchMaxCountLimit();
            return;
        }

        SceneCondition condition = new SceneCondition();
        condition.setEntityType(99);

        SceneConditionManager.getInstance().addCondition(null, condition);
        view.refreshActions();
    }

    public void openRecommendPage(SmartSceneBean smartSceneBean) {

        Intent intent = new Intent(activity, RecommandActivity.class);

        // type 0: scene without conditions becomes a manual one; type 1: scene with real conditions
        if (null != smartSceneBean && (smartSceneBean.getConditions() == null || smartSceneBean.getConditions().isEmpty())) {

            List<SceneCondition> conditions = new ArrayList<>();
            SceneCondition condition = new SceneCondition();
            condition.setEntityType(99);

            conditions.add(condition);

            smartSceneBean.setConditions(conditions);
            smartSceneBean.setTop(true);

            SceneManagerFacade.getInstance().setCurEditScene(smartSceneBean);

            intent.putExtra("recommand_type", 0);
        } else if (null != smartSceneBean && (smartSceneBean.getConditions() != null &&
                (smartSceneBean.getConditions().size() > 1 ||
                        (smartSceneBean.getConditions().size() == 1
                        && smartSceneBean.getConditions().get(0).getEntityType() != 99)))) {

            smartSceneBean.setEnabled(true);
            intent.putExtra("recommand_type", 1);
        }

        // A scene with exactly one condition of entity type 99 matches neither branch above, so no
        // recommand_type extra is set; a null bean is still sent as the data extra.
        intent.putExtra("recommand_data", smartSceneBean);
        ActivityUtils.startActivity(activity, intent, 3, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 5001: {
                // msg.obj is expected to be a Result whose object is a list of
                // ConditionBeanWrapper.
                Result result = (Result) msg.obj;
                List<ConditionBeanWrapper> conditionBeanWrappers = (List<ConditionBeanWrapper>) result.getObj();

                for (ConditionBeanWrapper conditionBeanWrapper : conditionBeanWrappers) {
                    // 人脸获取
                    if (conditionBeanWrapper.getEntityType() == 9) {
                        hasFaceDetect = true;
                    }

                    // 可视对讲
                    if (conditionBeanWrapper.getEntityType() == 11) {
                        hasDoorRecognition = true;

                        conditionWrapper = conditionBeanWrapper;
                    }
                }

                view.setFaceDetectAndGoHome(hasFaceDetect, hasDoorRecognition);
                break;
            }
        }
        // Every message, including 5001, also goes to the base handler, and its return value is
        // passed back.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops event callbacks from reaching the presenter while its model is
        // being torn down.
        TuyaSdk.getEventBus().unregister(this);
        helper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(ListIndex model) {

        // Opens in create mode with the flags from the last condition load; the scene being edited
        // is whatever is currently set in SceneManagerFacade.
        Intent intent = new Intent(activity, SmartEditActivity.class);
        intent.putExtra("extra_isSmartCreate", true);
        intent.putExtra("extra_exist_faceDetect", hasFaceDetect);
        intent.putExtra("extra_exist_doorreconition", hasDoorRecognition);
        ActivityUtils.startActivity(activity, intent, 3, true);
    }

    @Override
    public void onEvent(PageIndex model) {
        view.refreshActions();
    }

    public void openEditPage(SmartSceneBean smartSceneBean) {

        if (smartSceneBean == null) return;
        Intent intent = SmartEditActivity.getStartIntent(activity);

        // A scene without conditions gets one manual condition, so it is checked against the
        // manual limit below.
        if (smartSceneBean.getConditions() == null || smartSceneBean.getConditions().isEmpty()) {
            List<SceneCondition> conditions = new ArrayList<>();
            SceneCondition condition = new SceneCondition();

            condition.setEntityType(99);
            conditions.add(condition);
            smartSceneBean.setConditions(conditions);
        }

        List<SceneCondition> conditions = smartSceneBean.getConditions();

        // Each condition checks the limit of its own kind, and the first limit reached shows its
        // message and returns before the scene becomes current or any page opens. Example:
        // conditions of types 99 and 1 check the manual limit, then the automation limit.
        for (SceneCondition sceneCondition : conditions) {
            int entityType = sceneCondition.getEntityType();

            if (entityType == 99) {

                boolean sceneLimitReached = interactor.isManualLimitReached();

                if (sceneLimitReached) {

                    view.showTouchMaxCountLimit();
                    return;
                }
            } else {

                boolean automationLimitReached = interactor.isAutomationLimitReached();
                if (automationLimitReached) {

                    view.showAutoMaxCountLimit();
                    return;
                }
            }
        }

        intent.putExtra("extra_isSmartCreate", true);
        intent.putExtra("extra_exist_faceDetect", hasFaceDetect);
        intent.putExtra("extra_exist_doorreconition", hasDoorRecognition);
        // Set only after every limit check passes, so an open that is blocked leaves the earlier
        // current scene in place.
        SceneManagerFacade.getInstance().setCurEditScene(smartSceneBean);
        ActivityUtils.startActivity(activity, intent, 3, false);
    }

    @Override
    public void onEvent(TypeHolder model) {
        int type = model.getType();
        switch (type) {
            // Only type 1999 acts here; any other type is ignored.
            case 1999:
                activity.finish();
                break;
        }
    }

    @Override
    public void onEvent(DeleteRecommandData model) {
        ToastUtil.shortToast(activity.getApplicationContext(), R.string.ty_scene_recom_not_interest_toast);
    }
}
