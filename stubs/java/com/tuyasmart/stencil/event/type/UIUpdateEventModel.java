/* Stand-in for the host app's UI update request, posted on the event bus with its type. */
package com.tuyasmart.stencil.event.type;

public class UIUpdateEventModel {
    private final int type;

    public UIUpdateEventModel(int type) {
        this.type = type;
    }

    public int getTpye() {
        return type;
    }
}
