/*
 * Shows execution detail entries in a RecyclerView, one card per entry with icon, name, id and
 * result message. setDetails clears the adapter's own list and copies the given entries into it.
 * It calls no notify method, so the caller must refresh the adapter before new data appears.
 * onBindViewHolder reads the entry at the position and hides each text view whose value is empty.
 * The view holder looks up the four views once and gives the card row a shadow background.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;

import java.util.ArrayList;
import java.util.List;

public class ExecDetailAdapter extends RecyclerView.Adapter<ExecDetailAdapter.ExecDetailViewHolder> {
    private final Context context;
    /**
     * Owned list: the constructor starts it empty and setDetails only clears and refills it, so
     * the reference never changes.
     */
    private final List<ExecExceptionDetail> details;

    public ExecDetailAdapter(Context context) {
        this.context = context;
        this.details = new ArrayList<>();
    }

    /**
     * A null argument throws from addAll after the list has already been cleared, which leaves the
     * adapter empty.
     */
    public void setDetails(List<ExecExceptionDetail> details) {
        this.details.clear();
        this.details.addAll(details);
    }

    @NonNull
    @Override
    public ExecDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.scene_adapter_exection_detail, parent, false);
        return new ExecDetailViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ExecDetailViewHolder holder, int position) {
        ExecExceptionDetail exec = details.get(position);
        // A null entry returns early, so a recycled holder keeps whatever its previous binding
        // set.
        if (exec == null) return;
        // Visibility is set in both branches because holders are reused; setting it only when
        // hiding would leave the view gone for a later entry that does have a name.
        if (TextUtils.isEmpty(exec.getName())) {
            holder.name.setVisibility(View.GONE);
        } else {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(exec.getName());
        }

        if (TextUtils.isEmpty(exec.getId())) {
            holder.id.setVisibility(View.GONE);
        } else {
            holder.id.setVisibility(View.VISIBLE);
            holder.id.setText(exec.getId());
        }

        // Status 1 gets the gray color and every other value gets the log font color; the color is
        // applied even when the message below ends up hidden.
        int status = exec.getStatus();
        if (status == 1) {
            holder.result.setTextColor(this.context.getResources().getColor(R.color.gray_81828B));
        } else {
            holder.result.setTextColor(this.context.getResources().getColor(R.color.scene_log_font_color));
        }

        if (TextUtils.isEmpty(exec.getMsg())) {
            holder.result.setVisibility(View.GONE);
        } else {
            holder.result.setVisibility(View.VISIBLE);
            holder.result.setText(exec.getMsg());
        }

        // An icon is set only when the URI string is non-empty; otherwise the icon is cleared.
        if (!TextUtils.isEmpty(exec.getIcon())) {
            holder.icon.setImageURI(exec.getIcon());
        } else {
            // Clearing with a null Uri stops a recycled holder from showing the previous entry's
            // icon.
            holder.icon.setImageURI((Uri) null);
        }
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    /**
     * Holds the looked-up views so that binding does not search the layout each time.
     */
    static class ExecDetailViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView icon;
        private final TextView name;
        private final TextView id;
        private final TextView result;

        public ExecDetailViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_detail_icon);
            name = (TextView) itemView.findViewById(R.id.tv_detail_name);
            id = (TextView) itemView.findViewById(R.id.tv_detail_id);
            result = (TextView) itemView.findViewById(R.id.tv_exec_result);
            LinearLayout itemLl = (LinearLayout) itemView.findViewById(R.id.ll_detail_item);
            Context context = itemView.getContext();
            // Gives the row's LinearLayout a white shadow background built from the dp_6
            // dimension, the white color and three dp_0 dimensions, in the argument order
            // ShadowShapeDrawable expects.
            ShadowShapeDrawable.applyShadowBackground(itemLl, Color.WHITE,
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_6),
                    ContextCompat.getColor(context, R.color.white),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_0));
        }
    }
}
