/*
 * Hides or toggles an activity's soft keyboard through the system input method service, and each
 * call does nothing when that service is unavailable. Hiding needs a window token, which comes
 * from either the focused view or the decor view. The delayed variant posts the decor-view hide to
 * the main thread.
 */
package com.talreren.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (activity.getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideKeyboardFromDecor(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This works even when no view has focus, but the decor view must already be attached,
        // because its token is null until then.
        if (imm != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null
                && activity.getWindow().getDecorView().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void toggleKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // SHOW_IMPLICIT is passed with no hide flags, so a hidden keyboard is shown and a
            // visible one is hidden.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * After 600 ms on the main thread this hides the keyboard using the decor view's token, so a
     * keyboard already hidden by then stays hidden. The activity is held until the task runs.
     */
    public static void hideKeyboardDelayed(final Activity activity) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboardFromDecor(activity);
            }
        }, 600);
    }

}
