/* Stand-in for the UI kit's listener of swipe menu clicks. */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
