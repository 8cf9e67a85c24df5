/*
 * Builds the device and group list a scene editor chooses from, tagging each entry with the room
 * it belongs to. The constructor loads the current home's rooms once into rooms and roomUiList;
 * setRoomId or selectDevice then fetches a device list for one case, rebuilds selectedDevices
 * through addDevices and, for task lists, addGroups, and reports it with resultSuccess(0, map) or
 * resultError(1, ...). Each rebuild first adds entries with room id -1, then swaps in room-tagged
 * copies where a room lists the same device or group. The success map holds the live roomUiList
 * and selectedDevices fields, not copies, so a later fetch that clears selectedDevices also
 * changes a list already handed out.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IDeviceChooseModel;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceChooseModel extends BaseModel implements IDeviceChooseModel {


    /**
     * Home rooms from initRooms, read again on each rebuild; stays empty when no home is selected.
     */
    private List<RoomBean> rooms = new ArrayList<>();
    /**
     * Room tabs for the UI: id -1 "all devices" first, then one per room in home order.
     */
    private List<RoomUIBean> roomUiList = new ArrayList<>();
    private List<SceneDeviceBean> selectedDevices = new ArrayList<>();
    /**
     * Per-device extra data from the last task fetch, keyed by device id; read only by
     * getDeviceName.
     */
    private Map<String, Map> deviceExts = new HashMap<>();
    private SceneApi deviceFetcher;


    public DeviceChooseModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        // Rooms are read here only, so rooms added or changed after construction are not reflected
        // in later rebuilds.
        initRooms();
        deviceFetcher = new SceneApi();
    }

    @Override
    public void onDestroy() {
        if (null != deviceFetcher) {
            deviceFetcher.onDestroy();
        }
    }

    @Override
    public void setRoomId(int type) {
        // Type picks the source: 1 condition devices, 11 scene condition devices queried with type
        // 11, 9 face devices from SceneApi, anything else task devices plus groups.
        if (type == 1) {
            TuyaHomeSdk.getSceneManagerInstance().getConditionDevList(SceneHelper.getCurrentHomeId(), new ITuyaResultCallback<List<DeviceBean>>() {
                @Override
                public void onSuccess(List<DeviceBean> deviceBeans) {
                    selectedDevices.clear();
                    addDevices(deviceBeans);
                    Map mMap = new HashMap<>();
                    mMap.put("rooms", roomUiList);
                    mMap.put("devices", selectedDevices);
                    resultSuccess(0, mMap);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(1, errorCode, errorMsg);
                }
            });
        } else if (type == 11) {
            TuyaHomeSdk.getSceneManagerInstance().getSceneConditionDevList(SceneHelper.getCurrentHomeId(), 11, new ITuyaResultCallback<List<DeviceBean>>() {

                 @Override
                 public void onSuccess(List<DeviceBean> deviceBeans) {
                     selectedDevices.clear();
                     addDevices(deviceBeans);
                     Map mMap = new HashMap<>();
                     mMap.put("rooms", roomUiList);
                     mMap.put("devices", selectedDevices);
                     resultSuccess(0, mMap);
                 }

                 @Override
                 public void onError(String errorCode, String errorMsg) {
                     resultError(1, errorCode, errorMsg);
                 }
             });
        } else if(type == 9) {
            deviceFetcher.requestFaceDeviceList(new Business.ResultListener<ArrayList<String>>() {

                @Override
                public void onFailure(BusinessResponse response, ArrayList<String> devIds, String msg) {
                    // Error code and message come from the response; the msg argument is not used.
                    resultError(1, response.getErrorCode(), response.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse response, ArrayList<String> devIds, String msg) {
                    List<DeviceBean> deviceBeans = new ArrayList<>();
                    // Ids unknown to the local data cache are dropped, so the list holds only
                    // devices the app already knows.
                    for (String devId : devIds) {
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                        if (null != deviceBean) {
                            deviceBeans.add(deviceBean);
                        }
                    }

                    selectedDevices.clear();
                    addDevices(deviceBeans);
                    Map mMap = new HashMap<>();
                    mMap.put("rooms", roomUiList);
                    mMap.put("devices", selectedDevices);
                    resultSuccess(0, mMap);
                }
            });
        } else {
            TuyaHomeSdk.getSceneManagerInstance().getTaskDevAndGoupList(SceneHelper.getCurrentHomeId(), new ITuyaResultCallback<SceneTaskGroupDevice>() {
                @Override
                public void onSuccess(SceneTaskGroupDevice sceneTaskGroupDevice) {
                    List<DeviceBean> deviceBeans = sceneTaskGroupDevice.getDevices();
                    List<GroupBean> groupBeans = sceneTaskGroupDevice.getGoups();
                    Map<String, Map> exts = sceneTaskGroupDevice.getExts();
                    // A null exts keeps the previous device extras rather than clearing them.
                    if (null != exts) {
                        deviceExts.clear();
                        deviceExts.putAll(exts);
                    }

                    selectedDevices.clear();

                    // Devices go in before groups, so groups always follow devices in the result.
                    if (null != deviceBeans) {
                        addDevices(deviceBeans);
                    }

                    if (null != groupBeans) {
                        addGroups(groupBeans);
                    }

                    Map mMap = new HashMap<>();
                    mMap.put("rooms", roomUiList);
                    mMap.put("devices", selectedDevices);
                    resultSuccess(0, mMap);


                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(1, errorCode, errorMsg);

                }

            });
        }
    }


    @Override
    public String getDeviceName(String devId) {
        if (null != deviceExts && !deviceExts.isEmpty()) {
            Map map = deviceExts.get(devId);
            if (null != map && !map.isEmpty()) {
                Object uiidObject = map.get("uiid");
                return uiidObject == null ? "" : (String) uiidObject;
            }
        }
        return "";
    }

    @Override
    public void selectDevice(final String mGatewayId) {
        // Fetches all task devices, then keeps only ZigBee sub-devices whose mesh id equals the
        // given gateway id and that the local data cache still holds.
        TuyaHomeSdk.getSceneManagerInstance().getTaskDevList(SceneHelper.getCurrentHomeId(), new ITuyaResultCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> deviceBeans) {
                List<DeviceBean> subDevices = new ArrayList<>();
                for (DeviceBean deviceBean : deviceBeans) {
                    // An empty gateway id matches nothing, so the result is an empty device list,
                    // still reported as success.
                    if (!TextUtils.isEmpty(mGatewayId) && TextUtils.equals(deviceBean.getMeshId(), mGatewayId)) {
                        if (deviceBean.isZigBeeSubDev() && null != TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId())) {
                            subDevices.add(deviceBean);
                        }
                    }
                }
                selectedDevices.clear();
                addDevices(subDevices);
                Map mMap = new HashMap<>();
                mMap.put("rooms", roomUiList);
                mMap.put("devices", selectedDevices);
                resultSuccess(0, mMap);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(1, errorCode, errorMsg);
            }
        });

    }


    /**
     * With home id 0 neither list is filled, so rebuilds tag every entry with room -1 only.
     */
    private void initRooms() {
        if (SceneHelper.getCurrentHomeId() != 0) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).getHomeBean();
            if (null != homeBean && null != homeBean.getRooms()) {
                // rooms takes the home bean's own list object; without one it stays the empty
                // list.
                rooms = homeBean.getRooms();
            }

            RoomUIBean roomUIBean = new RoomUIBean();
            // Id -1 matches the -1L that the rebuild methods put in each entry's roomBelongList,
            // so this tab shows every entry.
            roomUIBean.setId(-1);
            roomUIBean.setName(mContext.getString(R.string.ty_all_devices));
            roomUiList.add(0, roomUIBean);
            for (RoomBean roomBean : rooms) {
                RoomUIBean room = new RoomUIBean();
                room.setId(roomBean.getRoomId());
                room.setName(roomBean.getName());
                roomUiList.add(room);
            }

        }

    }

    private void addGroups(List<GroupBean> groupBeans) {
        // Built apart from selectedDevices so the room merge below searches groups only, then
        // appended in one step.
        List<SceneDeviceBean> groupList = new ArrayList<>();

        for (GroupBean groupBean : groupBeans) {
            SceneDeviceBean bean = new SceneDeviceBean();
            bean.setDefaultUrl("scene_mist_icon_qt");
            bean.setGroupId(groupBean.getId());
            bean.setGroupName(groupBean.getName());
            bean.setGroup(true);
            bean.setRoomName("");
            // Starts as "no room" with the group's own time; the room pass below may replace it.
            bean.getRoomBelongList().add(-1L);

            bean.setIconUrl(groupBean.getIconUrl());
            bean.setTime(groupBean.getTime());
            // A group's device id, name and fallback icon come from its first member device; an
            // empty group keeps only group fields.
            if (groupBean.getDeviceBeans() != null && groupBean.getDeviceBeans().size() > 0) {
                DeviceBean deviceBean = groupBean.getDeviceBeans().get(0);
                bean.setDevId(deviceBean.getDevId());
                if (deviceBean.getIconUrl() != null) {
                    if (TextUtils.isEmpty(bean.getIconUrl())) {
                        bean.setIconUrl(deviceBean.getIconUrl());
                    }
                }
                bean.setName(deviceBean.name);
            }
            groupList.add(bean);
        }

        for (RoomBean roomBean : rooms) {
            List<GroupBean> groupBeanList = roomBean.getGroupList();
            for (GroupBean groupBean : groupBeanList) {
                // The room's group is looked up again in the data cache and skipped when absent
                // there.
                groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupBean.getId());
                if (null == groupBean) {
                    continue;
                }

                SceneDeviceBean bean = new SceneDeviceBean();
                bean.setGroupId(groupBean.getId());
                bean.setGroupName(groupBean.getName());
                bean.setGroup(true);
                bean.setRoomName(roomBean.getName());

                bean.setIconUrl(groupBean.getIconUrl());

                bean.getRoomBelongList().add(roomBean.getRoomId());
                if (groupBean.getDeviceBeans() != null && groupBean.getDeviceBeans().size() > 0) {
                    DeviceBean deviceBean = groupBean.getDeviceBeans().get(0);
                    bean.setDevId(deviceBean.getDevId());
                    if (deviceBean.getIconUrl() != null) {
                        if (TextUtils.isEmpty(bean.getIconUrl())) {
                            bean.setIconUrl(deviceBean.getIconUrl());
                        }
                    }
                    // Unlike the first pass, time here comes from the first member device, not the
                    // group.
                    bean.setTime(deviceBean.getTime());
                    bean.setName(deviceBean.name);
                }

                // indexOf and remove use SceneDeviceBean equality; a match is replaced at the same
                // index by this room-tagged bean, and a group not in the response is dropped.
                int i = groupList.indexOf(bean);
                boolean remove = groupList.remove(bean);
                if (remove) {
                    groupList.add(i, bean);
                }
            }

        }

        selectedDevices.addAll(groupList);

    }

    /**
     * First adds every fetched device as a roomless entry with room -1, then for each room
     * replaces matching entries with room-tagged ones, keeping the original order.
     */
    private void addDevices(List<DeviceBean> deviceBeans) {

        for (DeviceBean deviceBean : deviceBeans) {
            SceneDeviceBean bean = new SceneDeviceBean();
            bean.setDevId(deviceBean.getDevId());
            bean.setIconUrl(deviceBean.getIconUrl());
            bean.setName(deviceBean.name);
            bean.setTime(deviceBean.getTime());
            bean.setRoomName("");
            bean.getRoomBelongList().add(-1L);
            bean.setGroup(false);
            selectedDevices.add(bean);
        }

        // Example: selectedDevices holds A and B with room -1; room 5 "Kitchen" lists B and C. B
        // is found at index 1, removed and put back at 1 with room 5 and "Kitchen"; C is not
        // found, so remove returns false and C is not added.
        for (RoomBean roomBean : rooms) {
            List<DeviceBean> deviceList = roomBean.getDeviceList();
            for (DeviceBean deviceBean : deviceList) {
                SceneDeviceBean bean = new SceneDeviceBean();
                bean.setDevId(deviceBean.getDevId());
                bean.setIconUrl(deviceBean.getIconUrl());
                bean.setTime(deviceBean.getTime());
                bean.setName(deviceBean.name);
                bean.setRoomName(roomBean.getName());
                bean.getRoomBelongList().add(roomBean.getRoomId());
                bean.setGroup(false);

                // indexOf runs before remove so the replacement keeps its slot; remove deletes
                // only the first equal entry.
                int i = selectedDevices.indexOf(bean);
                boolean remove = selectedDevices.remove(bean);
                if (remove) {
                    selectedDevices.add(i, bean);
                }

            }

        }

    }
}
