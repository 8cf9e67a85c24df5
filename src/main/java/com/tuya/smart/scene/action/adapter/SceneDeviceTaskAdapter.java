/*
 * Shows a scene's action list as RecyclerView rows, one per SceneTask. The task list is copied
 * into the adapter. For each row, bindTaskItem sorts the task by its action executor string into a
 * numeric type and a group flag. TaskViewHolder.bind then fills the title, status, icon and
 * offline text from the task and from lookups in the home SDK's cached device, group, room and
 * scene data. A tap on a row is passed to the registered OnSceneTaskItemClickListener with the
 * task and its position.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DeviceOnlineUtil;
import unnamed.HsvColorUtil;
import unnamed.SceneHelper;
import unnamed.SceneManagerFacade;
import unnamed.TimeUtil;

/**
 * The RecyclerView callbacks at the end of the class delegate to createItemViewHolder and
 * bindTaskItem, which do the actual work.
 */
public class SceneDeviceTaskAdapter extends RecyclerView.Adapter<SceneDeviceTaskAdapter.TaskViewHolder> {

    private final LayoutInflater inflater;
    private Context context;
    private OnSceneTaskItemClickListener clickListener;
    /**
     * Created in the constructor and only ever cleared and refilled, never replaced, so it is
     * never null.
     */
    private List<SceneTask> tasks;

    /**
     * Overwritten on every bindTaskItem call before it is passed to bind. The codes are 0 device,
     * 1 linkage, 2 notification, 3 delay, 4 SMS and -1 unknown, as commented where they are set.
     */
    private int actionType = 0;
    /**
     * Like actionType, recomputed for each row, so no value carries over between rows.
     */
    private boolean isGroupTask = false;

    public SceneDeviceTaskAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context=context;

        tasks = new ArrayList<>();
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not reach the adapter.
     */
    public void setTaskList(List<SceneTask> data) {
        tasks.clear();
        tasks.addAll(data);
    }

    public void setOnSceneTaskItemClickListener(OnSceneTaskItemClickListener mItemClickListener) {
        clickListener = mItemClickListener;
    }


    /**
     * The viewType argument is ignored, so every row uses the same item layout.
     */
    public TaskViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        TaskViewHolder holder = new TaskViewHolder(inflater.inflate(R.layout.scene_recycle_item_device_task, parent, false));

        return holder;
    }

    /**
     * Maps the task's executor string to actionType before binding. For example, "ruleTrigger"
     * starts with "rule" and gives 1, "smsSend" gives 4, and "deviceGroupDpIssue" gives 0 with
     * isGroupTask set true.
     */
    public void bindTaskItem(final TaskViewHolder holder, final int position) {

        //判断进入的什么Scene Task类型数据
        SceneTask task = tasks.get(position);
        // The prefix test sends every executor beginning with "rule" to the linkage branch,
        // including ruleTrigger, ruleEnable and ruleDisable. The isEmpty guard skips tasks with no
        // executor.
        if (!TextUtils.isEmpty(task.getActionExecutor()) && task.getActionExecutor().startsWith("rule")) {//联动
            actionType = 1;
        } else if (TextUtils.equals("appPushTrigger", task.getActionExecutor()) ||
                TextUtils.equals("mobileVoiceSend", task.getActionExecutor())
        ) {//通知动作
            actionType = 2;
        } else if (TextUtils.equals("smsSend", task.getActionExecutor())) {//短信动作
            actionType = 4;
        } else if (TextUtils.equals("delay", task.getActionExecutor())) {//延时
            actionType = 3;
        } else if (TextUtils.equals("dpIssue", task.getActionExecutor()) ||
                TextUtils.equals("irIssue", task.getActionExecutor()) ||
                TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor()) ||
                TextUtils.equals("irIssueVii", task.getActionExecutor())
        ) {//设备动作
            actionType = 0;
        } else {
            // Any executor not listed, including null, falls here, and bind then blanks the row.
            actionType = -1;
        }
        //判断是否是群组动作
        if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
            isGroupTask = true;
        } else {
            isGroupTask = false;
        }

        // The holder gets the shared context so it can resolve strings, colours and drawables.
        holder.bind(task,isGroupTask, actionType,context);
        // A listener is set on each bind because rows are recycled. The task and position captured
        // here are the ones bound to this view at this time.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onTaskClick(task, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The null check is defensive, since tasks is assigned in the constructor.
        return tasks == null ? 0 : tasks.size();
    }

    /**
     * Returns null when position is at or past the end of the list instead of throwing.
     */
    public SceneTask getTask(int position) {
        if (tasks.size() > position) {
            return tasks.get(position);
        }
        return null;
    }

    /**
     * Caches the row's child views once, so bind does not look them up again each time the row is
     * recycled.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView outlineView;
        TextView statusView;
        SimpleDraweeView iconView;
        ImageView circleView;
        View rootView;

        public TaskViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            outlineView = (TextView) itemView.findViewById(R.id.ty_outline);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
            circleView = (ImageView) itemView.findViewById(R.id.img_circle);
        }

        /**
         * Starts by resetting the state that some branches change, then fills the row according to
         * taskType. isOnline starts true, so only the device branch can show the offline line.
         */
        public void bind(SceneTask bean,boolean isGroup, int taskType,Context mContext) {
            // A recycled row may carry the colour dot, hidden status, dimmed alpha or red status
            // text from an earlier task, so these are reset first.
            iconView.setBackgroundResource(R.color.white);
            circleView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title_second));
            rootView.setAlpha(1);
            boolean isOnline = true;
            switch (taskType) {
                // An unknown executor leaves the row empty: no title, status or icon, and no
                // offline text.
                case -1:
                    titleView.setText("");
                    outlineView.setVisibility(View.GONE);
                    statusView.setText("");
                    iconView.setImageURI("");
                    break;
                case 0: {//设备
                    Map<String, Object> extraProperty = bean.getExtraProperty();
                    // An "rgba" extra property shows a colour swatch. The value is turned into a
                    // string, and the int that HsvColorUtil.parseColorHex returns becomes the tint
                    // on the circle view.
                    if (null != extraProperty && extraProperty.size() > 0 && extraProperty.containsKey("rgba")) {
                        statusView.setText(mContext.getResources().getString(R.string.scene_color) + ": ");
                        circleView.setVisibility(View.VISIBLE);
                        L.d("------color", HsvColorUtil.parseColorHex(String.valueOf(extraProperty.get("rgba"))) + "");
                        circleView.setColorFilter(HsvColorUtil.parseColorHex(String.valueOf(extraProperty.get("rgba"))));
                    } else {
                        // Each entry's value list is read as [label, value]. The entries are
                        // visited in the map's iteration order and each one overwrites the status
                        // text, so only the last entry with two or more items is shown. For
                        // example, ["Switch","On"] shows "Switch:On", while ["Mode",""] shows just
                        // "Mode".
                        Map<String, List<String>> actionDisplayNew = bean.getActionDisplayNew();
                        if (null != actionDisplayNew && actionDisplayNew.size() > 0) {
                            statusView.setText("");
                            for (Map.Entry<String, List<String>> entry : actionDisplayNew.entrySet()) {
                                List<String> list = entry.getValue();
                                if (null!=list && list.size() > 1) {
                                    if (!TextUtils.isEmpty(list.get(1))) {
                                        statusView.setText(list.get(0) + ":" + list.get(1));
                                    } else {
                                        statusView.setText(list.get(0));
                                    }
                                }
                            }
                            statusView.setVisibility(View.VISIBLE);
                        } else {
                            statusView.setVisibility(View.GONE);
                        }
                    }
                    // In the group branch the entity id must parse as a long group id. isOnline is
                    // never changed here, so the offline line stays hidden.
                    if (isGroup) {//群组
                        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(bean.getEntityId()));
                        if (null != groupBean) {
                            if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                                iconView.setImageURI(Uri.parse(groupBean.getIconUrl()));
                            } else {
                                iconView.setImageResource(R.drawable.scene_mist_icon_qt);
                            }
                            if (!TextUtils.isEmpty(groupBean.getName())) {
                                titleView.setText(mContext.getResources().getString(R.string.group_item_flag) + ":"+groupBean.getName());
                            }
                            // If the group has no icon URL or no name, the first member device's
                            // icon or name is used instead. With a blank name the title then has
                            // no group prefix.
                            List<DeviceBean> deviceBeanList = groupBean.getDeviceBeans();
                            if (null != deviceBeanList && deviceBeanList.size() > 0) {
                                DeviceBean dev = deviceBeanList.get(0);
                                if (TextUtils.isEmpty(groupBean.getIconUrl())) {
                                    iconView.setImageURI(Uri.parse(dev.getIconUrl()));
                                }
                                if (TextUtils.isEmpty(groupBean.getName())) {
                                    titleView.setText(dev.getName());
                                }
                            }

                            // Room lookup is only done when a current home id is known (non-zero).
                            // The first room returned is added to the title in brackets, for
                            // example "Group:Lamps[Kitchen]".
                            ArrayList<GroupBean> groupBeans = new ArrayList<>();
                            groupBeans.add(groupBean);
                            if (SceneHelper.getCurrentHomeId() != 0) {
                                List<RoomBean> roomBeans = TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).queryRoomInfoByGroup(groupBeans);
                                if (roomBeans.size() > 0) {
                                    RoomBean roomBean = roomBeans.get(0);
                                    String containRoom = titleView.getText().toString() + "[" + roomBean.getName() + "]";
                                    titleView.setText(containRoom);
                                }
                            }
                        }
                        outlineView.setVisibility(View.GONE);
                        // This break leaves the switch early, so the group branch skips the
                        // isOnline visibility line after the if/else.
                        break;
                    } else {
                        // The device is found by entity id in the SDK's cached device data. Its
                        // online state comes from DeviceOnlineUtil for BLE mesh devices and from
                        // the device's own flag otherwise.
                        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getEntityId());
                        if (null != devBean) {
                            if (devBean.isBleMesh()) {
                                isOnline = DeviceOnlineUtil.isDeviceOnline(devBean);
                            }else {
                                isOnline = devBean.getIsOnline();
                            }

                            titleView.setText(devBean.getName());
                            iconView.setImageURI(Uri.parse(devBean.getIconUrl()));
                            String devOffLineTip;
                            // BLE mesh devices that are not SIG mesh get their own offline text.
                            // All others get the generic device-offline text. The text is always
                            // set, and only shown when isOnline is false.
                            if (devBean.isBleMesh()&&!devBean.isSigMesh()){
                                devOffLineTip = mContext.getString(R.string.ty_mesh_ble_not_cnnct_gw);
                            }else {
                                devOffLineTip = mContext.getString(R.string.ty_smart_scene_device_offline);
                            }
                            outlineView.setText(devOffLineTip);

                            List<DeviceBean> deviceBeans = new ArrayList<>();
                            deviceBeans.add(devBean);
                            // Adds the room name the same way the group branch does, for example
                            // "Desk Lamp[Bedroom]".
                            if (SceneHelper.getCurrentHomeId() != 0) {
                                List<RoomBean> roomBeans = TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).queryRoomInfoByDevice(deviceBeans);
                                if (roomBeans.size() > 0) {
                                    RoomBean roomBean = roomBeans.get(0);
                                    String containRoom = titleView.getText().toString() + "[" + roomBean.getName() + "]";
                                    titleView.setText(containRoom);
                                }
                            }
                        } else {
                            // When the device is no longer in the cache, the row falls back to the
                            // stored entity name and a bundled icon, and is drawn at 40% opacity.
                            // isOnline stays true, so no offline text appears.
                            titleView.setText(bean.getEntityName());
                            iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_control_device));
                            rootView.setAlpha(0.4f);
                        }
                    }
                    // Only the single-device path reaches this line, since the group path breaks
                    // out before it.
                    outlineView.setVisibility(isOnline ? View.GONE : View.VISIBLE);
                    break;
                }
                case 1: {//智能,联动
                    // The scene manager's current name is preferred over the name stored on the
                    // task. Executors starting with "rule" other than the three handled below keep
                    // whatever status and icon were bound before.
                    SmartSceneBean smartSceneBean = SceneManagerFacade.getInstance().getSceneById(bean.getEntityId());
                    if (null != smartSceneBean) {
                        titleView.setText(smartSceneBean.getName());
                    } else {
                        titleView.setText(bean.getEntityName());
                    }
                    if (TextUtils.equals(bean.getActionExecutor(), "ruleTrigger")) {
                        statusView.setText(mContext.getString(R.string.ty_scene) + ":" + mContext.getString(R.string.ty_exe));
                        iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_manual));
                    } else if (TextUtils.equals(bean.getActionExecutor(), "ruleEnable")) {
                        statusView.setText(mContext.getString(R.string.ty_automatic) + ":" + mContext.getString(R.string.ty_touch));
                        iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_smart));
                    } else if (TextUtils.equals(bean.getActionExecutor(), "ruleDisable")) {
                        statusView.setText(mContext.getString(R.string.ty_automatic) + ":" + mContext.getString(R.string.ty_disable));
                        iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_smart));
                    }
                    outlineView.setVisibility(View.GONE);
                    break;
                }
                case 2:/*通知动作*/
                case 4: {/*短信动作*/
                    // The center scale type is set here and in the delay branch and is not reset
                    // at the start of bind.
                    iconView.setScaleType(ImageView.ScaleType.CENTER);
                    if (TextUtils.equals(bean.getActionExecutor(), "appPushTrigger")) {
                        titleView.setText(mContext.getString(R.string.scene_push_message_phone));
                        statusView.setText(mContext.getString(R.string.scene_push_message_open));
                        iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_action_message));
                    } else if (TextUtils.equals(bean.getActionExecutor(), "mobileVoiceSend") || TextUtils.equals(bean.getActionExecutor(), "smsSend")) {
                        // A "package_has_expired" message takes precedence over
                        // "voice_package_has_expired". If neither has an item, or there is no
                        // display map, the status shows the normal push-open text.
                        if (null != bean.getActionDisplayNew() && !bean.getActionDisplayNew().isEmpty()) {
                            List<String> voice_package_has_expired = bean.getActionDisplayNew().get("voice_package_has_expired");
                            List<String> package_has_expired = bean.getActionDisplayNew().get("package_has_expired");

                            if (null != package_has_expired && package_has_expired.size() > 0) {
                                String s = package_has_expired.get(0);
                                statusView.setText(s);
                            } else {
                                if (null != voice_package_has_expired && voice_package_has_expired.size() > 0) {
                                    String s = voice_package_has_expired.get(0);
                                    statusView.setText(s);
                                } else {
                                    statusView.setText(mContext.getString(R.string.scene_push_message_open));
                                }
                            }
                        } else {
                            statusView.setText(mContext.getString(R.string.scene_push_message_open));
                        }
                        if (TextUtils.equals(bean.getActionExecutor(), "mobileVoiceSend")) {
                            titleView.setText(mContext.getString(R.string.scene_phone_notice));
                            iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_action_phone));
                        } else {
                            titleView.setText(mContext.getString(R.string.scene_note_notice));
                            iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_action_sms));
                        }
                    }
                    // The status turns red whenever its text differs from the push-open string,
                    // which in practice means an expiry message was shown. A push task always
                    // shows the open text, so it keeps the default colour.
                    if (!TextUtils.equals(mContext.getString(R.string.scene_push_message_open), statusView.getText().toString())) {
                        statusView.setTextColor(mContext.getResources().getColor(R.color.red));
                    } else {
                        statusView.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title_second));
                    }
                    outlineView.setVisibility(View.GONE);
                    break;
                }
                case 3: {//延时执行
                    iconView.setImageResource(R.drawable.scene_delay);
                    iconView.setScaleType(ImageView.ScaleType.CENTER);
                    // TimeUtil.splitMinutes fills p from the minutes string. p[0] is printed with
                    // the hour unit and p[1] with the minute unit, and zero parts are left out.
                    // For example, p = {1, 30} with seconds "15" gives "1" + hour + "30" + minute
                    // + "15" + second.
                    int[] p = new int[2];
                    Map<String, Object> executorProperty = bean.getExecutorProperty();
                    if (null != executorProperty) {
                        String minutes = (String) executorProperty.get("minutes");
                        String seconds = (String) executorProperty.get("seconds");
                        StringBuilder status = new StringBuilder();
                        // Without executorProperty the status text is not set at all, so the
                        // status shows whatever text the row had from an earlier bind.
                        TimeUtil.splitMinutes(minutes, p);
                        if (p[0] != 0) {
                            status.append(p[0]).append(mContext.getString(R.string.scene_time_unit_hour));
                        }
                        if (p[1] != 0) {
                            status.append(p[1]).append(mContext.getString(R.string.scene_time_unit_minute));
                        }
                        // Seconds are shown only when present and not exactly "0". A value such as
                        // "00" would still be added.
                        if (!TextUtils.isEmpty(seconds)) {
                            if (!TextUtils.equals(seconds, "0")) {
                                status.append(seconds).append(mContext.getString(R.string.scene_time_unit_second));
                            }
                        }
                        statusView.setText(status);
                    }
                    titleView.setText(mContext.getString(R.string.scene_delay));
                    outlineView.setVisibility(View.GONE);
                    break;
                }
                default:
                    break;
            }
        }

    }


    /**
     * Receives the tapped task and the adapter position it held when its row was last bound.
     */
    public interface OnSceneTaskItemClickListener {
        void onTaskClick(SceneTask task, int position);
    }

    /**
     * Framework entry point. All binding logic lives in bindTaskItem.
     */
    @Override
    public void onBindViewHolder(TaskViewHolder holder, int i) {
        bindTaskItem(holder,i);
    }

    /**
     * Framework entry point that passes the view type to createItemViewHolder, which ignores it.
     */
    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup,i);
    }
}
