/* Stand-in for the host app's event that asks its main view to update. */
package com.tuyasmart.stencil.event.type;

public class MainSceneViewUpdateModel {
    private final int type;

    public MainSceneViewUpdateModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
