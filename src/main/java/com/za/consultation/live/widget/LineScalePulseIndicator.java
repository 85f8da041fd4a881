/*
 * Draws vertical bars whose heights pulse from the bottom edge of the host view. Each animator
 * writes one entry of scales and requests a redraw, and draw reads those entries on the next
 * frame.
 */
package com.za.consultation.live.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class LineScalePulseIndicator extends BaseIndicator {
    /**
     * Shared with the update listeners: one height factor per bar, starting at full height.
     */
    float[] scales = new float[]{1.0F, 1.0F, 1.0F, 1.0F};
    public int[] delays ;


    public LineScalePulseIndicator(int[] delays) {
        this.delays=delays;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The width is divided as an integer before conversion, so a 100 px view gives a 25 px
        // slot, and each bar is that slot minus 4 px.
        float lineSpacing = this.getViewWidth() / 4;
        float translateY = (float)this.getViewHeight();

        for(int i = 0; i < 3; ++i) {
            canvas.save();
            // results are not used
            Math.random();
            this.getViewHeight();
            // Moves the origin to the bar's bottom-right corner. For i = 1 with spacing 25, x = 25
            // + 37.5 = 62.5. The rectangle then extends left and up from that point, so scaling y
            // shrinks the bar toward the bottom.
            canvas.translate(lineSpacing * (float)i + lineSpacing * (i + 2) / 2.0F, translateY);
            canvas.scale(1.0F, this.scales[i]);
            RectF lineRectF = new RectF(-lineSpacing+4f, (float)(-this.getViewHeight())+0f, 0.0F, 0.0F);
            canvas.drawRect(lineRectF, paint);
            canvas.restore();
        }

    }

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList();
        long[] delays = new long[]{100L, 200L, 300L, 400L};

        // Four animators with start delays stepped by 100 ms, each one writing its own scales
        // entry.
        for(int i = 0; i < 4; ++i) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(new float[]{1.0F, 0.2F, 1.0F});
            scaleAnim.setDuration(1000L);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LineScalePulseIndicator.this.scales[index] = ((Float)animation.getAnimatedValue()).floatValue();
                    LineScalePulseIndicator.this.invalidateView();
                }
            });
            scaleAnim.start();
            animators.add(scaleAnim);
        }

        return animators;
    }
}
