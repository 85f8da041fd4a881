/*
 * Static helpers that show non-cancelable permission dialogs whose positive button opens the app's
 * settings page through ZAPermission. The simpler entry points supply fixed title and message
 * strings and fall through to showPermissionDialogWithCancel; showPermissionSettingDialog takes
 * the message text directly and checks the context first.
 */
package com.za.consultation.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.za.consultation.R;
import com.talreren.device.DialogCallbacks;
import com.talreren.permission.lib.ZAPermission;

public class PermissionDialogs
{

    public static void showPermissionFailDialog(Context context)
    {
        // No custom cancel action is given here.
        showPermissionDialog(context, R.string.permission_fail_title, R.string.permission_fail_message);
    }

    public static void showPermissionDialog(Context context, int titleId, int messageId)
    {
        // With a null cancel listener, the cancel button only dismisses the dialog.
        showPermissionDialogWithCancel(context, titleId, messageId, null);
    }

    /**
     * 权限设置弹窗
     */
    public static void showPermissionSettingDialog(Context context, DialogInterface.OnClickListener onClickListenerCancel, String message)
    {
        // Showing a dialog for a finishing or destroyed activity can throw, so it returns without
        // one; a null context also returns.
        if (context == null || ((context instanceof Activity) && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())))
        {
            return;
        }
        DialogCallbacks listener = DialogCallbacks.of(
                (dialog, which) -> openSettingPageOnClick(context, dialog, which)
        );
        // setCancelable(false) leaves the two buttons as the only way to close the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.permission_fail_title)
                .setMessage(message)
                .setPositiveButton(R.string.permission_setting, listener)
                .setNegativeButton(R.string.cancel, onClickListenerCancel)
                .show();
        listener.clearOnWindowDetach(dialog);
    }

    /**
     * Does no context check, so callers must pass a live activity context.
     */
    public static void showPermissionDialogWithCancel(Context context, int titleId, int messageId, DialogInterface.OnClickListener onClickListenerCancel)
    {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(R.string.permission_setting, (dialog, which) -> {
                    openSettingPage(context, dialog, which);
                })
                .setNegativeButton(R.string.cancel, onClickListenerCancel)
                .show();
    }

    private static void openSettingPageOnClick(Context context, DialogInterface dialog, int which)
    {
        ZAPermission.goSettingPage(context);
    }

    private static void openSettingPage(Context context, DialogInterface dialog, int which)
    {
        ZAPermission.goSettingPage(context);
    }
}
