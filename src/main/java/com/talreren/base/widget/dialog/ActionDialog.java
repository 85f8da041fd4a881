/*
 * Gives ButtonDialog.Builder a new ActionDialog, so create() returns an ActionDialog and button
 * listeners receive it.
 */
package com.talreren.base.widget.dialog;

import android.content.Context;

/**
 * 确认、取消两个按钮的对话框，见 ButtonDialog
 */
public class ActionDialog extends ButtonDialog {

    public static class Builder extends ButtonDialog.Builder<ActionDialog, Builder> {

        public Builder(Context context) {
            super(context, new ActionDialog());
        }
    }
}
