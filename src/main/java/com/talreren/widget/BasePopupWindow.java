/*
 * A popup base class: subclasses give the layout, width and height. The constructor inflates the
 * layout, sizes the popup, makes it focusable and closable by a tap outside, and then calls
 * initView.
 */
package com.talreren.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

/**
 * 弹窗基类：内容是 getLayoutId() 的布局，大小由 getPopupWidth、getPopupHeight 给出，再调用 initView
 */
public abstract class BasePopupWindow extends PopupWindow {
    private final Context context;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        // getLayoutId, getPopupWidth, getPopupHeight and initView run inside this constructor,
        // before the subclass's fields are initialised. Their implementations must not depend on
        // those fields.
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null));
        setWidth(getPopupWidth());
        setHeight(getPopupHeight());
        setFocusable(true);
        setOutsideTouchable(true);
        initView();
    }

    public Context getContext() {
        return context;
    }

    protected abstract int getLayoutId();

    protected abstract int getPopupWidth();

    protected abstract int getPopupHeight();

    protected abstract void initView();
}
