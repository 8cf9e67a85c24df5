/*
 * Lists the per-action results of one scene run, one row per action with its name, result message
 * and icon. The message is wrapped in a ClickableSpan that is underlined and clickable only when
 * the action has exception details. A tap then passes the action id to the ExecptionClickListener.
 * The icon comes from the action's own URL, else from the local device bean for the action entity,
 * else from a drawable chosen by the executor string. setLogDetails copies entries into the
 * adapter's own list and does not notify the RecyclerView.
 */
package com.tuya.smart.scene.logs.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class SceneLogAdapter extends RecyclerView.Adapter<SceneLogAdapter.SceneLogViewHolder> {

    /**
     * Owned list: setLogDetails empties it and refills it rather than keeping the caller's list.
     */
    private final List<SceneLogDetail> logDetails;
    private final Context context;
    private ExecptionClickListener clickListener;

    public SceneLogAdapter(Context context) {
        this.context = context;
        this.logDetails = new ArrayList<>();
    }

    public void setLogDetails(List<SceneLogDetail> sceneLogDetailList) {
        logDetails.clear();
        logDetails.addAll(sceneLogDetailList);
    }


    @NonNull
    public SceneLogViewHolder createItemHolder(@NonNull ViewGroup parent, int index) {
        // Passing the parent with attach=false applies its layout params without adding the view
        // now; the RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.scene_recycler_item_log_detail, parent, false);
        SceneLogViewHolder logDetailViewHolder = new SceneLogViewHolder(itemView);
        return logDetailViewHolder;
    }

    static class SceneLogViewHolder extends RecyclerView.ViewHolder {

        final TextView nameView;
        final TextView resultView;
        final SimpleDraweeView iconView;

        SceneLogViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_action_name);
            resultView = (TextView) itemView.findViewById(R.id.tv_exec_result);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_action_icon);
        }
    }

    public void bindItemView(@NonNull SceneLogViewHolder viewHolder, int position) {
        final SceneLogDetail sceneLogDetail = logDetails.get(position);
        viewHolder.nameView.setText(sceneLogDetail.getActionEntityName());
        List<ExecExceptionDetail> execExceptionDetailList = sceneLogDetail.getExecExceptionDetailList();
        final boolean isUnderLineText;
        // A null or empty detail list leaves the message plain: no underline, and taps do nothing.
        if (execExceptionDetailList != null && execExceptionDetailList.size() > 0) {
            isUnderLineText = true;
        } else {
            isUnderLineText = false;
        }
        String errorMsg = sceneLogDetail.getErrorMsg();
        // An empty or null message becomes a single space, so the span below always covers at
        // least one character.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = " ";
        }
        SpannableString spanText = new SpannableString(errorMsg);
        // The color is read once per bind and captured by the span, so plain messages get it as
        // well as clickable ones.
        final int colorResource = context.getResources().getColor(R.color.scene_log_font_color);
        // spanText is built from errorMsg, so the start index is 0 and the span covers the whole
        // text; "Device offline" (14 characters) spans 0 to 14.
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(colorResource);
                ds.setUnderlineText(isUnderLineText);
            }

            @Override
            public void onClick(View view) {
                if (isUnderLineText) {
                    if (clickListener != null) {
                        clickListener.onExecDetailClick(sceneLogDetail.getActionId());
                    }
                }
            }
        }, spanText.length() - errorMsg.length(), spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.resultView.setText(spanText);
        // LinkMovementMethod routes touches to the ClickableSpan; without it onClick never fires.
        viewHolder.resultView.setMovementMethod(LinkMovementMethod.getInstance());
        // The action's own icon URL wins over any device icon or fallback drawable.
        if (!TextUtils.isEmpty(sceneLogDetail.getActionUrl())) {
            viewHolder.iconView.setImageURI(sceneLogDetail.getActionUrl());
        } else {
            String actionEntityId = sceneLogDetail.getActionEntityId();
            // Looks up the entity id in the SDK's local device data; a null result falls through
            // to the executor checks.
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(actionEntityId);
            if (devBean != null) {
                String iconUrl = devBean.getIconUrl();
                viewHolder.iconView.setImageURI(Uri.parse(iconUrl));
            } else if (TextUtils.equals(sceneLogDetail.getActionExecutor(), "ruleTrigger")) {
                viewHolder.iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_manual));
            } else if (TextUtils.equals(sceneLogDetail.getActionExecutor(), "ruleEnable")) {
                // ruleEnable and ruleDisable use the same drawable.
                viewHolder.iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_smart));
            } else if (TextUtils.equals(sceneLogDetail.getActionExecutor(), "ruleDisable")) {
                viewHolder.iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_smart));
            } else if (TextUtils.equals(sceneLogDetail.getActionExecutor(), "appPushTrigger")) {
                viewHolder.iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_action_message));
            } else if (TextUtils.equals(sceneLogDetail.getActionExecutor(), "mobileVoiceSend")) {
                viewHolder.iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_action_phone));
            } else if (TextUtils.equals(sceneLogDetail.getActionExecutor(), "smsSend")) {
                viewHolder.iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_action_sms));
            } else {
                // Any other executor value, including null, gets the generic icon.
                viewHolder.iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_mist_icon_qt));
            }
        }
    }

    public int getItemCount() {
        return logDetails.size();
    }

    public void setClickListener(ExecptionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ExecptionClickListener {
        void onExecDetailClick(String actionId);
    }

    @Override
    public void onBindViewHolder(@NonNull SceneLogViewHolder holder, int i) {
        bindItemView(holder, i);
    }

    @NonNull
    @Override
    public SceneLogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Creation is delegated to createItemHolder; the view type is passed along but the layout
        // is the same for every row.
        return createItemHolder(parent , viewType);
    }
}
