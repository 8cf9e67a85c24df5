package unnamed;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * Asks for the next page once the list is scrolled down to its last item, while the activity is
 * alive, no page is loading and more pages may exist.
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private final WeakReference<Activity> activityRef;
    private boolean loading = false;
    private boolean hasMore = true;

    public LoadMoreScrollListener(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || loading || !hasMore || dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            loading = true;
            onLoadMore();
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public abstract void onLoadMore();
}
