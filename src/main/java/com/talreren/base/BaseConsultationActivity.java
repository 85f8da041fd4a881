/*
 * Base Activity that hides the soft keyboard on certain taps. On each ACTION_DOWN it first checks
 * the touch against subclass-supplied exempt views, and otherwise may hide the keyboard depending
 * on which view holds focus. Subclasses opt in by overriding getExemptViews and getExemptViewIds,
 * which both return null by default, so with the defaults no keyboard is ever hidden. Every event
 * is still passed on to the superclass.
 */
package com.talreren.base;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talreren.base.frame.activity.BaseActivity;
import com.talreren.base.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 征友BaseActivity
 * 用于重写征友特有的点击触摸事件处理：点击空白处收起键盘
 */
abstract public class BaseConsultationActivity extends BaseActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A tap inside an exempt view keeps the keyboard. The hit test runs only when
            // getExemptViews is non-empty, so ids on their own never count as tap targets.
            if (isTouchInsideViews(getExemptViews(), event)) {
                return super.dispatchTouchEvent(event);
            } else if (getExemptViewIds() != null && getExemptViewIds().length != 0) {
                // Hides the keyboard only when the focused view is an EditText whose id is listed,
                // or is an XRecyclerView; a null focus gives false.
                if (isExemptView(getCurrentFocus(), getExemptViewIds())) {
                    hideKeyboard();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 判断触点是否在这些view中
     */
    private boolean isTouchInsideViews(View[] views, MotionEvent event) {
        if (views == null || views.length == 0) {
            return false;
        }
        List<View> viewsTemp = new ArrayList<>();
        Collections.addAll(viewsTemp, views);
        int[] exemptViewIds = getExemptViewIds();
        for (int exemptViewId : exemptViewIds != null ? exemptViewIds : new int[0]) {
            View viewById = findViewById(exemptViewId);
            viewsTemp.add(viewById);
        }

        int[] location = new int[2];
        for (View view : viewsTemp) {
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            // Strict bounds in screen coordinates: for a view at left 100 with width 50, rawX must
            // lie strictly between 100 and 150, so a tap exactly on an edge counts as outside.
            if (event.getRawX() > left && event.getRawX() < left + view.getWidth() && event.getRawY() > top && event.getRawY() < top + view.getHeight()) {
                return true;
            }
        }
        return false;
    }

    private boolean isExemptView(View view, int... exemptViews) {
        if (view instanceof EditText) {
            for (int id : exemptViews) {
                if (view.getId() == id) {
                    return true;
                }
            }
        }

        return view instanceof XRecyclerView;
    }

    protected void hideKeyboard() {
        KeyboardUtils.hideKeyboardFromDecor(this);
    }

    protected int[] getExemptViewIds() {
        return null;
    }

    protected View[] getExemptViews() {
        return null;
    }
}
