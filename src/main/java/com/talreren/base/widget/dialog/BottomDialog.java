/*
 * Builds and shows a full-width sheet pinned to the bottom of the screen, with up to three
 * tappable text rows and a divider. A BottomDialog.Builder writes labels, an icon and listeners
 * straight into one instance's fields. build() then inflates the layout, applies those fields once
 * and keeps the platform Dialog, so later field changes are not seen. show(), dismiss() and
 * cancel() act on that stored Dialog, so build() must come first. Row taps and the Dialog's
 * dismiss, cancel and key events return to this object, which passes them to whichever listeners
 * are set.
 */
package com.talreren.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talreren.R;
import com.talreren.base.util.ResourceUtils;

public class BottomDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, DialogInterface.OnKeyListener, View.OnClickListener {

    private TextView topView;
    private TextView centerView;
    private TextView bottomView;
    private View divider;

    private CharSequence topLabel;
    private CharSequence centerLabel;
    private CharSequence bottomLabel;
    /**
     * -1 means no icon; createDialog() loads a drawable only when this differs from -1.
     */
    private int topIconRes = -1;
    /**
     * Integer.MIN_VALUE marks a colour as unset, so the layout's own text colour stays; any other
     * int is applied as the colour.
     */
    private int topColor = Integer.MIN_VALUE;
    private int centerColor = Integer.MIN_VALUE;
    private int bottomColor = Integer.MIN_VALUE;

    private Context context;
    private Dialog dialog;

    private BottomDialogListeners.OnButtonClickListener topListener;
    private BottomDialogListeners.OnButtonClickListener centerListener;
    private BottomDialogListeners.OnButtonClickListener bottomListener;
    private DialogInterface.OnKeyListener keyListener;
    private BottomDialogListeners.OnDismissCallback dismissCallback;
    private BottomDialogListeners.OnCancelCallback cancelCallback;

    /**
     * Both flags are read only in createDialog(), so they take effect at build time.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public BottomDialog(Context context) {
        this.context = context;
    }

    public void show() {
        dialog.show();
        VdsAgent.showDialog(dialog);
        // The window is adjusted only after show(); if the Dialog has no window, the method
        // returns early and the dialog keeps its default placement.
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Zeroing the decor view padding lets the MATCH_PARENT width set below span the whole
        // window with no side gaps.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * Inflates the layout, binds the rows and the divider, applies labels, icon and colours, and
     * routes click, dismiss, cancel and key events back to this object. The result is also stored
     * in the dialog field.
     */
    private Dialog createDialog() {
        // 创建Dialog
        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        LinearLayout customLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.common_bottom_dialog, null);
        dialog.setContentView(customLayout);
        topView = customLayout.findViewById(R.id.top_txt);
        centerView = customLayout.findViewById(R.id.center_txt);
        bottomView = customLayout.findViewById(R.id.bottom_txt);
        divider = customLayout.findViewById(R.id.line_v);

        // An empty or null top label hides the row instead of leaving a blank line.
        if (!TextUtils.isEmpty(topLabel)) {
            topView.setText(topLabel);
        } else {
            topView.setVisibility(View.GONE);
        }

        if (topIconRes != -1) {
            Drawable drawable = ResourceUtils.getDrawable(topIconRes);
            // setCompoundDrawables draws within the drawable's bounds, so they are set from its
            // minimum size first; without them the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            topView.setCompoundDrawables(drawable, null, null, null);
        }

        // With no center label, the divider view is hidden together with the center row.
        if (!TextUtils.isEmpty(centerLabel)) {
            centerView.setText(centerLabel);
        } else {
            centerView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // Unlike the other rows, the bottom row is never hidden; with no label it keeps the
        // layout's own text.
        if (!TextUtils.isEmpty(bottomLabel)) {
            bottomView.setText(bottomLabel);
        }

        if (topColor != Integer.MIN_VALUE) {
            topView.setTextColor(topColor);
        }
        if (centerColor != Integer.MIN_VALUE) {
            centerView.setTextColor(centerColor);
        }
        if (bottomColor != Integer.MIN_VALUE) {
            bottomView.setTextColor(bottomColor);
        }

        topView.setOnClickListener(this);
        centerView.setOnClickListener(this);
        bottomView.setOnClickListener(this);

        dialog.setOnDismissListener(this);
        dialog.setOnCancelListener(this);
        dialog.setOnKeyListener(this);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        this.dialog = dialog;
        return dialog;
    }

    /**
     * Any exception is caught and printed instead of propagated, including the
     * NullPointerException when build() has not run; cancel() does the same.
     */
    public void dismiss() {
        try {
            dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void cancel() {
        try {
            dialog.cancel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Views are matched by identity. The top and center rows leave the dialog open and report
        // codes -4 and -1, so their listeners must close it if needed.
        if (v == topView) {
            if (topListener != null) {
                topListener.onClick(this, -4);
            }
        } else if (v == centerView) {
            if (centerListener != null) {
                centerListener.onClick(this, -1);
            }
        } else if (v == bottomView) {
            // The bottom row cancels the dialog itself, which also leads to the cancel and dismiss
            // callbacks, and then reports code -2 if a listener is set.
            cancel();
            if (bottomListener != null) {
                bottomListener.onClick(this, -2);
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

    /**
     * With no key listener this returns false, leaving the key unconsumed so the Dialog's default
     * handling, such as cancelling on back when cancelable, still runs.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyListener != null) {
            return keyListener.onKey(dialog, keyCode, event);
        }
        return false;
    }

    /**
     * Creates one BottomDialog up front; each setter writes into that instance's private fields,
     * and build() returns that same instance.
     */
    public static class Builder {

        private BottomDialog dialog;
        protected Context context;

        public Builder(Context context) {
            this.context = context;
            dialog = new BottomDialog(context);
        }

        public Builder setTopText(CharSequence label, BottomDialogListeners.OnButtonClickListener listener) {
            dialog.topLabel = label;
            dialog.topListener = listener;
            return this;
        }

        public Builder setTopIcon(int topIcon) {
            dialog.topIconRes = topIcon;
            return this;
        }

        public Builder setCenterText(CharSequence label, BottomDialogListeners.OnButtonClickListener listener) {
            dialog.centerLabel = label;
            dialog.centerListener = listener;
            return this;
        }

        public BottomDialog build() {
            dialog.createDialog();
            return dialog;
        }

    }

}
