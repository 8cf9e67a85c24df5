/*
 * A RecyclerView adapter lets the user choose several home members, each row showing an avatar, a
 * nickname and a checkbox. Selection is kept in a map from member id to flag, separate from the
 * member list, so it survives setMembers and is looked up by id in bindHolder. Tapping a row flips
 * its flag via toggleMember and rebinds all rows. getSelectedMembers turns the flagged ids back
 * into MemberBean objects from the current list.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {
    private List<MemberBean> members = new ArrayList<>();
    private Context context;
    /**
     * Ids never toggled have no entry and count as unselected; toggling twice leaves a false entry
     * rather than removing it.
     */
    private Map<Long, Boolean> selectedIds = new HashMap<>();


    public MemberAdapter(Context context) {
        this.context = context;
    }

    public void setMembers(List<MemberBean> datas) {
        members.clear();
        members.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 切换成员选中状态
     *
     * @param memberId
     */
    public void toggleMember(long memberId) {
        // A missing entry counts as false, so the first toggle of id 42 stores true and the second
        // stores false.
        Boolean isSelect = selectedIds.get(memberId);
        if (null == isSelect) {
            isSelect = false;
        }
        selectedIds.put(memberId, !isSelect);
        notifyDataSetChanged();
    }

    /**
     * Result order follows HashMap iteration, not list order. Ids selected but absent from the
     * current list contribute nothing, and a list holding the same id twice yields both beans.
     */
    public List<MemberBean> getSelectedMembers() {
        List<MemberBean> beans = new ArrayList<>();
        Set<Map.Entry<Long, Boolean>> entries = selectedIds.entrySet();
        for (Map.Entry<Long, Boolean> entry : entries) {
            if (entry.getValue()) {
                for (MemberBean bean : members) {
                    if (bean.getMemberId() == entry.getKey()) {
                        beans.add(bean);
                    }
                }
            }
        }
        return beans;
    }

    @NonNull
    public MemberViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemberViewHolder(View.inflate(context, R.layout.scene_item_door_recoginition, null));
    }

    public void bindHolder(@NonNull MemberViewHolder holder, int position) {
        final MemberBean memberBean = members.get(position);
        holder.avatar.setImageURI(memberBean.getHeadPic());
        holder.nickname.setText(memberBean.getNickName());
        Boolean isCheck = selectedIds.get(memberBean.getMemberId());
        if (null == isCheck) {
            isCheck = false;
        }
        holder.checkBox.setCheckedImmediately(isCheck);

        // The listener captures the bean, not the position, so the toggle reaches the right member
        // even if rows shift before the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMember(memberBean.getMemberId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int i) {
        this.bindHolder(holder, i);
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup group, int i) {
        return this.createHolder(group, i);
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        CheckBox checkBox;
        TextView nickname;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_head_pic);
            checkBox = itemView.findViewById(R.id.iv_selected);
            nickname = itemView.findViewById(R.id.tv_name);
        }
    }
}
