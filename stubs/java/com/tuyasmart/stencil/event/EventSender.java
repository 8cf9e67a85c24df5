/* Stand-in for the host app's event sender: posts the host's events on the event bus. */
package com.tuyasmart.stencil.event;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.event.type.MainSceneViewUpdateModel;
import com.tuyasmart.stencil.event.type.PlaceChooseEventModel;
import com.tuyasmart.stencil.event.type.SceneModifyActionEventModel;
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

    /**
     * Tells the screens that a scene function's chosen value was modified.
     */
    public static void modifySceneTaskAction(ActionBeanWrapper bean) {
        TuyaSdk.getEventBus().post(new SceneModifyActionEventModel(bean));
    }

    /**
     * Tells the screens which city was chosen.
     */
    public static void placeChoose(PlaceFacadeBean bean) {
        TuyaSdk.getEventBus().post(new PlaceChooseEventModel(bean));
    }
}
