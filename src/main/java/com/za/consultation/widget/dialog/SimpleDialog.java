/*
 * A CustomDialog that can be queued as an overall dialog; onAction simply shows it, with no
 * activity check or queue release of its own.
 */
package com.za.consultation.widget.dialog;

import android.content.Context;

import com.za.consultation.ui.overall_dialog.OverallCallback;
import com.za.consultation.widget.CustomDialog;

/**
 * 简单对话框
 */

public final class SimpleDialog extends CustomDialog implements OverallCallback {
    public SimpleDialog(Context context) {
        super(context);
    }

    @Override
    public void onAction() {
        show();
    }
}
