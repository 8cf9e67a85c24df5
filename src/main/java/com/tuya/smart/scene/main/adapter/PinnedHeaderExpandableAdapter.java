package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.widget.PinnedHeaderExpandableListView;
import com.tuya.smart.scene.base.widget.SceneGridView;
import com.tuya.smart.uispecs.component.SwitchButton;

import java.util.List;

import unnamed.SceneHelper;

/**
 * Two-group expandable list. Group 0 shows all manual scenes as one grid child, group 1 shows one
 * row per smart scene, and an empty group shows one placeholder child. It also feeds the pinned
 * header through the HeaderAdapter callbacks.
 */
public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements
        PinnedHeaderExpandableListView.HeaderAdapter {
    private List<String> groupNames;
    private List<List<SmartSceneBean>> childBeans;
    private LayoutInflater inflater;
    private Context context;
    private ManualItemClick manualItemClick;
    private SmartItemClick smartItemClick;
    private ManualSettingClickListener manualSettingClick;
    private SceneGridViewAdapter gridAdapter;
    private PinnedHeaderExpandableListView listView;
    private SparseIntArray groupStatus;
    private boolean switchClicked;

    public PinnedHeaderExpandableAdapter(Context context, List<String> groupNames, List<List<SmartSceneBean>> childBeans,
                                         PinnedHeaderExpandableListView listView) {
        this.context = context;
        this.groupNames = groupNames;
        this.childBeans = childBeans;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
        groupStatus = new SparseIntArray();
    }

    public void setManualItemClick(ManualItemClick manualItemClick) {
        this.manualItemClick = manualItemClick;
    }

    public void setSmartItemClick(SmartItemClick smartItemClick) {
        this.smartItemClick = smartItemClick;
    }

    public void setManualSettingClick(ManualSettingClickListener manualSettingClick) {
        this.manualSettingClick = manualSettingClick;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        //child data 已根据 group 区分
        return childBeans.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The view type from getGroupType picks the layout. Types 0 and 1 reuse convertView, while
        // types 2 to 4 always inflate a new placeholder.
        int type = getGroupType(groupPosition);
        switch (type) {
            case 0:
                ManualViewHolder viewHolderManual = null;
                // A recycled view may carry the other holder type, so it is reused only when its
                // tag matches.
                if (convertView != null && convertView.getTag() instanceof ManualViewHolder) {
                    viewHolderManual = (ManualViewHolder) convertView.getTag();
                } else {
                    convertView = View.inflate(context, R.layout.scene_list_item_manaul, null);
                    viewHolderManual = new ManualViewHolder();
                    viewHolderManual.gridView = (SceneGridView) convertView;
                    convertView.setTag(viewHolderManual);
                }
                // A new grid adapter is built on every bind over this group's list, and the field
                // keeps only the most recent one.
                gridAdapter = new SceneGridViewAdapter(context, childBeans.get(groupPosition));
                viewHolderManual.gridView.setAdapter(gridAdapter);
                viewHolderManual.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (manualItemClick != null) {
                            // The position is the index inside the grid, which is the index in
                            // this group's list.
                            manualItemClick.onManualItemClick(position);
                        }
                    }
                });
                gridAdapter.setSettingClickListener(new SceneGridViewAdapter.SettingClickListener() {
                    @Override
                    public void onSettingClick(int position) {
                        if (manualSettingClick != null) {
                            manualSettingClick.onManualSettingClick(position);
                        }
                    }
                });
                break;
            case 1:
                SmartViewHolder viewHolderSmart = null;
                if (convertView != null && convertView.getTag() instanceof SmartViewHolder) {
                    viewHolderSmart = (SmartViewHolder) convertView.getTag();
                } else {
                    convertView = View.inflate(context, R.layout.scene_grid_item_smart, null);
                    viewHolderSmart = new SmartViewHolder();
                    viewHolderSmart.itemLayout = convertView.findViewById(R.id.item_lay);
                    viewHolderSmart.nameText = convertView.findViewById(R.id.scene_name);
                    viewHolderSmart.switchButton = (SwitchButton) convertView.findViewById(R.id.scene_switch);
                    viewHolderSmart.backgroundImage = convertView.findViewById(R.id.scene_bg);
                    viewHolderSmart.layer = convertView.findViewById(R.id.v_layer);
                    convertView.setTag(viewHolderSmart);
                }
                SmartSceneBean bean = childBeans.get(groupPosition).get(childPosition);
                List<SceneCondition> conditions = bean.getConditions();
                // Scenes with a geofence condition are drawn at 60% opacity and their switch is
                // disabled.
                boolean containGeoFencing = SceneHelper.hasGeofenceCondition(conditions);
                convertView.setAlpha(containGeoFencing ? 0.6F : 1.0F);
                viewHolderSmart.switchButton.setEnabled(!containGeoFencing);
                // The image is cleared for an empty background, so a reused row does not keep
                // the image it had.
                if (!TextUtils.isEmpty(bean.getBackground())) {
                    Uri uri = Uri.parse(bean.getBackground());
                    viewHolderSmart.backgroundImage.setImageURI(uri);
                } else {
                    viewHolderSmart.backgroundImage.setImageURI((Uri) null);
                }
                viewHolderSmart.nameText.setText(bean.getName());
                // After a switch click, only the next smart row bound animates to its state, and
                // the flag is then cleared. Every other bind sets the state without animation.
                if(switchClicked){
                    viewHolderSmart.switchButton.setChecked(bean.isEnabled());
                    switchClicked = false;
                }else{
                    viewHolderSmart.switchButton.setCheckedImmediately(bean.isEnabled());
                }
                // The overlay layer is visible only while the scene is disabled.
                viewHolderSmart.layer.setVisibility(bean.isEnabled() ? View.GONE : View.VISIBLE);
                viewHolderSmart.itemLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Every touch event is consumed by returning true. Only ACTION_UP reports
                        // a tap, and it passes the child position but not the group.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                if (smartItemClick != null) {
                                    smartItemClick.onSmartItemTap(childPosition);
                                }
                                break;
                            default:
                                break;
                        }
                        return true;

                    }
                });
                final View smartConvertView = convertView;
                final SwitchButton sceneSwitch = viewHolderSmart.switchButton;
                viewHolderSmart.switchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The switch state read at click time goes to the callback together with
                        // this row's view.
                        boolean checked = sceneSwitch.isChecked();
                        if (null != smartItemClick) {
                            // The flag is raised only when a listener exists, so the next bind
                            // animates.
                            switchClicked = true;
                            smartItemClick.onSmartSwitchToggle(groupPosition, childPosition,checked,smartConvertView);
                        }

                    }
                });

                break;
            case 2:
                convertView = View.inflate(context, R.layout.scene_list_item_empty, null);
                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                textView.setText(R.string.ty_no_manual);
                break;
            case 3:
                convertView = View.inflate(context, R.layout.scene_list_item_empty, null);
                textView = (TextView) convertView.findViewById(R.id.tv);
                textView.setText(R.string.ty_no_smart);
                break;
            case 4:
                // Type 4 means both groups are empty and uses the manual empty text.
                convertView = View.inflate(context, R.layout.scene_list_item_empty, null);
                textView = (TextView) convertView.findViewById(R.id.tv);
                textView.setText(R.string.ty_no_manual);
                break;
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // 手动分组只有一个子项（网格或空页面）
        if (groupPosition == 0) {
            return 1;
        }
        // Any other group with no data still gets one child for the placeholder.
        if(null == childBeans||childBeans.size() == 0||childBeans.get(groupPosition).size() == 0){
            return 1;
        }
        return childBeans.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView != null) {
            view = convertView;
        } else {
            view = inflateGroupView();
        }
        TextView groupName = (TextView) view.findViewById(R.id.group_name);
        groupName.setText(groupNames.get(groupPosition));
        ImageView groupArrow = (ImageView) view.findViewById(R.id.group_arrow);
        if (isExpanded) {
            groupArrow.setImageResource(R.drawable.scene_open);
        } else {
            groupArrow.setImageResource(R.drawable.scene_close);
        }
        return view;
    }

    @Override
    public int getGroupType(int groupPosition) {
        //需要有分组的type分类，group0为手动执行，分组无数据时返回空页面类型
        if (childBeans.size() == 0 || (childBeans.get(0).size() == 0 && childBeans.get(1).size() == 0)) {
            // 两个都没有
            return 4;
        }
        if (groupPosition == 0) {
            // Types: 0 manual grid, 1 smart list, 2 manual empty, 3 smart empty, 4 both empty.
            // Only lists 0 and 1 are read, so a non-empty childBeans needs at least two lists.
            if (childBeans.get(0).size() > 0) {
                return 0;
            } else {
                return 2;
            }
        } else {
            if (childBeans.get(1).size() > 0) {
                return 1;
            } else {
                return 3;
            }
        }
    }

    @Override
    public int getGroupTypeCount() {
        // This must stay greater than the largest type returned (4), because the list recycles
        // views by type.
        return 5;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return super.getChildType(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they change when items move.
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getPinnedState(int groupPosition, int childPosition) {
        // Returns 2 on the last child of a group, 0 for the header of a collapsed group
        // (childPosition -1), and 1 otherwise. For example, with 3 children, childPosition 2 gives
        // 2.
        int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {//最后一个
            return 2;
        } else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {//关闭状态
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        String groupData = groupNames.get(groupPosition);
        TextView tvGroup = (TextView) header.findViewById(R.id.group_name);
        tvGroup.setText(groupData);
    }

    @Override
    public void setGroupStatus(int groupPosition, int status) {
        groupStatus.put(groupPosition, status);
    }

    @Override
    public int getGroupStatus(int groupPosition) {
        // A group with no stored status reports 0.
        if (groupStatus.indexOfKey(groupPosition) >= 0)
            return groupStatus.get(groupPosition);
        else
            return 0;
    }

    private View inflateGroupView(){
        // Inflated without a parent, so the root's layout_ attributes are not applied.
        return inflater.inflate(R.layout.scene_list_item_expandable_group, null);
    }

    public interface ManualItemClick {
        void onManualItemClick(int position);
    }

    public interface ManualSettingClickListener {
        void onManualSettingClick(int position);
    }

    public interface SmartItemClick {
        void onSmartSwitchToggle(int groupPosition, int childPosition, boolean isEnable, View whatev);

        void onSmartItemTap(int position);
    }

    public static class ManualViewHolder {
        private GridView gridView;
    }

    public static class SmartViewHolder {
        private TextView nameText;
        private RelativeLayout itemLayout;
        private SimpleDraweeView backgroundImage;
        private View layer;
        private SwitchButton switchButton;
    }


}
