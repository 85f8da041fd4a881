/*
 * Shows centered toasts through Toaster, with every overload ending in showTextWithDuration. That
 * method drops null input and destroyed activities and prefers an activity context. Durations are
 * in milliseconds, except that 0 and 1 are read as the platform short and long constants.
 */
package com.talreren.base.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;

import androidx.annotation.StringRes;

import com.talreren.base.ActivityStackManager;
import com.talreren.za_toast.toast.Toaster;

public class ToastUtils {

    public static void showResId(Context context, int resId) {
        // 2000 ms is the default, the same value toDuration gives for 0.
        showResIdWithDuration(context, resId, 2000);
    }

    public static void showText(Context context, CharSequence text) {
        showTextWithDuration(context, text, 2000);
    }

    public static void showResIdWithDuration(Context context, @StringRes int resId, int duration) {
        showTextWithDuration(context, context.getString(resId), duration);
    }

    public static void showTextWithDuration(Context context, CharSequence text, int duration) {
        if (context == null || text == null) {
            return;
        }
        boolean isActivityContext = (context instanceof Activity);
        // When the activity is already destroyed, the message is dropped without any toast.
        if (isActivityContext && ((Activity)context).isDestroyed()) {
            return;
        }

        if(!isActivityContext){
            //非Activity context时，改用当前顶部Activity作为context
            Activity activity = ActivityStackManager.getInstance().getTopActivity();
            if (activity !=null) {
                context = activity;
            }
        }

        Toaster.with(context).setText(text).setGravity(Gravity.CENTER, 0, 0).setDuration(toDuration(duration)).show();
    }

    public static void show(Context context, CharSequence text) {
        showText(context, text);
    }

    public static void show(Context context, CharSequence text, int duration) {
        showTextWithDuration(context, text, duration);
    }

    public static void showToast(Context context, @StringRes int resId) {
        showResId(context, resId);
    }

    public static void toast(Context context, CharSequence text) {
        showText(context, text);
    }

    public static void toast(Context context, @StringRes int resId) {
        showResId(context, resId);
    }

    public static void toast(Context context, @StringRes int resId, int duration) {
        showResIdWithDuration(context, resId, duration);
    }

    public static void init(Application application) {
        Toaster.with(application);
    }

    private static int toDuration(int duration) {
        // Example: 0 becomes 2000 ms and 1 becomes 3500 ms, while 5000 passes through unchanged as
        // milliseconds.
        switch (duration){
            case 0: //Toast.LENGTH_SHORT
                return 2000;
            case 1: //Toast.LENGTH_LONG
                return 3500;
        }
        return duration;
    }

}
