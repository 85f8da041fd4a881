/*
 * A centred single-line title that switches to its selected colour when its page is selected, and
 * to bold type unless a subclass overrides isBoldWhenSelected. On deselection it returns to the
 * normal colour and weight. Leave and enter progress are ignored, so the change happens at once
 * rather than gradually.
 */
package com.za.consultation.widget.magic_indicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import com.za.consultation.widget.magic_indicator.buildins.DimenUtils;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Title text in the normal colour, or in the selected colour and bold while its page is selected.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    private int selectedColor;
    private int normalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // 10 dip of padding on each side, for example 20 px at density 2; CommonNavigator centres
        // the text span inside this wider view.
        int padding = DimenUtils.dipToPx(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        // Subclasses decide the weight through isBoldWhenSelected; the typeface itself is always
        // Typeface.DEFAULT.
        setTypeface(Typeface.DEFAULT, isBoldWhenSelected() ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    protected boolean isBoldWhenSelected() {
        return true;
    }

    public void setSelectedColor(int selectedColor) {
        // Takes effect only at the next onSelected; the current text colour is left unchanged.
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // Applied immediately, so the title shows the normal colour before any selection event
        // arrives.
        setTextColor(normalColor);
    }
}
