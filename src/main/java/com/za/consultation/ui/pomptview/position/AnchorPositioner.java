package com.za.consultation.ui.pomptview.position;

import android.view.View;

/**
 * 适应某位置
 */

public interface AnchorPositioner {

    /**
     * 计算PopupWindow相对于屏幕的位置
     *
     * @param anchorLocationInScreen anchor相对于屏幕的位置
     * @param anchor                 anchor的view
     * @param popupView              PopupWindow的View
     * @return PopupWindow相对于屏幕的位置x，y
     */
    int[] calculate(int[] anchorLocationInScreen, View anchor, View popupView);
}
