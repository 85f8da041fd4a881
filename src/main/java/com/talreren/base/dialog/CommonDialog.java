/*
 * Creates non-cancelable AlertDialog builders that are bound to a live Activity. The given context
 * is used if it is an Activity; otherwise the top of ActivityStackManager's stack is taken. A
 * missing or destroyed Activity makes the call throw IllegalArgumentException before any builder
 * is created.
 */
package com.talreren.base.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.talreren.base.ActivityStackManager;

/**
 * 通用的dialog入口，只使用有效（未销毁）的activity创建dialog
 */
public class CommonDialog {

    public static AlertDialog.Builder createBuilder(Context context) {
        Activity activity = getValidActivity(context);
        // Back press and outside taps will not dismiss the dialog unless the caller turns
        // cancelable back on in the returned builder.
        return new AlertDialog.Builder(activity).setCancelable(false);
    }

    private static Activity getValidActivity(Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = ActivityStackManager.getInstance().getTopActivity();
        }

        if (activity == null || activity.isDestroyed()) {
            throw new IllegalArgumentException("CommonDialog build error -> activity not valid");
        }
        return activity;
    }
}
