package com.za.consultation.widget.magic_indicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * A {@link SimplePagerTitleView} that stays in the normal weight when selected.
 */
public class SimplePagerWithOutBoldTitleView extends SimplePagerTitleView {

    public SimplePagerWithOutBoldTitleView(Context context) {
        super(context);
    }

    @Override
    protected boolean isBoldWhenSelected() {
        return false;
    }
}
