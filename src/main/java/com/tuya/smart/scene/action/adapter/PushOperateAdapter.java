package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-choice list of push operations. Each click toggles beans by key and reports whether
 * nothing is left chosen.
 */
public class PushOperateAdapter extends RecyclerView.Adapter<PushOperateAdapter.PushOperateViewHolder> {
    private List<OperateBean> beans;
    private final LayoutInflater inflater;
    private OperateBean selectedBean;
    private EmptyListener emptyListener;
    private Context context;

    public PushOperateAdapter(Context context, List<OperateBean> data) {
        this.context = context;
        beans = data;
        inflater = LayoutInflater.from(context);
    }

    class PushOperateViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView callToView;
        private CheckBoxWithAnim checkBox;
        private View itemRoot;
        private View startDivider;
        private View midDivider;
        private ImageView iconView;

        public PushOperateViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            itemRoot = itemView;
            itemRoot.setOnClickListener(listener);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            callToView = (TextView) itemView.findViewById(R.id.tv_call_to);
            checkBox = (CheckBoxWithAnim) itemView.findViewById(R.id.checkbox);
            // The row click listener handles toggling, so the checkbox must not consume the tap.
            checkBox.setClickable(false);
            startDivider = itemView.findViewById(R.id.menu_list_divider_start);
            midDivider = itemView.findViewById(R.id.menu_list_divider_mid);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

        public void bind(OperateBean bean) {
            itemRoot.setTag(bean);
            titleView.setText(bean.getTitle());
            iconView.setImageResource(bean.getIconRes());
            if (bean.isChoose()) {
                selectedBean = bean;
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // The call-to line appears only with a non-empty sub-title. It is red when
            // isServiceError() is true and uses the secondary title colour otherwise.
            if (TextUtils.isEmpty(bean.getSubTitle())) {
                callToView.setVisibility(View.GONE);
            } else {
                callToView.setVisibility(View.VISIBLE);
                callToView.setText(bean.getSubTitle());
                if (bean.isServiceError()) {
                    callToView.setTextColor(context.getResources().getColor(R.color.red));
                } else {
                    callToView.setTextColor(context.getResources().getColor(R.color.uispecs_text_color_title_second));
                }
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
                default:
                    break;
            }
        }
    }

    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedBean = (OperateBean) v.getTag();
            // Lists of two or fewer items always toggle. Longer lists are assumed to hold at least
            // three items.
            if (beans.size() <= 2) {
                toggleSelected();
            } else {
                // If the first three items are all chosen, a click only clears beans whose key
                // matches the clicked one.
                boolean msgIsChecked = beans.get(0).isChoose();
                boolean phoneIsChecked = beans.get(1).isChoose();
                boolean smsIsChecked = beans.get(2).isChoose();
                if (msgIsChecked && phoneIsChecked && smsIsChecked) {
                    for (OperateBean bean : beans) {
                        if (bean.getKey().equals(selectedBean.getKey())){
                            bean.setChoose(false);
                        }
                    }
                } else {
                    toggleSelected();
                }
            }
            // Depends on the position stored in onBindViewHolder, so the clicked bean must have
            // been bound at least once.
            notifyItemChanged(selectedBean.getPosition());
            if (itemClickListener != null)
                itemClickListener.onItemClick(selectedBean);
            // 修改空布局显示相关
            if (null != emptyListener) {
                emptyListener.onEmptyChanged(isNoneChosen());
            }
        }
    };

    public void setItems(List<OperateBean> data) {
        if (beans != null) beans.clear();
        else beans = new ArrayList<>();
        beans.addAll(data);
        notifyDataSetChanged();
        // Re-evaluated on each new item set. An empty or null list counts as none chosen.
        if (null != emptyListener) {
            emptyListener.onEmptyChanged(isNoneChosen());
        }
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        itemClickListener = mOnItemClickListener;
    }

    public void setEmptyListener(EmptyListener mEmptyListener) {
        emptyListener = mEmptyListener;
    }

    /**
     * Matches by key rather than identity, so every bean sharing the clicked key is flipped.
     */
    private void toggleSelected() {
        for (OperateBean bean : beans) {
            if (bean.getKey().equals(selectedBean.getKey())) {
                if (bean.isChoose()) {
                    bean.setChoose(false);
                } else {
                    bean.setChoose(true);
                }
            }
        }

    }

    /**
     * 返回内部维护的beans列表对象引用
     */
    public List<OperateBean> getItems(){
        return beans;
    }

    @Override
    public PushOperateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PushOperateViewHolder(inflater.inflate(R.layout.scene_operate_push_list_item,
                parent, false), itemClickHandler);
    }

    @Override
    public void onBindViewHolder(PushOperateViewHolder holder, int position) {
        // Position 0 gets one content description and every other position gets the second one.
        if (position == 0) {
            holder.itemView.setContentDescription(context.getString(R.string.auto_test_send_message_center));
        } else {
            holder.itemView.setContentDescription(context.getString(R.string.auto_test_send_phone));
        }
        OperateBean bean = beans.get(position);
        // The position is stored on the bean so that a click can refresh just that row.
        bean.setPosition(position);
        holder.bind(bean);
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    public interface OnItemClickListener {
        void onItemClick(OperateBean operateBean);
    }

    public interface EmptyListener {

        void onEmptyChanged(boolean isEmpty);

    }

    /**
     * A null list counts as nothing chosen.
     */
    private boolean isNoneChosen() {
        boolean result = true;
        if (null != beans) {
            for (OperateBean bean : beans) {
                if (bean.isChoose()) {
                    result = false;
                }
            }
        }
        return result;
    }

}
