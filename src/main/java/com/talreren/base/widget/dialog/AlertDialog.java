/*
 * Its Builder hands a new AlertDialog to ButtonDialog.Builder, and that object is what create()
 * returns and what the button callbacks receive.
 */
package com.talreren.base.widget.dialog;

import android.content.Context;

/**
 * 确认、取消两个按钮的对话框，见 ButtonDialog
 */
public class AlertDialog extends ButtonDialog {

    public static class Builder extends ButtonDialog.Builder<AlertDialog, Builder> {

        public Builder(Context context) {
            super(context, new AlertDialog());
        }
    }
}
