package com.za.consultation.widget.tablayout;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View subclass used only as a holder for label, icon and custom layout id; draws nothing itself.
 */
public final class TabItem extends View {

    CharSequence label;
    Drawable icon;
    int customLayout;
}
