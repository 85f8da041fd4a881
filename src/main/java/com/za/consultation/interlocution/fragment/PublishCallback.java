/*
 * Action that, when the chain calls it, opens an OperationDialog for the question source on the
 * activity it was built with, through onAction.
 */
package com.za.consultation.interlocution.fragment;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talreren.framework.manager.Action;
import com.za.consultation.home.dialog.OperationDialog;

public final class PublishCallback implements Action {
    final FragmentActivity activity;

    @Override
    public void call() {
        FragmentActivity current = this.activity;
        Context context = (Context) current;
        (new OperationDialog(context, "question")).onAction();
    }

    PublishCallback(FragmentActivity activity) {
        this.activity = activity;
    }
}
