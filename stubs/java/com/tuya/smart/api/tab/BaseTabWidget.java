/* Stand-in for the host app's tab base class: the host tells a tab when it is entered and left. */
package com.tuya.smart.api.tab;

public abstract class BaseTabWidget {
    private boolean entered;

    public void onEnter() {
        entered = true;
    }

    public void onLeave() {
        entered = false;
    }

    public boolean isEntered() {
        return entered;
    }
}
