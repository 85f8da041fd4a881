/*
 * Both lookups use the caller's Context; the second fills the string's format placeholders from
 * args.
 */
package com.talreren.base.util;

import android.content.Context;

/**
 * 按 id 取字符串
 */
public class StringResUtils {

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getFormatString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}
