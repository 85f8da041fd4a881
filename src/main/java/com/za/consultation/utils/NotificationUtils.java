package com.za.consultation.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.za.consultation.widget.dialog.NotificationOpenDialog;
import com.talreren.base.util.CommonPrefs;
import com.talreren.log.Logger;

import java.util.Date;

public class NotificationUtils {
    private static final String TAG = "n";

    /**
     * Defaults to true when the check throws, so a state that cannot be read never triggers the
     * guide dialog.
     */
    public static boolean isNotificationEnabled(Context mContext) {
        boolean result = true;
        try {
            result = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
            Logger.info(TAG, "isNotificationEnabled result =" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void showNotificationGuideDialog(Context context) {
        if (isNotificationEnabled(context)) {
            return;
        }
        // Skips when another dialog is live or already queued in DialogManager, so the guide never
        // stacks on top of one.
        if (DialogManager.Companion.getInstance().hasLiveDialog() || DialogManager.Companion.getInstance().hasSimpleDialog()) { //dialog过滤
            return;
        }
        final NotificationOpenDialog dialog = new NotificationOpenDialog(context);
        dialog.setListener(new NotificationOpenDialog.NotificationOpenDialogListener() {
            @Override
            public void onIconClick() {
                dialog.dismiss();
                StatisticsReporter.reportPopupSettingClose();
            }

            @Override
            public void onSettingClick() {
                dialog.dismiss();
                openAppSettings(context);
                StatisticsReporter.reportPopupSettingButton();
            }
        });
        // The dialog is enqueued rather than shown directly; DialogManager decides when it
        // appears.
        DialogManager.Companion.getInstance().enqueue(dialog);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // Needed because context may be a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }

    public static void openSystemSettings(Context context) {
        try {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static void remindNotificationIfNeeded(Context context) {
        try {
            if (isRemindDue()) {
                showNotificationGuideDialog(context);
            }
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    private static boolean isRemindDue() {
        long closeTime = CommonPrefs.getInstance().getNotificationCloseTime();
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which is one week. This still fits in an int,
        // so the product does not overflow.
        return (new Date().getTime() - closeTime) > 7 * 24 * 60 * 60 * 1000; //7天的周期
    }
}
