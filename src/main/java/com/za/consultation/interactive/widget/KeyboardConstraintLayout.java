/*
 * A ConstraintLayout that infers soft-keyboard visibility from its own height changes and reports
 * it to an optional StateListener. It takes the height from its first sizing as the full height
 * and compares each later size against it.
 */
package com.za.consultation.interactive.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class KeyboardConstraintLayout extends ConstraintLayout {
    private StateListener keyboardListener;

    public final StateListener getKeyboardListener() {
        return this.keyboardListener;
    }

    public final void setKeyboardListener(StateListener stateListener) {
        this.keyboardListener = stateListener;
    }

    /**
     * Height from the first sizing (oldh 0); it is not updated afterwards.
     */
    private int lastHeight;
    /**
     * Latches true, so a shrinking layout reports shown only once until the full height returns.
     */
    private boolean keyboardShown;

    public KeyboardConstraintLayout(Context context) {
        super(context);
    }

    public KeyboardConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // The first measured height is the full height; shrinking below it means the keyboard is showing.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0) {
            this.lastHeight = h;
        } else if (h == this.lastHeight) {
            this.keyboardShown = false;
            if (this.keyboardListener != null) {
                StateListener listener = this.keyboardListener;
                listener.onStateChanged(this.keyboardShown);
            }
        } else if (!this.keyboardShown) {
            this.keyboardShown = true;
            if (this.keyboardListener != null) {
                StateListener listener = this.keyboardListener;
                listener.onStateChanged(this.keyboardShown);
            }
        }

    }
}
