/*
 * Lists scene devices and groups, each with an image and a title, adds a flag subtitle for groups,
 * and reports taps through OnItemClickListener. setData copies incoming items into the adapter's
 * own list and redraws everything. calcDiffResult only computes a DiffUtil result from two given
 * lists and applies nothing itself. A list holding a single device whose id is "-1" is drawn as
 * one empty-state row instead of a device row.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuyasmart.stencil.adapter.IDevListAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.SceneDeviceDiffCallback;

public class SceneDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDevListAdapter<SceneDeviceBean> {

    /**
     * The adapter's own list, never null; because setData copies into it, later edits to the
     * caller's list show only after setData runs again.
     */
    private List<SceneDeviceBean> devices = new ArrayList<>();
    private Context context;

    public SceneDeviceListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setData(List<SceneDeviceBean> items) {
        // items must not be null, since addAll would throw on it.
        devices.clear();
        devices.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public DiffUtil.DiffResult calcDiffResult(List<SceneDeviceBean> oldList, List<SceneDeviceBean> newList) {
        return DiffUtil.calculateDiff(new SceneDeviceDiffCallback(oldList, newList));
    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    @Override
    public int getItemViewType(int position) {
        // Only a one-element list can be the empty marker: a single device with id "-1" gives type
        // 0, while two devices, even if one has id "-1", give type 1 for both rows.
        if (devices.size() == 1) {
            String devId = devices.get(0).getDevId();
            if ("-1".equals(devId)) {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.scene_device_list_empty, parent, false);
            // A plain holder with nothing to bind; onBindViewHolder skips it because it is not a
            // SceneDeviceViewHolder.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.scene_device_list_item, parent, false);
        return new SceneDeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SceneDeviceViewHolder) {
            ((SceneDeviceViewHolder) holder).bind(devices.get(position));
        }
    }

    class SceneDeviceViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView iconView;
        private TextView titleView;
        private TextView subTitleView;

        public SceneDeviceViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.sdv_device);
            titleView = itemView.findViewById(R.id.tv_title);
            subTitleView = itemView.findViewById(R.id.tv_subtitle);
        }

        private void bind(final SceneDeviceBean itemData) {
            // The default URL is set first and the icon URL replaces it when present. With
            // neither, the image is cleared.
            if (!TextUtils.isEmpty(itemData.getDefaultUrl())) {
                iconView.setImageURI(itemData.getDefaultUrl());
            } else {
                iconView.setImageURI((String) null);
            }
            if (!TextUtils.isEmpty(itemData.getIconUrl())) {
                iconView.setImageURI(itemData.getIconUrl());
            }
            // Groups show their group name and the flag string, while other devices show their
            // name and hide the subtitle, which also resets recycled rows.
            titleView.setText(itemData.isGroup() ? itemData.getGroupName() : itemData.getName());
            if (itemData.isGroup()) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(context.getResources().getString(R.string.group_item_flag));
            } else {
                subTitleView.setVisibility(View.GONE);
            }
            // A new listener on each bind captures this itemData, so a recycled row reports the
            // bean it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemData);
                    }
                }
            });
        }
    }

    /**
     * Read at tap time, so a listener set after rows are bound still receives clicks.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(SceneDeviceBean bean);
    }
}
