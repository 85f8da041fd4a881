/*
 * Switches a player's screen into and out of full screen. Entering hides the support action bar
 * without animation, then sets immersive system UI flags on the decor view; exiting clears those
 * flags first and then shows the bar again. Both take any Context and unwrap it to the hosting
 * activity, skipping any step whose activity, window or action bar can't be found.
 */
package com.za.consultation.vodplayer.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Description: 播放器全屏需要UI相关（隐藏actionbar和状态栏）操作
 */
public class FullScreenHelper {
    /**
     * 进入全屏
     */
    @SuppressLint("RestrictedApi")
    public static void enterFullScreen(Context context) {
        AppCompatActivity appCompatActivity = getAppCompatActivity(context);
        if (appCompatActivity != null) {
            ActionBar ab = appCompatActivity.getSupportActionBar();
            // Hides only a bar that is showing, with animation off so the switch is immediate.
            if (ab != null && ab.isShowing()) {
                ab.setShowHideAnimationEnabled(false);
                ab.hide();
            }
        }
        //隐藏状态栏和导航栏
        hideSystemUi(context);
    }

    /**
     * 退出全屏
     */
    @SuppressLint("RestrictedApi")
    public static void exitFullScreen(Context context) {
        //显示状态栏和导航栏
        showSystemUi(context);
        AppCompatActivity appCompatActivity = getAppCompatActivity(context);
        if (appCompatActivity != null) {
            ActionBar ab = appCompatActivity.getSupportActionBar();
            if (ab != null && !ab.isShowing()) {
                ab.setShowHideAnimationEnabled(false);
                ab.show();
            }
        }
    }

    /**
     * Walks ContextWrapper base contexts until it reaches an Activity; a null input or a chain
     * with no Activity returns null.
     */
    public static Activity getActivity(Context mContext) {
        Activity activity = null;
        if (mContext != null) {
            if (mContext instanceof Activity) {
                activity = (Activity) mContext;
            } else if (mContext instanceof ContextWrapper) {
                activity = getActivity(((ContextWrapper) mContext).getBaseContext());
            }
        }

        return activity;
    }

    private static void hideSystemUi(Context context) {
        // Guards the getActivity(...).getWindow() chain below against a null context, activity or
        // window.
        if (isWindowUnavailable(context)) {
            return;
        }
        View decorView = getActivity(context).getWindow().getDecorView();
        // Hides the status and navigation bars, lays content out behind them, and uses sticky
        // immersive mode so bars swiped into view hide again.
        int systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN;
        systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (decorView != null) {
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }

    private static boolean isWindowUnavailable(Context context) {
        return context == null
                || getActivity(context) == null
                || getActivity(context).getWindow() == null;
    }

    private static void showSystemUi(Context context) {
        if (isWindowUnavailable(context)) {
            return;
        }
        View decorView = getActivity(context).getWindow().getDecorView();
        // Starts from the current flags and clears only the five that hideSystemUi sets, keeping
        // any other visibility bits.
        int systemUiVisibility = decorView.getSystemUiVisibility();
        systemUiVisibility &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        systemUiVisibility &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        systemUiVisibility &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (decorView != null) {
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }

    /**
     * Unlike getActivity, this unwraps only ContextThemeWrapper layers. A context that reaches its
     * activity through some other ContextWrapper returns null, and the action bar is left as it
     * is.
     */
    public static AppCompatActivity getAppCompatActivity(Context context) {
        if (context == null) return null;
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return getAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }
}
