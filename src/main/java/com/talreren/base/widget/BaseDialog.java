/*
 * Abstract base for dialogs that builds its content in the constructor: it inflates the subclass's
 * getLayoutId layout, sets it as content, applies window size and gravity, and then calls the
 * initView hook. showAtBottom and showAtCenter set the window gravity, hide the soft keyboard,
 * show the dialog and pass it to VdsAgent. getLifecycleProvider exposes the hosting BaseActivity
 * when there is one.
 */
package com.talreren.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.talreren.R;
import com.talreren.base.frame.activity.BaseActivity;
import com.talreren.base.util.ToastUtils;

/**
 * Dialog基类
 * 1、设置Dialog样式
 * 2、底部弹出
 */

public abstract class BaseDialog extends Dialog implements LifecycleDialog {
    protected Context context;
    private View contentView;

    public BaseDialog(Context context) {
        // Without a style argument the CommonDialog_Fullscreen theme is used.
        this(context, R.style.CommonDialog_Fullscreen);
    }

    public BaseDialog(Context context, int style) {
        super(context, style);
        this.context = context;

        // This runs inside the BaseDialog constructor, so getLayoutId and initView overrides
        // execute before the subclass's own field initializers and constructor body.
        initDialog(context);
    }

    private void initDialog(Context context) {
        // With a null parent, layout params declared on the root tag are not applied, so
        // applyWindowParams sizes the window instead.
        contentView = getLayoutInflater().inflate(getLayoutId(), null, false);
        setContentView(contentView);
        applyWindowParams();
        initView();
    }

    /**
     * Dialog宽高处理
     */
    protected void applyWindowParams() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        // Attributes are written back through setAttributes so the window picks up the change;
        // subclasses override this method to size the dialog differently.
        getWindow().setAttributes(layoutParams);
    }

    protected void initView() {
    }

    protected abstract int getLayoutId();

    protected int getDefaultWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getDefaultHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    protected Activity getActivity() {
        // Throws ClassCastException if the dialog was created with a non-Activity context.
        return (Activity) context;
    }

    /**
     * dialog 底部弹出对话框
     */
    public void showAtBottom() {
        // Does nothing when context is null.
        if (context != null) {
            hideSoftInput();
            Window window = this.getWindow();
            window.setGravity(Gravity.BOTTOM);
            show();
            VdsAgent.showDialog(this);
        }
    }

    /**
     * dialog 中间位置对话框
     */
    public void showAtCenter() {
        if (context != null) {
            hideSoftInput();
            Window window = this.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.DialogSmallToLargeAnim);
            show();
            VdsAgent.showDialog(this);
        }
    }

    /**
     * Shows with the current gravity, with no soft-input hiding and no VdsAgent call.
     */
    public void showDialog() {
        show();
    }

    protected <T extends View> T findContentView(@IdRes int resId) {
        // This is an unchecked cast, so a wrong T fails with ClassCastException at the caller.
        return (T) contentView.findViewById(resId);
    }

    public View getContentView() {
        return contentView;
    }

    public void showToast(@NonNull String msg) {
        ToastUtils.showTextWithDuration(getContext(), msg, Toast.LENGTH_SHORT);
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        // Any context that is not a BaseActivity yields null, so callers must handle a missing
        // provider.
        if (getContext() instanceof BaseActivity) {
            return (BaseActivity) getContext();
        } else {
            return null;
        }
    }

    protected void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is hidden when the dialog has no focused view.
        if (getCurrentFocus() != null)
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
