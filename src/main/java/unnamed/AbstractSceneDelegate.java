/*
 * Base for the scene list's adapter delegates. It holds the context and inflater that subclasses
 * use to build rows, and it sends every bind through bindItem. The base bindItem tags the row's
 * itemView with its item, and SceneItemDecoration reads that tag to size the spacing, so
 * subclasses call super.bindItem first.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.tuya.smart.scene.base.bean.ISceneUIItem;

import java.util.List;

public abstract class AbstractSceneDelegate extends AdapterDelegate<List<ISceneUIItem>> {

    protected LayoutInflater layoutInflater;
    protected Context context;

    public AbstractSceneDelegate(Context context, LayoutInflater inflater) {
        this.layoutInflater = inflater;
        this.context = context;
    }

    protected void bindItem(@NonNull List<ISceneUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        holder.itemView.setTag(items.get(position));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<ISceneUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        bindItem(items, position, holder, payloads);
    }

}
