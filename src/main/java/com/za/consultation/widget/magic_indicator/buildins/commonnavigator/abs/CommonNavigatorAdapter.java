package com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Hands a CommonNavigator its titles and its indicator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
