/* Stand-in for the UI kit's scroll coordinator: the pager scrolls its pages itself. */
package com.tuya.smart.uispecs.component;

import android.support.v4.view.ViewPager;

public class MultiScrollManager implements IScrollManager {
    private final ViewPager pager;

    public MultiScrollManager(ViewPager pager) {
        this.pager = pager;
    }
}
