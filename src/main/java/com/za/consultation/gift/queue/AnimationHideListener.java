/*
 * Hides a view once its animation finishes, through the animation's end callback or a delayed
 * runnable posted for the computed length, whichever fires first. attach computes that length and
 * installs the listener, skipping null views and non-positive lengths. hideView does its work only
 * once under a lock: it sets the view GONE, cancels the pending runnable and, if a queue and gift
 * are set, reports completion to FullGiftQueue.onFinished.
 */
package com.za.consultation.gift.queue;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.za.consultation.gift.animation.AnimationEndListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description: 动画隐藏监听器
 */
public class AnimationHideListener extends AnimationEndListener {

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideView();
        }
    };

    /**
     * A weak reference, so the pending runnable and the listener do not keep the view alive; a
     * collected view just skips the hide.
     */
    private WeakReference<View> viewRef;
    private boolean done;

    private FullGiftQueue queue;
    private GiftPlayInfo gift;
    private int queueMode;

    private AnimationHideListener(View view, long ms) {
        viewRef = new WeakReference<>(view);
        view.postDelayed(hideRunnable, ms);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        hideView();
    }

    private synchronized void hideView() {
        if (!done) {
            done = true;
            View view = viewRef.get();
            if (view != null) {
                view.setVisibility(View.GONE);
                view.removeCallbacks(hideRunnable);
            }

            if (queue != null && gift != null) {
                queue.onFinished(queueMode, gift);
            }
        }

        // Cleared on every call, including repeated ones, so references are dropped after the
        // first run.
        hideRunnable = null;
        queue = null;
        gift = null;
    }

    public static void attach(View view, Animation animation) {
        if (view == null) return;
        long duration = computeDuration(animation);
        if (duration <= 0) return;
        AnimationHideListener listener = new AnimationHideListener(view, duration);
        animation.setAnimationListener(listener);
    }

    private static long computeDuration(Animation animation) {
        if (animation == null) return 0;
        if (animation instanceof AnimationSet) {
            AnimationSet set = (AnimationSet) animation;
            List<Animation> animList = set.getAnimations();
            long duration = 0;
            for (Animation anim : animList) {
                // Each child ends at its offset plus its duration, and the set lasts until its
                // latest child ends, e.g. children ending at 300 and 500 ms give 500.
                long time = anim.getStartOffset() + anim.getDuration();
                if (time > duration) duration = time;
            }
            return duration;
        }
        return animation.getStartOffset() + animation.getDuration();
    }
}
