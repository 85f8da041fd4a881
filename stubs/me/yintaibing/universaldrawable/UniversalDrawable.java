// Stand-in for UniversalDrawable's fluent drawable settings (me.yintaibing:universaldrawable): the settings
// build an android GradientDrawable, which asBackground sets on the view.
package me.yintaibing.universaldrawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class UniversalDrawable {

    /** Shapes: 0 rectangle, 1 rounded rectangle (with radius), 2 oval. */
    public static final int SHAPE_RECT = 0;
    public static final int SHAPE_ROUND_RECT = 1;
    public static final int SHAPE_OVAL = 2;
    /** Fill modes: 1 solid colour, 2 linear gradient. */
    public static final int FILL_COLOR = 1;
    public static final int FILL_LINEAR_GRADIENT = 2;

    /** Gradient orientations by index, 0 = left to right, then clockwise in 45 degree steps. */
    private static final GradientDrawable.Orientation[] ORIENTATIONS = {
            GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.TL_BR,
            GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TR_BL,
            GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.BR_TL,
            GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BL_TR};

    private int shape = SHAPE_RECT;
    private int fillMode = FILL_COLOR;
    private int colorFill = Color.TRANSPARENT;
    private int[] colorGradient;
    private int orientation;
    private float[] radii;
    private int strokeWidth;
    private int colorStroke;

    public UniversalDrawable shape(int shape) {
        this.shape = shape;
        return this;
    }

    public UniversalDrawable fillMode(int fillMode) {
        this.fillMode = fillMode;
        return this;
    }

    public UniversalDrawable colorFill(int color) {
        this.colorFill = color;
        return this;
    }

    public UniversalDrawable colorGradient(int startColor, int endColor) {
        this.colorGradient = new int[]{startColor, endColor};
        return this;
    }

    public UniversalDrawable linearGradientOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public UniversalDrawable radius(int radius) {
        return radius(radius, radius, radius, radius);
    }

    public UniversalDrawable radius(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        this.radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
        return this;
    }

    public UniversalDrawable strokeWidth(int width) {
        this.strokeWidth = width;
        return this;
    }

    public UniversalDrawable colorStroke(int color) {
        this.colorStroke = color;
        return this;
    }

    public GradientDrawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape == SHAPE_OVAL ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        if (fillMode == FILL_LINEAR_GRADIENT && colorGradient != null) {
            drawable.setOrientation(ORIENTATIONS[Math.floorMod(orientation, ORIENTATIONS.length)]);
            drawable.setColors(colorGradient);
        } else {
            drawable.setColor(colorFill);
        }
        if (shape == SHAPE_ROUND_RECT && radii != null) {
            drawable.setCornerRadii(radii);
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, colorStroke);
        }
        return drawable;
    }

    public void asBackground(View view) {
        if (view != null) {
            view.setBackground(build());
        }
    }
}
