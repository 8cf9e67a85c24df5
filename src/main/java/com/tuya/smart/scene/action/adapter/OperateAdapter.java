/*
 * Shows a list of OperateBean options as rows with a checkbox and keeps them single-choice.
 * onCreateViewHolder gives every row the shared itemClickHandler. bind stores the bean as the
 * row's tag and draws its checked state, subtitle and dividers. The handler reads the tag back,
 * marks that bean as the only chosen one and then notifies the registered OnItemClickListener.
 * Items whose key is the string "sunrise" or "sunset" are reported on click without changing the
 * choice, and selectedBean, written by both bind and clicks, is reconciled with the beans' own
 * flags in getChosenBean.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.List;

public class OperateAdapter extends RecyclerView.Adapter<OperateAdapter.OperateViewHolder> {
    /**
     * Holds the constructor's list by reference, so setItems and resetChoices change the caller's
     * list and its beans as well.
     */
    private List<OperateBean> beans;
    private final LayoutInflater inflater;
    /**
     * The last bean clicked, or the last bean bound while chosen; it can lag behind the beans'
     * flags, which getChosenBean corrects.
     */
    private OperateBean selectedBean;

    public OperateAdapter(Context context, List<OperateBean> data) {
        beans = data;
        inflater = LayoutInflater.from(context);
    }

    class OperateViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subTitleView;
        private TextView subTitleCheckView;
        private CheckBoxWithAnim checkBox;
        private View itemRoot;
        private View startDivider;
        private View midDivider;

        public OperateViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            itemRoot = itemView;
            // One listener serves every row; it finds the clicked bean through the tag that bind
            // sets.
            itemRoot.setOnClickListener(listener);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            checkBox = (CheckBoxWithAnim) itemView.findViewById(R.id.checkbox);
            // Made non-clickable so touches on the box fall through to the row and reach the
            // shared click handler.
            checkBox.setClickable(false);
            startDivider = itemView.findViewById(R.id.menu_list_divider_start);
            midDivider = itemView.findViewById(R.id.menu_list_divider_mid);
            subTitleView = (TextView) itemView.findViewById(R.id.sub_title);
            subTitleCheckView = (TextView) itemView.findViewById(R.id.sub_title_check);
        }

        public void bind(OperateBean bean) {
            itemRoot.setTag(bean);
            titleView.setText(bean.getTitle());
            if (bean.isChoose()) {
                // Binding a chosen row also records it, so selectedBean can be set before any
                // click happens.
                selectedBean = bean;
                checkBox.setChecked(true, true);
            } else {
                checkBox.setChecked(false);
            }

            // 虚拟操作，只显示提示文本并隐藏选择框
            if (bean.isVirtualOperate()) {
                checkBox.setVisibility(View.GONE);
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(bean.getVirtualValue());
                subTitleCheckView.setVisibility(View.GONE);
            } else if (isSunriseOrSunset(bean)) {
                checkBox.setVisibility(View.VISIBLE);
                subTitleView.setVisibility(View.GONE);
                subTitleCheckView.setText(bean.getSubTitle());
                subTitleCheckView.setVisibility(
                        TextUtils.isEmpty(subTitleCheckView.getText()) ? View.GONE : View.VISIBLE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
                subTitleView.setVisibility(View.GONE);
                // Holders are recycled, so the text left by a row bound earlier as virtual is
                // cleared here.
                subTitleView.setText("");
                subTitleCheckView.setVisibility(View.GONE);
            }

            // 处理分隔线间隔
            switch (bean.getLocationMode()) {
                case 0:
                    startDivider.setVisibility(View.VISIBLE);
                    midDivider.setVisibility(View.GONE);
                    break;
                case 1:
                    startDivider.setVisibility(View.GONE);
                    midDivider.setVisibility(View.VISIBLE);
                    break;
                // Any other mode leaves both dividers as the recycled view last had them.
                default:
                    break;
            }
        }
    }

    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedBean = (OperateBean) v.getTag();
            // 日出日落项不改变单选状态
            if (!isSunriseOrSunset(selectedBean)) {
                // Choice is decided with equals: with A tapped among A, B and C, only A ends up
                // chosen and B and C are cleared.
                for (OperateBean operateBean : beans) {
                    if (operateBean.equals(selectedBean)) {
                        operateBean.setChoose(true);
                    } else {
                        operateBean.setChoose(false);
                    }
                }
                // A full refresh redraws both the newly chosen row and the row that lost its
                // check.
                notifyDataSetChanged();
            }
            // The listener fires for sunrise and sunset rows too, with selectedBean pointing at
            // the tapped one.
            if (itemClickListener != null)
                itemClickListener.onItemClick(selectedBean);
        }
    };

    private boolean isSunriseOrSunset(OperateBean bean) {
        // Only a String key can match: a key of "sunset" returns true, while "noon" or any
        // non-String key returns false.
        if (bean.getKey() instanceof String) {
            if (TextUtils.equals((CharSequence) bean.getKey(), "sunrise") || TextUtils.equals((CharSequence) bean.getKey(), "sunset")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public void setItems(List<OperateBean> data) {
        // clear() then addAll copies data's elements into the held list rather than adopting data
        // itself.
        if (beans != null) beans.clear();
        else beans = new ArrayList<>();
        beans.addAll(data);
        notifyDataSetChanged();
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        itemClickListener = mOnItemClickListener;
    }

    /**
     * Only bean state changes and no notify call is made, so rows show the reset on their next
     * bind.
     */
    public void resetChoices() {
        for (OperateBean bean : beans) {
            bean.setChoose(false);
            bean.setSubTitle("");
        }
    }

    public boolean hasChosen() {
        for (OperateBean bean : beans) {
            if (bean.isChoose()) return true;
        }
        return false;
    }

    @Override
    public OperateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OperateViewHolder(inflater.inflate(R.layout.scene_operate_list_item,
                parent, false), itemClickHandler);
    }

    @Override
    public void onBindViewHolder(OperateViewHolder holder, int position) {
        holder.bind(beans.get(position));
    }

    @Override
    public int getItemCount() {
        // Reports zero when the constructor was given a null list.
        return beans == null ? 0 : beans.size();
    }

    public interface OnItemClickListener {
        void onItemClick(OperateBean operateBean);
    }

    public OperateBean getChosenBean() {
        // When the remembered bean has lost its flag, the scan takes the last chosen bean in list
        // order; if none is chosen, the remembered bean is returned unchanged.
        if (null != selectedBean && !selectedBean.isChoose()) {
            for (OperateBean bean : beans) {
                if (bean.isChoose()) {
                    selectedBean = bean;
                }
            }
            return selectedBean;
        }
        return selectedBean;
    }
}
