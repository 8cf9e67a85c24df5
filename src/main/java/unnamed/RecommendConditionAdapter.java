/*
 * Turns a list of scene conditions into recommendation rows, binding each row from one
 * SceneCondition according to its entity type. setConditions refills the adapter's own list
 * without notifying, so the caller must refresh the RecyclerView afterwards. Binding first picks
 * an icon: from the home's device data, from a fixed drawable, or from the condition's own icon
 * URL. A second check on the same type then fills the title and subtitle. A device-type row whose
 * device is absent sets the deviceMissing flag, and if it also carries a product id it shows a
 * cart button that reports that id to the listener.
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

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.main.adapter.RecommandTaskAdapter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RecommendConditionAdapter extends RecyclerView.Adapter<RecommandTaskAdapter.ItemViewHolder>{
    /**
     * Owned by the adapter and never replaced; setConditions refills it in place, so getItemCount
     * always reads the current rows.
     */
    private List<SceneCondition> conditions;
    /**
     * Optional; the cart click checks it for null when clicked, so it can be set after rows are
     * bound.
     */
    private RecommandTaskAdapter.RecommandListener recommandListener;
    private Context context;
    /**
     * Becomes true once any bound device-type row finds no device, and no shown code sets it back.
     * Because it is set while binding, it only reflects rows the RecyclerView has actually bound,
     * such as rows scrolled into view.
     */
    private boolean deviceMissing = false;

    public RecommendConditionAdapter(Context mContext) {
        this.context = mContext;
        conditions = new ArrayList<>();
    }

    /**
     * A null or empty argument leaves the adapter with zero rows. Only the list is new; its
     * SceneCondition elements are the caller's own objects. No notify call is made here.
     */
    public void setConditions(List<SceneCondition> bean) {
        conditions.clear();
        if (null != bean && !bean.isEmpty()){
            conditions.addAll(bean);
        }
    }

    /**
     * Ignores the view type because every row uses the same layout; attaching is left to the
     * RecyclerView, since attachToRoot is false.
     */
    @NonNull
    public RecommandTaskAdapter.ItemViewHolder inflateHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.scene_item_recommand, viewGroup, false);
        RecommandTaskAdapter.ItemViewHolder viewHolder = new RecommandTaskAdapter.ItemViewHolder(view);
        return viewHolder;
    }

    public void bindHolder(@NonNull RecommandTaskAdapter.ItemViewHolder holder, int position) {
        SceneCondition bean = conditions.get(position);
        // Holders are recycled, so each bind first resets the cart, title and subtitle visibility
        // that an earlier row may have changed; the type branches below then hide what they do not
        // use.
        holder.cartView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.VISIBLE);
        holder.subtitleView.setVisibility(View.VISIBLE);
        //设备
        if (bean.getEntityType() == 1 || bean.getEntityType() == 11  || bean.getEntityType() == 9
                || bean.getEntityType() == 13 || bean.getEntityType() == 7) {
            //设备
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getEntityId());
            // Only ever set to true here. A row whose device is not in the home offers its
            // product when it carries a product id.
            if (dev == null) {
                deviceMissing = true;
            }
            //设备被删，派发按钮
            if (dev == null && !TextUtils.isEmpty(bean.getProductId())) {
                // Shown only when the device is gone and a product id exists. The listener is
                // re-created on each bind so that it captures this row's bean.
                holder.cartView.setVisibility(View.VISIBLE);
                holder.cartView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       if (null != recommandListener) recommandListener.onProductClick(bean.getProductId());
                    }
                });
            } else {
                // This reset is needed because the holder may come from a row that showed the
                // cart.
                holder.cartView.setVisibility(View.GONE);
            }
            // Icon priority for entity types 1, 11, 9, 13 and 7: the found device's icon URL, then
            // the condition's product picture, then a generic device drawable.
            if (null != dev)holder.iconView.setImageURI(Uri.parse(dev.getIconUrl()));
            else if (!TextUtils.isEmpty(bean.getProductPic())){
                holder.iconView.setImageURI(bean.getProductPic());
            }else {
                holder.iconView.setImageResource(R.drawable.scene_control_device_big);
            }
        } else if (bean.getEntityType() == 6) {
            // Types 6 and 99 use fixed drawables regardless of any icon URL on the condition.
            holder.iconView.setImageResource(R.drawable.scene_timer_big);
        }else if(bean.getEntityType() == 99) {
            holder.iconView.setImageResource(R.drawable.scene_click_execute_big);
        }else {
            // Every other type uses the condition's own icon URL and falls back to a default
            // drawable when it is empty.
            if (!TextUtils.isEmpty(bean.getIconUrl())){
                holder.iconView.setImageURI(Uri.parse(bean.getIconUrl()));
            }else {
                holder.iconView.setImageResource(R.drawable.scene_condition_default);
            }
        }

        // A second check on the entity type fills the texts. Type 10 also replaces the icon chosen
        // above.
        if (bean.getEntityType() == 6) {
            //如果是定时器，显示下周重复
            List<Object> expr = bean.getExpr();
            // With a null or empty expr, nothing below sets the title or subtitle text, so they
            // keep whatever the recycled holder last showed.
            if (null != expr && expr.size() > 0) {
                // The first expr element is cast to a string map; an element of another type
                // throws ClassCastException here.
                Map<String, String> params = (Map<String, String>) expr.get(0);
                String time = params.get("time");
                String timeString = "";
                String loopsString = params.get("loops");
                // With no loops value the repeat text stays empty, and the title below then
                // becomes blank rather than showing the time alone.
                if (!TextUtils.isEmpty(loopsString)) {
                    timeString = SceneHelper.getRepeatText(loopsString);
                }

                //如果是一次性的，显示日期
                if (!TextUtils.isEmpty(timeString) && TextUtils.equals(loopsString, "0000000")) {
                    try {
                        String inputdate = params.get("date");
                        if (!TextUtils.isEmpty(inputdate)) {
                            // The stored date is parsed as yyyyMMdd. Chinese-language settings
                            // format it with the pattern from the scene_month_day string resource,
                            // others with MM/dd. A parse failure is only printed, and the repeat
                            // text stays.
                            SimpleDateFormat inputSdf = new SimpleDateFormat(
                                    "yyyyMMdd");
                            Date date = inputSdf.parse(inputdate);
                            if (CommonUtil.isChineseLang()) {
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        context.getString(R.string.scene_month_day));
                                timeString = sdf.format(date);
                            } else {
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        "MM/dd");
                                timeString = sdf.format(date);
                            }
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                holder.subtitleView.setText(context.getString(R.string.timer));
                // In 12-hour mode the raw time string goes through TimeUtil.formatTime12h;
                // otherwise it is appended as stored after the repeat or date text and a space.
                if (CommonUtil.isTimeMode12Hour(context)) {
                    holder.titleView.setText(TextUtils.isEmpty(timeString) ? "" : timeString + " " + TimeUtil.formatTime12h(time));
                } else {
                    holder.titleView.setText(TextUtils.isEmpty(timeString) ?"":timeString + " " +time);
                }
            }

        }else if (99 == bean.getEntityType()){
            // Hides the subtitle and shows a fixed label; the reset at the top of bindHolder
            // brings the subtitle back for the next row bound to this holder.
            holder.subtitleView.setVisibility(View.GONE);
            holder.titleView.setText(R.string.scene_click_execute);
        }else if (10 == bean.getEntityType()){
            //location
            holder.iconView.setImageResource(R.drawable.scene_geofence_location_big);
            holder.subtitleView.setVisibility(View.GONE);
            String triggerCondition = "";
            String title = "";
            try {
                List<Object> mList = bean.getExpr();
                if (null != mList && mList.size() > 0){
                    // The first expr element must be a list whose third item is the direction
                    // string. Only "enter" gives the arrive text, and any other value gives the
                    // leave text; with fewer than three items the direction text stays empty.
                    List pram = (List)mList.get(0);
                    if (null != pram && pram.size() > 2){
                        triggerCondition = TextUtils.equals((String)pram.get(2),"enter")? context.getString(R.string.ty_geofence_arrive_desc):context.getString(R.string.ty_geofence_leave_desc);
                    }
                }
                ConditionExtraInfoBean extraInfo = bean.getExtraInfo();
                if (null != extraInfo && !TextUtils.isEmpty(extraInfo.getGeotitle())){
                    title = extraInfo.getGeotitle();
                }
                // Either part may be empty; for example, a missing geotitle gives the direction
                // text followed by a single space. Any exception in this block, such as a failed
                // cast, is printed and leaves the title as it was.
                holder.titleView.setText(triggerCondition + " " + title);
                holder.titleView.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (11 == bean.getEntityType()){
            // Cleared first so that a recycled holder never keeps an earlier row's members text;
            // the members string is shown as stored, without parsing.
            holder.subtitleView.setText("");
            ConditionExtraInfoBean extraInfo = bean.getExtraInfo();
            if (null !=extraInfo ){
                String membersJson = extraInfo.getMembers();
                if (!TextUtils.isEmpty(membersJson)){
                    holder.subtitleView.setText(membersJson);
                }
            }

            if(TextUtils.isEmpty(bean.getExprDisplay())){
                holder.titleView.setVisibility(View.GONE);
            }else {
                holder.titleView.setVisibility(View.VISIBLE);
            }
            // Set even when empty, so a hidden title also drops any old text.
            holder.titleView.setText(bean.getExprDisplay());

        }else if (9 == bean.getEntityType()){
            // This entity name is always overwritten below by the expr display text, so it is
            // never what the row finally shows.
            holder.titleView.setText(bean.getEntityName());
            holder.subtitleView.setText("");
            ConditionExtraInfoBean extraInfo = bean.getExtraInfo();
            if (null !=extraInfo ){
                String membersJson = extraInfo.getMembers();
                if (!TextUtils.isEmpty(membersJson)){
                    holder.subtitleView.setText(membersJson);
                }
            }

                if(TextUtils.isEmpty(bean.getExprDisplay())){
                    holder.titleView.setVisibility(View.GONE);
                }else {
                    holder.titleView.setVisibility(View.VISIBLE);
                }
                holder.titleView.setText(bean.getExprDisplay());




        }else if (1 == bean.getEntityType()){
            // Unlike the other types, type 1 puts the entity name in the title and the expr
            // display text in the subtitle, and hides the subtitle when that text is empty.
            holder.titleView.setText(bean.getEntityName());

            if(TextUtils.isEmpty(bean.getExprDisplay())){
                holder.subtitleView.setVisibility(View.GONE);
            }else {
                holder.subtitleView.setVisibility(View.VISIBLE);
            }
            holder.subtitleView.setText(bean.getExprDisplay());
        }else  {

            // Covers all remaining types, including 13 and 7: the entity name goes in the subtitle
            // and the expr display text in the title.
            holder.subtitleView.setText(bean.getEntityName());
            if(TextUtils.isEmpty(bean.getExprDisplay())){
                holder.titleView.setVisibility(View.GONE);
            }else {
                holder.titleView.setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(bean.getExprDisplay());
        }

    }

    public void setRecommandListener(RecommandTaskAdapter.RecommandListener recommandListener) {
        this.recommandListener = recommandListener;
    }

    @Override
    public int getItemCount() {
        return conditions.size();
    }

    /**
     * Read after binding; see deviceMissing for when it changes.
     */
    public boolean isDeviceMissing() {
        return deviceMissing;
    }


    @Override
    public void onBindViewHolder(@NonNull RecommandTaskAdapter.ItemViewHolder holder, int position) {
        // Both framework callbacks hand off to the public inflate and bind methods, which other
        // code can also call directly.
        bindHolder(holder,position);
    }

    @NonNull
    @Override
    public RecommandTaskAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return  inflateHolder(parent,viewType);
    }

}
