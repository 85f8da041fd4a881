/*
 * Starts three endlessly repeating animators that scale each bar's height from 1 down to 0.3 and
 * back over 500 ms. They are staggered by the inherited waveFloats delays, write into the shared
 * scaleYFloats array and request a redraw on every frame. Both arrays need at least three entries.
 */
package com.za.consultation.live.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 波浪跳动
 */
public class LineScalePulseOutWaveIndicator extends LineScaleWaveIndicator {

    public LineScalePulseOutWaveIndicator(int[] colors) {
        super(colors);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ValueAnimator valueAnimator = ValueAnimator
                    .ofFloat(1, 0.3f, 1);
            valueAnimator.setDuration(500);
            // -1 is ValueAnimator.INFINITE, so the animation loops until it is cancelled.
            valueAnimator.setRepeatCount(-1);
            valueAnimator.setStartDelay(waveFloats[i]);
            // A final copy is needed so the listener can capture the loop index.
            final int index = i;
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    scaleYFloats[index] = (float) valueAnimator.getAnimatedValue();
                    postInvalidate();
                }
            });
            valueAnimator.start();
            animators.add(valueAnimator);
        }
        return animators;
    }
}
