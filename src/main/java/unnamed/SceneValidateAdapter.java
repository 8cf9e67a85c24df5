/*
 * RecyclerView adapter that lists the outcome of a local scene configuration. setData puts the
 * successful tasks first and the failed ones after them, and each row shows the device's room, the
 * entity name and the action texts. Failed rows get the fail icon and a message chosen by the
 * error code stored under the task's entity id; other rows get the success icon and text. Each
 * setData call replaces all state and redraws the whole list. Failure is looked up by the task
 * object itself, so it depends on SceneTask's equals and hashCode.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneValidateAdapter extends RecyclerView.Adapter<SceneValidateAdapter.SceneItemHolder> {
    /**
     * Rows in display order: every success, then every failure.
     */
    private List<SceneTask> sceneTasks;
    private List<SceneTask> failTasks;
    /**
     * Marks failed tasks; a task missing from the map is shown as a success.
     */
    private Map<SceneTask, Boolean> failedTaskMap;
    private LayoutInflater inflater;
    /**
     * Error codes keyed by entity id.
     */
    private Map<String, Integer> errorCodes;

    public SceneValidateAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        sceneTasks = new ArrayList<>();
        failTasks = new ArrayList<>();
        failedTaskMap = new HashMap<>();
        errorCodes = new HashMap<>();
    }

    /**
     * Copies the inputs instead of keeping them, so later changes to the model's success and fail
     * lists reach the adapter only through another setData. Null arguments throw. A task present
     * in both lists appears twice, and both rows show as failed.
     */
    public void setData(List<SceneTask> suc, List<SceneTask> fail, Map<String, Integer> errorCode) {
        sceneTasks.clear();
        failTasks.clear();
        failedTaskMap.clear();
        errorCodes.clear();

        sceneTasks.addAll(suc);
        sceneTasks.addAll(fail);
        failTasks.addAll(fail);
        errorCodes.putAll(errorCode);
        for (SceneTask task : failTasks) {
            failedTaskMap.put(task, true);
        }

        super.notifyDataSetChanged();
    }

    /**
     * viewType is ignored, so every row uses the same layout.
     */
    public SceneItemHolder createItemView(ViewGroup parent, int viewType) {
        return new SceneItemHolder(inflater.inflate(R.layout.scene_recycle_item_zigbee_validated, parent, false));
    }

    public void bindHolder(SceneItemHolder holder, int position) {
        holder.bindTask(sceneTasks.get(position));
    }

    @Override
    public int getItemCount() {
        return sceneTasks.size();
    }

    @Override
    public void onBindViewHolder(SceneItemHolder holder, int i) {
        bindHolder(holder, i);
    }

    @Override
    public SceneItemHolder onCreateViewHolder(ViewGroup group, int i) {
        return createItemView(group, i);
    }

    class SceneItemHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;
        ProgressBar progressBar;
        TextView statusView;

        public SceneItemHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_dev_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_dev_name);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_scene_execute);
            statusView = (TextView) itemView.findViewById(R.id.tv_scene_status);
        }

        /**
         * Builds the label as room, entity name, then the action texts. The room is the first one
         * returned for the task's device; when the device is unknown, the query is given an empty
         * list.
         */
        public void bindTask(SceneTask wrapper) {

            StringBuilder showText = new StringBuilder();
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(wrapper.getEntityId());

            List<DeviceBean> deviceBeans = new ArrayList<>();
            if (null != dev)
                deviceBeans.add(dev);
            List<RoomBean> roomBeans = TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).queryRoomInfoByDevice(deviceBeans);
            if (null != roomBeans && !roomBeans.isEmpty()) {
                RoomBean roomBean = roomBeans.get(0);
                showText.append(roomBean.getName()).append(" ");
            }
            Map<String, List<String>> actionDisplayNew = wrapper.getActionDisplayNew();
            showText.append(wrapper.getEntityName()).append(" ");
            // Each entry adds its first two strings as "first:second", with no separator between
            // entries; lists shorter than two are skipped. For example, [a, b] and [c, d] append
            // "a:bc:d".
            if (null != actionDisplayNew && !actionDisplayNew.isEmpty()) {
                for (Map.Entry<String, List<String>> entry : actionDisplayNew.entrySet()) {
                    List<String> actionString = entry.getValue();
                    if (!actionString.isEmpty() && actionString.size() > 1) {
                        showText.append(actionString.get(0)).append(":").append(actionString.get(1));
                    }
                }
            }
            nameView.setText(showText.toString());
            Boolean isFail = failedTaskMap.get(wrapper);
            if (null == isFail)
                isFail = false;
            // The progress bar is hidden and the status is shown on every bind, since holders are
            // reused across rows.
            progressBar.setVisibility(View.GONE);
            iconView.setImageResource(isFail ? R.drawable.scene_validate_fail : R.drawable.scene_validate_suc);
            statusView.setVisibility(View.VISIBLE);
            if (isFail) {
                // Codes are looked up by entity id. A missing code, or any value outside 1 to 6,
                // leaves statusView's text empty.
                statusView.setText("");
                Integer integer = errorCodes.get(wrapper.getEntityId());
                if (null != integer) {
                    switch (integer) {
                        case 1:
                            statusView.setText(R.string.scene_device_over_number);
                            break;
                        case 2:
                            statusView.setText(R.string.scene_device_time_out);
                            break;
                        case 3:
                            statusView.setText(R.string.scene_device_over_area);
                            break;
                        case 4:
                            statusView.setText(R.string.scene_device_write_error);
                            break;
                        case 5:
                            statusView.setText(R.string.scene_device_other_error);
                            break;
                        case 6:
                            statusView.setText(R.string.scene_device_gw_time_out);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                statusView.setText(R.string.scene_device_add_success);
            }
        }

    }
}
