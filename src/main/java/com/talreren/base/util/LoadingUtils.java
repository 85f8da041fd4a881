/*
 * Keeps at most one ProgressDialog per page in a weak map keyed by the Context. showLoading looks
 * up or creates the dialog, sets its text and cancelability, and shows it. dismissLoading removes
 * the entry and closes the dialog. Every other overload and short name forwards to these two,
 * filling cancelable with true and the message with null when they are not given.
 */
package com.talreren.base.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 每个页面至多一个加载中对话框
 */
public class LoadingUtils {
    /** The dialog is held weakly too: it holds its page, which would keep the page's entry for good. */
    private static final Map<Context, WeakReference<ProgressDialog>> DIALOGS = new WeakHashMap<>();

    public static void showLoading(Context context, String message, boolean cancelable) {
        // A null context or a finishing Activity gets no dialog and no map entry.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        WeakReference<ProgressDialog> shown = DIALOGS.get(context);
        ProgressDialog dialog = shown == null ? null : shown.get();
        // Null here means there is no entry yet or the dialog was already collected; either way a
        // new dialog replaces the entry.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            DIALOGS.put(context, new WeakReference<>(dialog));
        }
        // Message and cancelability are set on every call, so a second call for the same page
        // retitles the dialog already on screen.
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void showLoading(Context context, int messageRes, boolean cancelable) {
        showLoading(context, context.getString(messageRes), cancelable);
    }

    public static void showLoading(Context context, int messageRes) {
        showLoading(context, messageRes, true);
    }

    public static void showLoading(Context context, String message) {
        showLoading(context, message, true);
    }

    public static void showLoading(Context context) {
        showLoading(context, null, true);
    }

    public static void show(Context context) {
        showLoading(context);
    }

    public static void show(Context context, String message) {
        showLoading(context, message);
    }

    public static void show(Context context, int messageRes) {
        showLoading(context, messageRes, true);
    }

    public static void dismissLoading(Context context) {
        // The entry is removed first, so the next showLoading for this page always starts with a
        // new dialog.
        WeakReference<ProgressDialog> shown = DIALOGS.remove(context);
        ProgressDialog dialog = shown == null ? null : shown.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismiss(Context context) {
        dismissLoading(context);
    }

    public static void hide(Context context) {
        dismissLoading(context);
    }

    public static void hideLoading(Context context) {
        dismissLoading(context);
    }
}
