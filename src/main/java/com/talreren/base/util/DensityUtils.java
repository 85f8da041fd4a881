/*
 * Converts between units and reports screen sizes. The dp and sp conversions read the system-wide
 * display metrics from Resources.getSystem(), so they need no Context. Screen size and status bar
 * height use the resources of the given Context. Several names are aliases that lead to one
 * implementation.
 */
package com.talreren.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp、sp 与像素的换算，屏幕与状态栏尺寸
 */
public class DensityUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float dp2pxF(float dp) {
        return dp * metrics().density;
    }

    public static int dp2px(float dp) {
        // Rounds half up for positive values: at density 2.75, 10dp is 27.5px, and adding 0.5
        // before truncating gives 28.
        return (int) (dp2pxF(dp) + 0.5f);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int getDp2px(float dp) {
        return dp2px(dp);
    }

    public static int sp2px(float sp) {
        // scaledDensity includes the user's font scale; for example, density 3 at scale 1.15 gives
        // 3.45, so 14sp becomes 48.3 + 0.5, truncated to 48px.
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int sp(float sp) {
        return sp2px(sp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int statusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the framework's status_bar_height dimension by name and gives 0 when no such id
        // exists.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Activity activity) {
        return statusBarHeight(activity);
    }
}
