/*
 * Binds recommended scene actions, each a SceneTask, into card rows of a RecyclerView.
 * onBindViewHolder resets the shared parts of the card, then fills it by the task's action
 * executor string. The cases are device and group data-point actions, rule actions on other
 * scenes, push, call and SMS notices, delays, and a blank card for anything else. Device, group
 * and scene details come from TuyaHomeSdk's data cache and SceneManagerFacade, with the task's own
 * name and pictures used when a lookup finds nothing. A tap on the cart icon sends the task's
 * product id to the RecommandListener, and iconFallback records that some device was missing from
 * the cache.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SceneManagerFacade;
import unnamed.TimeUtil;

public class RecommandTaskAdapter extends RecyclerView.Adapter<RecommandTaskAdapter.ItemViewHolder> {
    private Context context;
    private List<SceneTask> tasks;
    private RecommandListener recommandListener;

    /**
     * Set to true by any bind of a device task whose device is not in the local cache; nothing in
     * this class resets it, including setTasks.
     */
    private boolean iconFallback = false;

    public RecommandTaskAdapter(Context mContext){
        context = mContext;
        tasks = new ArrayList<>();
    }
    /**
     * Copies the given tasks into the adapter's own list; null or empty input leaves the list
     * empty.
     */
    public void setTasks(List<SceneTask> bean){
        tasks.clear();
        if(null == bean || bean.isEmpty()){
            return;
        }
        tasks.addAll(bean);
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.scene_item_recommand, viewGroup, false);
        return new ItemViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final SceneTask sceneTask = tasks.get(position);
        // Holders are recycled, so the background, cart visibility and subtitle visibility are
        // reset before a branch sets them again.
        holder.backgroundLayout.setBackgroundResource(R.drawable.scene_device_bg);
        holder.cartView.setVisibility(View.GONE);
        holder.subtitleView.setVisibility(View.VISIBLE);
        // These four executors act on a device or a group; deviceGroupDpIssue is told apart
        // further down.
        if(TextUtils.equals("dpIssue",sceneTask.getActionExecutor())||TextUtils.equals("irIssue",sceneTask.getActionExecutor())||TextUtils.equals("deviceGroupDpIssue",sceneTask.getActionExecutor())||TextUtils.equals("irIssueVii",sceneTask.getActionExecutor())){
            Map<String, Object> extraProperty = sceneTask.getExtraProperty();
            // The cart icon appears only when the task names a product, and a click on it passes
            // that product id to the listener.
            if(!TextUtils.isEmpty(sceneTask.getProductId())){
                holder.cartView.setVisibility(View.VISIBLE);
                holder.cartView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null != recommandListener){
                            recommandListener.onProductClick(sceneTask.getProductId());
                        }
                    }
                });
            }
            // A task with an rgba extra property gets only the color label followed by ": " as its
            // subtitle.
            if(null != extraProperty && extraProperty.size() > 0&&extraProperty.containsKey("rgba")){
                holder.subtitleView.setText(context.getResources().getString(R.string.scene_color)+": ");
            }else{
                Map<String, List<String>> actionDisplayNew = sceneTask.getActionDisplayNew();
                if(null == actionDisplayNew || actionDisplayNew.size() <= 0){
                    holder.subtitleView.setVisibility(View.GONE);
                }else{
                    holder.subtitleView.setText("");
                    // Each entry whose list holds at least two values overwrites the subtitle, so
                    // the last such entry in map order wins. For example, ["Power", "On"] gives
                    // "Power:On" and ["Power", ""] gives "Power". If no entry qualifies, the
                    // subtitle stays empty but visible.
                    for (Map.Entry<String, List<String>> entry:actionDisplayNew.entrySet()) {
                        List<String> list = entry.getValue();
                        if(null == list||list.size() <= 1){
                            continue;
                        }
                        if(!TextUtils.isEmpty(list.get(1))){
                            holder.subtitleView.setText(list.get(0)+":"+list.get(1));
                        }else{
                            holder.subtitleView.setText(list.get(0));
                        }
                    }
                    holder.subtitleView.setVisibility(View.VISIBLE);
                }
            }
            if(TextUtils.equals("deviceGroupDpIssue",sceneTask.getActionExecutor())){
                // For a group task the entity id must be numeric; Long.parseLong throws
                // NumberFormatException otherwise.
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(sceneTask.getEntityId()));
                if(null != groupBean){
                    if(!TextUtils.isEmpty(groupBean.getIconUrl())){
                        holder.iconView.setImageURI(Uri.parse(groupBean.getIconUrl()));
                    }else{
                        holder.iconView.setImageResource(R.drawable.scene_control_device_big);
                    }
                    if(!TextUtils.isEmpty(groupBean.getName())){
                        holder.titleView
                                .setText(context.getResources().getString(R.string.group_item_flag)+":"+groupBean.getName());
                    }
                    // When the group has no icon or no name, its first device's icon or name fills
                    // the gap. The drawable set above stays only if the group also has no devices.
                    List<DeviceBean> deviceBeanList = groupBean.getDeviceBeans();
                    if(null != deviceBeanList&&deviceBeanList.size() > 0){
                        DeviceBean dev = deviceBeanList.get(0);
                        if(TextUtils.isEmpty(groupBean.getIconUrl())){
                            holder.iconView.setImageURI(Uri.parse(dev.getIconUrl()));
                        }
                        if(TextUtils.isEmpty(groupBean.getName())){
                            holder.titleView.setText(dev.getName());
                        }

                    }
                }else{
                    // The group is not in the cache, so the card uses the generic device picture
                    // and the name stored on the task.
                    holder.iconView.setImageResource(R.drawable.scene_control_device_big);
                    holder.titleView.setText(sceneTask.getEntityName());
                }
            }else{
                DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTask.getEntityId());
                if(null != devBean){
                    // A cached device hides the cart even when the task carries a product id.
                    holder.iconView.setImageURI(Uri.parse(devBean.getIconUrl()));
                    holder.titleView.setText(sceneTask.getEntityName());
                    holder.cartView.setVisibility(View.GONE);
                }else{
                    if(!TextUtils.isEmpty(sceneTask.getProductPic())){
                        holder.iconView.setImageURI(Uri.parse(sceneTask.getProductPic()));
                        holder.titleView.setText(sceneTask.getEntityName());
                    }else{
                        holder.iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_control_device_big));
                        holder.titleView.setText(sceneTask.getEntityName());
                    }
                    // Raised both when a product picture is used and when the generic picture is
                    // used.
                    iconFallback = true;
                }
            }
        } else if(!TextUtils.isEmpty(sceneTask.getActionExecutor())&&sceneTask.getActionExecutor().startsWith("rule")){
            SmartSceneBean smartSceneBean = SceneManagerFacade.getInstance().getSceneById(sceneTask.getEntityId());
            if(null != smartSceneBean){
                // A found scene shows its own background image, so the card's default background
                // is removed.
                holder.backgroundLayout.setBackground(null);
                holder.iconView.setImageURI(Uri.parse(smartSceneBean.getBackground()));
                holder.titleView.setText(smartSceneBean.getName());
            }else{
                if(!TextUtils.isEmpty(sceneTask.getDevIcon())){
                    holder.iconView.setImageURI(Uri.parse(sceneTask.getDevIcon()));
                }else{
                    holder.iconView.setImageURI("");
                }
                holder.titleView.setText(sceneTask.getEntityName());
            }
            if(TextUtils.equals(sceneTask.getActionExecutor(), "ruleTrigger")){
                holder.subtitleView.setText(context.getString(R.string.ty_scene)+":"+context.getString(R.string.ty_exe));
            } else if(TextUtils.equals(sceneTask.getActionExecutor(),"ruleEnable")){
                holder.subtitleView.setText(context.getString(R.string.ty_automatic)+":"+context.getString(R.string.ty_touch));
            }else if(TextUtils.equals(sceneTask.getActionExecutor(),"ruleDisable")){
                holder.subtitleView.setText(context.getString(R.string.ty_automatic)+":"+context.getString(R.string.ty_disable));
            }
        } else if(TextUtils.equals("appPushTrigger",sceneTask.getActionExecutor())||TextUtils.equals("mobileVoiceSend",sceneTask.getActionExecutor())
                ||TextUtils.equals("smsSend",sceneTask.getActionExecutor())){
            if(TextUtils.equals("appPushTrigger", sceneTask.getActionExecutor())){
                holder.iconView.setImageResource(R.drawable.scene_action_message);
            }else if(TextUtils.equals("mobileVoiceSend", sceneTask.getActionExecutor())){
                holder.iconView.setImageResource(R.drawable.scene_action_phone);
            }else{
                holder.iconView.setImageResource(R.drawable.scene_action_sms);
            }
            // CENTER draws these small action icons at their own size, without scaling.
            holder.iconView.setScaleType(ImageView.ScaleType.CENTER);
            if(TextUtils.equals(sceneTask.getActionExecutor(),"appPushTrigger")){
                holder.titleView.setText(context.getString(R.string.scene_push_message_phone));
                holder.subtitleView.setText(context.getString(R.string.scene_push_message_open));
            }else if(TextUtils.equals(sceneTask.getActionExecutor(), "mobileVoiceSend")){
                if(null == sceneTask.getActionDisplayNew() || sceneTask.getActionDisplayNew().isEmpty()){
                    holder.subtitleView.setText(context.getString(R.string.scene_push_message_open));
                }else{
                    // For a voice call task, the first value under package_has_expired replaces
                    // the default subtitle when it is present.
                    List<String> voice_package_has_expired = sceneTask.getActionDisplayNew().get("package_has_expired");
                    if(null != voice_package_has_expired&&voice_package_has_expired.size() > 0){
                        String s = voice_package_has_expired.get(0);
                        holder.subtitleView.setText(s);
                    }else{
                        holder.subtitleView.setText(context.getString(R.string.scene_push_message_open));
                    }
                }
                holder.titleView.setText(context.getString(R.string.scene_phone_notice));
            }else{
                holder.titleView.setText(context.getString(R.string.scene_note_notice));
                holder.subtitleView.setText(context.getString(R.string.scene_push_message_open));
            }
        } else if(TextUtils.equals("delay",sceneTask.getActionExecutor())){
            holder.iconView.setImageResource(R.drawable.scene_delay_big);
            holder.iconView.setScaleType(ImageView.ScaleType.CENTER);
            holder.titleView.setText(context.getString(R.string.scene_delay));
            Map<String, Object> property = sceneTask.getExecutorProperty();
            if(null != property){
                // The values are cast to String, so the executor properties must hold minutes and
                // seconds as strings.
                String minutes = (String)property.get("minutes");
                String seconds = (String)property.get("seconds");
                // splitMinutes fills the hour part at index 0 and the minute part at index 1.
                int[] kongtimes = new int[2];
                TimeUtil.splitMinutes(minutes, kongtimes);
                StringBuilder status = new StringBuilder();
                // Zero parts are left out. For example, parts [0, 5] with seconds "30" give 5 plus
                // the minute unit, then 30 plus the second unit. All-zero parts with seconds "0"
                // give an empty subtitle.
                if (kongtimes[0] != 0)
                    status.append(kongtimes[0]).append(context.getString(R.string.scene_time_unit_hour));
                if (kongtimes[1] != 0)
                    status.append(kongtimes[1]).append(context.getString(R.string.scene_time_unit_minute));
                if (!TextUtils.isEmpty(seconds) && !TextUtils.equals(seconds, "0"))
                    status.append(seconds).append(context.getString(R.string.scene_time_unit_second));
                holder.subtitleView.setText(status);
            }
        }else{
            // Unknown executors clear the icon and texts, so a recycled card shows nothing left
            // over from its last task.
            holder.iconView.setImageURI("");
            holder.titleView.setText("");
            holder.subtitleView.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public void setRecommandListener(RecommandListener listener) {
        this.recommandListener = listener;
    }


    /**
     * Looks up the card's views once when the row is created, so each bind only sets content.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView iconView;
        public SimpleDraweeView cartView;
        public TextView titleView;
        public TextView subtitleView;
        private RelativeLayout backgroundLayout;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.sdv_device);
            cartView = itemView.findViewById(R.id.sdv_cart);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            backgroundLayout = itemView.findViewById(R.id.rl_sdv_back);
        }
    }

    public interface RecommandListener{
        void onProductClick(String productId);
    }

    /**
     * Adds spacing pixels below every item, the last one included, and leaves the other sides at
     * the zero set by the base call.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration{

        Context context;
        private int spacing;

        public SpacingDecoration(Context mContext, int spacing) {
            this.context = mContext;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = spacing;
        }
    }

    /**
     * Tells callers whether any card bound so far used a product picture or the generic picture
     * instead of a cached device icon.
     */
    public boolean hasIconFallback() { return iconFallback; }
}
