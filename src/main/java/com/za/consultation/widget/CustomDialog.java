/*
 * Dialog with a left and a right button whose whole layout is inflated once in the constructor and
 * installed as the window content in onCreate. Every setContentView variant is redirected into the
 * inner content container, so callers swap only that section. Title, message and button texts are
 * set through the setters. Button clicks reach the registered ButtonCallback with the pressed side
 * and this dialog; nothing here dismisses it.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.talreren.base.util.StringResUtils;

public class CustomDialog extends CenterDialog {
    private final int dialogId = 1111;
    private long timeoutMillis = 60000L;
    protected Context context;
    private LinearLayout rootLayout = null;
    private LinearLayout contentContainer = null;
    private TextView titleView = null;
    private TextView messageView = null;
    private View dividerView = null;
    private View titleLine = null;
    private ButtonCallback callback = null;
    private LinearLayout leftButtonLayout, rightButtonLayout;
    private LinearLayout bottomButtonLayout;
    private TextView leftButtonText, rightButtonText;
    private View bottomLine;


    /**
     * Shared by both button layouts; clicks are ignored until a callback is set, and any id other
     * than the two button layouts does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (callback == null)
                return;
            switch (v.getId()) {
                case R.id.dialog_left_button_layout:
                    callback.DialogsCallBack(ButtonType.leftButton, CustomDialog.this);
                    break;

                case R.id.dialog_right_button_layout:
                    callback.DialogsCallBack(ButtonType.rightButton, CustomDialog.this);
                    break;
            }
        }
    };

    /**
     * Views are looked up here rather than in onCreate, so the setters work before the dialog is
     * first shown.
     */
    public CustomDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        initViews();
    }

    /**
     * 对话框初始化
     */
    private void initViews() {
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_custom_dialog, null);
        contentContainer = (LinearLayout) rootLayout.findViewById(R.id.control_customize_dialog_view_switch);
        messageView = (TextView) rootLayout.findViewById(R.id.control_customize_dialog_text);
        titleView = (TextView) rootLayout.findViewById(R.id.control_customize_title);
        dividerView = rootLayout.findViewById(R.id.dialog_btn_devider);
        titleLine = rootLayout.findViewById(R.id.title_bottom_line);
        bottomLine = rootLayout.findViewById(R.id.view_bottom_line);
        bottomButtonLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_bottom_btn);
        leftButtonLayout = (LinearLayout) rootLayout.findViewById(R.id.dialog_left_button_layout);
        rightButtonLayout = (LinearLayout) rootLayout.findViewById(R.id.dialog_right_button_layout);
        leftButtonText = (TextView) rootLayout.findViewById(R.id.dialog_left_button_text);
        rightButtonText = (TextView) rootLayout.findViewById(R.id.dialog_right_button_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the Dialog implementation directly, because this class's own setContentView
        // overrides would put the root layout inside its own content container instead of making
        // it the window content.
        super.setContentView(rootLayout);
    }

    @Override
    public void setContentView(int layoutId) {
        // The layout is inflated with no parent, so its root layout params are dropped and the
        // view is added with the container's defaults.
        inflateContent(layoutId, null);
    }

    public void inflateContent(int layoutId, ViewGroup.LayoutParams l) {
        final View view = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(view, l);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams l) {
        if (contentContainer == null)
            return;

        // Any previous content is removed first, so each call replaces it; a null view just leaves
        // the container empty.
        if (contentContainer.getChildCount() > 0) {
            contentContainer.removeAllViews();
        }
        if (view == null)
            return;
        if (l == null)
            contentContainer.addView(view);
        else
            contentContainer.addView(view, l);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setTitle(int resId) {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringResUtils.getString(context, resId));
        }
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        // A null title leaves the title view as it was.
        if (title != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setMessage(String msg) {
        if (messageView != null) {
            messageView.setText(msg);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setSpannableMessage(SpannableString text) {
        if (messageView != null && text != null) {
            messageView.setText(text, TextView.BufferType.SPANNABLE);
        }
    }

    public void setButtonTextIds(int l, int r) {
        // Both ids must be positive; if either is not, neither button text changes.
        if (l <= 0 || r <= 0) {
            return;
        }
        setButtonTexts(StringResUtils.getString(context, l),
                StringResUtils.getString(context, r));

    }

    public void setButtonTexts(String l, String r) {
        // A null argument keeps that button's current text, so one side can be changed alone.
        if (l != null) {
            leftButtonText.setText(l);
        }
        if (r != null) {
            rightButtonText.setText(r);
        }

    }

    /**
     * Click listeners are attached only here, so until this is called the buttons do not respond
     * through this class.
     */
    public void setCallback(ButtonCallback callback) {
        this.callback = callback;
        leftButtonLayout.setOnClickListener(clickListener);
        rightButtonLayout.setOnClickListener(clickListener);
    }

    /**
     * Receives which button was pressed together with the dialog, so the receiver decides whether
     * to dismiss it.
     */
    public interface ButtonCallback {
        void DialogsCallBack(ButtonType buttonType, final CustomDialog dialog);
    }

    public enum ButtonType {
        leftButton,
        rightButton,
    }

}
