/*
 * Sends data-point (dps) commands to devices and groups through the Tuya home SDK, and rewrites
 * raw-typed values in a dps map. Each send method builds a fresh device or mesh handle from an id
 * taken from the bean, then passes the caller's dps string on unchanged with a callback. Results
 * never reach the caller, and only some callbacks log errors. Group commands go out either device
 * by device or as one multicast into a Bluetooth or SIG mesh. encodeRawDps sends nothing and edits
 * the given map in place.
 */
package unnamed;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DpPublishUtil {

    /**
     * Fans the command out as one publish per member device, so each device succeeds or fails on
     * its own; a null or empty device list sends nothing.
     */
    public static void publishGroupDps(GroupBean item, String dps) {
        List<DeviceBean> deviceBeans = item.getDeviceBeans();
        if (null != deviceBeans) {

            for (DeviceBean deviceBean : deviceBeans) {
                // A new handle is created for every member and none is kept between calls.
                ITuyaDevice iTuyaDevice = TuyaHomeSdk.newDeviceInstance(deviceBean.devId);

                iTuyaDevice.publishDps(dps, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.i("HHHHHH", "error:" + code + ":" + error);
                    }

                    @Override
                    public void onSuccess() {


                    }
                });
            }


        }
    }

    /**
     * Sends a single multicast addressed by the group's local id and category inside the group's
     * mesh, instead of contacting members one by one; both callbacks are empty.
     */
    public static void multicastBlueMeshDps(GroupBean item, String dps) {

        ITuyaBlueMeshDevice iTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(item.getMeshId());
        iTuyaBlueMeshDevice.multicastDps(item.getLocalId(), item.getCategory(), dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {
            }
        });

    }

    /**
     * Same multicast as multicastBlueMeshDps, but on a handle from the SIG mesh factory for the
     * group's mesh id.
     */
    public static void multicastSigMeshDps(GroupBean item, String dps) {

        ITuyaBlueMeshDevice iTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(item.getMeshId());
        iTuyaBlueMeshDevice.multicastDps(item.getLocalId(), item.getCategory(), dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {


            }
        });

    }

    /**
     * For each dp whose schema for this device is of raw type, replaces the Base64 text value with
     * the hex text of its decoded bytes, writing back through the entry so the caller's map
     * changes in place. Example: a raw dp holding "AQI=" decodes to the bytes 01 02 and becomes
     * their hex string.
     */
    public static void encodeRawDps(String devId, Map<String, Object> dpsMap) {

        Map<String, SchemaBean> schemaMap = TuyaHomeSdk.getDataInstance().getSchema(devId);
        Set<Map.Entry<String, Object>> entry = dpsMap.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = entry.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            SchemaBean bean = schemaMap.get(next.getKey());
            // The bean null check lets dp ids that have no schema entry pass untouched, as do
            // non-raw types.
            if (bean != null && bean.getType().equals(DataTypeEnum.RAW.getType())) {
                try {

                    String dps = (String) next.getValue();
                    next.setValue(HexUtil.bytesToHexString(Base64.decodeBase64(dps.getBytes())));
                } catch (Exception e) {
                    // A non-String value or bad Base64 is only printed; that entry keeps its old
                    // value and the loop goes on with the next one.
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Publishes to one device by id and discards the outcome.
     */
    public static void publishDps(String devID, String dps) {
        ITuyaDevice iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devID);
        iTuyaDevice.publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });

    }

    /**
     * Addresses one node, by the bean's node id and category, within that bean's Bluetooth mesh;
     * the result is only logged.
     */
    public static void publishBlueMeshDps(DeviceBean gatewayDev, String dps) {
        ITuyaBlueMeshDevice iTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(gatewayDev.getMeshId());
        iTuyaBlueMeshDevice.publishDps(gatewayDev.getNodeId(), gatewayDev.getCategory(), dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("MESHID", error);
            }

            @Override
            public void onSuccess() {
                L.i("MESHID", "suc");
            }
        });

    }

    /**
     * SIG mesh counterpart of publishBlueMeshDps, with both callbacks empty.
     */
    public static void publishSigMeshDps(DeviceBean gatewayDev, String dps) {
        ITuyaBlueMeshDevice iTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(gatewayDev.getMeshId());
        iTuyaBlueMeshDevice.publishDps(gatewayDev.getNodeId(), gatewayDev.getCategory(), dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {
            }
        });

    }
}
