/*
 * Shows a list of scenes as rows that can be reordered by dragging a handle and removed by tapping
 * a remove icon. The adapter keeps the list passed to setData and binds each row's name. Touching
 * a row's sort handle asks the SwipeMenuRecyclerView to start dragging that holder. A tap on the
 * remove icon passes the row's scene, stored as the icon's tag during bind, to the SortListener.
 * The adapter never removes or reorders items itself; that is left to the listener and the
 * recycler view.
 */
package com.tuya.smart.scene.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能排序adapter
 */
public class SceneSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount returns 0 before setData is called.
     */
    private List<SmartSceneBean> sceneList;

    private LayoutInflater inflater;

    private SwipeMenuRecyclerView recyclerView;

    private SortListener sortListener;

    public SceneSortAdapter(Context context, SwipeMenuRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(context);
        sceneList = new ArrayList<>();
    }

    public void setData(List<SmartSceneBean> dataList) {
        // Keeps the caller's list itself rather than a copy, so later changes the caller makes to
        // that list are what the rows read.
        sceneList = dataList;
        notifyDataSetChanged();
    }

    public SmartSceneBean getItem(int pos) {
        // Only the upper bound is checked: with 3 scenes, pos 3 returns null, while a negative pos
        // goes straight to List.get.
        if (sceneList.size() > pos) return sceneList.get(pos);
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SortViewHolder(inflater.inflate(R.layout.scene_recycle_item_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SortViewHolder.
        SortViewHolder sortViewHolder = (SortViewHolder) holder;
        sortViewHolder.bind(sceneList.get(position));
    }

    @Override
    public int getItemCount() {
        return sceneList.size();
    }

    public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        private TextView nameView;

        private ImageView sortButton;

        private View removeView;

        @SuppressLint("ClickableViewAccessibility")
        public SortViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.scene_name);
            sortButton = itemView.findViewById(R.id.sort_btn);
            removeView = itemView.findViewById(R.id.iv_remove);
            sortButton.setOnTouchListener(this);
            // removeClickListener is already set here, because instance field initializers run
            // after super(itemView) and before the rest of this constructor.
            ViewUtil.preventRepeatedClick(removeView, removeClickListener);
        }

        public void bind(SmartSceneBean bean) {
            nameView.setText(bean.getName());
            // The tag carries the bound scene so the shared click listener can report which scene
            // was tapped without looking up a position.
            removeView.setTag(bean);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Dragging starts on finger down, so no long press is needed; returning false leaves
            // the event to any other handlers.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                recyclerView.startDrag(this);
            }
            return false;
        }

        private View.OnClickListener removeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_remove) {
                    // With no listener set, the tap is ignored.
                    if (null != sortListener) sortListener.onItemRemove((SmartSceneBean) v.getTag());
                }
            }
        };
    }

    public void setSortListener(SortListener listener) {
        this.sortListener = listener;
    }

    public interface SortListener {
        void onItemRemove(SmartSceneBean bean);
    }
}
