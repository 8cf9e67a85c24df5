/*
 * Renders the section title rows of the scene list as one delegate of a larger adapter.
 * isForViewType claims the positions that hold a SceneTitleItemBean. onCreateViewHolder inflates
 * the title layout, and binding copies the bean's title into the row.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SceneTitleItemBean;

import java.util.List;

/**
 * 适配器
 */
public class SceneTitleAdapter extends AbstractSceneDelegate {

    public SceneTitleAdapter(Context context, LayoutInflater layoutInflater) {
        super(context, layoutInflater);
    }

    protected boolean isTitleItem(@NonNull List<ISceneUIItem> items, int position) {
        return items.get(position) instanceof SceneTitleItemBean;
    }

    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // The layout root must be a TextView, because bindTitle casts itemView to one. The view is
        // not attached to the parent here; RecyclerView adds it itself.
        return new SceneTitleAdapter.TitleViewHolder(layoutInflater.inflate(R.layout.scene_item_title, viewGroup, false));
    }

    @Override
    protected void bindItem(@NonNull List<ISceneUIItem> iSceneUIItems, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        // The base class binds first. The cast to SceneTitleItemBean that follows holds only for
        // positions that isForViewType accepted.
        super.bindItem(iSceneUIItems, i, viewHolder, list);
        ((TitleViewHolder) viewHolder).bindTitle((SceneTitleItemBean) iSceneUIItems.get(i));
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindTitle(SceneTitleItemBean bean) {
            TextView tv = (TextView) itemView;
            tv.setText(bean.getTitle());
        }
    }

    /**
     * Routes binding through bindItem, so the base class's binding runs before the title is set.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<ISceneUIItem> o, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        // The adapter data is the same List of ISceneUIItem that isForViewType checks.
        bindItem((List<ISceneUIItem>) o, i, viewHolder, list);
    }

    /**
     * Returns false for every item type other than a title bean.
     */
    protected boolean isForViewType(@NonNull List<ISceneUIItem> o, int i) {
        return isTitleItem((List<ISceneUIItem>) o, i);
    }
}
