/*
 * Shows the live progress of a scene's tasks, one row per SceneTaskWrapper copied in by setTasks.
 * ExecuteViewHolder.bindTask binds each row by branching on the wrapper's action executor. Rule
 * enable, disable and trigger rows take their name from sceneMap, and device group rows read the
 * group from the home data. All other rows read the device and choose among success, timeout,
 * pending, offline and missing states. In every branch, a delay that has not finished replaces the
 * status with a rotating image, and enable or disable rows post a SceneEnableState event each time
 * they are bound.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.ModeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.rotateImg.RotateImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SceneExecuteAdapter extends RecyclerView.Adapter<SceneExecuteAdapter.ExecuteViewHolder> {

    /**
     * Created once from the constructor's context and reused for every row.
     */
    private final LayoutInflater inflater;
    private List<SceneTaskWrapper> tasks;
    /**
     * Maps scene id to scene and is filled only through setSceneMap; it is never null, so the null
     * checks in bindTask always pass.
     */
    private Map<String, SmartSceneBean> sceneMap = new HashMap<>();
    /**
     * setTasks clears it, and postStatusEvents reads it.
     */
    private Map<String, Boolean> executeStatus = new HashMap<>(); // 记录场景id对应的场景状态
    private Context context;

    public SceneExecuteAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        tasks = new ArrayList<>();
        this.context =context;
    }

    /**
     * Copies the list and its tasks, so later changes to the caller's list or to the run state of
     * its tasks do not reach the adapter. Stored statuses are cleared with the old tasks. No
     * change is notified, so the caller must refresh the view.
     */
    public void setTasks(List<SceneTaskWrapper> data) {
        tasks.clear();
        for (SceneTaskWrapper task : data) {
            tasks.add(task.copy());
        }
        executeStatus.clear();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes the caller makes alter what the next
     * bind shows.
     */
    public List<SceneTaskWrapper> getTasks() {
        return tasks;
    }

    /**
     * Posts one SceneEnableState per stored scene id with its stored flag, in HashMap iteration
     * order; nothing is posted when the map is empty.
     */
    public void postStatusEvents() {
        if (!executeStatus.isEmpty()) {
            for (Map.Entry<String, Boolean> entry : executeStatus.entrySet()) {
                TuyaSdk.getEventBus().post(new SceneEnableState(entry.getKey(), entry.getValue()));
            }
        }
    }

    /**
     * Copies the entries into the adapter's own map, so the caller's map can change afterwards; a
     * null argument throws from putAll. No refresh is triggered.
     */
    public void setSceneMap(Map<String, SmartSceneBean> sceneMap) {
        this.sceneMap.clear();
        this.sceneMap.putAll(sceneMap);
    }

    public ExecuteViewHolder inflateHolder(ViewGroup parent, int viewType) {
        return new ExecuteViewHolder(inflater.inflate(R.layout.scene_recycle_item_matrix_excute, parent, false));
    }

    public void bindHolder(ExecuteViewHolder holder, int position) {
        // position must be below getItemCount; the holder reads all row data from the wrapper at
        // that index.
        holder.bindTask(tasks.get(position));
    }

    @Override
    public int getItemCount() {
        // tasks is set in the constructor and never reassigned, so the null branch does not occur
        // with the shown code.
        return tasks != null ? tasks.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ExecuteViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @NonNull
    @Override
    public ExecuteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * An inner, non-static class, so bindTask can reach the adapter's context and sceneMap through
     * SceneExecuteAdapter.this.
     */
    class ExecuteViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;
        TextView groupView;
        TextView nameView;
        TextView describeView;
        ProgressBar progressBar;
        TextView statusView;
        RotateImage rotateView;

        /**
         * Looks up all child views once per holder; each later bind only updates them.
         */
        public ExecuteViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_dev_icon);
            groupView = itemView.findViewById(R.id.tv_dev_group);
            nameView = itemView.findViewById(R.id.tv_dev_name);
            describeView = itemView.findViewById(R.id.tv_task_describe);
            progressBar = itemView.findViewById(R.id.pb_scene_execute);
            statusView = itemView.findViewById(R.id.tv_scene_status);
            rotateView = itemView.findViewById(R.id.rotateImage);

        }

        public void bindTask(SceneTaskWrapper wrapper) {
            System.currentTimeMillis();

            // The wrapper's icon URL takes priority; group rows below fall back to the group's
            // icon or its first device's icon only when this is empty.
            String devIconUrl = wrapper.getDevIconUrl();
            if (!TextUtils.isEmpty(devIconUrl)) {
                iconView.setImageURI(Uri.parse(devIconUrl));
            } else {
                iconView.setImageResource(R.drawable.scene_mist_icon_qt);
            }

            // Enable and disable share one branch; they differ only in the touch or disable label
            // and in the flag posted at the end.
            if (TextUtils.equals(wrapper.getActionExecutor(), "ruleEnable")
                    || TextUtils.equals(wrapper.getActionExecutor(), "ruleDisable")) {
                if (null != sceneMap) {
                    // 获取场景名字
                    SmartSceneBean sceneBean = sceneMap.get(wrapper.getEntityId());
                    if (null != sceneBean) {
                        // When the scene id is not in sceneMap the name view is left unset, so it
                        // keeps the text from the row this holder showed before.
                        nameView.setText(sceneBean.getName());
                    }
                    groupView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    // For example, a delayed enable shows the delay label, a space and then the
                    // touch label; without a delay it shows only the touch label.
                    StringBuilder command = new StringBuilder();
                    if (wrapper.isDelay()) {
                        command.append(SceneExecuteAdapter.this.context.getString(R.string.scene_delay)).append(" ");
                    }
                    command.append(TextUtils.equals(wrapper.getActionExecutor(), "ruleEnable")
                            ? SceneExecuteAdapter.this.context.getString(R.string.ty_touch)
                            : SceneExecuteAdapter.this.context.getString(R.string.ty_disable));
                    describeView.setText(command.toString());
                    statusView.setText("");
                    // An unfinished delay shows the rotating image and makes the status INVISIBLE,
                    // which keeps its layout space. Otherwise the animation is stopped and the
                    // status shows the ok icon set below.
                    if (wrapper.isDelay() && !wrapper.isDelayFinish()) {
                        rotateView.startAnim();
                        rotateView.setVisibility(View.VISIBLE);
                        statusView.setVisibility(View.INVISIBLE);
                    } else {
                        rotateView.stopAnim();
                        rotateView.setVisibility(View.GONE);
                        statusView.setVisibility(View.VISIBLE);

                    }
                    statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.scene_execute_ok), null);

                    // Posted on every bind, so scrolling a row back into view posts the same state
                    // again: true for enable, false for disable.
                    TuyaSdk.getEventBus().post(new SceneEnableState(wrapper.getEntityId(), TextUtils.equals(wrapper.getActionExecutor(), "ruleEnable")));
                }
            } else if (TextUtils.equals(wrapper.getActionExecutor(), "ruleTrigger")) {
                if (null != sceneMap) {
                    // 获取场景名字
                    SmartSceneBean sceneBean = sceneMap.get(wrapper.getEntityId());
                    if (null != sceneBean) {
                        nameView.setText(sceneBean.getName());
                    }
                    groupView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    StringBuilder command = new StringBuilder();
                    if (wrapper.isDelay()) {
                        command.append(SceneExecuteAdapter.this.context.getString(R.string.scene_delay)).append(" ");
                    }
                    // Trigger rows use the same delay prefix and status handling as enable rows
                    // but post no event.
                    command.append(SceneExecuteAdapter.this.context.getString(R.string.ty_exe));
                    describeView.setText(command.toString());
                    statusView.setText("");
                    if (wrapper.isDelay() && !wrapper.isDelayFinish()) {
                        rotateView.startAnim();
                        rotateView.setVisibility(View.VISIBLE);
                        statusView.setVisibility(View.INVISIBLE);
                    } else {
                        rotateView.stopAnim();
                        rotateView.setVisibility(View.GONE);
                        statusView.setVisibility(View.VISIBLE);

                    }
                    statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.scene_execute_ok), null);

                }
            } else if (TextUtils.equals(wrapper.getActionExecutor(), "deviceGroupDpIssue")) {
                groupView.setText(R.string.group_item_flag);
                groupView.setVisibility(View.VISIBLE);
                nameView.setText(wrapper.getEntityName());
                progressBar.setVisibility(View.GONE);
                // The entity id is parsed as a long group id; a non-numeric id throws
                // NumberFormatException here.
                GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(wrapper.getEntityId()));
                // Group icons apply only when the wrapper has no icon URL: the group's own URL,
                // else its first device's URL, else the default drawable.
                if (null != bean && TextUtils.isEmpty(devIconUrl)) {
                    if (!TextUtils.isEmpty(bean.getIconUrl())) {
                        iconView.setImageURI(bean.getIconUrl());
                    } else if (null != bean.getDeviceBeans() && !bean.getDeviceBeans().isEmpty() && !TextUtils.isEmpty(bean.getDeviceBeans().get(0).getIconUrl())) {
                        iconView.setImageURI(bean.getDeviceBeans().get(0).getIconUrl());
                    } else {
                        iconView.setImageResource(R.drawable.scene_mist_icon_qt);
                    }
                }

                StringBuilder command = new StringBuilder();
                Map<String, List<String>> displayMap = wrapper.getActionDisplayNew();
                // Each display entry with at least two items adds "name:value/", and the final
                // slash is cut off. For example, [Power, On] and [Mode, Auto] build
                // "Power:On/Mode:Auto/", which becomes "Power:On/Mode:Auto", prefixed with the
                // delay label and a space when delayed. Entries are visited in the map's iteration
                // order.
                if (null != displayMap && displayMap.size() > 0) {
                    Set<Map.Entry<String, List<String>>> entrySet = displayMap.entrySet();
                    for (Map.Entry<String, List<String>> entry : entrySet) {
                        List<String> dpValue = entry.getValue();
                        if (null != dpValue && dpValue.size() > 1)
                            command.append(dpValue.get(0)).append(":").append(dpValue.get(1)).append("/");
                    }
                    if (!TextUtils.isEmpty(command)) {
                        String tempStr ="";
                        if (wrapper.isDelay()) {
                            tempStr += SceneExecuteAdapter.this.context.getString(R.string.scene_delay) + " ";
                        }
                        tempStr += command.substring(0, command.length() - 1);
                        describeView.setText(tempStr);
                    } else {
                        describeView.setText("");
                    }
                } else {
                    describeView.setText("");
                }
                // Group rows never check device state: they always end with the ok icon, or with
                // the rotating image while a delay is pending.
                statusView.setText("");
                if (wrapper.isDelay() && !wrapper.isDelayFinish()) {
                    rotateView.startAnim();
                    rotateView.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.INVISIBLE);
                } else {
                    rotateView.stopAnim();
                    rotateView.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);

                }
                statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.scene_execute_ok), null);
            } else {
                // For device rows and any other executor, progress bar visibility is set only
                // inside the device state checks below.
                nameView.setText(wrapper.getEntityName());
                groupView.setVisibility(View.GONE);

                StringBuilder command = new StringBuilder();
                Map<String, List<String>> displayMap = wrapper.getActionDisplayNew();
                if (null != displayMap && displayMap.size() > 0) {
                    Set<Map.Entry<String, List<String>>> entrySet = displayMap.entrySet();
                    for (Map.Entry<String, List<String>> entry : entrySet) {
                        List<String> dpValue = entry.getValue();
                        if (null != dpValue && dpValue.size() > 1) {

                            // Unlike group rows, an empty value drops the colon; for example,
                            // [Scene, ""] adds just "Scene/".
                            if (TextUtils.isEmpty(dpValue.get(1))) {
                                command.append(dpValue.get(0)).append("/");
                            }else {
                                command.append(dpValue.get(0)).append(":").append(dpValue.get(1)).append("/");
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(command)) {
                        String tempStr ="";
                        if (wrapper.isDelay()) {
                            tempStr += SceneExecuteAdapter.this.context.getString(R.string.scene_delay) + " ";
                        }
                        tempStr += command.substring(0, command.length() - 1);
                        describeView.setText(tempStr);
                    } else {
                        describeView.setText("");
                    }
                } else {
                    describeView.setText("");
                }

                // Looked up by entity id in the home data; a null result leads to the
                // device-missing status at the end.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(wrapper.getEntityId());
                if (null != deviceBean) {
                    boolean isOnline = deviceBean.getIsOnline();
                    // For BLE mesh devices the plain online flag is replaced: they count as online
                    // when DeviceOnlineUtil reports them online or they are locally online.
                    if (deviceBean.isBleMesh()) {
                        isOnline = DeviceOnlineUtil.isDeviceOnline(deviceBean) || deviceBean.getIsLocalOnline();
                    }
                    if (isOnline) {
                        boolean hasWrite = false;
                        if (null != deviceBean.getProductBean()) {
                            // hasWrite becomes true as soon as any schema entry's mode equals the
                            // WR type, and the loop stops at that first match.
                            Map<String, SchemaBean> schemaBeanMap = deviceBean.getProductBean().getSchemaInfo().getSchemaMap();
                            if (null != schemaBeanMap && !schemaBeanMap.isEmpty()) {
                                for (Map.Entry<String, SchemaBean> entry : schemaBeanMap.entrySet()) {
                                    SchemaBean schema = entry.getValue();
                                    if (schema.getMode().equals(ModeEnum.WR.getType())) {
                                        //可执行
                                        hasWrite = true;
                                        break;
                                    }
                                }
                            }
                        }

                        //判断dp点是否已经在设备上
                        boolean dpIsEquals = false;
                        Map<String, Object> dps = wrapper.getExecutorProperty();
                        // dpIsEquals is true when at least one executor property equals the
                        // device's current value for the same dp key. The comparison uses equals,
                        // so an Integer and a Long holding the same number do not match.
                        for (Map.Entry<String, Object> entry : dps.entrySet()) {
                            Object executeValue = entry.getValue();
                            Object deviceDpValue = deviceBean.getDps().get(entry.getKey());
                            if (null!= deviceDpValue && null != executeValue && executeValue.equals(deviceDpValue)) {
                                dpIsEquals = true;
                            }
                        }

                        // Status priority: an immediate ok when the product capability is 8192, a
                        // writable dp exists or a dp value already matches; otherwise the
                        // wrapper's reported success, then its timeout, and finally the pending
                        // progress bar.
                        boolean isExecuteSuccess = (null != deviceBean.getProductBean() && deviceBean.getProductBean().getCapability() == 8192) || hasWrite;
                        if (isExecuteSuccess || dpIsEquals) {
                            progressBar.setVisibility(View.GONE);
                            statusView.setText("");
                            if (wrapper.isDelay() && !wrapper.isDelayFinish()) {
                                rotateView.startAnim();
                                rotateView.setVisibility(View.VISIBLE);
                                statusView.setVisibility(View.INVISIBLE);
                            } else {
                                rotateView.stopAnim();
                                rotateView.setVisibility(View.GONE);
                                statusView.setVisibility(View.VISIBLE);

                            }
                            statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.scene_execute_ok), null);

                        } else if (wrapper.isExecuteSuccess()) {
                            // During an unfinished delay the status text and icon are left as they
                            // were, since the status view is invisible.
                            progressBar.setVisibility(View.GONE);

                            if (wrapper.isDelay() && !wrapper.isDelayFinish()) {
                                rotateView.startAnim();
                                rotateView.setVisibility(View.VISIBLE);
                                statusView.setVisibility(View.INVISIBLE);
                            } else {
                                rotateView.stopAnim();
                                rotateView.setVisibility(View.GONE);
                                statusView.setVisibility(View.VISIBLE);

                                statusView.setText("");
                                statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.scene_execute_ok), null);
                            }
                        } else if (wrapper.isTimeOut()) {
                            progressBar.setVisibility(View.GONE);
                            // The timeout text is set before the delay check, but the warning icon
                            // is applied only once the delay has finished.
                            statusView.setText(SceneExecuteAdapter.this.context.getString(R.string.ty_smart_scene_feedback_no_respond));

                            if (wrapper.isDelay() && !wrapper.isDelayFinish()) {
                                rotateView.startAnim();
                                rotateView.setVisibility(View.VISIBLE);
                                statusView.setVisibility(View.INVISIBLE);
                            } else {
                                rotateView.stopAnim();
                                rotateView.setVisibility(View.GONE);
                                statusView.setVisibility(View.VISIBLE);

                                statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.scene_execute_ill), null);
                            }
                        } else {
                            // Still waiting: an unfinished delay shows the rotating image,
                            // otherwise the progress bar spins.
                            statusView.setVisibility(View.INVISIBLE);

                            if (wrapper.isDelay() && !wrapper.isDelayFinish()) {
                                rotateView.startAnim();
                                rotateView.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            } else {
                                rotateView.stopAnim();
                                rotateView.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        // BLE mesh devices get a mesh-specific text and all others the general
                        // offline text; the warning icon is added only after any delay has
                        // finished.
                        if (deviceBean.isBleMesh()) {
                            statusView.setText(SceneExecuteAdapter.this.context.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                        } else {
                            statusView.setText(SceneExecuteAdapter.this.context.getString(R.string.ty_smart_scene_feedback_offline));
                        }

                        if (wrapper.isDelay() && !wrapper.isDelayFinish()) {
                            rotateView.startAnim();
                            rotateView.setVisibility(View.VISIBLE);
                            statusView.setVisibility(View.INVISIBLE);
                        } else {
                            rotateView.stopAnim();
                            rotateView.setVisibility(View.GONE);
                            statusView.setVisibility(View.VISIBLE);

                            statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.scene_execute_ill), null);
                        }
                    }
                } else {
                    // No device in the home data: the animation and progress bar are cleared and
                    // the device-null text shown, without changing the compound drawable.
                    progressBar.setVisibility(View.GONE);

                    rotateView.stopAnim();
                    rotateView.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);

                    statusView.setText(SceneExecuteAdapter.this.context.getString(R.string.ty_smart_scene_device_null));
                }
            }
        }
    }
}
