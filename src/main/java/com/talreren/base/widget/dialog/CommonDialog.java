/*
 * Builds a centred modal dialog with an optional title, a body and up to three buttons. The body
 * is a scrollable message, a custom view, a custom layout or a list of tappable items. A private
 * constructor forces use of CommonDialog.Builder, whose setters fill one instance's fields.
 * build() calls createDialog(), which reads those fields once, fills the inflated layout and
 * stores the platform Dialog, so build() must come before show() or dismiss(). Button and item
 * taps, dismiss, cancel and key events come back here and go to the optional listeners with an int
 * code.
 */
package com.talreren.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talreren.R;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.widget.dialog.CommonDialogListeners.OnButtonClickListener;
import com.talreren.base.widget.dialog.CommonDialogListeners.OnCancelCallback;
import com.talreren.base.widget.dialog.CommonDialogListeners.OnDismissCallback;

/**
 * 基本弹出框
 */
public class CommonDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, DialogInterface.OnKeyListener, View.OnClickListener {

    private ViewGroup contentLayout;

    private LinearLayout backgroundView;

    private ViewGroup buttonLayout;
    private TextView titleView;

    private TextView messageView;

    private View buttonLayoutDivider;
    private Button centerButton;
    private View centerDivider;
    private Button leftButton;
    private View rightDivider;
    private Button rightButton;
    private Button singleButton;
    private Context context;
    private Dialog dialog;
    private View customView;
    private CharSequence titleText;
    private CharSequence messageText;
    private CharSequence leftText;
    private CharSequence rightText;
    private CharSequence centerText;
    private CharSequence singleText;
    /**
     * Set by createDialog() when any list item exists; when true, the button row and its divider
     * are hidden.
     */
    private boolean hideButtons;
    /**
     * Items are shown in insertion order, and each item's index is the code passed to its
     * listener.
     */
    private final List<DialogItem> items = new ArrayList<>();
    /**
     * 0 means no custom layout; a custom view, if set, takes precedence.
     */
    private int layoutResId;
    /**
     * Integer.MIN_VALUE in these colour fields and in messageTopMargin means unset, leaving the
     * layout's value in place.
     */
    private int leftTextColor = Integer.MIN_VALUE;
    private int rightTextColor = Integer.MIN_VALUE;
    private int singleTextColor = Integer.MIN_VALUE;
    private int titleColor = Integer.MIN_VALUE;
    private int messageColor = Integer.MIN_VALUE;
    private OnButtonClickListener leftListener;
    private OnButtonClickListener rightListener;
    private OnButtonClickListener centerListener;
    private OnButtonClickListener singleListener;
    private DialogInterface.OnKeyListener keyListener;
    private OnDismissCallback dismissCallback;
    private OnCancelCallback cancelCallback;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * True only when createDialog() sees a non-empty singleText.
     */
    private boolean singleButtonMode;
    /**
     * true centres the message both ways; false aligns it to the start edge and centres it
     * vertically.
     */
    private boolean messageCentered = true;
    private int messageTopMargin =  Integer.MIN_VALUE;

    private CommonDialog(Context context) {
        this.context = context;
    }

    public void show() {
        dialog.show();
        VdsAgent.showDialog(dialog);
        DialogUtils.afterShow(dialog);
    }

    private Dialog createDialog() {
        // 创建Dialog
        Dialog dialog = new Dialog(context, R.style.CommonDialog_Fullscreen);
        LinearLayout customLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
        customLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(customLayout);

        titleView = customLayout.findViewById(R.id.title_txt);
        leftButton = customLayout.findViewById(R.id.left_button);
        rightButton = customLayout.findViewById(R.id.right_button);
        centerButton = customLayout.findViewById(R.id.center_button);
        // The single button is the left button itself, so single-button text and colour land on
        // leftButton. When both colours are set, singleTextColor wins because it is applied after
        // leftTextColor.
        singleButton = leftButton;
        backgroundView = customLayout.findViewById(R.id.dialog_bg_view);
        messageView = customLayout.findViewById(R.id.msg_txt);
        contentLayout = customLayout.findViewById(R.id.content_layout);
        buttonLayout = customLayout.findViewById(R.id.button_layout);
        buttonLayoutDivider = customLayout.findViewById(R.id.button_layout_divider);
        rightDivider = customLayout.findViewById(R.id.right_button_divider);
        centerDivider = customLayout.findViewById(R.id.center_button_divider);


        if (leftTextColor != Integer.MIN_VALUE) {
            leftButton.setTextColor(leftTextColor);
        }
        if (rightTextColor != Integer.MIN_VALUE) {
            rightButton.setTextColor(rightTextColor);
        }
        if (singleTextColor != Integer.MIN_VALUE) {
            singleButton.setTextColor(singleTextColor);
        }
        if (titleColor != Integer.MIN_VALUE) {
            titleView.setTextColor(titleColor);
        }
        if (messageColor != Integer.MIN_VALUE) {
            messageView.setTextColor(messageColor);
        }

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // The body source is chosen in this order: customView, then layoutResId, then the default
        // message. Both custom cases remove the content area's first child before adding their own
        // content.
        if (customView != null) {
            // 使用自定义View
            contentLayout.removeViewAt(0);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(customView, layoutParams);
        } else if (layoutResId != 0) {
            // 使用自定义布局
            contentLayout.removeViewAt(0);
            LayoutInflater.from(context).inflate(layoutResId, contentLayout, true);
        } else {
            // 使用默认布局
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // The scrolling movement method set just above lets a message taller than the view
            // scroll inside it; a null message shows as empty text.
            messageView.setText(messageText);
            if (messageCentered) {
                messageView.setGravity(Gravity.CENTER);
            } else {
                messageView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
            // The cast assumes the message view's layout params are margin params; other params
            // would throw ClassCastException.
            if (messageTopMargin != Integer.MIN_VALUE) {
                ((ViewGroup.MarginLayoutParams) messageView.getLayoutParams()).topMargin = messageTopMargin;
            }
        }

        // 列表项：每项一行，取代消息与按钮
        for (int i = 0; i < items.size(); i++) {
            // Each item becomes a centred TextView appended after what contentLayout already
            // holds. For items A and B, tapping B calls B's listener with which = 1.
            final DialogItem item = items.get(i);
            // Copied into a final local because the lambda below cannot capture the changing loop
            // variable i.
            final int which = i;
            TextView itemView = new TextView(context);
            itemView.setText(item.text);
            itemView.setGravity(Gravity.CENTER);
            // 36 pixels of top and bottom padding set each row's height; setPadding takes raw
            // pixels, not dp.
            itemView.setPadding(0, 36, 0, 36);
            // The tap only calls the item's listener; closing the dialog is left to that listener.
            itemView.setOnClickListener(v -> item.listener.onClick(this, which));
            contentLayout.addView(itemView);
            // These run once per item but have no further effect after the first; with no items,
            // the message and buttons stay as configured.
            messageView.setVisibility(View.GONE);
            hideButtons = true;
        }

        // Within this branch, a non-empty singleText wins, and leftText, rightText and centerText
        // are then ignored.
        if (!hideButtons) {
            // 不隐藏按钮
            if (!TextUtils.isEmpty(singleText)) {
                // 只存在一个按钮的情况
                rightDivider.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                singleButton.setText(singleText);
                singleButtonMode = true;
            } else {
                // An empty left or right text keeps the button's text from the layout instead of
                // blanking it.
                if (!TextUtils.isEmpty(leftText)) {
                    leftButton.setText(leftText);
                }
                if (!TextUtils.isEmpty(rightText)) {
                    rightButton.setText(rightText);
                }
                singleButtonMode = false;
                // The center button appears only when centerText is non-null; unlike the other
                // texts, an empty string still shows it, with empty text.
                if (centerText != null) {
                    centerButton.setText(centerText);
                    centerButton.setVisibility(View.VISIBLE);
                    centerDivider.setVisibility(View.VISIBLE);
                }
            }

            // 500ms 内的重复点击只响应一次
            ViewUtils.setThrottledClickListenerWithInterval(leftButton, 500L, this);
            ViewUtils.setThrottledClickListenerWithInterval(rightButton, 500L, this);
            ViewUtils.setThrottledClickListenerWithInterval(singleButton, 500L, this);
            ViewUtils.setThrottledClickListenerWithInterval(centerButton, 500L, this);
        } else {
            // 隐藏按钮
            buttonLayout.setVisibility(View.GONE);
            buttonLayoutDivider.setVisibility(View.GONE);
        }

        dialog.setOnDismissListener(this);
        dialog.setOnCancelListener(this);
        dialog.setOnKeyListener(this);
        // cancelable and canceledOnTouchOutside are read only here, so
        // Builder.setCanceledOnTouchOutside() must be called before build().
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        this.dialog = dialog;
        return dialog;
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * Exceptions are caught and printed instead of propagated, including the NullPointerException
     * when build() has not run.
     */
    public void dismiss() {
        try {
            dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // singleButtonMode is checked first because singleButton and leftButton are one view. In
        // single mode a left tap reports -4 to singleListener; otherwise it reports -1 to
        // leftListener. Right and center taps both report -2. No branch closes the dialog itself.
        if (singleButtonMode && v == singleButton) {
            // 单按钮模式
            if (singleListener != null) {
                singleListener.onClick(this, -4);
            }
        } else if (v == leftButton) {
            if (leftListener != null) {
                leftListener.onClick(this, -1);
            }
        } else if (v == rightButton) {
            if (rightListener != null) {
                rightListener.onClick(this, -2);
            }
        } else if (v == centerButton) {
            if (centerListener != null) {
                centerListener.onClick(this, -2);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissCallback != null) {
            dismissCallback.onDismiss(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelCallback != null) {
            cancelCallback.onCancel(this);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Short-circuits to false when no key listener is set, leaving the key unconsumed so the
        // Dialog's default handling still runs.
        return keyListener != null && keyListener.onKey(dialog, keyCode, event);
    }

    /**
     * Holds one CommonDialog made in its constructor; each setter changes that instance and
     * returns this for chaining, and build() returns the same instance.
     */
    public static class Builder {

        private CommonDialog dialog;
        protected Context context;

        public Builder(Context context) {
            this.context = context;
            dialog = new CommonDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            dialog.titleText = title;
            return this;
        }

        /**
         * The resource id is turned into text at once through the builder's Context.
         */
        public Builder setMessage(@StringRes int messageResId) {
            return setMessage(context.getResources().getString(messageResId));
        }

        public Builder setMessage(CharSequence message) {
            dialog.messageText = message;
            return this;
        }

        public Builder setLeftButton(@StringRes int textId, OnButtonClickListener listener) {
            return setLeftButton(context.getResources().getString(textId), listener);
        }

        public Builder setLeftButton(CharSequence text, OnButtonClickListener listener) {
            dialog.leftText = text;
            // A null listener becomes a DismissClickListener, so a configured button at least
            // closes the dialog.
            if (listener == null) {
                listener = new DismissClickListener();
            }
            dialog.leftListener = listener;
            return this;
        }

        /**
         * Sets only the listener; the button keeps any text set earlier, or else the layout's
         * text.
         */
        public Builder setLeftButton(OnButtonClickListener listener) {
            if (listener == null) {
                listener = new DismissClickListener();
            }
            dialog.leftListener = listener;
            return this;
        }

        public Builder setRightButton(@StringRes int textId, OnButtonClickListener listener) {
            return setRightButton(context.getResources().getString(textId), listener);
        }

        public Builder setRightButton(CharSequence text, OnButtonClickListener listener) {
            dialog.rightText = text;
            if (listener == null) {
                listener = new DismissClickListener();
            }
            dialog.rightListener = listener;
            return this;
        }

        public Builder setRightButton(OnButtonClickListener listener) {
            if (listener == null) {
                listener = new DismissClickListener();
            }
            dialog.rightListener = listener;
            return this;
        }

        public Builder setContent(CharSequence content) {
            return setMessage(content);
        }

        /**
         * 左边是确认按钮
         */
        public Builder setPositiveButton(CharSequence text, OnButtonClickListener listener) {
            return setLeftButton(text, listener);
        }

        public Builder setPositiveButton(@StringRes int textId, OnButtonClickListener listener) {
            return setLeftButton(textId, listener);
        }

        public Builder setPositiveButton(OnButtonClickListener listener) {
            return setLeftButton(listener);
        }

        public Builder setPositiveListener(OnButtonClickListener listener) {
            return setLeftButton(listener);
        }

        /**
         * Adapts the other listener type through a method reference; null passes through and then
         * becomes a DismissClickListener.
         */
        public Builder setLeftButtonListener(CommonDialogInterface.OnClickListener listener) {
            return setLeftButton(listener == null ? null : listener::onClick);
        }

        /**
         * 右边是取消按钮
         */
        public Builder setNegativeButton(CharSequence text, OnButtonClickListener listener) {
            return setRightButton(text, listener);
        }

        public Builder setNegativeButton(@StringRes int textId, OnButtonClickListener listener) {
            return setRightButton(textId, listener);
        }

        public Builder setNegativeButton(OnButtonClickListener listener) {
            return setRightButton(listener);
        }

        public Builder setNegativeListener(OnButtonClickListener listener) {
            return setRightButton(listener);
        }

        /**
         * Gives a right button whose tap only dismisses the dialog.
         */
        public Builder setRightButton(CharSequence text) {
            return setRightButton(text, null);
        }

        public Builder addItem(CharSequence text, DialogItem.DialogClickListener listener) {
            dialog.items.add(new DialogItem(text, listener));
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            dialog.canceledOnTouchOutside = cancel;
            return this;
        }

        public CommonDialog build() {
            dialog.createDialog();
            return dialog;
        }

        public CommonDialog show() {
            CommonDialog commonDialog = build();
            commonDialog.show();
            return commonDialog;
        }

    }

}
