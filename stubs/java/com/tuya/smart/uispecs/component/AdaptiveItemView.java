/* Stand-in for the UI kit's menu row: a title, a subtitle or a colour swatch, and an arrow. */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdaptiveItemView extends LinearLayout {
    private final TextView title;
    private final TextView subtitle;
    private final ImageView swatch;
    private final ImageView arrow;

    public AdaptiveItemView(Context context) {
        this(context, null);
    }

    public AdaptiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        title = new TextView(context);
        subtitle = new TextView(context);
        swatch = new ImageView(context);
        swatch.setImageDrawable(new android.graphics.drawable.ColorDrawable(0xFFFFFFFF));
        arrow = new ImageView(context);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(subtitle);
        addView(swatch, new LayoutParams(48, 48));
        addView(arrow);
        swatch.setVisibility(GONE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public String getSubtitle() {
        return subtitle.getText().toString();
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }

    public void isImgColorMode(boolean colorMode) {
        swatch.setVisibility(colorMode ? View.VISIBLE : View.GONE);
        subtitle.setVisibility(colorMode ? View.GONE : View.VISIBLE);
    }

    public void setImgColorFilter(int color) {
        swatch.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void replaceArrow(int resId) {
        arrow.setImageResource(resId);
    }

    public void hideArrow() {
        arrow.setVisibility(GONE);
    }

    public void showArrow() {
        arrow.setVisibility(VISIBLE);
    }
}
