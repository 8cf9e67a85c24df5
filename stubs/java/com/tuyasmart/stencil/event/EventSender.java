/* Stand-in for the host app's event sender: posts the host's events on the event bus. */
package com.tuyasmart.stencil.event;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.type.MainSceneViewUpdateModel;
import com.tuyasmart.stencil.event.type.UIUpdateEventModel;

public class EventSender {

    /**
     * Asks the screens for a UI update of type 909 (the scene list reloads).
     */
    public static void sendUIUpdateRequest() {
        TuyaSdk.getEventBus().post(new UIUpdateEventModel(909));
    }

    /**
     * Tells the host's main view that the scene list has been updated.
     */
    public static void sendUpdateSceneList(Object scenes) {
        TuyaSdk.getEventBus().post(new MainSceneViewUpdateModel(0));
    }
}
