/*
 * Presenter for the scene list screen, which keeps the list in step with many change sources. The
 * constructor registers on the SDK event bus and with the scene manager, family service and device
 * service listeners, and each of them calls refreshCurrentHome. The model reports results through
 * mHandler, and handleMessage maps each code to view updates. After a successful load, the
 * recommended list is fetched at most once per 12 hours, tracked in preferences. onDestroy
 * unregisters every listener that was registered.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.commonbiz.api.family.OnFamilyUpdateToolBarObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneDataService;
import com.tuya.smart.scene.base.bean.BannerLeadBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.event.AddSceneFromRecommandEvent;
import com.tuya.smart.scene.base.event.DeleteRecommandEvent;
import com.tuya.smart.scene.base.event.FragmentUpdateDataEvent;
import com.tuya.smart.scene.base.event.SceneEnableOrDisableEvent;
import com.tuya.smart.scene.base.event.SceneListUpdateEvent;
import com.tuya.smart.scene.base.event.SceneTabSwitchEvent;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.main.model.ISceneListModel;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevSceneListUpdateListener;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.PersonalInfoEvent;
import com.tuyasmart.stencil.event.SceneListModifyEvent;
import com.tuyasmart.stencil.event.SceneRefreshEvent;
import com.tuyasmart.stencil.event.UIUpdateEvent;
import com.tuyasmart.stencil.event.type.MainSceneViewUpdateModel;
import com.tuyasmart.stencil.event.type.PersonalInfoEventModel;
import com.tuyasmart.stencil.event.type.SceneListModifyEventModel;
import com.tuyasmart.stencil.event.type.SceneRefreshModel;
import com.tuyasmart.stencil.event.type.UIUpdateEventModel;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class SceneListPresenter2 extends BasePresenter implements AddSceneFromRecommandEvent, DeleteRecommandEvent,
        FragmentUpdateDataEvent, SceneEnableOrDisableEvent, SceneListUpdateEvent,
        SceneTabSwitchEvent, PersonalInfoEvent, SceneListModifyEvent, SceneRefreshEvent, UIUpdateEvent {

    protected ISceneListView view;
    protected ISceneListModel model;
    private Activity activity;
    /**
     * A static list shared by all instances; 20005 appends to it and onDestroy clears it, which
     * also empties it for any other live instance.
     */
    public static ArrayList<String> bgList = new ArrayList<String>();

    private static boolean firstLoad = true;
    private Timer refreshTimer;
    /**
     * Holds the count delivered with message 2008.
     */
    private int messageCount;

    public SceneListPresenter2(Activity activity, ISceneListView view) {
        this.activity = activity;
        this.view = view;
        this.model = new SceneListModel(activity, mHandler);
        // Paired with the unregister in onDestroy.
        TuyaSmartSdk.getEventBus().register(this);
        // Scene, device and home changes reported by the SDK and the host refresh the list.
        smartUpdateListener = this::refreshCurrentHome;
        TuyaHomeSdk.getSceneManagerInstance().registerSmartUpdateListener(smartUpdateListener);
        devSceneListListener = this::refreshCurrentHome;
        TuyaHomeSdk.getSceneManagerInstance().registerDevSceneListUpdateListener(devSceneListListener);
        // Either service may be missing; observers are registered only for services that were
        // found, and onDestroy applies the same null checks.
        familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        deviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
        if (null != familyService) {
            familyChangeObserver = homeId -> refreshCurrentHome();
            familyToolBarObserver = homeId -> refreshCurrentHome();
            familyService.registerFamilyShiftObserver(familyChangeObserver);
            familyService.registerFamilyUpdateToolBarObserver(familyToolBarObserver);
        }
        if (null != deviceService) {
            deviceServiceListener = this::refreshCurrentHome;
            deviceService.registerDeviceServiceListener(deviceServiceListener);
        }
    }

    /**
     * 刷新首页
     */
    public void refreshCurrentHome() {
        // Always reloads the cached scenes, but requests the scene count limit only when
        // SceneHelper reports a nonzero home id.
        refreshSceneList(false);

        if (SceneHelper.getCurrentHomeId() == 0) {
            return;
        }

        loadScenesByHome(SceneHelper.getCurrentHomeId());
    }

    public void loadScenesByHome(long homeId) {
        model.requestSceneNumLimit(homeId);
    }

    public void refreshSceneList(boolean isNeedRefresh) {

        // The scenes are always loaded; only a refresh with isNeedRefresh set also resets the
        // appearance listener to null and hides the empty view.
        model.loadScenes();

        if (isNeedRefresh) {
            SceneManagerFacade.getInstance().addAppearanceListener((SceneCacheDataManager.SceneAppearanceListener) null);
            view.hideEmptyView();
        }
    }

    public void reloadScenes() {
        // Asks the model to refresh its scenes, unlike refreshSceneList, which loads them.
        model.refreshScenes();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for every code listed here, including ones that do nothing, so only the
        // default case reaches the base handler.
        switch (msg.what) {
            case 5: {
                String error = (String) msg.obj;
                view.showMessage(error);
                break;
            }

            // 6 and 7 both end the refresh spinner; 6 also shows the Result's error.
            case 6: {
                view.onDataRefreshed();
                Result result = (Result) msg.obj;
                view.showMessage(result.getError());
                view.setRefreshing(false);
                break;
            }
            case 7: {
                view.onDataRefreshed();
                view.setRefreshing(false);
                break;
            }

            case 1234: {
                view.onDataRefreshed();
                break;
            }

            case 1235: {
                view.onDataRefreshed();
                SceneEventPoster.postLoadingHide();
                EventSender.sendUpdateSceneList(null);
                long currentTime = System.currentTimeMillis();
                long lastRequestListTime = PreferencesUtil.getLong("last_get_recommend_list_time");
                // 12 * 3600000 is 43,200,000 ms, or 12 hours. With nothing stored, or a stored
                // time of 0, the list is fetched now. A last fetch 5 hours ago is skipped. The
                // time is stored before the fetch, so a failed fetch waits the full 12 hours.
                if (lastRequestListTime <= 0 || currentTime - lastRequestListTime >= 12 * 3600000) {
                    PreferencesUtil.set("last_get_recommend_list_time", currentTime);
                    fetchRecommandList();
                }
                // The scene data service, when present, is told that scene data changed after each
                // successful load.
                SceneDataService sceneDataService = (SceneDataService) MicroContext.findServiceByInterface(SceneDataService.class.getName());
                if (null != sceneDataService) {
                    sceneDataService.sceneDataUpdate();
                }
                break;
            }

            // These codes are consumed with no action.
            case 1236:
            case 20002:
                break;

            case 1237: {
                view.showMessageRes(R.string.ty_smart_scene_start_succ);
                break;
            }
            case 1238: {
                Result result = (Result) msg.obj;
                String error = result.getError();
                view.showMessage(error);
                break;
            }

            case 12351: {
                SceneEventPoster.postLoadingShow();
                // falls through to show the menu
            }

            //显示菜单栏
            case 1239: {
                // The menu is set only for a SceneMenuBean, but view.onDataRefreshed() always runs.
                if (msg.obj instanceof SceneMenuBean)
                    view.showMenu((SceneMenuBean) msg.obj);
                view.onDataRefreshed();
                break;
            }

            case 2008: {
                Result result = (Result) msg.obj;
                // result.obj must be a non-null Integer; unboxing null throws a
                // NullPointerException.
                messageCount = (Integer) result.obj;
                break;
            }

            case 2010: {
                view.showCreateGuide();
                break;
            }

            case 3001: {
                Result result = (Result) msg.obj;
                List<BannerLeadBean> list = (List<BannerLeadBean>) result.getObj();
                // A null or empty banner list hides the create guide instead of showing an empty
                // banner.
                if (list == null || list.isEmpty()) {
                    view.hideCreateGuide();
                } else {
                    view.showBanners(list);
                }
                break;
            }

            case 3002: {
                view.hideCreateGuide();
                break;
            }
            case 20003: {
                Result result = (Result) msg.obj;
                // The error text comes from the "error" key of the Result's map; a null map shows
                // nothing.
                Map obj = (Map) result.getObj();
                if (null != obj) {
                    String error = (String) obj.get("error");
                    view.showSceneDeleted(error);
                }
                break;
            }

            case 20005: {
                Result result = (Result) msg.obj;
                ArrayList<String> arrayList = (ArrayList<String>) result.getObj();
                if (null == arrayList) {
                    arrayList = new ArrayList<String>();
                }
                // A null list counts as empty; entries are appended without removing duplicates.
                bgList.addAll(arrayList);
                break;
            }
            default:
                return super.handleMessage(msg);
        }

        return true;
    }

    /**
     * Reloads the scenes only and skips the limit request that refreshCurrentHome also makes.
     */
    public void onEvent(SceneListModifyEventModel model) {
        this.model.loadScenes();
    }

    public void onEvent(SceneRefreshModel model1) {

        refreshCurrentHome();
    }

    public void onEventMainThread(UIUpdateEventModel model) {
        // Only type 909 is handled; other types are ignored.
        int type = model.getTpye();
        switch (type) {
            case 909:
                // Only type 909 is handled. The update model is posted only when model.hasScenes() is
                // false, and the home is refreshed either way.
                if (!this.model.hasScenes()) {
                    TuyaSdk.getEventBus().post(new MainSceneViewUpdateModel(1000));
                }
                refreshCurrentHome();
                break;
        }
    }

    /**
     * Forwards the entity id and enabled flag so the model can update that scene's state.
     */
    @Override
    public void onEvent(SceneEnableState state) {
        model.setSceneEnabled(state.getEntityId(), state.isEnabled());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared static list before releasing the bus, the model and the listeners.
        if (null != bgList) {
            bgList.clear();
        }
        TuyaSmartSdk.getEventBus().unregister(this);
        if (null != model) {
            model.onDestroy();
        }
        if (null != smartUpdateListener) {
            TuyaHomeSdk.getSceneManagerInstance().unRegisterSmartUpdateListener(smartUpdateListener);
            smartUpdateListener = null;
        }
        if (null != devSceneListListener) {
            TuyaHomeSdk.getSceneManagerInstance().unRegisterDevSceneListUpdateListener(devSceneListListener);
            devSceneListListener = null;
        }
        if (null != familyService) {
            familyService.unRegisterFamilyShiftObserver(familyChangeObserver);
            familyService.unRegisterFamilyUpdateToolBarObserver(familyToolBarObserver);
        }
        if (null != deviceService) {
            deviceService.unregisterDeviceServiceListener(deviceServiceListener);
        }

        // The timer is cancelled only if one was set.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // The SDK scene manager is released last, after this presenter's own listeners are
        // unregistered.
        TuyaHomeSdk.getSceneManagerInstance().onDestroy();
    }

    @Override
    public void onEvent(RecommendFlag flag) {
        // The loading indicator follows the flag: shown when it is set, hidden when it is clear.
        if (flag.isRecommend()) {
            view.showLoading();
        } else {
            view.hideLoading();
        }
    }

    /**
     * The listener instances are kept in fields so that onDestroy can unregister the same objects.
     */
    private ISmartUpdateListener smartUpdateListener;
    private IDevSceneListUpdateListener devSceneListListener;
    private AbsDeviceService deviceService;
    private OnDeviceServiceListener deviceServiceListener;
    private AbsFamilyService familyService;
    private OnFamilyChangeExObserver2 familyChangeObserver;
    private OnFamilyUpdateToolBarObserver familyToolBarObserver;

    public void fetchRecommandList() {
        // Fetching the recommended list means asking the model to load menus.
        model.loadMenus();

    }

    @Override
    public void onEvent(ManualFlag flag) {
        // A manual flag selects state 0 and any other selects state 1; both pass false.
        if (flag.manual) {
            view.updateSceneState(0, false);
        } else {
            view.updateSceneState(1, false);
        }
    }


    @Override
    public void onEvent(AddSceneFromRecommandData event) {
        // Only a view that is a Fragment reloads the scenes and refreshes all data on this event.
        if (view instanceof Fragment) {
            reloadScenes();
            refreshAllData();
        }
    }

    @Override
    public void onEvent(DeleteRecommandData event) {
        ToastUtil.shortToast(activity, activity.getString(R.string.ty_scene_recom_not_interest_toast));
    }

    @Override
    public void onEventMainThread(SceneValueHolder holder) {
        view.showSceneStatus(holder.getValue(), holder.isChecked());
    }

    /**
     * A personal info event switches the view to its empty state.
     */
    public void onEvent(PersonalInfoEventModel personalInfoEventModel) {
        view.showEmptyView();
    }

    /**
     * Gates banner loading in refreshAllData; it starts false.
     */
    private boolean refreshPending;

    public void refreshAllData() {
        fetchRecommandList();
        // The recommended list is always fetched. model.loadBanners() runs only when refreshPending is set.
        if (refreshPending) {
            model.loadBanners();
        }
    }
}
