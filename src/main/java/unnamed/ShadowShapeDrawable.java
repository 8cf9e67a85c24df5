/*
 * A Drawable paints a rounded rectangle or circle with a soft drop shadow behind it; it is
 * configured through its Builder and attached to a view by applyShadowBackground. The shadow comes
 * from a transparent paint that carries a shadow layer with DST_ATOP and is drawn first; the fill
 * is then drawn over the same shape with a second paint. setBounds shrinks and shifts the shape so
 * the blurred, offset shadow fits inside the drawable's bounds. draw relies on that rectangle, so
 * bounds must be set before the first draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class ShadowShapeDrawable extends Drawable {
    public static final int SHAPE_ROUND_RECT = 1;
    private Paint shadowPaint;
    private Paint fillPaint;
    private int[] colors;
    private int shape;
    private RectF bounds;
    private int cornerRadius;
    private int shadowRadius;
    private int offsetX;
    private int offsetY;
    /**
     * A negative margin means the side is inset by shadowRadius instead; the Builder has no margin
     * setters and always passes -1.
     */
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    private ShadowShapeDrawable(int shape, int[] bgColor, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY
            , int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.shape = shape;
        this.colors = bgColor;
        this.cornerRadius = shapeRadius;
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Each side is inset by its margin or by shadowRadius, then the whole rectangle is moved
        // against the shadow offset. With bounds 0,0,200,100, shadowRadius 18 and offsetY 6, the
        // shape is 18,12,182,76. The shadow then reaches 12+6-18 = 0 at the top and 76+6+18 = 100
        // at the bottom, exactly filling the bounds.
        bounds = new RectF(left + (marginLeft >= 0 ? marginLeft : shadowRadius) - offsetX, top + (marginTop >= 0 ? marginTop : shadowRadius) - offsetY,
                right - (marginRight >= 0 ? marginRight : shadowRadius) - offsetX, bottom - (marginBottom >= 0 ? marginBottom : shadowRadius) - offsetY);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (colors != null) {
            // A single color paints a solid fill; several colors make a horizontal gradient from
            // the left edge to the right edge of the shape.
            if (colors.length == 1) {
                fillPaint.setColor(colors[0]);
            } else {
                fillPaint.setShader(new LinearGradient(bounds.left, bounds.height() / 2f, bounds.right, bounds.height() / 2f, colors, null, Shader.TileMode.CLAMP));
            }
        }
        // The shadow paint goes first so the fill covers the shape itself and only the shadow's
        // blur and offset remain visible outside it.
        if (shape == SHAPE_ROUND_RECT) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        } else {
            // Any other shape value draws a circle centered in the rectangle with half its shorter
            // side as radius, e.g. 164 by 64 gives radius 32.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, fillPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the shadow paint takes the alpha and color filter; the fill paint keeps its own.
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the area around the shape is left clear.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int shape = SHAPE_ROUND_RECT;
        private int cornerRadius = 12;
        private int marginLeft = -1;
        private int marginTop = -1;
        private int marginRight = -1;
        private int marginBottom = -1;
        private int shadowColor = Color.parseColor("#4d000000");
        private int shadowRadius = 18;
        private int offsetX = 0;
        private int offsetY = 0;
        /**
         * This array is passed to the drawable uncopied, so calling setBgColor on the same Builder
         * after build also changes the drawable already built.
         */
        private int[] bgColors = new int[1];


        public Builder() {
            bgColors[0] = Color.TRANSPARENT;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            bgColors[0] = bgColor;
            return this;
        }

        public ShadowShapeDrawable build() {
            return new ShadowShapeDrawable(shape, bgColors, cornerRadius, shadowColor, shadowRadius, offsetX, offsetY, marginLeft, marginTop, marginRight, marginBottom);
        }

    }

    /**
     * apply shadow background to view
     *
     * @param view         view
     * @param bgColor      background color
     * @param shapeRadius  Shape(Rect) radius
     * @param shadowColor  Shadow color
     * @param shadowRadius Shadow radius
     * @param offsetX      Shadow offsetX. like ShadowLayer parameter dx
     * @param offsetY      Shadow offsetY. like ShadowLayer parameter dy
     */
    public static void applyShadowBackground(View view, int bgColor, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        ShadowShapeDrawable drawable = new ShadowShapeDrawable.Builder()
                .setBgColor(bgColor)
                .setCornerRadius(shapeRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .build();

        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // software layer so the paint's shadow layer is drawn
        ViewCompat.setBackground(view, drawable);
    }


}
