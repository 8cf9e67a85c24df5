/*
 * A RecyclerView adapter shows a list of labels in which one row at a time can be checked by
 * tapping it. The checked state is kept in two places: a boolean array parallel to the labels, and
 * the index of the checked row. A tap updates both and rebinds every row, and bindHolder redraws
 * each checkbox from the array. getCheckedPosition exposes the current choice, with -1 meaning
 * none.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.uispecs.component.util.ViewUtil;

public class ChooseTimeAdapter extends RecyclerView.Adapter<ChooseTimeAdapter.ChooseTimeViewHolder> {
    private Context context;

    private String[] items;
    private boolean[] checkedStates;


    /**
     * -1 means no row is checked. The constructor overwrites it with checkItem, which may itself
     * be -1 or out of range; in that case no array entry is set.
     */
    private int checkedPosition = -1;

    public int getCheckedPosition() {
        return checkedPosition;
    }

    /**
     * Only the entry equal to checkItem is set, e.g. three labels with checkItem 1 give {false,
     * true, false}.
     */
    public ChooseTimeAdapter(Context mContext, String[] mData, int checkItem) {
        this.context = mContext;
        this.items = mData;
        this.checkedPosition = checkItem;
        this.checkedStates = new boolean[mData.length];
        for (int i = 0; i < mData.length; i++) {
            if (i == checkItem) {
                this.checkedStates[i] = true;
            } else {
                this.checkedStates[i] = false;
            }
        }
    }


    @NonNull
    public ChooseTimeViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChooseTimeViewHolder(View.inflate(context, R.layout.scene_item_choose_time, null));
    }

    public void bindHolder(@NonNull  ChooseTimeViewHolder holder, int position) {

        holder.checkBox.setClickable(false);
        holder.title.setText(items[position]);
        // Holders are reused, so the box is cleared first; otherwise a row recycled from the
        // checked one would still show a tick.
        holder.checkBox.setChecked(false);
        final int adapterPosition = position;
        if (checkedStates[position]) {
            holder.checkBox.setChecked(true, true);
        }


        ViewUtil.preventRepeatedClick(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the already checked row, or a position beyond the array, changes
                // nothing. Otherwise the old entry is cleared before the new one is set, so only
                // one stays true, and every row is rebound to show it.
                if (checkedPosition != adapterPosition && checkedStates.length > adapterPosition) {
                    if (checkedPosition >= 0) {
                        checkedStates[checkedPosition] = false;
                    }
                    checkedStates[adapterPosition] = true;
                    notifyDataSetChanged();
                    checkedPosition = adapterPosition;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseTimeViewHolder holder, int i) {
        this.bindHolder(holder, i);
    }

    @NonNull
    @Override
    public ChooseTimeViewHolder onCreateViewHolder(@NonNull ViewGroup group, int i) {
        return this.createHolder(group, i);
    }

    class ChooseTimeViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private CheckBoxWithAnim checkBox;

        public ChooseTimeViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
}
