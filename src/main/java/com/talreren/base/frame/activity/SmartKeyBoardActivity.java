/*
 * Serves title-bar pages with input forms: setScrollView watches a ScrollView's layout, and when
 * its bottom edge moves up, it scrolls the focused view back into sight. The remaining methods are
 * aliases for the title bar, keyboard, error view and toast helpers.
 */
package com.talreren.base.frame.activity;

import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

/**
 * 带标题栏、有输入框的页面：键盘弹起时把获得焦点的控件滚到可见处
 */
public abstract class SmartKeyBoardActivity extends BaseTitleActivity {
    public void setScrollView(ScrollView scrollView) {
        // Each call adds another listener, so passing the same ScrollView twice makes it react
        // twice.
        scrollView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            View focus = getCurrentFocus();
            // 可见高度变小即键盘弹起
            if (bottom < oldBottom && focus != null) {
                // Posted so the request runs after the current layout pass, once the smaller size
                // is in effect; the rectangle covers the whole focused view in its own
                // coordinates.
                scrollView.post(() -> focus.requestRectangleOnScreen(new Rect(0, 0, focus.getWidth(), focus.getHeight())));
            }
        });
    }

    public void setTitleBarVisibility(int visibility) {
        // Takes a View visibility constant, unlike the boolean taken by setTitleBarVisible.
        titleBar.setVisibility(visibility);
    }

    public void hideKeyboard() {
        hideSoftInput();
    }

    public void showError() {
        showErrorView();
    }

    public void showMessage(String message) {
        showToast(message);
    }
}
