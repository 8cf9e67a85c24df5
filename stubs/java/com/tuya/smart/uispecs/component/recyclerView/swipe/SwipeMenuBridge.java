/* Stand-in for the UI kit's clicked swipe menu item: side (-1 right, 1 left), row and item. */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

public class SwipeMenuBridge {
    private final int direction;
    private final int adapterPosition;
    private final int position;

    public SwipeMenuBridge(int direction, int adapterPosition, int position) {
        this.direction = direction;
        this.adapterPosition = adapterPosition;
        this.position = position;
    }

    public void closeMenu() {
    }

    public int getDirection() {
        return direction;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public int getPosition() {
        return position;
    }
}
