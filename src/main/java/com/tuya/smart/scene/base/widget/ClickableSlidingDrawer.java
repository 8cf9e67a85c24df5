/*
 * Folds the platform drawer's separate open, close and scroll callbacks into one listener, and
 * lets the page set how tall the handle is.
 */
package com.tuya.smart.scene.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * A sliding drawer whose handle the page makes clickable itself. It reports opening, closing and
 * dragging through one listener; while closed only its handle, of the closed height, shows.
 */
public class ClickableSlidingDrawer extends SlidingDrawer {

    public interface OnStatusChangeListener {
        void onOpened();

        void onScrollStarted();

        void onScrollEnded();

        void onClosed();
    }

    public ClickableSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any open, close or scroll listener set earlier on this drawer. The listener must
     * not be null, because each of the three callbacks calls it directly.
     */
    public void setOnStatusChangeListener(final OnStatusChangeListener listener) {
        setOnDrawerOpenListener(new OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                listener.onOpened();
            }
        });
        setOnDrawerCloseListener(new OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                listener.onClosed();
            }
        });
        // Both scroll callbacks go to the same listener, one when a drag starts and one when it
        // ends.
        setOnDrawerScrollListener(new OnDrawerScrollListener() {
            @Override
            public void onScrollStarted() {
                listener.onScrollStarted();
            }

            @Override
            public void onScrollEnded() {
                listener.onScrollEnded();
            }
        });
    }

    /**
     * The handle's layout height is the part left visible while the drawer is closed.
     * requestLayout makes the drawer measure it again. The handle must already have layout params.
     */
    public void setClosedPostionHeight(int height) {
        getHandle().getLayoutParams().height = height;
        requestLayout();
    }
}
