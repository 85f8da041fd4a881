/*
 * Abstract base for animated loading indicators that paint onto a host View. Subclasses supply
 * draw and createAnimators, and the base holds the host weakly and drives the animator list. A
 * caller attaches a view with setView, calls initAnimators to build the list, and then uses
 * animate to start, end or cancel it. Animator updates call invalidateView so the host redraws
 * with the new values.
 */
package com.za.consultation.live.widget;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseIndicator {
    /**
     * Held weakly so the indicator never keeps its view alive. Once the view is collected, getView
     * returns null and the size getters return zero.
     */
    private WeakReference<View> viewRef;
    private List<Animator> animators;

    public BaseIndicator() {
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public void setView(View view) {
        this.viewRef = new WeakReference(view);
    }

    public View getView() {
        return this.viewRef != null ? (View)this.viewRef.get() : null;
    }

    public int getViewWidth() {
        return this.getView() != null ? this.getView().getWidth() : 0;
    }

    public int getViewHeight() {
        return this.getView() != null ? this.getView().getHeight() : 0;
    }

    /**
     * postInvalidate queues the redraw on the view's thread, so this may be called from animator
     * update callbacks.
     */
    public void invalidateView() {
        if (this.getView() != null) {
            this.getView().postInvalidate();
        }

    }

    public void initAnimators() {
        this.animators = this.createAnimators();
    }

    /**
     * Does nothing until initAnimators has run. Each action only touches animators in the opposite
     * state: START skips running ones, and END or CANCEL skip idle ones.
     */
    public void animate(BaseIndicator.AnimationAction action) {
        if (this.animators == null) {
            return;
        }
        int size = this.animators.size();

        for(int i = 0; i < size; ++i) {
            Animator animator = (Animator)this.animators.get(i);
            boolean running = animator.isRunning();
            switch(action) {
                case START:
                    if (!running) {
                        animator.start();
                    }
                    break;
                case END:
                    if (running) {
                        animator.end();
                    }
                    break;
                case CANCEL:
                    if (running) {
                        animator.cancel();
                    }
                    break;
            }
        }

    }

    public abstract List<Animator> createAnimators();

    public static enum AnimationAction {
        START,
        END,
        CANCEL;

        private AnimationAction() {
        }
    }
}
