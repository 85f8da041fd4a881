package com.za.consultation.widget.magic_indicator.buildins.commonnavigator.model;

/**
 * Bounds of one title in its navigator, and of the title's text.
 */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }
}
