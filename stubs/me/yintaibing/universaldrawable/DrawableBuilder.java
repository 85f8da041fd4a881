// Stand-in for UniversalDrawable's second builder API (me.yintaibing:universaldrawable): each setting goes to
// a UniversalDrawable, which builds the GradientDrawable.
package me.yintaibing.universaldrawable;

import android.view.View;

public class DrawableBuilder {

    private final UniversalDrawable drawable = UniversalDrawableFactory.createStateless();

    public static DrawableBuilder create() {
        return new DrawableBuilder();
    }

    /** Same codes as shape. */
    public DrawableBuilder mode(int mode) {
        return shape(mode);
    }

    public DrawableBuilder shape(int shape) {
        drawable.shape(shape);
        return this;
    }

    public DrawableBuilder fillType(int fillType) {
        drawable.fillMode(fillType);
        return this;
    }

    /** The direction of the gradient, same codes as gradientOrientation (2 = top to bottom). */
    public DrawableBuilder gradientType(int gradientType) {
        return gradientOrientation(gradientType);
    }

    public DrawableBuilder gradientOrientation(int orientation) {
        drawable.linearGradientOrientation(orientation);
        return this;
    }

    public DrawableBuilder colors(int startColor, int endColor) {
        return gradientColors(startColor, endColor);
    }

    public DrawableBuilder gradientColors(int startColor, int endColor) {
        drawable.fillMode(UniversalDrawable.FILL_LINEAR_GRADIENT).colorGradient(startColor, endColor);
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        drawable.fillMode(UniversalDrawable.FILL_COLOR).colorFill(color);
        return this;
    }

    public DrawableBuilder cornerRadius(int radius) {
        drawable.radius(radius);
        return this;
    }

    public DrawableBuilder cornerRadii(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        drawable.radius(leftTop, rightTop, rightBottom, leftBottom);
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        drawable.strokeWidth(width);
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        drawable.colorStroke(color);
        return this;
    }

    public void into(View view) {
        drawable.asBackground(view);
    }

    public void applyTo(View view) {
        drawable.asBackground(view);
    }
}
