/*
 * Callback types for BottomDialog: a row tap with its int code, plus dismiss and cancel
 * notifications.
 */
package com.talreren.base.widget.dialog;

public interface BottomDialogListeners {

    interface OnButtonClickListener {
        void onClick(BottomDialog dialog, int whichButton);

    }

    interface OnDismissCallback {
        void onDismiss(BottomDialog dialog);
    }

    interface OnCancelCallback {
        void onCancel(BottomDialog dialog);
    }

}
