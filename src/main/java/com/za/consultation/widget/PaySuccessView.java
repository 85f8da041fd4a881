/*
 * Draws a green stroked circle and tick whose completion follows progress from 0 to 1. progress
 * starts at 1, so the finished mark shows before any animation runs. playAnimation and its two
 * aliases animate progress from 0 to 1 over 600 ms and redraw on each frame. The first half of
 * progress draws the circle, and the second half draws the tick in two strokes.
 */
package com.za.consultation.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Green circle with a tick that draws itself when the payment has gone through.
 */
public class PaySuccessView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 1 means fully drawn.
     */
    private float progress = 1f;

    public PaySuccessView(Context context) {
        this(context, null);
    }

    public PaySuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#4CAF50"));
    }

    public void playAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void playSuccessAnimation() {
        playAnimation();
    }

    public void playTickAnimation() {
        playAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke scales with the view: a 150 px view gets a 10 px stroke.
        paint.setStrokeWidth(size / 15);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke width keeps the whole stroke inside the view.
        float r = size / 2 - paint.getStrokeWidth();
        // The arc starts at the top (-90°) and its sweep reaches 360° when progress reaches 0.5.
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90, 360 * Math.min(1f, progress * 2), false, paint);
        if (progress > 0.5f) {
            // t maps progress 0.5..1 to 0..1. Its first half draws the short stroke and its second
            // half the long one, so progress 0.75 gives t 0.5: short stroke complete, long one not
            // yet started.
            float t = (progress - 0.5f) * 2;
            float x0 = cx - r / 2, y0 = cy, x1 = cx - r / 8, y1 = cy + r / 3, x2 = cx + r / 2, y2 = cy - r / 3;
            float first = Math.min(1f, t * 2);
            canvas.drawLine(x0, y0, x0 + (x1 - x0) * first, y0 + (y1 - y0) * first, paint);
            if (t > 0.5f) {
                float second = (t - 0.5f) * 2;
                canvas.drawLine(x1, y1, x1 + (x2 - x1) * second, y1 + (y2 - y1) * second, paint);
            }
        }
    }
}
