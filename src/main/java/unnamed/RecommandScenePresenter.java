/*
 * Presenter for the page that shows one recommended scene and lets the user adopt it, dismiss it
 * or open a mall link. The constructor reads the scene and its type from the launching intent,
 * renders them into the view, and registers on the event bus. startEditScene checks the geofence
 * rule and the count limits, then opens either the automation editor or the manual editor.
 * removeRecommand removes the recommendation and closes the page on success. Commodity status
 * results come back on mHandler and are handled in handleMessage as codes 37 and 38.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.interactor.SmartCreatInteractor;
import com.tuya.smart.scene.main.interactor.respority.SmartRespority;
import com.tuya.smart.scene.main.view.IRecommandView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.tuyamall.api.TuyaMallService;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.ActivityUtils;

/**
 * Implementing ScenePageCloseEvent lets a close event posted on the SDK bus finish the hosting
 * activity through onEvent.
 */
public class RecommandScenePresenter extends BasePresenter implements ScenePageCloseEvent {

    private Activity activity;
    private IRecommandView view;
    private SmartSceneBean sceneBean;
    private int recommandType;
    /**
     * Built once in the constructor over a SceneDataRepository that shares mHandler, so repository
     * results reach handleMessage.
     */
    private final SmartCreatInteractor creatInteractor;
    /**
     * Queries commodity status and reports back through mHandler, as 37 with a URL path or 38 with
     * an error.
     */
    private CommodityStatusModel recommandHelper;
    /**
     * Can be null when no mall service is registered; openMall checks for that before using it.
     */
    private TuyaMallService mallService;

    public RecommandScenePresenter(Activity activity, IRecommandView view) {
        this.activity = activity;
        this.view = view;
        recommandHelper = new CommodityStatusModel(activity, mHandler);
        // The intent must carry a SmartSceneBean under "recommand_data", because the lines below
        // dereference it at once.
        sceneBean = (SmartSceneBean) this.activity.getIntent().getSerializableExtra("recommand_data");
        // Defaults to -1 when the extra is missing. Only 1 leads startEditScene to the automation
        // editor; every other value, including -1, leads to the manual editor.
        recommandType = this.activity.getIntent().getIntExtra("recommand_type", -1);
        SmartRespority smartRespority = new SceneDataRepository(this.activity, mHandler);
        creatInteractor = new SceneLimitChecker(smartRespority);

        // Builds a "#"-prefixed color for the view. An empty stored color gives "#63A993"; a
        // stored "FF0000" gives "#FF0000".
        String coverColor = "#";
        if (TextUtils.isEmpty(sceneBean.getCoverColor())) {
            coverColor += "63A993";
        } else {
            coverColor += sceneBean.getCoverColor();
        }

        view.showRecommend(sceneBean.getName(), sceneBean.getRecommandDes(), sceneBean.getStar(), coverColor, sceneBean.getBackground());

        view.showConditionsAndTasks(sceneBean.getConditions(), sceneBean.getActions());

        // Paired with the unregister in onDestroy, so the bus does not keep calling a destroyed
        // presenter.
        TuyaSdk.getEventBus().register(this);

        String mallObj = TuyaMallService.class.getName();
        mallService = (TuyaMallService) MicroServiceManager.getInstance().findServiceByInterface(mallObj);
    }

    public void startEditScene() {
        // When a geofence condition is present, editing is blocked unless
        // PhoneCodeUtil.isForeginAccount() returns true; the tip has an empty second argument.
        boolean containGeoFencing = SceneHelper.hasGeofenceCondition(sceneBean.getConditions());
        if (containGeoFencing && !PhoneCodeUtil.isForeginAccount()) {
            view.showTip(activity.getString(R.string.scene_android_not_support), "");
        } else {
            if (recommandType == 1) {
                if (sceneBean == null) {
                    return;
                }
                // Type 1 is the automation branch; it is blocked when the automation count limit
                // is already reached.
                boolean isSceneInLimit = creatInteractor.isAutomationLimitReached();
                if (isSceneInLimit) {
                    view.showAutoMaxCountLimit();
                    return;
                }
                Intent intent = SmartEditActivity.getStartIntent(activity);
                // The cached scene with the same id, if any, is enabled, pinned to the top and
                // made the current edit scene before the editor starts. If none is found, the
                // editor still opens with only the intent extras.
                SmartSceneBean smartSceneBean = SceneManagerFacade.getInstance().getSceneById(sceneBean.getId());
                if (null != smartSceneBean) {
                    smartSceneBean.setEnabled(true);
                    smartSceneBean.setTop(true);
                    SceneManagerFacade.getInstance().setCurEditScene(smartSceneBean);
                }
                intent.putExtra("extra_isSmartCreate", true);
                intent.putExtra("imageUri", sceneBean.getBackground());
                // Request code 3 is shared by both editor branches.
                ActivityUtils.startActivity(activity, intent, 3, false);

            } else {
                if (sceneBean == null) {
                    return;
                }
                // The manual branch mirrors the automation branch but checks the manual limit and
                // opens ManualEditActivity.
                boolean isMaunalInLimit = creatInteractor.isManualLimitReached();
                if (isMaunalInLimit) {
                    view.showTouchMaxCountLimit();
                    return;
                }
                Intent intent = ManualEditActivity.getStartIntent(activity);
                SmartSceneBean smartSceneBean = SceneManagerFacade.getInstance().getSceneById(sceneBean.getId());

                if (null != smartSceneBean) {
                    smartSceneBean.setTop(true);
                    smartSceneBean.setEnabled(true);
                    SceneManagerFacade.getInstance().setCurEditScene(smartSceneBean);
                }
                intent.putExtra("extra_isSmartCreate", true);
                intent.putExtra("imageUri", sceneBean.getBackground());
                ActivityUtils.startActivity(activity, intent, 3, false);
            }
        }

    }

    public void removeRecommand() {
        // The removal is scoped to the home SceneHelper currently reports.
        long homeId = SceneHelper.getCurrentHomeId();
        // Long.parseLong throws NumberFormatException if the scene id is not numeric. Errors from
        // the call are shown as a toast, and the page stays open.
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneRemove(homeId, Long.parseLong(sceneBean.getId()), null, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(activity, error);
            }

            @Override
            public void onSuccess() {
                // On success the panel is opened for the scene id, the page goes back, and a save
                // event is posted, in that order.
                new PanelNavigator().openAutoEventType1(activity, sceneBean.getId());
                goBack(sceneBean);
                SceneEventPoster.postSceneSaveEvent();
            }
        });
    }

    /**
     * The scene argument is not used; going back is left entirely to the view.
     */
    private void goBack(SmartSceneBean sceneReqBean) {
        view.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Any close event finishes the activity, whatever the event model holds.
     */
    @Override
    public void onEvent(TypeHolder model) {
        activity.finish();
    }


    /**
     * Starts the commodity query for the product id; the outcome arrives later as message 37 or
     * 38.
     */
    public void applyPid(String pid) {
        recommandHelper.queryCommodityStatus(pid);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 37: {
                Result result = (Result) msg.obj;
                // For 37, the Result must hold a String, which is a path appended to the mall
                // host.
                String url = (String) result.getObj();
                openMall(url);
                break;
            }
            case 38: {
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(activity, result.getError());
                break;
            }
        }
        // Both handled codes still pass the message on to the base presenter.
        return super.handleMessage(msg);
    }

    private void openMall(String url) {
        if (null != mallService && mallService.isSupportMall()) {
            String mallUserCenterUrl = mallService.getMallUserCenterUrl();
            // The host is the user center URL up to its last "/", so "a/b/c" gives "a/b", and a
            // path "/x" makes "a/b/x". A URL with no "/" makes lastIndexOf return -1, and
            // substring then throws StringIndexOutOfBoundsException.
            int indexOf = mallUserCenterUrl.lastIndexOf("/");
            String host = mallUserCenterUrl.substring(0, indexOf);
            L.d("HOST--", host + url);
            UrlRouter.execute(activity, host + url);
        }
    }

}
