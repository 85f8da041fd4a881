/*
 * Title-bar Activity base that decides on every ACTION_DOWN whether to hide the soft keyboard. A
 * tap inside the views from getExemptViews, or inside views found through getExemptViewIds, leaves
 * the keyboard alone. Any other tap hides it only when the focused view is an EditText whose id is
 * listed, or is an XRecyclerView. Both hooks return null unless a subclass overrides them, and
 * with those defaults nothing is hidden. The event always reaches the superclass afterwards.
 */
package com.talreren.base;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 征友 带 titleBar 界面的 BaseActivity
 * 用于重写征友特有的点击触摸事件处理：点击空白处收起键盘
 */
abstract public class BaseTitleBarConsultationActivity extends BaseTitleActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchInsideViews(getExemptViews(), event)) {
                return super.dispatchTouchEvent(event);
            } else if (getExemptViewIds() != null && getExemptViewIds().length != 0) {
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
        // A null or empty view array skips the test entirely, even when exempt ids are set.
        if (views == null || views.length == 0) {
            return false;
        }
        List<View> viewsTemp = new ArrayList<>();
        Collections.addAll(viewsTemp, views);
        int[] exemptViewIds = getExemptViewIds();
        // Views for the exempt ids join the hit test; findViewById looks them up in this
        // Activity's layout.
        for (int exemptViewId : exemptViewIds == null ? new int[0] : exemptViewIds) {
            View viewById = findViewById(exemptViewId);
            viewsTemp.add(viewById);
        }

        int[] location = new int[2];
        for (View view : viewsTemp) {
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            // Only points strictly inside count: a view at top 200 with height 40 accepts rawY
            // strictly between 200 and 240.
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

        // Any focused XRecyclerView also qualifies, whatever its id.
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
