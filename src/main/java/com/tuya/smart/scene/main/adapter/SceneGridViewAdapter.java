/*
 * Fills a grid of manual scenes, one cell per SmartSceneBean, showing its background image, its
 * name and a setting icon. The adapter keeps the list it is given rather than a copy. A click on a
 * cell's setting icon reports that cell's position to the SettingClickListener, if one is set.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

public class SceneGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<SmartSceneBean> scenes;
    private SettingClickListener settingClickListener;

    public SceneGridViewAdapter(Context mContext,List<SmartSceneBean> mList) {
        this.context = mContext;
        this.scenes = mList;
    }


    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public Object getItem(int position) {
        return scenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridItemViewHolder viewHolder;
        // A new cell builds its holder once and stores it as the tag; a reused cell gets its
        // holder back from the tag.
        if (null == convertView) {
            viewHolder = new GridItemViewHolder();
            convertView = View.inflate(context, R.layout.scene_grid_item_manaul, null);
            viewHolder.backgroundImage = convertView.findViewById(R.id.scene_bg);
            viewHolder.nameText =  convertView.findViewById(R.id.scene_name);
            viewHolder.settingIcon =  convertView.findViewById(R.id.scene_setting);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridItemViewHolder) convertView.getTag();
        }

        SmartSceneBean bean = scenes.get(position);
        // The image is set for a non-empty background and cleared otherwise, so a reused cell does
        // not keep its old image.
        if (!TextUtils.isEmpty(bean.getBackground())) {
            Uri uri = Uri.parse(bean.getBackground());
            viewHolder.backgroundImage.setImageURI(uri);
        } else {
            viewHolder.backgroundImage.setImageURI((Uri) null);
        }
        viewHolder.nameText.setText(bean.getName());
        // The listener is set again on every bind, so it captures this cell's position and not the
        // one the recycled view had before.
        viewHolder.settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != settingClickListener) {
                    // The listener field is read at click time, so a listener set after binding
                    // still receives the click.
                    settingClickListener.onSettingClick(position);
                }
            }
        });

        return convertView;
    }

    public static class GridItemViewHolder {
        private TextView nameText;
        private ImageView settingIcon;
        private SimpleDraweeView backgroundImage;
    }

    public interface SettingClickListener {
        void onSettingClick(int position);
    }

    /**
     * Can be called after cells are bound, because each click reads this field anew.
     */
    public void setSettingClickListener(SettingClickListener settingClickListener) {
        this.settingClickListener = settingClickListener;
    }
}
