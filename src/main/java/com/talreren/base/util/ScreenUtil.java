/*
 * Adds only getStatusBarHeight, which forwards to statusBarHeight inherited from DensityUtils.
 */
package com.talreren.base.util;

import android.content.Context;

/**
 * 屏幕尺寸，见 DensityUtils
 */
public class ScreenUtil extends DensityUtils {

    public static int getStatusBarHeight(Context context) {
        return statusBarHeight(context);
    }
}
