package com.tuya.smart.scene.edit.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tuya.smart.scene.R;

import java.util.List;

/**
 * Grid of cover images with one selected entry, marked by the check icon.
 */
public class CoverSettingAdapter extends RecyclerView.Adapter<CoverSettingAdapter.CoverViewHolder> {
    private Context context;
    private List<String> urls;
    private OnItemClickListener itemClickListener;
    /**
     * Starts at 0, so the first cover shows as checked until the user picks another.
     */
    private int selectedPosition;

    public CoverSettingAdapter(Context context, List<String> urls, OnItemClickListener listener) {
        this.context = context;
        this.urls = urls;
        this.itemClickListener = listener;
    }

    public CoverViewHolder createItemHolder(ViewGroup parent, int index) {
        // With a null parent, the layout params on the item's root element are not applied.
        View coverItem = View.inflate(context, R.layout.scene_recycle_item_cover, null);
        CoverViewHolder item = new CoverViewHolder(coverItem);
        return item;
    }

    class CoverViewHolder extends RecyclerView.ViewHolder {
        public CoverViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.rl_cover);
            checkedIcon = (ImageView) itemView.findViewById(R.id.iv_checked);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
        }

        RelativeLayout layout;
        ImageView checkedIcon;
        ImageView coverImage;
    }

    public interface OnItemClickListener {
        void onItemSelected(int position);
    }

    public void bindItemView(CoverViewHolder holder, final int position) {
        String url = urls.get(position);
        // Every rebind sets the check icon explicitly, so a recycled holder never keeps a stale
        // check mark.
        holder.checkedIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        // An empty or null URL skips loading and clears the image.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            holder.coverImage.setImageURI(uri);
        } else {
            holder.coverImage.setImageDrawable(null);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection only changes when a listener is set; without one, taps do nothing.
                if (null != itemClickListener) {
                    itemClickListener.onItemSelected(position);
                    selectedPosition = position;
                    // Rebinds all rows so the old selection loses its check icon and the new one
                    // gains it.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
