/*
 * Feeds a RecyclerView of scene cards from a SmartSceneBean list passed in by the caller. One of
 * two card layouts is chosen once, by the constructor's viewType: 1 gives manual cards with a
 * separate click area, and any other value gives smart cards with an enable switch and a gray
 * mask. Card size is computed from the screen width at construction and applied to every holder.
 * Click listeners are shared by all rows, and each clickable view carries its row position as a
 * tag. Partial updates go through updateItem, whose int payload reaches bindHolderPayloads.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.uispecs.component.AnimCardView;

import java.util.List;

public class SceneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<SmartSceneBean> sceneList;
    /**
     * Card width and height in pixels, computed once and shared by all holders.
     */
    private int cardWidth;
    private int cardHeight;
    /**
     * Fixed layout mode: 1 for manual cards, anything else for smart cards; it overrides the view
     * type that RecyclerView passes to onCreateViewHolder.
     */
    private int viewType;
    private View.OnClickListener primaryClickListener;
    private View.OnClickListener cardClickListener;

    public SceneListAdapter(Activity context, List<SmartSceneBean> bean, int viewType) {
        activity = context;
        sceneList = bean;
        this.viewType = viewType;
        initDimensions();
    }

    /**
     * Two cards fit per row: each is half the screen width minus the dp_8 dimension, and its
     * height is three quarters of its width. With a 1080 px screen and a 24 px space, width is 540
     * − 24 = 516 and height is 516 × 3 / 4 = 387 (integer division).
     */
    private void initDimensions() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int space = (int) activity.getResources().getDimension(R.dimen.dp_8);
        cardWidth = dm.widthPixels / 2 - space;
        cardHeight = cardWidth * 3 / 4;
    }

    /**
     * 刷新列表的某项数据
     *
     * @param smartSceneBean
     * @param position
     * @param payload        0是自动化列表item开关状态的局部刷新，1是刷新名称和背景
     */
    public void updateItem(SmartSceneBean smartSceneBean, int position, int payload) {
        // The adapter keeps the caller's list reference, so the caller sees this replacement too;
        // payload 0 or 1 is passed on to bindHolderPayloads for a partial rebind.
        sceneList.set(position, smartSceneBean);
        notifyItemChanged(position, payload);
    }

    /**
     * 删除列表中的某项数据
     */
    public void removeItem(int position) {
        // Rows after the removed one shift up by one position, but their tags still hold the old
        // positions; the range-change notice rebinds them so tags match the new positions.
        sceneList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    @NonNull
    public SceneItemHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The viewType parameter is ignored and the field decides the layout, so every row uses
        // the same layout.
        if (this.viewType == 1) {
            view = LayoutInflater.from(activity).inflate(R.layout.scene_recycler_item_manual, parent, false);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.scene_recycler_item_smart, parent, false);
        }
        return new SceneItemHolder(view);
    }

    public void bindHolderPayloads(@NonNull SceneItemHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind; otherwise only the first payload is read, and
        // it must be an Integer or the cast throws.
        if (payloads.isEmpty()) {
            bindHolder(holder, position);
        } else {
            int operateType = (Integer) payloads.get(0);
            SmartSceneBean scene = sceneList.get(position);
            // Payload 0 applies only when the mode is exactly 2, because manual holders have no
            // switch or mask; payload 1 updates the name and background, but keeps the old image
            // when the background is null.
            if (viewType == 2 && operateType == 0) {
                if (scene.isEnabled()) {
                    holder.switchImage.setImageResource(R.drawable.scene_switch_on);
                    holder.disabledMask.setVisibility(View.GONE);
                } else {
                    holder.switchImage.setImageResource(R.drawable.scene_switch_off);
                    holder.disabledMask.setVisibility(View.VISIBLE);
                }
            } else if (operateType == 1) {
                holder.nameText.setText(sceneList.get(position).getName());
                if (sceneList.get(position).getBackground() != null) {
                    holder.backgroundImage.setImageURI(Uri.parse(sceneList.get(position).getBackground()));
                }
            }
        }
    }

    public void bindHolder(@NonNull SceneItemHolder holder, int position) {
        if (viewType == 1) {
            holder.nameText.setText(sceneList.get(position).getName());
            holder.backgroundImage.setImageURI(Uri.parse(null == sceneList.get(position).getBackground() ? "res:///" + R.drawable.scene_bg_gray : sceneList.get(position).getBackground()));
            // The position is stored as a tag so the shared listeners can tell which row was
            // clicked.
            holder.clickArea.setTag(position);
            holder.cardView.setTag(position);
            holder.clickArea.setOnClickListener(primaryClickListener);
            holder.cardView.setOnClickListener(cardClickListener);
        } else {
            holder.nameText.setText(sceneList.get(position).getName());
            holder.backgroundImage.setImageURI(Uri.parse(null == sceneList.get(position).getBackground() ? "res:///" + R.drawable.scene_bg_gray : sceneList.get(position).getBackground()));
            holder.cardView.setTag(position);
            holder.cardView.setOnClickListener(cardClickListener);

            if (sceneList.get(position).isEnabled()) {
                holder.switchImage.setImageResource(R.drawable.scene_switch_on);
                holder.disabledMask.setVisibility(View.GONE);
            } else {
                holder.switchImage.setImageResource(R.drawable.scene_switch_off);
                holder.disabledMask.setVisibility(View.VISIBLE);
            }
            // The switch is made clickable only when a primary listener has been set.
            if (primaryClickListener != null) {
                holder.switchImage.setTag(position);
                holder.switchImage.setOnClickListener(primaryClickListener);
            }
        }
        // The cover color is "#" plus the stored color text, or a fixed default hex value when
        // that text is null or empty.
        String colorStr = "#";
        //设置封面色
        if (TextUtils.isEmpty(sceneList.get(position).getCoverColor())) {
            colorStr += "63A993";
        } else {
            colorStr += sceneList.get(position).getCoverColor();
        }
        // Color.parseColor throws IllegalArgumentException on malformed text; the catch prevents a
        // crash during binding and leaves both color views as they were.
        try {
            holder.colorView.setBackgroundColor(Color.parseColor(colorStr));
            int[] colors = {Color.parseColor(colorStr), activity.getResources().getColor(R.color.transparent)};
            // The gradient fades from the cover color on the left to transparent on the right.
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            holder.gradientView.setBackground(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return sceneList.size();
    }

    /**
     * This listener serves the manual click area in mode 1 and the switch in smart mode; only rows
     * bound after this call pick it up.
     */
    public void setItemClickListener(View.OnClickListener clickListener) {
        primaryClickListener = clickListener;

    }


    public void setCardClickListener(View.OnClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i, @NonNull List list) {
        bindHolderPayloads((SceneItemHolder) holder, i, list);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindHolder((SceneItemHolder) holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    /**
     * Holds the views of one card, looking up ids according to the adapter's mode: clickArea
     * exists only for manual cards, and switchImage and disabledMask only for smart cards, so the
     * others stay null.
     */
    class SceneItemHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView backgroundImage;
        TextView nameText;
        ImageView switchImage;
        View colorView;
        View gradientView;
        View disabledMask;
        AnimCardView cardView;
        View clickArea;

        SceneItemHolder(View itemView) {
            super(itemView);
            if (SceneListAdapter.this.viewType == 1) {
                backgroundImage = itemView.findViewById(R.id.iv_manual_background_image);
                nameText = itemView.findViewById(R.id.tv_manual_name);
                cardView = itemView.findViewById(R.id.card_view_manual_card);
                clickArea = itemView.findViewById(R.id.click_area);
            } else {
                backgroundImage = itemView.findViewById(R.id.iv_smart_background_image);
                nameText = itemView.findViewById(R.id.tv_smart_name);
                cardView = itemView.findViewById(R.id.card_view_smart_card);
                switchImage = itemView.findViewById(R.id.iv_smart_switch);
                disabledMask = itemView.findViewById(R.id.gray_bg);
            }
            colorView = itemView.findViewById(R.id.view_color);
            gradientView = itemView.findViewById(R.id.view_gradient);
            // Every card is forced to the size computed in initDimensions.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cardWidth, cardHeight);
            cardView.setLayoutParams(params);
        }
    }
}
