/*
 * Paints a horizontal band in one color whose left and right thirds fade to transparent toward the
 * outer edges. The rectangles and shaders are fixed in the constructor from the given width and
 * height, not taken from the drawable's bounds.
 */
package com.za.consultation.gift.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 两头渐变的背景
 */
public class EdgeFadeDrawable extends Drawable {
    private Paint fillPaint;
    private Paint gradientPaint;

    private RectF leftRect, rightRect;
    private Shader leftShader, rightShader;

    public EdgeFadeDrawable(int color, int w, int h) {
        fillPaint = new Paint();
        fillPaint.setColor(color);
        gradientPaint = new Paint();
        // For w = 300, the left fade spans 0 to 100, the solid middle 100 to 200, and the right
        // fade 200 to 300.
        leftRect = new RectF(0f, 0f, w / 3f, h);
        rightRect = new RectF(2 * w / 3f, 0f, w, h);
        leftShader = new LinearGradient(leftRect.left, 0, leftRect.right, 0, Color.TRANSPARENT, color, Shader.TileMode.CLAMP);
        rightShader = new LinearGradient(rightRect.left, 0, rightRect.right, 0, color, Color.TRANSPARENT, Shader.TileMode.CLAMP);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // One paint serves both fades, so its shader must be swapped before each gradient
        // rectangle is drawn.
        gradientPaint.setShader(leftShader);
        canvas.drawRect(leftRect, gradientPaint);
        canvas.drawRect(leftRect.right, 0, rightRect.left, rightRect.bottom, fillPaint);
        gradientPaint.setShader(rightShader);
        canvas.drawRect(rightRect, gradientPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
