/*
 * Keeps an app bar layout from casting an elevation shadow by clearing its outline provider as
 * soon as it is built.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout that casts no shadow.
 */
public class WithoutOutlineAppBarLayout extends AppBarLayout {

    public WithoutOutlineAppBarLayout(Context context) {
        this(context, null);
    }

    public WithoutOutlineAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors reach this line, because the one-argument form delegates here.
        setOutlineProvider(null);
    }
}
