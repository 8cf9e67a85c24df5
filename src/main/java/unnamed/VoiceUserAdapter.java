/*
 * Shows VoiceUser names in a RecyclerView, one text row per user, from a list the adapter creates
 * empty in its constructor. Each row inflates scene_item_phone_user and sets its text to that
 * user's username.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.VoiceUser;

import java.util.ArrayList;
import java.util.List;

public class VoiceUserAdapter extends RecyclerView.Adapter<VoiceUserAdapter.VoiceUserHolder>{
    private Context context;
    private List<VoiceUser> voiceUsers;

    public VoiceUserAdapter(Context context) {
        this.context = context;
        voiceUsers = new ArrayList<>();
    }
    @NonNull
    public VoiceUserHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // View.inflate with a null root attaches the row to nothing, so no parent layout
        // parameters are applied here.
        return new VoiceUserHolder(View.inflate(context, R.layout.scene_item_phone_user, null));
    }
    public void bindHolder(@NonNull VoiceUserHolder holder, int position) {
        holder.usernameView.setText(voiceUsers.get(position).getUsername());
    }
    @Override
    public int getItemCount() {
        // The row count follows the internal list, which starts empty.
        return voiceUsers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceUserHolder holder, int i) {
        bindHolder((VoiceUserHolder)holder,i);
    }

    @NonNull
    @Override
    public VoiceUserHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    /**
     * Caches the username TextView so binding does not repeat findViewById for each row.
     */
    class VoiceUserHolder extends RecyclerView.ViewHolder{
        private TextView usernameView;

        public VoiceUserHolder(View itemView) {
            super(itemView);
            usernameView = itemView.findViewById(R.id.tv_phone_user);

        }
    }

}
