/*
 * Draws a ripple of stacked circles: addCircles puts same-size circle views centred in the frame,
 * and startSpread makes each one fade out while scaling up to the frame's width, staggered over
 * one second. After one second endSpread hides the view, reports the end to the optional listener
 * and, when asked, starts again, which gives a loop. The animating flag keeps overlapping runs
 * from being started.
 */
package com.za.consultation.interactive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;

import com.za.consultation.R;

public class CircleSpreadView extends FrameLayout {
    private Context context;

    /**
     * Number of circles requested by the last addCircles call; startSpread uses it for the
     * stagger.
     */
    private int childCount;

    @DrawableRes
    private int circleColor = R.drawable.bg_circle_pink;

    private boolean animating = false;

    private AnimListener animListener;

    public CircleSpreadView(Context context) {
        super(context);

        attachContext(context);
    }

    public CircleSpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        attachContext(context);
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    public void setCircleColor(@DrawableRes int color) {
        this.circleColor = color;
    }

    /**
     * A count of zero or less, or the same count as the previous call, adds nothing.
     */
    public void addCircles(int count, int size) {
        if (count <= 0) {
            return;
        }

        if (count == childCount) {
            return;
        }

        childCount = count;
        for (int i = 0; i < count; i++) {
            View view = new View(context);
            view.setBackgroundResource(circleColor);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = Gravity.CENTER;
            addView(view, params);
        }
    }

    /**
     * Needs laid-out views: widths are read to compute the scale, so call it after the frame and
     * its circles have been measured.
     */
    public void startSpread(boolean repeat) {
        setVisibility(VISIBLE);
        if (animating) {
            return;
        }
        animating = true;

        AnimListener listener = this.animListener;
        if (null != listener) {
            listener.onStart();
        }
        // Scheduled before the animations start; this timer, not the animations, decides when the
        // run ends.
        postDelayed(() -> endSpread(repeat), 1000);

        // Circles grow to the view's width; their starts are staggered across one second.
        float scale = (float) getWidth() / getChildAt(0).getWidth();
        // Example: a 300 px frame with 100 px circles gives scale 3, and four circles get start
        // offsets of 0, 250, 500 and 750 ms.
        long delay = 1000 / childCount;
        // The local count shadows the field, so the loop stops at whichever is smaller, the
        // requested count or the actual child count.
        int childCount = getChildCount();
        for (int i = 0; i < this.childCount; i++) {
            if (i >= childCount) {
                break;
            }
            View view = getChildAt(i);
            AnimationSet animationSet = new AnimationSet(false);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setStartOffset(delay * i);
            alphaAnimation.setRepeatMode(Animation.RESTART);
            animationSet.addAnimation(alphaAnimation);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(1000);
            scaleAnimation.setStartOffset(delay * i);
            scaleAnimation.setRepeatMode(Animation.RESTART);
            animationSet.addAnimation(scaleAnimation);
            view.startAnimation(animationSet);
        }
    }

    private void endSpread(boolean repeat) {
        animating = false;
        setVisibility(INVISIBLE);
        AnimListener listener = this.animListener;
        if (null != listener) {
            listener.onEnd();
        }
        if (repeat) {
            startSpread(true);
        }
    }

    public void setAnimListener(AnimListener listener) {
        this.animListener = listener;
    }

    interface AnimListener {

        void onStart();

        void onEnd();
    }
}
