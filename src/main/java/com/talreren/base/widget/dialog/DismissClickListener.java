/*
 * A button listener that only dismisses the dialog; CommonDialog.Builder uses it in place of null
 * listeners.
 */
package com.talreren.base.widget.dialog;

import androidx.annotation.NonNull;

/**
 * 仅做消失的点击事件
 */
public class DismissClickListener implements CommonDialogListeners.OnButtonClickListener {
    @Override
    public void onClick(@NonNull CommonDialog dialog, int whichButton) {
        dialog.dismiss();
    }
}
