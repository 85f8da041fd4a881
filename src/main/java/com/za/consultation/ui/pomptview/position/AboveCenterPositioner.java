/*
 * Places the popup directly above the anchor with right edges aligned.
 */
package com.za.consultation.ui.pomptview.position;

import android.view.View;

/**
 * 显示在anchor顶部 右对齐
 */
public class AboveCenterPositioner implements AnchorPositioner {

    @Override
    public int[] calculate(int[] anchorLocationInScreen, View anchor, View popupView) {
        int[] popupLocationInScreen = new int[2];
        // The full width difference shifts the popup left so its right edge matches the anchor's:
        // a 200px popup on an 80px anchor starts 120px to the left.
        int offsetX = popupView.getWidth() - anchor.getWidth();
        popupLocationInScreen[0] = anchorLocationInScreen[0] - offsetX;
        popupLocationInScreen[1] = anchorLocationInScreen[1] - popupView.getHeight();
        return popupLocationInScreen;
    }
}
