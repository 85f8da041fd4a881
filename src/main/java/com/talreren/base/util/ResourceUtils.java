/*
 * Static lookups of strings, arrays, colours and drawables by resource id. All of them resolve
 * through the application Context from BaseApplication.getContext(), except getResourcesString,
 * which uses the caller's Context. The shared instance carries no state, and the many
 * string-method names forward to the two getString overloads.
 */
package com.talreren.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.talreren.app.BaseApplication;

/**
 * 按 id 取应用的资源
 */
public class ResourceUtils {
    private static final ResourceUtils INSTANCE = new ResourceUtils();

    public static ResourceUtils getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return BaseApplication.getContext();
    }

    public static Resources getResources() {
        return context().getResources();
    }

    /**
     * A call with only an id binds here and not to the varargs overload, because Java prefers the
     * fixed-arity method.
     */
    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        // Placeholders in the resource are filled as String.format would fill them; for example,
        // "%1$d items" with 3 gives "3 items".
        return context().getString(resId, args);
    }

    public static String getResString(int resId) {
        return getString(resId);
    }

    public static String getResourcesString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getFormatString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String format(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }
}
