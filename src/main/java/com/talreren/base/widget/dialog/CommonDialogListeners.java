/*
 * Callback types for CommonDialog: button clicks with an int code, plus dismiss and cancel
 * notifications, each with a dialog annotated non-null.
 */
package com.talreren.base.widget.dialog;

import androidx.annotation.NonNull;

public interface CommonDialogListeners {

    interface OnButtonClickListener {
        void onClick(@NonNull CommonDialog dialog, int whichButton);
    }

    interface OnDismissCallback {
        void onDismiss(@NonNull CommonDialog dialog);
    }

    interface OnCancelCallback {
        void onCancel(@NonNull CommonDialog dialog);
    }

}
