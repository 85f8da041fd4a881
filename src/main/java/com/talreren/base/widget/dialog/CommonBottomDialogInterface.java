package com.talreren.base.widget.dialog;

/**
 * CommonBottomDialog reports top as BUTTON_ONE, center as BUTTON_LEFT and bottom as BUTTON_RIGHT.
 * It never sends BUTTON_CENTER.
 */
public interface CommonBottomDialogInterface {
    int BUTTON_ONE = -4;
    int BUTTON_LEFT = -1;
    int BUTTON_RIGHT = -2;
    int BUTTON_CENTER = -3;

    void dismiss();

    void cancel();

    /**
     * Interface used to allow the creator of a dialog to run some code when the
     * dialog is dismissed.
     */
    interface OnDismissListener {
        void onDismiss(CommonBottomDialog dialog);
    }

    /**
     * Interface used to allow the creator of a dialog to run some code when the
     * dialog is canceled.
     */
    interface OnCancelListener {
        void onCancel(CommonBottomDialog dialog);
    }

    /**
     * Interface used to allow the creator of a dialog to run some code when an
     * item in the dialog is clicked.
     */
    interface OnClickListener {
        void onClick(CommonBottomDialog dialog, int button);
    }
}
