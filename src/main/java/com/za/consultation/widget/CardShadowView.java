package com.za.consultation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that lifts its content as a card with a shadow.
 */
public class CardShadowView extends FrameLayout {

    public CardShadowView(Context context) {
        this(context, null);
    }

    public CardShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setElevation(4 * getResources().getDisplayMetrics().density);
    }

    public void setShadowSize(int size) {
        setElevation(size);
    }
}
