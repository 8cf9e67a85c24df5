/* Stand-in for the UI kit's card that animates when pressed: a plain support CardView. */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class AnimCardView extends CardView {

    public AnimCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
