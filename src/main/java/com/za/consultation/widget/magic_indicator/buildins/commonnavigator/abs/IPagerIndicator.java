/*
 * Receives the titles' bounds after each navigator layout, then follows the pager's scroll,
 * selection and state changes so it can be drawn under the titles.
 */
package com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs;

import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The indicator drawn under the titles of a CommonNavigator.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
