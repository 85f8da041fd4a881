/*
 * Subclasses supply the layout and may change the height. The superclass constructor inflates the
 * layout, spans the full width, makes the popup focusable and closable by a tap outside, and then
 * calls initRecycler.
 */
package com.talreren.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 铺满宽度的菜单弹窗：内容是 getLayoutId() 的布局，高度为 getContentHeight()，再调用 initRecycler
 */
public abstract class BasePopupMenu extends PopupWindow {
    private final Activity activity;

    public BasePopupMenu(Activity activity) {
        super(activity);
        this.activity = activity;
        // getLayoutId, getContentHeight and initRecycler are called from this constructor, before
        // the subclass's own field initialisers and constructor body run. Their implementations
        // must not rely on those fields.
        setContentView(LayoutInflater.from(activity).inflate(getLayoutId(), null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(getContentHeight());
        setFocusable(true);
        setOutsideTouchable(true);
        // Runs last, after the content view is set, so getContentView() can already be used to
        // find the list.
        initRecycler();
    }

    public Activity getActivity() {
        return activity;
    }

    protected abstract int getLayoutId();

    protected abstract void initRecycler();

    protected int getContentHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
