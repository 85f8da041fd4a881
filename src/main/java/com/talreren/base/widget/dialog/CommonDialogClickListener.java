/*
 * Default click handler that does nothing but dismiss the dialog that reported the click.
 */
package com.talreren.base.widget.dialog;

import androidx.annotation.NonNull;

public class CommonDialogClickListener implements CommonDialogInterface.OnClickListener {
    public void onClick(@NonNull CommonDialog dialog, int which) {
        dialog.dismiss();
    }
}
