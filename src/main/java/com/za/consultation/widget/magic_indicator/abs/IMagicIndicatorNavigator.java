package com.za.consultation.widget.magic_indicator.abs;

/**
 * What a MagicIndicator shows and forwards the pager's events to.
 */
public interface IMagicIndicatorNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();
}
