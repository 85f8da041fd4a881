/*
 * Three-bar variant of the pulse indicator whose per-bar start delays come from the caller's array
 * instead of fixed values.
 */
package com.za.consultation.live.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class LineScaleIndicator extends LineScalePulseIndicator {
    public LineScaleIndicator(int[] delays) {
        super(delays);
    }

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList();
        // Each bar gets an endless one-second animation of its height scale, from 1.0 down to 0.2
        // and back, offset by delays[i], so delays needs at least three entries. The animators are
        // started here, before animate is ever called.
        for(int i = 0; i < 3; ++i) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(new float[]{1.0F, 0.2F, 1.0F});
            scaleAnim.setDuration(1000L);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay((long)this.delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LineScaleIndicator.this.scales[index] = ((Float)animation.getAnimatedValue()).floatValue();
                    LineScaleIndicator.this.invalidateView();
                }
            });
            scaleAnim.start();
            animators.add(scaleAnim);
        }

        return animators;
    }
}
