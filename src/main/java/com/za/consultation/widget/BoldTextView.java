/*
 * Draws a TextView's text in fake bold by setting the flag on its paint; the one- and two-argument
 * constructors delegate to the three-argument one, so every constructor applies it.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class BoldTextView extends AppCompatTextView {
    public BoldTextView(Context context) {
        this(context, null);
    }

    public BoldTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBold();
    }

    private void applyBold() {
        getPaint().setFakeBoldText(true);
    }
}
