/*
 * Checks the server for a newer app version when the screen starts and, if one exists, queues an
 * upgrade dialog whose buttons lead to quitting, dismissing or downloading the APK. onStart
 * registers with the event bus and calls UpgradeChecker, which calls back into showUpgradeDialog
 * because this presenter is the checker's UpgradeView. Downloads go through
 * ApkDownloader.download, which reports success and failure as PushModels.ActionData events.
 * downloadAppSuccess receives those events only while the presenter is registered, so an onStop
 * before the download finishes means the install event is missed.
 */
package com.za.consultation.framework.upgrade;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.za.consultation.R;
import com.za.consultation.framework.event.PushModels;
import com.za.consultation.framework.upgrade.contract.UpgradeContract;
import com.za.consultation.framework.upgrade.entity.UpgradeInfo;
import com.za.consultation.framework.upgrade.install.ApkInstaller;
import com.za.consultation.framework.upgrade.model.ApkDownloader;
import com.za.consultation.framework.upgrade.model.UpgradeChecker;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.za.consultation.utils.DownloadRequestFactory;
import com.za.consultation.utils.PermissionUtils;
import com.za.consultation.widget.CustomDialog;
import com.za.consultation.widget.dialog.SimpleDialog;
import com.talreren.base.ActivityStackManager;
import com.talreren.base.frame.activity.BaseActivity;
import com.talreren.base.frame.mvp.BasePresenter;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.util.PreferenceUtils;
import com.talreren.base.util.StringResUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.network.fileLoad.cache.model.CacheRecord;

import org.greenrobot.eventbus.Subscribe;

/**
 * 应用升级检测presenter
 */
public class UpgradePresenter extends BasePresenter implements UpgradeContract.UpgradeView {
    /**
     * Created with this presenter as its view, so the results of checkUpgrade come back to
     * showUpgradeDialog.
     */
    private UpgradeChecker checker;
    private ApkDownloader downloader;

    public UpgradePresenter(BaseView baseView) {
        super(baseView);
        checker = new UpgradeChecker(this);
    }

    /**
     * 执行升级检测
     */
    public void checkUpgrade() {
        checker.checkUpgrade();
    }

    public void onStart() {
        // Registration happens before the check, so download results posted later can reach
        // downloadAppSuccess.
        EventBusUtils.register(this);
        checkUpgrade();
    }

    public void onStop() {
        EventBusUtils.unregister(this);
    }

    @Override
    public void showUpgradeDialog(final UpgradeInfo info, boolean isLatest) {
        // isLatest is true when the checker found the current version not below the server's, and
        // then no dialog is built.
        if (info == null || isLatest) {
            return;
        }
        // This reduces to mustbeupdate or the preference allowing it: a forced upgrade ignores the
        // preference, and an optional one is shown only when PreferenceUtils permits.
        boolean couldShow = (!info.mustbeupdate && (PreferenceUtils.isUpgradeDialogAllowed(getContext())))
                || info.mustbeupdate;
        if (couldShow) {
            SimpleDialog dialog = new SimpleDialog(getContext());
            dialog.setTitle(StringResUtils.getString(getContext(), R.string.upgrade_app_dialog_title));
            dialog.setMessage(info.updateVersionToast);
            // A forced upgrade replaces cancel with quit and cannot be dismissed with the back
            // key.
            if (info.mustbeupdate) {
                dialog.setButtonTextIds(R.string.quit_app, R.string.upgrade);
                dialog.setCancelable(false);
            } else {
                dialog.setButtonTextIds(R.string.cancel, R.string.upgrade);
                dialog.setCancelable(true);
            }
            Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_launcher_corner);
            dialog.getTitleView().setCompoundDrawablePadding((int) getContext().getResources().getDimension(R.dimen.dimen_6dp));
            // The 50dp square bounds must be set before setCompoundDrawables, which draws with
            // them, to place the icon above the title.
            drawable.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.dimen_50dp),
                    (int) getContext().getResources().getDimension(R.dimen.dimen_50dp));
            dialog.getTitleView().setCompoundDrawables(null, drawable, null, null);
            dialog.setCallback(new CustomDialog.ButtonCallback() {
                @Override
                public void DialogsCallBack(CustomDialog.ButtonType buttonId, CustomDialog dialog) {
                    switch (buttonId) {
                        case leftButton:
                            dialog.dismiss();
                            if (info.mustbeupdate) {
                                // Declining a forced upgrade finishes every activity in the stack;
                                // declining an optional one only closes the dialog.
                                ActivityStackManager.getInstance().finishAllActivities();
                            }
                            break;
                        case rightButton:
                            dialog.dismiss();
                            downloadApk(info.downloadURL);
                            break;
                    }
                }
            });
            if (!dialog.isShowing()) {
                DialogManager.Companion.getInstance().enqueue(dialog);
                // The showing is recorded through PreferenceUtils right after queuing, for both
                // forced and optional prompts.
                PreferenceUtils.markUpgradeDialogShown(getContext());
            }
        }
    }

    private void downloadApk(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Without permission, only a BaseActivity context gets a request, and only a grant
        // continues; otherwise the upgrade goes no further.
        if (!PermissionUtils.hasStoragePermission(getContext())) {
            if (getContext() instanceof BaseActivity) {
                PermissionUtils.requestStoragePermission((BaseActivity) getContext(),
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
        // A path from ApkInstaller is installed at once, with no download.
        if (installFilePath != null) {
            ApkInstaller.install(getContext(), installFilePath);
        } else {
            if (downloader == null) {
                downloader = new ApkDownloader();
            }
            ToastUtils.showToast(getContext(), R.string.download_apk_begin_tips);
            // These options turn off begin and progress events but keep the success and failure
            // events that downloadAppSuccess handles; wifi is marked true.
            ApkDownloader.DownloadOptions options = new ApkDownloader.DownloadOptions(false,
                    false, true, true, true);
            downloader.download(getContext(), record, options);
        }
    }

    @Subscribe
    public void downloadAppSuccess(PushModels.ActionData data) {
        // Type 2 is the success event carrying file_path and type 3 is the failure event carrying
        // error_message, as ApkDownloader.download posts them; other types and events without
        // extras are ignored.
        if (data.type == 2 && data.extras != null) {
            String filePath = data.extras.getString("file_path");
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            ApkInstaller.install(getContext(), filePath);
        } else if (data.type == 3 && data.extras != null) {
            ToastUtils.showText(getContext(), data.extras.getString("error_message"));
        }
    }
}
