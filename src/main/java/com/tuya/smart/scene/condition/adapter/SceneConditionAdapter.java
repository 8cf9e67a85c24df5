/*
 * Shows a scene's conditions in a RecyclerView, one row per SceneCondition, all built from the
 * same layout. setData copies the caller's list into the adapter's own list. ConditionHolder.bind
 * picks an icon, then fills title, subtitle and opacity from the condition's entity type, with
 * timer, sunrise/sunset, click-execute, geofence, member and device conditions each taking their
 * own branch. A tap passes the condition and its position to the listener set through
 * setOnItemClickListener, and a long press passes the condition to a separate long-click listener.
 */
package com.tuya.smart.scene.condition.adapter;

import android.annotation.SuppressLint;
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
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.PhoneCodeUtil;
import unnamed.SceneConditionManager;
import unnamed.SceneHelper;

public class SceneConditionAdapter extends RecyclerView.Adapter<SceneConditionAdapter.ConditionHolder> {

    private final Context context;
    /**
     * The adapter's own list, refilled by setData; the caller's list object is not kept.
     */
    private List<SceneCondition> conditions;
    private OnSceneConditionItemClickListener itemClickListener;
    private OnSceneConditionItemLongClickListener itemLongClickListener;

    public SceneConditionAdapter(Context context) {
        this.context = context;
        conditions = new ArrayList<>();
    }

    @Override
    public ConditionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.scene_recycle_itemdevice_condition, parent, false);
        return new ConditionHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ConditionHolder holder, final int position) {
        // The condition and position are captured when the row is bound and handed to the
        // listeners when the row is tapped or long-pressed.
        final SceneCondition sceneConditionBean = conditions.get(position);
        holder.bind(sceneConditionBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(sceneConditionBean, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(sceneConditionBean);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return conditions.size();
    }

    public void setOnItemClickListener(OnSceneConditionItemClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }

    /**
     * Null just empties the list. No notify call is made, so the shown rows change only once the
     * adapter is refreshed.
     */
    public void setData(List<SceneCondition> data) {
        conditions.clear();
        if (data != null) {
            conditions.addAll(data);
        }
    }

    /**
     * Returns null instead of throwing when position is past the end, e.g. position 3 in a list of
     * 3; a negative position still reaches List.get.
     */
    public SceneCondition getCondition(int position) {
        if (conditions.size() > position) {
            return conditions.get(position);
        } else {
            return null;
        }
    }

    class ConditionHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView subtitleView;
        TextView statusView;
        SimpleDraweeView iconView;
        TextView timeView;
        ImageView arrowView;
        /**
         * Same view as the inherited itemView, used for the alpha changes in bind.
         */
        View itemView;


        ConditionHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            timeView = itemView.findViewById(R.id.tv_time);
            statusView = itemView.findViewById(R.id.tv_status);
            iconView = itemView.findViewById(R.id.iv_icon);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_grey_arrow);

        }

        @SuppressLint("SetTextI18n")
        public void bind(SceneCondition conditionBean) {
            // Holders are recycled, so alpha, time, arrow and subtitle visibility are reset before
            // each type-specific branch changes them.
            itemView.setAlpha(1.0f);
            timeView.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);
            subtitleView.setVisibility(View.VISIBLE);
            // Icon choice: device-backed types use the device's icon from the SDK data cache when
            // the device is found, and a generic device drawable when not. Types 11 and 9 with no
            // entity id fall through to the condition's own icon URL or the default drawable.
            if ((conditionBean.getEntityType() == 1 ||
                    conditionBean.getEntityType() == 11 ||
                    conditionBean.getEntityType() == 9 ||
                    conditionBean.getEntityType() == 13 ||
                    conditionBean.getEntityType() == 7) && !TextUtils.isEmpty(conditionBean.getEntityId())) {
                DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(conditionBean.getEntityId());
                if (null != dev) {
                    iconView.setImageURI(Uri.parse(dev.getIconUrl()));
                } else {
                    iconView.setImageResource(R.drawable.scene_control_device);
                }
            } else if (conditionBean.getEntityType() == 6) {
                iconView.setImageResource(R.drawable.scene_timer);
            } else if (conditionBean.getEntityType() == 99) {
                iconView.setImageResource(R.drawable.scene_click_execute);
                // Click-execute rows hide the arrow; the reset at the top of bind shows it again
                // for every other type.
                arrowView.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(conditionBean.getIconUrl())) {
                    iconView.setImageURI(Uri.parse(conditionBean.getIconUrl()));
                } else {
                    iconView.setImageResource(R.drawable.scene_condition_default);
                }
            }
            if (conditionBean.getEntityType() == 6) {   // timer
                List<Object> expr = conditionBean.getExpr();
                if (null != expr && expr.size() > 0) {
                    String repeat = "";
                    // Only the first expr entry is read, as a map with loops, time and date keys.
                    Map<String, String> map = (Map<String, String>) expr.get(0);
                    String loops = map.get("loops");
                    String time = map.get("time");
                    if (!TextUtils.isEmpty(time)) {
                        // 12-hour conversion: 13:05 becomes the PM label and 1:05, 12:xx keeps 12
                        // with PM, and 00:30 becomes 12 with AM; minutes go through
                        // CommonUtil.formatTimer. A time that is not numeric hour:minute throws
                        // inside the try and is shown as stored.
                        if (CommonUtil.isTimeMode12Hour(context)) {
                            String[] split = time.split(":");
                            try {
                                Integer hourInt = Integer.valueOf(split[0]);
                                Integer minInt = Integer.valueOf(split[1]);
                                if (hourInt >= 12) {
                                    hourInt = (hourInt == 12 ? 12 : (hourInt - 12));
                                    time = context.getString(R.string.timer_pm) + " " + hourInt + ":" + CommonUtil.formatTimer(minInt);
                                } else {
                                    hourInt = (hourInt.equals(0) ? 12 : hourInt);
                                    time = context.getString(R.string.timer_am) + " " + hourInt + ":" + CommonUtil.formatTimer(minInt);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        timeView.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(loops)) {
                        repeat = SceneHelper.getRepeatText(loops);
                    }

                    // When loops is all zeros and still yields repeat text, the date under the
                    // date key, stored as yyyyMMdd, replaces it, formatted with a month-day
                    // pattern from resources in Chinese and as MM/dd otherwise. A parse failure
                    // keeps the repeat text.
                    if (!TextUtils.isEmpty(repeat) && TextUtils.equals(loops, "0000000")) {
                        try {
                            String date = map.get("date");
                            if (!TextUtils.isEmpty(date)) {
                                SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyyMMdd");
                                Date dayOffDate = simpleFormat.parse(date);
                                if (CommonUtil.isChineseLang()) {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.scene_month_day));
                                    repeat = dateFormat.format(dayOffDate);
                                } else {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
                                    repeat = dateFormat.format(dayOffDate);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // The possibly converted time goes to the subtitle after the timer label, and
                    // the repeat or date text goes to the title.
                    subtitleView.setText(context.getString(R.string.timer) + ":" + (TextUtils.isEmpty(time) ? "" : time));
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(TextUtils.isEmpty(repeat) ? "" : repeat);
                }
            } else if (16 == conditionBean.getEntityType()) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(conditionBean.getEntityName());
                timeView.setVisibility(View.GONE);
                // The subtitle is hidden when the sunrise/sunset text is empty, though its text is
                // still set.
                String sunSetriseShowValue = SceneConditionManager.getInstance().getSunExprText(context, conditionBean.getExpr());
                if (TextUtils.isEmpty(sunSetriseShowValue)) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                }
                subtitleView.setText(context.getString(R.string.scene_sunsetrise) + ":" + sunSetriseShowValue);
            } else if (99 == conditionBean.getEntityType()) {
                titleView.setVisibility(View.GONE);
                subtitleView.setText(R.string.scene_click_execute);
            } else if (10 == conditionBean.getEntityType()) {
                // Geofence rows get the full layout only when PhoneCodeUtil.isForeginAccount() is
                // true; otherwise the row is dimmed to 0.2 alpha and shows the entity name and
                // expression display.
                if (PhoneCodeUtil.isForeginAccount()) {
                    // Replaces the icon chosen in the icon branch above.
                    iconView.setImageResource(R.drawable.scene_geofence_location);
                    titleView.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                    try {
                        String title = "";
                        List<Object> expr = conditionBean.getExpr();
                        if (null != expr && expr.size() > 0) {
                            // expr[0] is read as a list whose third item gives the direction:
                            // enter picks the arrive text, and any other value picks the leave
                            // text. Cast failures are caught by the surrounding try.
                            List<Object> objects = (List<Object>) expr.get(0);
                            if (null != objects && objects.size() > 2) {
                                title = TextUtils.equals((String) objects.get(2), "enter") ? context.getString(R.string.ty_geofence_arrive_desc) : context.getString(R.string.ty_geofence_leave_desc);
                            }
                        }
                        ConditionExtraInfoBean extraInfo = conditionBean.getExtraInfo();
                        String geoTitle = "";
                        if (null != extraInfo) {
                            geoTitle = !TextUtils.isEmpty(extraInfo.getGeotitle()) ? extraInfo.getGeotitle() : "";
                        }
                        // Direction text and geotitle are joined by a space; either part may be
                        // empty.
                        subtitleView.setText(title + " " + geoTitle);
                        subtitleView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    itemView.setAlpha(0.2f);
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(conditionBean.getEntityName());
                    subtitleView.setText(conditionBean.getExprDisplay());
                }
            } else if (11 == conditionBean.getEntityType()) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(conditionBean.getEntityName());
                // A non-empty members string from extraInfo replaces the entity name as the title.
                ConditionExtraInfoBean extraInfo = conditionBean.getExtraInfo();
                if (null != extraInfo) {
                    String members = extraInfo.getMembers();
                    if (!TextUtils.isEmpty(members)) {
                        titleView.setText(members);
                    }
                }

                if (TextUtils.isEmpty(conditionBean.getExprDisplay())) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                }
                subtitleView.setText(conditionBean.getExprDisplay());
            } else if (9 == conditionBean.getEntityType()) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(conditionBean.getEntityName());
                // Same handling as type 11: members override the title, and the subtitle is hidden
                // when the expression display is empty.
                ConditionExtraInfoBean extraInfo = conditionBean.getExtraInfo();
                if (null != extraInfo) {
                    String members = extraInfo.getMembers();
                    if (!TextUtils.isEmpty(members)) {
                        titleView.setText(members);
                    }
                }

                if (TextUtils.isEmpty(conditionBean.getExprDisplay())) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                }
                subtitleView.setText(conditionBean.getExprDisplay());
            } else if (1 == conditionBean.getEntityType() ||
                    7 == conditionBean.getEntityType()) {
                // Device conditions swap roles: the entity name goes to the subtitle and the
                // expression display to the title, which is hidden when that text is empty.
                subtitleView.setText(conditionBean.getEntityName());
                timeView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(conditionBean.getExprDisplay())) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                }
                titleView.setText(conditionBean.getExprDisplay());

                String deviceId = conditionBean.getEntityId();
                // A device missing from the SDK cache dims the row to 0.4 alpha.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                if (null == deviceBean) {
                    itemView.setAlpha(0.4f);
                }
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(conditionBean.getEntityName());
                timeView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(conditionBean.getExprDisplay())) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                }
                subtitleView.setText(conditionBean.getExprDisplay());
            }
            // The status text is hidden for every condition type.
            statusView.setVisibility(View.GONE);
        }
    }

    public interface OnSceneConditionItemClickListener {
        void onItemClick(SceneCondition sceneConditionBean, int position);
    }

    public interface OnSceneConditionItemLongClickListener {
        void onItemLongClick(SceneCondition sceneConditionBean);
    }

}
