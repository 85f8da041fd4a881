/*
 * Background drawable for the combo button: a gradient-filled circle, a gradient arc whose sweep
 * shrinks with progress, and a label over the remaining count in the bottom-right corner. Geometry
 * and shaders are computed on the first draw after a bounds change and cached until the next
 * change. Callers set count and progress, then call invalidateSelf to redraw.
 */
package com.za.consultation.gift.sender;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talreren.base.util.DensityUtils;

public class ComboProgressDrawable extends Drawable {
    private final float inset = 15;
    private float size = -1;
    private float center;
    private float radius;
    private RectF arcBounds;
    /**
     * Fraction of the 120-degree arc to draw: 1 draws the whole arc, and 0 or less skips it.
     * Values are not clamped here.
     */
    private float progress = 1;
    private final float startAngle = 165;
    private final float sweepAngle = 120;
    private final float strokeWidth = DensityUtils.dp2px(10);
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textPadding = DensityUtils.dp2px(14);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private final float textWidth, textHeight;

    public ComboProgressDrawable(Context context) {
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextSize(DensityUtils.sp2px(30));
        textPaint.setColor(Color.WHITE);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = Math.abs(fontMetrics.bottom - fontMetrics.top);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textWidth = textPaint.measureText("连送");
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        updateLayout();
        canvas.drawCircle(center, center, radius, fillPaint);
        if (progress > 0) {
            canvas.drawArc(arcBounds, startAngle, progress * sweepAngle, false, strokePaint);
        }
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // The label's baseline sits 0.8 text heights above the count's baseline, which stacks the
        // label over the count near the bottom-right corner.
        canvas.drawText("连送", canvas.getWidth() - textPadding - textWidth, canvas.getHeight() - textPadding - textHeight * 0.8f, textPaint);
        String countStr = String.valueOf(count);
        textPaint.setTypeface(Typeface.DEFAULT);
        float countWidth = textPaint.measureText(countStr);
        // Subtracting half the width difference centres the count under the label. For example,
        // with a label 60px wide and a count 20px wide, x = width - padding - 40.
        canvas.drawText(countStr, canvas.getWidth() - textPadding - countWidth - (textWidth - countWidth) * 0.5f, canvas.getHeight() - textPadding, textPaint);
    }

    // 尺寸变化后重新计算绘制参数
    private void updateLayout() {
        // A non-negative size marks the cached layout as valid; onBoundsChange sets it back to -1.
        if (size >= 0) return;
        size = Math.min(getBounds().width(), getBounds().height());
        // Dividing by 1 + sin 15° sizes a circle of radius center so it meets the bottom edge at
        // 165° and the right edge at 285°, the two ends of the arc. For size 300, center ≈ 238.3,
        // so the circle runs past both edges.
        center = size / ((float) Math.sin(Math.PI / 12) + 1);
        // The fill stops one stroke width inside that circle, which leaves room for the arc ring.
        radius = center - strokeWidth;
        RadialGradient radialGradient = new RadialGradient(center, center, radius,
                0xFFFF318D, 0xFFFF8383, Shader.TileMode.CLAMP);
        fillPaint.setShader(radialGradient);
        // The stops at 0.4583 and 0.7917 of a turn fall at 165° and 285°, so the colour ramp spans
        // exactly the drawn arc.
        SweepGradient sweepGradient = new SweepGradient(center, center,
                new int[]{0xFFFF8941, 0xFFFFC832}, new float[]{0.45833334f, 0.7916667f});
        strokePaint.setShader(sweepGradient);
        // Insetting by half the stroke keeps the ring inside radius center, with its inner edge
        // meeting the fill; the +1 shifts the whole box by one pixel.
        float delta = strokeWidth * 0.5f;
        arcBounds = new RectF(delta + 1, delta + 1,
                center + (center - delta) + 1, center + (center - delta) + 1);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        size = -1;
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
