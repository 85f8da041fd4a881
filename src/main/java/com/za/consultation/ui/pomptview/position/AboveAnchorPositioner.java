/*
 * Places the popup directly above the anchor with left edges aligned, its bottom touching the
 * anchor's top.
 */
package com.za.consultation.ui.pomptview.position;

import android.view.View;

/**
 * 显示在anchor顶部 左对齐
 */
public class AboveAnchorPositioner implements AnchorPositioner {

    @Override
    public int[] calculate(int[] anchorLocationInScreen, View anchor, View popupView) {
        return new int[]{anchorLocationInScreen[0], anchorLocationInScreen[1] - popupView.getHeight()};
    }
}
