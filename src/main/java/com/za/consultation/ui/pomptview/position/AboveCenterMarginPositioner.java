/*
 * Centers the popup horizontally over the anchor and lifts it a further 4dp above the anchor's
 * top.
 */
package com.za.consultation.ui.pomptview.position;

import android.view.View;

import com.talreren.base.util.DensityUtils;

/**
 * 显示在view的顶部水平居中 间距4dp
 */
public class AboveCenterMarginPositioner implements AnchorPositioner {

    @Override
    public int[] calculate(int[] anchorLocationInScreen, View anchor, View popupView) {
        int[] popupLocationInScreen = new int[2];
        // Half the width difference; e.g. a 200px popup over a 100px anchor gives 50, so the popup
        // starts 50px left of the anchor.
        int offsetX = (popupView.getWidth() - anchor.getWidth()) / 2;
        popupLocationInScreen[0] = anchorLocationInScreen[0] - offsetX;
        popupLocationInScreen[1] = anchorLocationInScreen[1] - popupView.getHeight() - DensityUtils.dpToPx(4.0F);
        return popupLocationInScreen;
    }
}
