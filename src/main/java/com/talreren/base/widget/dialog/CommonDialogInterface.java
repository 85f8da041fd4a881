/*
 * Contract for the common dialog: four button ids, callback shapes for click, dismiss and cancel,
 * and the dismiss and cancel operations.
 */
package com.talreren.base.widget.dialog;

import androidx.annotation.NonNull;

public interface CommonDialogInterface {

    /**
     * The four button ids are distinct negative values, -1 to -4, so comparing which against them
     * tells the buttons apart.
     */
    int BUTTON_LEFT = -1;

    int BUTTON_RIGHT = -2;

    int BUTTON_CENTER = -3;
    int BUTTON_ONE = -4;

    interface OnClickListener {
        void onClick(@NonNull CommonDialog dialog, int which);
    }

    interface OnDialogClickListener extends CommonDialogListeners.OnButtonClickListener {
    }

    interface OnDismissListener {
        void onDismiss(@NonNull CommonDialog dialog);
    }

    interface OnCancelListener {
        void onCancel(@NonNull CommonDialog dialog);
    }

    void dismiss();

    void cancel();
}
