/*
 * Two empty named subtypes of ButtonDialog.Listener, fixed to AlertDialog and ConfirmDialog.
 */
package com.talreren.base.widget.dialog;

/**
 * 按钮对话框的回调
 */
public interface DialogListeners {

    interface OnClickListener extends ButtonDialog.Listener<AlertDialog> {
    }

    interface ButtonClickListener extends ButtonDialog.Listener<ConfirmDialog> {
    }
}
