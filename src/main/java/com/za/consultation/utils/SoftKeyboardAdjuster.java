/*
 * Detects the soft keyboard showing or hiding by comparing the window's visible height with the
 * root view height on each global layout pass. attach creates an instance reachable only through
 * the layout listener it registers, so it lives as long as the view tree observer holds that
 * listener. Unless keepLayoutSize is set, each change also resizes the content view to the visible
 * height; the optional listener learns whether the keyboard is up.
 */
package com.za.consultation.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.talreren.base.util.DensityUtils;
import com.talreren.log.Logger;

/**
 * 软键盘高度监听
 */

public class SoftKeyboardAdjuster {
    private boolean keepLayoutSize = false;
    final static private String TAG = "b";
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int statusBarHeight;
    private int lastVisibleHeight;
    private KeyboardStatusListener listener;

    private SoftKeyboardAdjuster(Activity activity, boolean keepLayoutSize, KeyboardStatusListener listener) {
        this.listener = listener;
        this.keepLayoutSize = keepLayoutSize;
        statusBarHeight = DensityUtils.getStatusBarHeight(activity);
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the activity's inflated layout root; its
        // FrameLayout params are edited in place later.
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Logger.info(TAG, "onGlobalLayout ---------------");
                        onLayoutChanged();
                    }
                });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(Activity activity, boolean keepLayoutSize, KeyboardStatusListener listener) {
        new SoftKeyboardAdjuster(activity, keepLayoutSize, listener);
    }

    private void onLayoutChanged() {
        int visibleHeight = getVisibleHeight();

        // lastVisibleHeight starts at 0, so the first layout pass always runs; later passes act
        // only when the height changes.
        if (visibleHeight != lastVisibleHeight) {
            // 获得根视图的高度
            int rootViewHeight = contentView.getRootView().getHeight();
            // 计算软键盘的高度
            int heightDifference = rootViewHeight - visibleHeight;
            int statusUIHeight = rootViewHeight / 4;
            // 当软键盘高度大于根视图高度的1/4时，认为软键盘弹出
            if (heightDifference > statusUIHeight) {
                if (!keepLayoutSize) {
                    // 软键盘出现
                    contentParams.height = rootViewHeight - heightDifference;
                }

                if (listener != null) {
                    listener.keyboardStatus(true);
                }
            } else {
                if (!keepLayoutSize) {
                    // 软键关闭
                    contentParams.height = visibleHeight;
                }
                if (listener != null) {
                    listener.keyboardStatus(false);
                }
            }
            if (!keepLayoutSize) {
                contentView.setLayoutParams(contentParams);
            }

            lastVisibleHeight = visibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;

        // With a nonzero top the status bar sits inside the root view, so its height is added
        // back; top 60 and bottom 2000 give 1940 plus 60.
        if (r.top == 0) {
            return visibleHeight;
        } else {
            // 获取屏幕的状态栏高度
            return visibleHeight + statusBarHeight;
        }

    }

    public interface KeyboardStatusListener {
        void keyboardStatus(boolean showStatus);
    }
}
