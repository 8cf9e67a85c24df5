/*
 * Inflates a layout holding a ScrollViewPager, wraps the pager in a MultiScrollManager and gives
 * the owner the root view and the pager. Subclasses can swap the layout and pager id by overriding
 * getLayoutRes and getViewPagerId. The constructor calls those overrides, so they must not depend
 * on subclass fields. The activity is held only weakly, and release clears that reference.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.IScrollManager;
import com.tuya.smart.uispecs.component.MultiScrollManager;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;

import java.lang.ref.WeakReference;

public class ViewPagerContainer {
    private ScrollViewPager viewPager;
    private IScrollManager scrollManager;
    private PagerTab pagerTab;
    protected View rootView;
    private WeakReference<Activity> activityRef;

    public ViewPagerContainer(Activity activity) {
        activityRef = new WeakReference(activity);
        LayoutInflater inflater = LayoutInflater.from(activityRef.get());
        // Because no parent is given, the layout attributes on the XML root element are not
        // applied by this inflate.
        rootView = inflater.inflate(getLayoutRes(), null);
        viewPager = rootView.findViewById(getViewPagerId());
        // Keeps up to four pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(4);
        scrollManager = new MultiScrollManager(viewPager);
    }

    public ScrollViewPager getViewPager() {
        return viewPager;
    }

    public void setPagerTab(PagerTab pagerTab) {
        this.pagerTab = pagerTab;
    }

    public void release() {
        if (null != activityRef) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * Each new adapter starts on its first page.
     */
    public void setAdapter(RoomPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        resetPosition();
    }

    public void updateIndicator() {
        if (null != pagerTab) {
            pagerTab.updateIndicator();
        }
    }

    public void resetPosition() {
        viewPager.setCurrentItem(0);
    }

    protected int getLayoutRes() {
        return R.layout.scene_activity_family_dev_list;
    }

    protected int getViewPagerId() {
        return R.id.viewpager;
    }
}
