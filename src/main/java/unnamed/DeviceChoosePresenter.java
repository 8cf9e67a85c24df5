/*
 * Drives the device picker used when adding scene actions or conditions. The model is created with
 * this presenter's mHandler, and handleMessage receives its results: message 0 carries rooms and
 * devices for the view, message 1 a text for showDeviceName. The goto methods then open the next
 * screen for the chosen device and pass on the scene id from the launching intent. For actions
 * that screen is a device panel or the action list; for conditions it is the condition,
 * face-detection or door-recognition screen. The presenter listens on the SDK event bus from
 * construction until onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.model.IDeviceChooseModel;
import com.tuya.smart.scene.action.view.IDeviceChooseView;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.scene.base.event.SceneFaceConditionsSendEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.condition.activity.DevConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.DoorRecoginitionActivity;
import com.tuya.smart.scene.condition.activity.FaceDetectActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.RoomUIBean;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DeviceChoosePresenter extends BasePresenter implements SceneFaceConditionsSendEvent, ScenePageCloseEvent {
    private IDeviceChooseModel model;
    private IDeviceChooseView view;
    private Activity activity;
    private String sceneId;
    private boolean isRnZigbee;
    private String devId;

    public DeviceChoosePresenter(Context context, IDeviceChooseView iView) {
        activity = (Activity) context;
        model = new DeviceChooseModel(context, mHandler);
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        // ScenePresenter.gotoDeviceChoose sets this extra, together with gwId and taskDevDp, only
        // when its isRnZigbee argument is true; when the extra is absent it defaults to false.
        isRnZigbee = activity.getIntent().getBooleanExtra("isRNZigbee", false);
        view = iView;
        TuyaSdk.getEventBus().register(this);
    }

    public void loadDevices(int type) {
        // The type is passed to the model as a room id.
        model.setRoomId(type);
    }

    public void loadDevicesByGateway(String gatewayId) {
        model.selectDevice(gatewayId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Result result = (Result) msg.obj;

                // The result object must be a map with "rooms" and "devices" lists; the devices
                // list is sorted in place before display.
                Map<String, Object> map = (Map<String, Object>) result.getObj();
                List<RoomUIBean> rooms = (List<RoomUIBean>) map.get("rooms");
                List<SceneDeviceBean> devices = (List<SceneDeviceBean>) map.get("devices");
                Collections.sort(devices, new Comparator<SceneDeviceBean>() {
                    @Override
                    public int compare(SceneDeviceBean lhs, SceneDeviceBean rhs) {
                        // Larger getTime values sort first, so a device with time 200 comes before
                        // one with time 100.
                        return (int) (rhs.getTime() - lhs.getTime());
                    }
                });
                view.showRoomsAndDevices(rooms, devices);
                break;
            case 1:
                Result result2 = (Result) msg.obj;
                view.showDeviceName(result2.error);
                break;
        }
        // Both handled and unhandled messages are still passed to the base handler.
        return super.handleMessage(msg);
    }

    public void gotoActionCreate(String groupName, String devId, String roomName, boolean isGroup, long groupId) {
        // taskDevDp maps a device id, or a group id as a string, to the dps already chosen for it.
        Map<String, List<String>> taskDevDp = (Map<String, List<String>>) activity.getIntent().getSerializableExtra("taskDevDp");
        Intent intent = new Intent(activity, ActionCreateListActivity.class);
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (null != dev) {
            // Offline ZigBee sub-devices are refused with a toast unless the pick is a group.
            if (dev.isZigBeeSubDev() && !dev.getIsOnline() && !isGroup) {
                ToastUtil.shortToast(activity, R.string.scene_zigbee_offline);
                return;
            }

            // A non-empty value from the model's getDeviceName selects the panel route; an empty
            // one goes straight to the action list.
            final String panelUiid = model.getDeviceName(devId);
            if (!TextUtils.isEmpty(panelUiid)) {
                try {
                    String s = JSONObject.toJSONString(dev);
                    // Round-tripping through JSON gives a separate DeviceBean, so changing its UI
                    // id below leaves the SDK's cached bean untouched.
                    DeviceBean deviceBeanCopy = JSONObject.parseObject(s, DeviceBean.class);
                    SceneManagerFacade.getInstance().removeDeviceScene(devId,panelUiid);
                    if (!TextUtils.isEmpty(panelUiid)) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(panelUiid);
                            final String id = (String) jsonObject.get("id");
                            String android_online = (String) jsonObject.get("android_online");
                            // The value is read as JSON, and its "id" and "android_online" fields
                            // are joined by an underscore, so {"id":"abc","android_online":"2"}
                            // sets the UI to "abc_2". A parse failure is only logged, and the
                            // panel then opens with the copy's original UI.
                            deviceBeanCopy.getProductBean().getUiInfo().setUi(id + "_" + android_online);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The loading indicator runs from onStart until onSuccess or onError; errors
                    // also show the code and message in a long toast.
                    ITuyaPanelLoadCallback tuyaPanelLoadCallback = new ITuyaPanelLoadCallback() {
                        @Override
                        public void onStart(String s) {
                            ProgressUtil.showLoading(activity, "Loading...");
                        }

                        @Override
                        public void onProgress(String s, int i) {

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
                    };

                    // The panel is opened for the current home with the modified copy and an empty
                    // bundle. Only an Error thrown in this block leads to the fallback below; an
                    // Exception propagates to the caller.
                    TuyaPanelSDK.getPanelInstance().gotoPanelViewControllerWithDevice(activity, SceneHelper.getCurrentHomeId(), deviceBeanCopy, new Bundle(), tuyaPanelLoadCallback);
                } catch (Error e) {
                    // the panel could not be opened, fall back to the action list
                    intent.putExtra("devId", devId);
                    intent.putExtra("extra_room_name", roomName);
                    intent.putExtra("extra_is_group", isGroup);
                    intent.putExtra("extra_group_id", groupId);
                    intent.putExtra("extra_group_name", groupName);
                    intent.putExtra("extra_scene_id", sceneId);
                    // Previously chosen dps are forwarded only when taskDevDp exists and the pick
                    // is RN ZigBee or the product capability equals 8192. Groups look them up by
                    // the string form of groupId, devices by devId.
                    if (null != taskDevDp && (isRnZigbee || dev.getProductBean().getCapability() == 8192)) {
                        List<String> dps;
                        if (isGroup) {
                            dps = taskDevDp.get(groupId + "");
                        } else {
                            dps = taskDevDp.get(devId);
                        }
                        if (null != dps) {
                            intent.putExtra("extra_has_select_dps", (Serializable) dps);
                        }
                    }
                    ActivityUtils.startActivity(activity, intent,
                            0, false);
                }
            } else {
                // Same extras as the fallback above, used when there is no panel value.
                intent.putExtra("devId", devId);
                intent.putExtra("extra_room_name", roomName);
                intent.putExtra("extra_is_group", isGroup);
                intent.putExtra("extra_group_id", groupId);
                intent.putExtra("extra_group_name", groupName);
                intent.putExtra("extra_scene_id", sceneId);
                if (null != taskDevDp && (isRnZigbee || dev.getProductBean().getCapability() == 8192)) {
                    List<String> dps;
                    if (isGroup) {
                        dps = taskDevDp.get(groupId + "");
                    } else {
                        dps = taskDevDp.get(devId);
                    }
                    if (null != dps) {
                        intent.putExtra("extra_has_select_dps", (Serializable) dps);
                    }
                }
                ActivityUtils.startActivity(activity, intent,
                        0, false);
            }
        }
    }

    public void gotoDeviceCondition(String devId, String roomName) {
        Intent intent = new Intent(activity, DevConditionCreateListActivity.class);
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // An unknown device id opens nothing.
        if (null != dev) {
            intent.putExtra("devId", devId);
            intent.putExtra("extra_room_name", roomName);
            intent.putExtra("extra_scene_id", sceneId);
            ActivityUtils.startActivity(activity, intent,
                    0, false);
        }
    }

    public void gotoFaceDetect(String devId) {
        this.devId = devId;
        Intent intent = new Intent(activity, FaceDetectActivity.class);
        intent.putExtra("devId", this.devId);
        intent.putExtra("extra_scene_id", sceneId);
        // Only those conditions of the scene being edited whose entity id equals this device are
        // passed on, as a JSON array.
        List<SceneCondition> conditions = SceneManagerFacade.getInstance().getCurEditScene().getConditions();
        List<SceneCondition> cons = new ArrayList<>();
        if (null != conditions) {
            for (SceneCondition condition : conditions) {
                if (null != condition && condition.getEntityId().equals(this.devId)) {
                    cons.add(condition);
                }
            }
        }
        // With no matching conditions the extra is left out rather than sent as an empty array.
        if (!cons.isEmpty()) {
            intent.putExtra("extra_condtions_data", JSONObject.toJSONString(cons));
        }

        ActivityUtils.startActivity(activity, intent,
                0, false);
    }

    @Override
    public void onEvent(ConditionList model) {

    }

    @Override
    public void onEvent(TypeHolder pageCloseEventModel) {
        // Any page-close TypeHolder on the bus finishes this activity.
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the goto methods cannot be used, since activity and model are null.
        model = null;
        activity = null;
        TuyaSdk.getEventBus().unregister(this);
    }

    public void gotoDoorRecognition(String devId) {
        Intent intent = new Intent(activity, DoorRecoginitionActivity.class);
        this.devId = devId;
        intent.putExtra("devId", devId);
        // entitySubId is copied unchanged from the launching intent.
        intent.putExtra("entitySubId", activity.getIntent().getStringExtra("entitySubId"));
        intent.putExtra("extra_scene_id", sceneId);
        ActivityUtils.startActivity(activity, intent,
                0, false);
    }
}
