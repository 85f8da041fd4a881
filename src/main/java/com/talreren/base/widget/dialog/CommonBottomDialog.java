/*
 * Builds and shows a bottom-sheet dialog with up to three text rows: the top and center rows are
 * optional, and the bottom row closes the dialog. The nested Builder writes text, colors,
 * listeners and cancel flags into one wrapper instance. create then inflates the layout, applies
 * those values once, and registers the wrapper as the click, dismiss, cancel and key listener of a
 * new platform Dialog. show stretches the window to full width at the bottom of the screen.
 * Platform events reach the creator's listeners with the wrapper as the argument, not the platform
 * Dialog.
 */
package com.talreren.base.widget.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talreren.base.R;

/**
 * 通用弹框
 */
public class CommonBottomDialog implements
        View.OnClickListener,
        DialogInterface.OnDismissListener,
        DialogInterface.OnCancelListener,
        DialogInterface.OnKeyListener {
    private Context context;
    private CharSequence topTxtText;
    private CharSequence centerTxtText;
    private CharSequence bottomTxtText;
    private CommonBottomDialogInterface.OnClickListener topTxtClickListener;
    private CommonBottomDialogInterface.OnClickListener centerTxtClickListener;
    private CommonBottomDialogInterface.OnClickListener bottomTxtClickListener;

    /**
     * Optional callbacks relayed from the platform dialog; each is checked for null before it is
     * called.
     */
    private CommonBottomDialogInterface.OnDismissListener onDismissListener;
    private CommonBottomDialogInterface.OnCancelListener onCancelListener;
    private DialogInterface.OnKeyListener onKeyListener;

    /**
     * Back presses and outside taps close the dialog unless the Builder turns them off; both flags
     * are applied to the Dialog only inside create.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Integer.MIN_VALUE marks an unset color and leaves the layout's own color in place, so a
     * color whose int value is exactly Integer.MIN_VALUE cannot be applied.
     */
    private int topTextColor = Integer.MIN_VALUE;//上面文字颜色
    private int centerTextColor = Integer.MIN_VALUE;//中间文字颜色
    private int bottomTextColor = Integer.MIN_VALUE;//底部文字颜色
    /**
     * Assigned only by create; show, dismiss and cancel all act on it, so create must run first.
     */
    private Dialog dialog;
    private TextView bottomTxt;
    private TextView centerTxt;
    private TextView topTxt;
    private View lineV;

    public CommonBottomDialog(Context context) {
        this.context = context;
    }

    /**
     * Call only after create. The GrowingIO hook is notified after showing, then the window is
     * reshaped; if the Dialog has no window, the reshape is skipped and the dialog keeps its
     * default placement.
     */
    public void show() {
        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }

        //铺满宽度，贴底显示
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }
        // Clearing the decor padding keeps theme insets from narrowing the content, so the
        // MATCH_PARENT width set below spans the screen.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Builds a new Dialog from the stored settings, so Builder changes made after this call do not
     * reach these views. Each call replaces the dialog and view fields.
     */
    private Dialog create() {
        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.common_bottom_dialog, null);
        dialog.setContentView(view);

        topTxt = view.findViewById(R.id.top_txt);
        centerTxt = view.findViewById(R.id.center_txt);
        bottomTxt = view.findViewById(R.id.bottom_txt);
        lineV = view.findViewById(R.id.line_v);

        // Null or empty text hides the top row entirely.
        if (!TextUtils.isEmpty(topTxtText)) {
            topTxt.setText(topTxtText);
        } else {
            topTxt.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(centerTxtText)) {
            centerTxt.setText(centerTxtText);
        } else {
            // Hiding the center row also hides the lineV divider with it.
            centerTxt.setVisibility(View.GONE);
            lineV.setVisibility(View.GONE);
        }
        // The bottom row is never hidden; with empty text it keeps whatever text the layout gives
        // it.
        if (!TextUtils.isEmpty(bottomTxtText)) {
            bottomTxt.setText(bottomTxtText);
        }


        if (topTextColor != Integer.MIN_VALUE) {
            topTxt.setTextColor(topTextColor);
        }
        if (centerTextColor != Integer.MIN_VALUE) {
            centerTxt.setTextColor(centerTextColor);
        }
        if (bottomTextColor != Integer.MIN_VALUE) {
            bottomTxt.setTextColor(bottomTextColor);
        }

        // One listener serves all three rows, and onClick tells them apart by comparing the
        // clicked view with each field.
        topTxt.setOnClickListener(this);
        centerTxt.setOnClickListener(this);
        bottomTxt.setOnClickListener(this);

        // Registering the wrapper here routes the platform callbacks through onDismiss, onCancel
        // and onKey below.
        dialog.setOnDismissListener(this);
        dialog.setOnCancelListener(this);
        dialog.setOnKeyListener(this);

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        this.dialog = dialog;
        return dialog;
    }

    /**
     * Exceptions from the platform call are caught and printed instead of thrown, including the
     * one raised when create has not yet run and dialog is null.
     */
    public void dismiss() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        try {
            dialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Top and center clicks only notify their listeners and leave the dialog open; the
        // listener gets this wrapper and can call dismiss or cancel itself. The ids passed are
        // BUTTON_ONE (-4) for top and BUTTON_LEFT (-1) for center.
        if (v == topTxt) {
            if (topTxtClickListener != null) {
                topTxtClickListener.onClick(this, CommonBottomDialogInterface.BUTTON_ONE);
            }
        } else {
            if (v == centerTxt) {
                if (centerTxtClickListener != null) {
                    centerTxtClickListener.onClick(this, CommonBottomDialogInterface.BUTTON_LEFT);
                }
            } else {
                if (v == bottomTxt) {
                    // The bottom row cancels first even when it has no listener, so it always acts
                    // as a close button. A platform cancel also dismisses, so both
                    // onCancelListener and onDismissListener can fire; the bottom listener then
                    // gets BUTTON_RIGHT (-2).
                    cancel();
                    if (bottomTxtClickListener != null) {
                        bottomTxtClickListener.onClick(this, CommonBottomDialogInterface.BUTTON_RIGHT);
                    }
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (onCancelListener != null) {
            onCancelListener.onCancel(this);
        }
    }

    /**
     * With no key listener, returning false leaves back and other keys to the Dialog's default
     * handling, which honours the cancelable flag.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (onKeyListener != null) {
            return onKeyListener.onKey(dialog, keyCode, event);
        }
        return false;
    }


    /**
     * Each Builder creates one wrapper up front; its setters write straight into that wrapper's
     * private fields and return the Builder for chaining.
     */
    public static class Builder {
        protected Context context;
        private CommonBottomDialog commonDialog;

        public Builder(Context context) {
            this.context = context;
            commonDialog = new CommonBottomDialog(context);
        }

        /**
         * The resource overloads resolve the string at once through the Builder's context and then
         * delegate to the CharSequence form.
         */
        public Builder setTopText(int textResId, CommonBottomDialogInterface.OnClickListener listener) {
            return setTopText(context.getResources().getString(textResId), listener);
        }

        /**
         * Text and listener are set together, so replacing a row's listener also means passing its
         * text again. A null listener makes top and center clicks do nothing, while a bottom click
         * still cancels.
         */
        public Builder setTopText(CharSequence text, CommonBottomDialogInterface.OnClickListener listener) {
            commonDialog.topTxtText = text;
            commonDialog.topTxtClickListener = listener;
            return this;
        }

        public Builder setCenterText(@StringRes int textResId, CommonBottomDialogInterface.OnClickListener listener) {
            return setCenterText(context.getResources().getString(textResId), listener);
        }

        public Builder setCenterText(CharSequence text, CommonBottomDialogInterface.OnClickListener listener) {
            commonDialog.centerTxtText = text;
            commonDialog.centerTxtClickListener = listener;
            return this;
        }

        public Builder setBottomText(int textResId, CommonBottomDialogInterface.OnClickListener listener) {
            return setBottomText(context.getResources().getString(textResId), listener);
        }

        public Builder setBottomText(CharSequence text, CommonBottomDialogInterface.OnClickListener listener) {
            commonDialog.bottomTxtText = text;
            commonDialog.bottomTxtClickListener = listener;
            return this;
        }

        public Builder setTopTextColor(int topTextColor) {
            commonDialog.topTextColor = topTextColor;
            return this;
        }

        public Builder setCenterTextColor(int centerTextColor) {
            commonDialog.centerTextColor = centerTextColor;
            return this;
        }

        public Builder setBottomTextColor(int bottomTextColor) {
            commonDialog.bottomTextColor = bottomTextColor;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            commonDialog.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            commonDialog.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setOnCancelListener(CommonBottomDialogInterface.OnCancelListener onCancelListener) {
            commonDialog.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(CommonBottomDialogInterface.OnDismissListener onDismissListener) {
            commonDialog.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * Returns the same wrapper every time; calling it again builds a fresh Dialog for that
         * wrapper.
         */
        public CommonBottomDialog create() {
            commonDialog.create();
            return commonDialog;
        }

        /**
         * Creates and shows the dialog, then reports the show to GrowingIO.
         */
        public CommonBottomDialog show() {
            CommonBottomDialog commonDialog = create();
            commonDialog.show();
            // GrowingIO 埋点：按类型依次匹配
            boolean tracked = false;
            // The tracked flag stops the chain at the first type that matches, so at most one hook
            // call is made.
            if (VdsAgent.isRightClass("com/talreren/base/widget/dialog/CommonBottomDialog", "show", "()V",
                    "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) (Object) commonDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/talreren/base/widget/dialog/CommonBottomDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) commonDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/talreren/base/widget/dialog/CommonBottomDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) commonDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/talreren/base/widget/dialog/CommonBottomDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) commonDialog);
            }
            return commonDialog;
        }
    }
}
