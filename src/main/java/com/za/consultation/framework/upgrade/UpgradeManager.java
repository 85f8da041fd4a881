/*
 * Checks the server for a newer app version and, when one is reported, shows an upgrade prompt,
 * then downloads and installs the package. UpgradePresenter fetches the version info and calls
 * back into upgradeDialog. The right button leads through the storage permission check into
 * downloadApp, which either installs an APK that is already present or starts a download through
 * UpgradeAppPresenter. That download posts only its success event, which downloadAppSuccess
 * receives over the event bus and installs. onStart must run before the download finishes, so that
 * the subscriber is registered to hear it; onEnd unregisters it.
 */
package com.za.consultation.framework.upgrade;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.za.consultation.R;
import com.za.consultation.framework.event.Events;
import com.za.consultation.framework.event.ZAEvent;
import com.za.consultation.framework.upgrade.contract.IUpgradeContract;
import com.za.consultation.framework.upgrade.entity.UpgradeEntity;
import com.za.consultation.framework.upgrade.presenter.UpgradeAppPresenter;
import com.za.consultation.framework.upgrade.presenter.UpgradePresenter;
import com.za.consultation.framework.upgrade.utils.UpdateAppUtil;
import com.za.consultation.utils.FileLoadUtil;
import com.za.consultation.utils.PermissionUtil;
import com.za.consultation.widget.CustomDialog;
import com.talreren.base.ActivityManager;
import com.talreren.base.frame.view.BaseViewProxy;
import com.talreren.base.frame.view.IBaseView;
import com.talreren.base.util.PermissionHelper;
import com.talreren.base.util.PreferenceUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.network.fileLoad.download.entity.DownloadInfo;

import org.greenrobot.eventbus.Subscribe;

public class UpgradeManager extends BaseViewProxy implements IUpgradeContract.IView {

    /**
     * Created with this instance as its view, so version results come back through upgradeDialog
     * and requests are tied to this view's lifecycle provider.
     */
    private UpgradePresenter mUpgradePresenter = new UpgradePresenter(this);

    /**
     * Created lazily, the first time storage permission is missing, and reused for later requests.
     */
    private PermissionHelper mPermissionHelper;
    /**
     * Created lazily on the first real download and kept for later ones.
     */
    private UpgradeAppPresenter mUpgradeAppPresenter;

    public UpgradeManager(IBaseView iBaseView) {
        super(iBaseView);
    }

    public void checkUpgrade() {
        mUpgradePresenter.getUpgradeInfo();
    }

    public void onStart() {
        // Registration comes before the check, so the download-success event sent later reaches
        // the @Subscribe method below.
        ZAEvent.register(this);
        checkUpgrade();
    }

    public void onEnd() {
        ZAEvent.unregister(this);
    }

    @Override
    public void upgradeDialog(final UpgradeEntity entity) {
        if (entity == null) {
            return;
        }

        // Optional updates are shown only while the stored preference allows it; mandatory updates
        // skip that check and are always prompted.
        if (!entity.mustbeupdate) {
            if (!PreferenceUtils.isShowUpgradeDialog(getContext())) {
                return;
            }
        }
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.setTitle(ResourceUtils.getResourcesString(getContext(), R.string.upgrade_app_dialog_title));
        dialog.setMessage(entity.updateVersionToast);
        // A mandatory update makes the dialog non-cancelable, so the only ways out are quitting or
        // upgrading; an optional one can be dismissed with Cancel.
        if (entity.mustbeupdate) {
            dialog.setButtonTextIds(R.string.quit_app, R.string.upgrade);
            dialog.setCancelable(false);
        } else {
            dialog.setButtonTextIds(R.string.cancel, R.string.upgrade);
            dialog.setCancelable(true);
        }

        // Places the launcher icon above the title text, 6dp from it, at a 50dp square size.
        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_launcher_corner);
        dialog.getTitleView().setCompoundDrawablePadding((int) getContext().getResources().getDimension(R.dimen.dimen_6dp));
        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds must be
        // set before the call.
        drawable.setBounds(0, 0,
                (int) getContext().getResources().getDimension(R.dimen.dimen_50dp),
                (int) getContext().getResources().getDimension(R.dimen.dimen_50dp));
        dialog.getTitleView().setCompoundDrawables(null, drawable, null, null);

        dialog.setCallback(new CustomDialog.ButtonCallback() {
            @Override
            public void DialogsCallBack(CustomDialog.ButtonType buttonType, CustomDialog customDialog) {
                switch (buttonType) {
                    case leftButton:
                        customDialog.dismiss();
                        // Declining a mandatory update closes every activity; declining an
                        // optional one only closes the dialog.
                        if (entity.mustbeupdate) {
                            ActivityManager.getInstance().closeAllActivity();
                        }
                        break;
                    case rightButton:
                        customDialog.dismiss();
                        // The dialog is dismissed before the download starts, so the permission
                        // prompt or toast that follows is not drawn behind it.
                        download(entity.downloadURL);
                        break;
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
            // GrowingIO tracking hooks for the shown dialog
            boolean tracked = false;
            // Each check in turn tests whether the dialog's show call maps to the given platform
            // class; the tracked flag lets at most one hook report the dialog.
            if (VdsAgent.isRightClass("com/za/consultation/widget/CustomDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/za/consultation/widget/CustomDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/za/consultation/widget/CustomDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/za/consultation/widget/CustomDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
            }
            // Records the showing through PreferenceUtils, the same utility whose
            // isShowUpgradeDialog check gates optional prompts above.
            PreferenceUtils.setShowUpgradeDialog(getContext());
        }
    }

    private void download(final String downloadURL) {
        // An empty or null URL ends here silently, without a toast or download.
        if (TextUtils.isEmpty(downloadURL)) {
            return;
        }

        if (!PermissionUtil.hasStoragePermission(getContext())) {
            if (mPermissionHelper == null) {
                mPermissionHelper = new PermissionHelper(getContext());
            }
            // Once permission is granted the download continues. If it is denied, the callback
            // does nothing and the upgrade is dropped without feedback.
            PermissionUtil.requestStoragePermission(mPermissionHelper, false, new PermissionUtil.PermissionCallback() {
                @Override
                public void onDenied() {

                }

                @Override
                public void onGrand() {
                    downloadApp(downloadURL);
                }
            });
        } else {
            downloadApp(downloadURL);
        }
    }

    private void downloadApp(final String downloadURL) {
        DownloadInfo downloadInfo = FileLoadUtil.getDownloadInfo(downloadURL, 4);
        // If a finished APK for this download already exists, it is installed directly and no new
        // download starts.
        String apkExistPath = UpdateAppUtil.getExistingApkPath(downloadInfo);
        if (apkExistPath != null) {
            UpdateAppUtil.go2InstallApp(getContext(), apkExistPath);
        } else {
            if (mUpgradeAppPresenter == null) {
                mUpgradeAppPresenter = new UpgradeAppPresenter();
            }
            ToastUtils.toast(getContext(), R.string.download_apk_begin_tips);
            // Flags are begin=false, progress=false, success=true, fail=false, wifi=true, so the
            // only event this download posts is the success event handled below.
            UpgradeAppPresenter.ConfigTag configTag = new UpgradeAppPresenter.ConfigTag(false, false, true, false, true);
            mUpgradeAppPresenter.downloadApp(getContext(), downloadInfo, configTag);
        }
    }

    @Subscribe
    public void downloadAppSuccess(Events.DownloadAppEvent downloadAppEvent) {
        // Type 2 is the success event posted by UpgradeAppPresenter; its bundle carries the saved
        // APK path under "file_path".
        if (downloadAppEvent.type != 2 || downloadAppEvent.bundle == null) {
            return;
        }

        String filePath = downloadAppEvent.bundle.getString("file_path");
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        UpdateAppUtil.go2InstallApp(getContext(), filePath);
    }
}
