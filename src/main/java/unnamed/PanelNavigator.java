/*
 * Routes to the "panelAction" target through UrlRouter, packing a Bundle whose "action" string
 * tells the receiver what to do. One method reports how scene creation went. The other three send
 * an "autoEvent" for a scene id and differ only in the "autoType" integer: 0, 1 or 2.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;

public class PanelNavigator {

    /**
     * isSuc travels as the "suc" boolean, and the router builds the request from the given
     * context.
     */
    public void openSceneCreatedPanel(final Context context, final boolean isSuc) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "createScene");
        bundle.putBoolean("suc", isSuc);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }

    public void openAutoEventType0(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "autoEvent");
        bundle.putString("sceneId", id);
        bundle.putInt("autoType", 0);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }

    public void openAutoEventType2(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "autoEvent");
        bundle.putString("sceneId", id);
        bundle.putInt("autoType", 2);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }

    public void openAutoEventType1(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "autoEvent");
        bundle.putString("sceneId", id);
        bundle.putInt("autoType", 1);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }
}
