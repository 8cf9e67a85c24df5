/*
 * Renders smart scene beans as cards that add an on/off switch image and a row of up to four
 * summary icons to the cover styling used for manual cards. isForViewType accepts SmartSceneBean
 * items whose isSmartScene() is true. bindItem tags the row through the base class, then
 * SmartSceneViewHolder.bind paints the card and calls bindDeviceSlots. That helper looks up device
 * and group icons through TuyaHomeSdk.getDataInstance() and picks built-in drawables for timers,
 * geofences, rules, pushes and delays. Click listeners are attached on each bind and forward card,
 * more and add taps to the shared OnCreateByTemplateItemListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.adapter.delegate.OnCreateByTemplateItemListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.List;

public class SmartSceneDelegate extends AbstractSceneDelegate {

    /**
     * May be null; the holder's click listener then ignores taps.
     */
    private OnCreateByTemplateItemListener listener;

    public SmartSceneDelegate(Context context, LayoutInflater inflater, OnCreateByTemplateItemListener listener) {
        super(context, inflater);
        this.listener = listener;
    }

    protected boolean isSmartItem(@NonNull List<ISceneUIItem> items, int position) {
        // The type check guards against SceneTitleItemBean rows, which share the list.
        return items.get(position) instanceof SmartSceneBean && ((SmartSceneBean) items.get(position)).isSmartScene();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new SmartSceneViewHolder(
                layoutInflater.inflate(R.layout.scene_list_smart_item, parent, false), listener);
    }

    @Override
    protected void bindItem(@NonNull List<ISceneUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Tags itemView first for SceneItemDecoration. The casts rely on this delegate binding
        // only its own holders and the items it accepted.
        super.bindItem(items, position, holder, payloads);
        ((SmartSceneViewHolder) holder).bind(context, position, (SmartSceneBean) items.get(position));
    }

    public static class SmartSceneViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView sceneBgView;
        private View colorView;
        private View gradientView;
        private ImageView moreView;
        private TextView titleView;
        private TextView deviceNumView;
        private ImageView switchView;
        private RecyclerView conditionList;
        private AnimCardView cardView;
        private ImageView countDownView;
        private ImageView addView;
        /**
         * Each container is paired by index with device1View..device4View, and bind passes both
         * groups to bindDeviceSlots as arrays in that order.
         */
        private RelativeLayout rl1;
        private SimpleDraweeView device1View;
        private RelativeLayout rl2;
        private SimpleDraweeView device2View;
        private RelativeLayout rl3;
        private SimpleDraweeView device3View;
        private RelativeLayout rl4;
        private SimpleDraweeView device4View;

        private OnCreateByTemplateItemListener listener;

        /**
         * Unlike the manual holder, no click listeners are attached here; bind attaches them on
         * every call.
         */
        public SmartSceneViewHolder(View itemView,OnCreateByTemplateItemListener listener) {
            super(itemView);
            this.listener = listener;

            sceneBgView = itemView.findViewById(R.id.scene_bg);
            colorView = itemView.findViewById(R.id.view_color);
            gradientView = itemView.findViewById(R.id.view_gradient);
            moreView = itemView.findViewById(R.id.iv_more);
            titleView = itemView.findViewById(R.id.tv_title);
            deviceNumView = itemView.findViewById(R.id.tv_device_num);
            switchView = itemView.findViewById(R.id.iv_switch);
            conditionList = itemView.findViewById(R.id.rv_condition);
            cardView = (AnimCardView) itemView.findViewById(R.id.itemLay);
            countDownView = itemView.findViewById(R.id.iv_count_down);
            addView = itemView.findViewById(R.id.iv_recomand_add);
            rl1 = itemView.findViewById(R.id.rl_1);
            device1View = itemView.findViewById(R.id.sdv_device_1);
            rl2 = itemView.findViewById(R.id.rl_2);
            device2View = itemView.findViewById(R.id.sdv_device_2);
            rl3 = itemView.findViewById(R.id.rl_3);
            device3View = itemView.findViewById(R.id.sdv_device_3);
            rl4 = itemView.findViewById(R.id.rl_4);
            device4View = itemView.findViewById(R.id.sdv_device_4);


        }

        public void bind(Context context, int position, SmartSceneBean bean) {
            // Tags are refreshed on each bind so click handling reads the bean now shown.
            cardView.setTag(bean);
            moreView.setTag(bean);
            addView.setTag(bean);

            if (!TextUtils.isEmpty(bean.getBackground())) {
                Uri uri = Uri.parse(bean.getBackground());
                sceneBgView.setImageURI(uri);
            } else {
                sceneBgView.setImageURI((Uri) null);
            }

            // Same cover-color rule as manual cards: "#" plus the bean's hex, defaulting to
            // "#63A993" when empty. Here parseColor is not inside a try, so an
            // IllegalArgumentException from a malformed value leaves bind.
            String coverColor = "#";
            if (TextUtils.isEmpty(bean.getCoverColor())) {
                coverColor += "63A993";
            } else {
                coverColor = coverColor + bean.getCoverColor();
            }
            colorView.setBackgroundColor(Color.parseColor(coverColor));
            int[] colors = new int[2];
            colors[0] = Color.parseColor(coverColor);
            colors[1] = context.getResources().getColor(R.color.transparent);
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            gradientView.setBackground(gradientDrawable);

            // Recommended scenes hide the switch and swap the more button for the add button.
            // Other scenes show the switch and the more button.
            switchView.setVisibility(bean.isRecommended() ? View.GONE : View.VISIBLE);

            if (bean.isRecommended()) {
                moreView.setVisibility(View.GONE);
                addView.setVisibility(View.VISIBLE);
            } else {
                addView.setVisibility(View.GONE);
                moreView.setVisibility(View.VISIBLE);
            }

            titleView.setText(bean.getName());
            deviceNumView.setText(context.getString(R.string._device).replace("%s", String.valueOf(bean.getDeviceNum())));

            if (bean.isEnabled()) {
                switchView.setImageResource(R.drawable.scene_switch_on);
            } else {
                switchView.setImageResource(R.drawable.scene_switch_off);
            }

            // Both arrays hold exactly four entries, matching the cap of 4 in bindDeviceSlots, so
            // slot indexes stay within 0..3.
            RelativeLayout[] rl_devices = {rl1, rl2, rl3, rl4};
            SimpleDraweeView[] sdv_devices = {device1View, device2View, device3View, device4View};
            bindDeviceSlots(rl_devices, sdv_devices, bean.getConditions(), bean.getActions(), colors);

            boolean containGeoFencing = SceneHelper.hasGeofenceCondition(bean.getConditions());
            itemView.setAlpha(containGeoFencing && !PhoneCodeUtil.isForeginAccount() ? 0.6f : 1f);
            cardView.setClickable(!containGeoFencing || PhoneCodeUtil.isForeginAccount());
            moreView.setClickable(!containGeoFencing || PhoneCodeUtil.isForeginAccount());
            addView.setClickable(!containGeoFencing || PhoneCodeUtil.isForeginAccount());
            // Same geofence rule as manual cards, applied to the switch as well: 0.6 alpha and
            // unclickable when a geofence condition exists and PhoneCodeUtil.isForeginAccount() is
            // false.
            switchView.setClickable(!containGeoFencing || PhoneCodeUtil.isForeginAccount());

            // Attached through ViewUtil.preventRepeatedClick on every bind. clickListener is a
            // field initializer, so it is already set by the time bind runs.
            ViewUtil.preventRepeatedClick(cardView, clickListener);
            ViewUtil.preventRepeatedClick(moreView, clickListener);
            ViewUtil.preventRepeatedClick(addView, clickListener);

        }

        // Fills up to four icon slots: conditions first, then an arrow, then actions.
        private static void bindDeviceSlots(RelativeLayout[] rl_devices, SimpleDraweeView[] sdv_devices, List<SceneCondition> conditions, List<SceneTask> actions, int[] colors) {

            // Slot count is conditions plus actions plus one for the arrow, capped at 4, and null
            // lists count as 0. With 2 conditions and 3 actions the total of 6 is cut to 4,
            // showing two conditions, the arrow and action 0. With 1 condition and no actions the
            // count is 2, and an empty scene shows only the arrow.
            int deviceCount = 0;

            if (null != conditions) {
                deviceCount += conditions.size();
            }

            if (null != actions) {
                deviceCount += actions.size();
            }

            if (deviceCount + 1/*arrow icon*/ > 4) {
                deviceCount = 4;
            } else {
                deviceCount += 1;
            }

            // Each used slot is first reset to the device background and FIT_CENTER, because the
            // arrow branch removes both and a recycled holder may have shown the arrow in this
            // slot.
            for (int index = 0; index < deviceCount; index++) {
                RelativeLayout rl_device = rl_devices[index];
                SimpleDraweeView sdv_device = sdv_devices[index];
                rl_device.setBackgroundResource(R.drawable.scene_device_bg);
                sdv_device.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Slots below conditions.size() show conditions. The slot at exactly
                // conditions.size(), which is slot 0 when there are none, shows the arrow. Later
                // slots show actions.
                if (null == conditions || conditions.isEmpty()
                        || (index >= conditions.size()
                        )) {
                    if (((null == conditions || conditions.isEmpty()) && index != 0)
                            || (null != conditions && !conditions.isEmpty() && index != conditions.size())) {
                        if (null != actions && !actions.isEmpty()) {
                            // The action index is the slot minus the condition count minus one for
                            // the arrow, so with 2 conditions slot 3 reads action 0.
                            SceneTask task = actions.get(index - (null == conditions
                                    || conditions.isEmpty() ? 0 : conditions.size()) - 1);
                            // Device, IR and group dp executors show the target's icon. A device
                            // or group missing from the data instance falls back to
                            // scene_control_device.
                            if (TextUtils.equals("dpIssue", task.getActionExecutor())
                                    || TextUtils.equals("irIssue", task.getActionExecutor())
                                    || TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())
                                    || TextUtils.equals("irIssueVii", task.getActionExecutor())) {
                                if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                                    // entityId is parsed as a long for the group lookup;
                                    // Long.parseLong throws NumberFormatException on a non-numeric
                                    // id.
                                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                                    if (null != groupBean) {
                                        if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                                            sdv_device.setImageURI(Uri.parse(groupBean.getIconUrl()));
                                        } else {
                                            sdv_device.setImageResource(R.drawable.scene_control_device);
                                        }

                                        // When the group has no icon URL, the first member
                                        // device's icon replaces the scene_control_device
                                        // placeholder set just above.
                                        List<DeviceBean> deviceBeanList = groupBean.getDeviceBeans();
                                        if (null != deviceBeanList && deviceBeanList.size() > 0) {
                                            DeviceBean deviceBean = deviceBeanList.get(0);
                                            if (TextUtils.isEmpty(groupBean.getIconUrl())) {
                                                sdv_device.setImageURI(Uri.parse(deviceBean.getIconUrl()));
                                            }
                                        }
                                    } else {
                                        sdv_device.setImageResource(R.drawable.scene_control_device);
                                    }
                                } else {
                                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                                    if (null != deviceBean) {
                                        sdv_device.setImageURI(Uri.parse(deviceBean.getIconUrl()));
                                    } else {
                                        sdv_device.setImageResource(R.drawable.scene_control_device);
                                    }
                                }
                            } else if (!TextUtils.isEmpty(task.getActionExecutor()) && task.getActionExecutor().startsWith("rule")) {
                                // Any executor starting with "rule" gets a scene icon: ruleTrigger
                                // shows scene_manual, and every other rule shows scene_smart.
                                if (TextUtils.equals("ruleTrigger", task.getActionExecutor())) {
                                    sdv_device.setImageResource(R.drawable.scene_manual);
                                } else {
                                    sdv_device.setImageResource(R.drawable.scene_smart);
                                }
                            } else if (TextUtils.equals("appPushTrigger", task.getActionExecutor())
                                    || TextUtils.equals("mobileVoiceSend", task.getActionExecutor())
                                    || TextUtils.equals("smsSend", task.getActionExecutor())) {
                                sdv_device.setImageResource(R.drawable.scene_push);
                            } else if (TextUtils.equals("delay", task.getActionExecutor())) {
                                sdv_device.setImageResource(R.drawable.scene_delay);
                            } else {
                                sdv_device.setImageURI("");
                            }
                        }
                    } else {
                        sdv_device.setImageResource(R.drawable.scene_smart_arrow);
                        // The arrow slot drops the device background and uses CENTER so the arrow
                        // drawable is not scaled.
                        rl_device.setBackground(null);
                        sdv_device.setScaleType(ImageView.ScaleType.CENTER);
                    }
                } else {
                    SceneCondition condition = conditions.get(index);
                    // Condition types bound to a device entity show that device's icon
                    if ((condition.getEntityType() == 1
                            || condition.getEntityType() == 11
                            || condition.getEntityType() == 9
                            || condition.getEntityType() == 13
                            || condition.getEntityType() == 7)
                            && !TextUtils.isEmpty(condition.getEntityId())) {
                        // Listed types with an empty entityId skip this branch and reach the type
                        // 6 and 10 checks, then the generic icon branch.
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(condition.getEntityId());
                        if (null != deviceBean) {
                            sdv_device.setImageURI(Uri.parse(deviceBean.getIconUrl()));
                        } else {
                            sdv_device.setImageResource(R.drawable.scene_control_device);
                        }

                    } else if (condition.getEntityType() == 6) {
                        sdv_device.setImageResource(R.drawable.scene_timer);
                    } else if (10 == condition.getEntityType()) {
                        sdv_device.setImageResource(R.drawable.scene_geofence_location);
                    } else {
                        // Any other type uses the condition's own icon URL, or
                        // scene_condition_default when that URL is empty.
                        if (!TextUtils.isEmpty(condition.getIconUrl())) {
                            sdv_device.setImageURI(Uri.parse(condition.getIconUrl()));
                        } else {
                            sdv_device.setImageResource(R.drawable.scene_condition_default);
                        }
                    }
                }
                // Made visible after filling so a slot hidden by an earlier bind with fewer icons
                // reappears.
                rl_device.setVisibility(View.VISIBLE);
            }

            // Hides the unused slots: with deviceCount 2, indexes 2 and 3 go GONE.
            for (int index = deviceCount; index < 4; index++) {
                RelativeLayout rl_device = rl_devices[index];
                rl_device.setVisibility(View.GONE);
            }
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as the manual card: card taps pass position 0, and both the more
                // and add buttons go to onTemplateEdit.
                if (v.getId() == cardView.getId()) {
                    if (listener != null)
                        listener.onTemplateClick(0, (SmartSceneBean) v.getTag());
                } else if (v.getId() == moreView.getId() || v.getId() == addView.getId()) {
                    if (listener != null)
                        listener.onTemplateEdit((SmartSceneBean) v.getTag());
                }
            }
        };
    }

    @Override
    protected void onBindViewHolder(@NonNull List<ISceneUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Goes through bindItem so the base tag step runs before the holder is filled.
        bindItem(items, position, holder, payloads);
    }

    @Override
    protected boolean isForViewType(@NonNull List<ISceneUIItem> items, int position) {
        return isSmartItem(items, position);
    }
}
