/*
 * Static helpers that publish scene UI and data events, so screens can react without holding
 * references to each other. Each method wraps its argument in a small event object and posts it to
 * an SDK event bus. The first two use TuyaSdk's bus and the rest use TuyaSmartSdk's. Subscribers
 * receive events by class, so the event type chosen here decides which handlers run.
 */
package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

public class SceneEventPoster {
    public static void postRefreshEvent() {
        TuyaSdk.getEventBus().post(new TypeHolder(999));
    }

    /**
     * Uses the same event class as postRefreshEvent and is told apart only by the integer it
     * carries.
     */
    public static void postRefreshDelayedEvent() {
        TuyaSdk.getEventBus().post(new TypeHolder(1999));
    }

    public static void postSaveResult(boolean isSuc,int type) {
        TuyaSmartSdk.getEventBus().post(new ResultStatus(isSuc,type));
    }

    public static void postFinishEvent() {
        TuyaSmartSdk.getEventBus().post(new TypeConfig(1));
    }

    public static void postTabSelected(int tabValue) {
        TuyaSmartSdk.getEventBus().post(new ListIndex(tabValue));
    }

    public static void postIndexSelected(int index) {
        TuyaSmartSdk.getEventBus().post(new PageIndex(index));
    }

    public static void postFunctionList(FunctionListBeanWrapper functionListBean) {
        TuyaSmartSdk.getEventBus().post(new FunctionBeanHolder(functionListBean));
    }

    /**
     * Hide and show share one event class and differ only in its boolean.
     */
    public static void postLoadingHide() {
        TuyaSmartSdk.getEventBus().post(new RecommendFlag(false));
    }

    public static void postLoadingShow() {
        TuyaSmartSdk.getEventBus().post(new RecommendFlag(true));
    }

    public static void postConditions(List<SceneCondition> model) {
        TuyaSmartSdk.getEventBus().post(new ConditionList(model));
    }

    public static void postManualMode(boolean isManual) {
        TuyaSmartSdk.getEventBus().post(new ManualFlag(isManual));
    }

    public static void postSceneFinishEvent() {
        TuyaSmartSdk.getEventBus().post(new AddSceneFromRecommandData());
    }

    public static void postSceneSaveEvent() {
        TuyaSmartSdk.getEventBus().post(new DeleteRecommandData());
    }
}
