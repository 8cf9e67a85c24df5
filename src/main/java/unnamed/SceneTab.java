/*
 * Plugs the scene module into a tab host by forwarding each tab call to a SceneMainService, looked
 * up by interface name through MicroContext's service manager. The lookup runs again on every call
 * instead of being cached. When no service is registered, the view and fragment getters return
 * null, and the enter and leave hooks run only the base-class behaviour.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneMainService;

public class SceneTab extends BaseTabWidget implements ITabGetter {
    public View getIndicatorView(Context context) {
        SceneMainService sceneMainService = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
        if (null != sceneMainService) {
            View view = sceneMainService.getIndicatorView(context);
            // Gives the service's view an accessibility description from a string resource before
            // returning it to the host.
            view.setContentDescription(context.getResources().getString(R.string.auto_test_tab_smart));
            return view;
        }
        return null;
    }

    public Fragment getFragment() {
        SceneMainService sceneMainService = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
        if (null != sceneMainService) {
            return sceneMainService.getFragment();
        }

        return null;
    }

    @Override
    public void onEnter() {
        // The base-class hook runs before the service is notified that the tab was entered.
        super.onEnter();
        SceneMainService sceneMainService = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
        if (null != sceneMainService) {
            sceneMainService.onTabEnter();
        }
    }

    @Override
    public void onLeave() {
        // Mirrors onEnter: the base-class hook runs first, then the service is told the tab was
        // left.
        super.onLeave();
        SceneMainService sceneMainService = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
        if (null != sceneMainService) {
            sceneMainService.onTabLeave();
        }
    }
}
