/* Stand-in for the template renderer's event: the view it came from and the rendering context. */
package com.tuya.smart.litho.mist.component.action;

import android.view.View;

public class ComponentEvent {

    public static class EventContext {
        public final Object componentContext;

        public EventContext(Object componentContext) {
            this.componentContext = componentContext;
        }
    }

    public final View view;
    public final EventContext context;

    public ComponentEvent(View view, Object componentContext) {
        this.view = view;
        this.context = new EventContext(componentContext);
    }
}
