/*
 * A text view used as the pull-to-refresh header; its text colour, drawable tint and left-hand
 * drawable are set from resource ids.
 */
package com.za.consultation.widget.ptr;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.talreren.base.util.ResourceUtils;

/**
 * The pull-to-refresh header of {@link PtrFrameLayout}: the state text with the arrow drawn on its
 * left.
 */
public class PtrClassicDefaultHeader extends AppCompatTextView {

    public PtrClassicDefaultHeader(Context context) {
        super(context);
    }

    public void setTitleTextViewColor(int colorRes) {
        // colorRes is a colour resource id resolved through ResourceUtils, not a colour value.
        setTextColor(ResourceUtils.getColor(colorRes));
    }

    public void setProgressBarColor(int colorRes) {
        // Tints the compound drawables, which here means the left drawable set by
        // setHeaderRotateViewBg.
        TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(ResourceUtils.getColor(colorRes)));
    }

    public void setHeaderRotateViewBg(int drawableRes) {
        // Fills only the left slot and clears the other three.
        setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }
}
