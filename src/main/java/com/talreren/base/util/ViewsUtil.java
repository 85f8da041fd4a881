/*
 * Two forwards to ViewUtils' throttled click setters; the second also passes its interval, while
 * the first leaves the interval to ViewUtils.
 */
package com.talreren.base.util;

import android.view.View;

/**
 * 控件工具：查找控件、防重复点击（见 ViewUtils）
 */
public class ViewsUtil extends ViewUtils {

    public static void preventRepeatedClicks(View view, View.OnClickListener listener) {
        setThrottledClickListener(view, listener);
    }

    public static void preventRepeatedClicks(View view, long interval, View.OnClickListener listener) {
        setThrottledClickListenerWithInterval(view, interval, listener);
    }
}
