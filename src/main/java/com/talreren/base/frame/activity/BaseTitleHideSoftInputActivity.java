/*
 * Checks each touch before normal dispatch and hides the keyboard when a press lands outside the
 * visible area of the focused EditText.
 */
package com.talreren.base.frame.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带标题栏的页面：点到输入框以外时收起键盘
 */
public abstract class BaseTitleHideSoftInputActivity extends BaseTitleActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the first finger-down of a gesture is checked, so moves and lifts never hide the
        // keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (focus instanceof EditText) {
                Rect rect = new Rect();
                focus.getGlobalVisibleRect(rect);
                if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    hideSoftInput();
                }
            }
        }
        // The event is always passed on, so the touched view still receives the tap that hid the
        // keyboard.
        return super.dispatchTouchEvent(event);
    }
}
