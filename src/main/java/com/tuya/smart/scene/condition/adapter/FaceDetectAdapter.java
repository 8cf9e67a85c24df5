/*
 * Backs a RecyclerView for picking groups, acquaintances and a stranger entry, with each section
 * headed by a title row. setData fills the group and person lists and resets every id in them to
 * unselected, so setSelectedIds has to be called after it for a preselection to survive.
 * getItemCount and getItemViewType derive the row layout from the two list sizes alone.
 * onBindViewHolder maps a row back into allGroups by subtracting the title rows above it.
 * Selection is kept per id in selectedMap, and groupBeanMap holds the bean for each id so
 * getSelectedGroups can turn selected ids back into beans.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.uispecs.component.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceDetectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FacePersonGroupBean> groupList;
    private List<FacePersonGroupBean> personList;
    /**
     * Groups come first in allGroups, then persons; onBindViewHolder relies on this order when it
     * turns a row position into an index.
     */
    private List<FacePersonGroupBean> allGroups;
    /**
     * Selection flag per id; an id missing from the map counts as unselected in toggleSelect and
     * bind.
     */
    private HashMap<Integer, Boolean> selectedMap;
    /**
     * Bean per id, read only by getSelectedGroups; a selected id with no bean here is left out of
     * its result.
     */
    private HashMap<Integer, FacePersonGroupBean> groupBeanMap;
    private Context context;

    public FaceDetectAdapter(Context context) {
        this.context = context;
        groupList = new ArrayList<>();
        personList = new ArrayList<>();
        allGroups = new ArrayList<>();
        selectedMap = new HashMap<>();
        groupBeanMap = new HashMap<>();
    }

    /**
     * Replaces both lists and rebuilds allGroups. Every id in the new data is set back to
     * unselected, while ids from earlier data stay in both maps because neither map is cleared. It
     * does not notify the adapter.
     */
    public void setData(List<FacePersonGroupBean> groups, List<FacePersonGroupBean> persons) {
        groupList.clear();
        personList.clear();
        groupList.addAll(groups);
        personList.addAll(persons);
        allGroups.clear();
        allGroups.addAll(groupList);
        allGroups.addAll(personList);
        for (FacePersonGroupBean groupBean : allGroups) {
            selectedMap.put(groupBean.getId(), false);
            groupBeanMap.put(groupBean.getId(), groupBean);
        }
    }

    /**
     * Marks each id selected. Id -1 is the stranger entry, which has no bean in the data, so one
     * is built here; without it getSelectedGroups would skip that id.
     */
    public void setSelectedIds(List<Integer> ids) {
        for (Integer id : ids) {
            if (id == -1) {
                FacePersonGroupBean facePersonGroupBean = new FacePersonGroupBean();
                facePersonGroupBean.setId(-1);
                facePersonGroupBean.setType("STRANGER");
                facePersonGroupBean.setName(context.getString(R.string.scene_stranger));
                groupBeanMap.put(-1, facePersonGroupBean);
            }
            selectedMap.put(id, true);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Odd view types (1, 3, 5) are section titles and even ones (2, 4, 6) are content rows,
        // matching getItemViewType.
        if (viewType % 2 == 1) {
            holder = new FaceTitleHolder(View.inflate(context, R.layout.scene_item_face_detect_title, null));
        } else {
            holder = new FaceContentHolder(View.inflate(context, R.layout.scene_item_face_detect_content, null));
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // View types: 1 group title, 2 group row, 3 acquaintance title, 4 person row, 5 stranger
        // title, 6 stranger row.
        switch (getItemViewType(position)) {
            case 1: {
                FaceTitleHolder faceTitleHolder = (FaceTitleHolder) holder;
                faceTitleHolder.titleView.setText(R.string.group_item_flag);
                break;
            }
            case 3: {
                FaceTitleHolder faceTitleHolder = (FaceTitleHolder) holder;
                faceTitleHolder.titleView.setText(R.string.scene_acquaintance);
                break;
            }
            case 5: {
                FaceTitleHolder faceTitleHolder = (FaceTitleHolder) holder;
                faceTitleHolder.titleView.setText(R.string.scene_stranger);
                break;
            }
            case 2: {
                // Group rows sit right under the group title, so position 1 maps to allGroups
                // index 0.
                FacePersonGroupBean facePersonGroupBean = allGroups.get(position - 1);
                FaceDetectAdapter.FaceContentHolder faceContentHolder = (FaceDetectAdapter.FaceContentHolder) holder;
                faceContentHolder.bind(facePersonGroupBean);
                break;
            }
            case 6: {
                // A new stranger bean is built on every bind; it shares id -1 with the one
                // setSelectedIds stores, so its selection follows the id, not the instance.
                FacePersonGroupBean facePersonGroupBean = new FacePersonGroupBean();
                facePersonGroupBean.setId(-1);
                facePersonGroupBean.setType("STRANGER");
                facePersonGroupBean.setName(context.getString(R.string.scene_stranger));
                FaceDetectAdapter.FaceContentHolder faceContentHolder = (FaceDetectAdapter.FaceContentHolder) holder;
                faceContentHolder.bind(facePersonGroupBean);
                break;
            }
            case 4: {
                FacePersonGroupBean facePersonGroupBean;
                // Persons follow groups in allGroups, and with groups present two title rows sit
                // above them: with 2 groups, position 4 maps to index 2, the first person. Without
                // groups only the acquaintance title precedes them.
                if (groupList.size() > 0) {
                    facePersonGroupBean = allGroups.get(position - 2);
                } else {
                    facePersonGroupBean = allGroups.get(position - 1);
                }
                FaceDetectAdapter.FaceContentHolder faceContentHolder = (FaceDetectAdapter.FaceContentHolder) holder;
                faceContentHolder.bind(facePersonGroupBean);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One title per non-empty section plus the stranger title and stranger row, which are
        // always present: 2 groups and 3 persons give 2 + 3 + 4 = 9 rows, and no data gives 2.
        if (groupList.size() > 0) {
            if (personList.size() > 0) {
                return groupList.size() + personList.size() + 4;
            } else {
                return groupList.size() + 3;
            }
        } else if (personList.size() > 0) {
            return personList.size() + 3;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 groups and 3 persons: position 0 is type 1, 1–2 type 2, 3 type 3, 4–6
        // type 4, 7 type 5 and 8 type 6, for the 9 rows getItemCount reports.
        if (groupList.size() > 0) {
            if (personList.size() > 0) {//有群组有熟人
                if (position == 0) {
                    return 1;
                } else if (position < groupList.size() + 1) {
                    return 2;
                } else if (position == groupList.size() + 1) {
                    return 3;
                } else if (position < personList.size() + groupList.size() + 2) {
                    return 4;
                } else if (position == personList.size() + groupList.size() + 2) {
                    return 5;
                } else {
                    return 6;
                }
            } else {//有群组
                if (position == 0) {
                    return 1;
                } else if (position < groupList.size() + 1) {
                    return 2;
                } else if (position == groupList.size() + 1) {
                    return 5;
                } else {
                    return 6;
                }
            }
        } else if (personList.size() > 0) {//有熟人
            if (position == 0) {
                return 3;
            } else if (position < personList.size() + 1) {
                return 4;
            } else if (position == personList.size() + 1) {
                return 5;
            } else {
                return 6;
            }
        } else {
            if (position == 0) {
                return 5;
            } else {
                return 6;
            }
        }
    }

    /**
     * A missing entry counts as false, so the first toggle selects the id; every row is then
     * redrawn so the check boxes match the map.
     */
    public void toggleSelect(FacePersonGroupBean bean) {
        Boolean isSelect = selectedMap.get(bean.getId());
        if (null == isSelect) {
            isSelect = false;
        }
        selectedMap.put(bean.getId(), !isSelect);
        notifyDataSetChanged();
    }

    class FaceTitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public FaceTitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    class FaceContentHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        SimpleDraweeView avatarView;
        CheckBox checkBox;
        RelativeLayout contentLayout;

        public FaceContentHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_head_pic);
            nameView = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.iv_selected);
            contentLayout = itemView.findViewById(R.id.rl_content);
        }

        public void bind(FacePersonGroupBean facePersonGroupBean) {
            // An id seen here for the first time, such as the stranger row built in
            // onBindViewHolder, is recorded as unselected and its bean kept, so a later
            // toggleSelect on it shows up in getSelectedGroups.
            Boolean isSelected = selectedMap.get(facePersonGroupBean.getId());
            if (null == isSelected) {
                isSelected = false;
                selectedMap.put(facePersonGroupBean.getId(), false);
                groupBeanMap.put(facePersonGroupBean.getId(), facePersonGroupBean);
            }
            if (!TextUtils.equals("STRANGER", facePersonGroupBean.getType())) {
                avatarView.setImageURI(Uri.parse(facePersonGroupBean.getPath()));
            } else {
                avatarView.setImageResource(R.drawable.scene_stranger);
            }
            nameView.setText(facePersonGroupBean.getName());
            checkBox.setCheckedImmediately(isSelected);
            // A click only hands the bean to the listener; nothing here changes the selection,
            // which takes a toggleSelect call.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(facePersonGroupBean);
                    }
                }
            });
        }
    }

    /**
     * Result order follows HashMap iteration, not list order. Ids marked true that have no bean in
     * groupBeanMap are skipped.
     */
    public List<FacePersonGroupBean> getSelectedGroups() {
        List<FacePersonGroupBean> groupBeans = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            if (null != entry.getValue() && entry.getValue()) {
                FacePersonGroupBean groupBean = groupBeanMap.get(entry.getKey());
                if (null != groupBean) {
                    groupBeans.add(groupBean);
                }
            }
        }
        return groupBeans;
    }

    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    private OnFaceDetectItemClickListener itemClickListener;

    public interface OnFaceDetectItemClickListener {
        void onItemClick(FacePersonGroupBean facePersonGroupBean);
    }

    public void setOnItemClickListener(OnFaceDetectItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
