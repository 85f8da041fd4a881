/*
 * Shows a cancelable upgrade prompt for a given UpgradeInfo and, when the user accepts, downloads
 * and installs the APK. showDialog builds the dialog and queues it through DialogManager, and the
 * right button leads to downloadApk, which checks or requests storage permission before calling
 * startDownload. startDownload either installs a file that ApkInstaller already reports for the
 * request or downloads it with a lazily created ApkDownloader. After a download it installs the
 * file through a direct callback rather than through the event bus. The helper keeps one Context
 * for its whole life and uses it for resources, permission checks, toasts and installation.
 */
package com.za.consultation.framework.upgrade;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.za.consultation.R;
import com.za.consultation.framework.upgrade.entity.UpgradeInfo;
import com.za.consultation.framework.upgrade.install.ApkInstaller;
import com.za.consultation.framework.upgrade.model.ApkDownloader;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.za.consultation.utils.DownloadRequestFactory;
import com.za.consultation.utils.PermissionUtils;
import com.za.consultation.widget.CustomDialog;
import com.za.consultation.widget.dialog.SimpleDialog;
import com.talreren.base.frame.activity.BaseActivity;
import com.talreren.base.util.StringResUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.network.fileLoad.cache.model.CacheRecord;

public class UpgradeDialogHelper {
    /**
     * A missing storage permission can only be requested when this is a BaseActivity.
     */
    private Context context;
    /**
     * Created on the first download and reused by later downloads from this helper.
     */
    private ApkDownloader downloader;

    public UpgradeDialogHelper(Context context) {
        this.context = context;
    }

    public void showDialog(final UpgradeInfo info) {
        // A null info or context ends the call without showing anything.
        if (info == null || context == null) {
            return;
        }
        SimpleDialog dialog = new SimpleDialog(context);
        dialog.setTitle(StringResUtils.getString(context, R.string.upgrade_app_dialog_title));
        dialog.setMessage(info.updateVersionToast);
        dialog.setButtonTextIds(R.string.cancel, R.string.upgrade);
        dialog.setCancelable(true);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_launcher_corner);
        dialog.getTitleView().setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.dimen_6dp));
        // setCompoundDrawables draws with the drawable's current bounds, so the 50dp square bounds
        // must be set before the icon is placed above the title.
        drawable.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen.dimen_50dp),
                (int) context.getResources().getDimension(R.dimen.dimen_50dp));
        dialog.getTitleView().setCompoundDrawables(null, drawable, null, null);
        dialog.setCallback((buttonType, dialog1) -> onDialogButtonClick(info, buttonType, dialog1));
        if (!dialog.isShowing()) {
            // The dialog is handed to the shared DialogManager queue instead of being shown
            // directly.
            DialogManager.Companion.getInstance().enqueue(dialog);
        }
    }

    private void onDialogButtonClick(UpgradeInfo info, CustomDialog.ButtonType buttonType,
                                    CustomDialog dialog) {
        switch (buttonType) {
            // The left button is cancel and only closes the dialog; the right button closes it and
            // starts the download of info.downloadURL.
            case leftButton:
                dialog.dismiss();
                break;
            case rightButton:
                dialog.dismiss();
                downloadApk(info.downloadURL);
                break;
            default:
                break;
        }
    }

    private void downloadApk(final String url) {
        // A null or empty download URL ends the flow silently.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Without permission, a request is made only when the context is a BaseActivity, and only
        // a grant goes on to startDownload; otherwise nothing more happens.
        if (!PermissionUtils.hasStoragePermission(context)) {
            if (context instanceof BaseActivity) {
                PermissionUtils.requestStoragePermission((BaseActivity) context,
                        R.string.permission_storage, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                startDownload(url);
                            }

                            @Override
                            public void onDenied() {

                            }
                        });
            }
        } else {
            startDownload(url);
        }
    }

    private void startDownload(String url) {
        CacheRecord record = DownloadRequestFactory.buildFileRequest(url, 4);
        String installFilePath = ApkInstaller.getFilePath(record);
        // A non-null path from ApkInstaller is installed at once, and no download starts.
        if (installFilePath != null) {
            ApkInstaller.install(context, installFilePath);
        } else {
            if (downloader == null) {
                downloader = new ApkDownloader();
            }
            // The toast appears before the download begins; progress updates are not shown.
            ToastUtils.showToast(context, R.string.download_apk_begin_tips);
            downloader.downloadFile(record, new ApkDownloader.DownloadCallback() {
                @Override
                public void onProgress(String url, long current, long total, boolean isDone) {

                }

                @Override
                public void onSuccess(String filePath) {
                    // Installation needs a non-empty path; a failure only shows the generic
                    // download error toast.
                    if (TextUtils.isEmpty(filePath)) {
                        return;
                    }
                    ApkInstaller.install(context, filePath);
                }

                @Override
                public void onFailure(String error) {
                    ToastUtils.showToast(context, R.string.error_download);
                }
            });
        }
    }
}
