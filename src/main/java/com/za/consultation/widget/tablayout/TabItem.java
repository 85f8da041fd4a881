/*
 * View with no drawing of its own that carries a tab label, an icon and a custom layout id in
 * package-private fields.
 */
package com.za.consultation.widget.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public final class TabItem extends View {

    CharSequence label;
    Drawable icon;
    int customLayout;

    public TabItem(Context context) {
        super(context);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
