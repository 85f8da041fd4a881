/*
 * Fetches the server's upgrade info and asks the view to show the prompt only when the installed
 * version is older. Business errors and network errors are both ignored, so a failed check shows
 * nothing.
 */
package com.za.consultation.framework.upgrade.presenter;

import com.talreren.framework.device.DeviceInfo;
import com.za.consultation.framework.network.ZANetworkCallback;
import com.za.consultation.framework.network.ZAResponse;
import com.za.consultation.framework.upgrade.api.UpgradeService;
import com.za.consultation.framework.upgrade.contract.IUpgradeContract;
import com.za.consultation.framework.upgrade.entity.UpgradeEntity;
import com.talreren.base.util.StringUtils;
import com.talreren.network.ZANetwork;

public class UpgradePresenter {

    private IUpgradeContract.IView iView;

    private UpgradeService mUpgradeService;

    public UpgradePresenter(IUpgradeContract.IView iView) {
        this.iView = iView;
        // The service proxy is obtained once, here, and reused for every check.
        mUpgradeService = ZANetwork.getService(UpgradeService.class);
    }

    public void getUpgradeInfo() {
        ZANetwork.with(iView.getLifecycleProvider())
                .api(mUpgradeService.getUpgradeInfo())
                .callback(new ZANetworkCallback<ZAResponse<UpgradeEntity>>() {
                    @Override
                    public void onBusinessSuccess(ZAResponse<UpgradeEntity> data) {
                        UpgradePresenter.this.upgradeHandler(data.data);
                    }

                    @Override
                    public void onBusinessError(String code, String msg) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private void upgradeHandler(UpgradeEntity upgradeEntity) {
        if (upgradeEntity == null) {
            return;
        }
        // A dialog is requested only when the comparison says the local version is not the latest.
        if (!isCurrentLatestVerison(upgradeEntity.lastVersion)) {
            iView.upgradeDialog(upgradeEntity);
        }
    }

    /**
     * Compares dot-separated numeric segments from left to right, treating missing segments as 0,
     * and decides at the first segment that differs. For example, local "1.2" against server
     * "1.10" gives 2 < 10, so the result is false and the dialog is shown, while "1.2" against
     * "1.2.0" is equal and returns true. An empty version or a non-numeric segment also returns
     * true, so those cases never prompt.
     */
    private boolean isCurrentLatestVerison(String serverVersion) {
        String localVersion = DeviceInfo.getInstance().getSdkVersion();
        if (StringUtils.isEmpty(serverVersion) || StringUtils.isEmpty(localVersion)) {
            return true;
        }

        String[] localVersionArray = localVersion.split("\\.");
        String[] serverVersionArray = serverVersion.split("\\.");
        try {
            int length = getLongVersionLength(localVersionArray, serverVersionArray);
            for (int i = 0; i < length; i++) {
                int localVersionValue = localVersionArray.length < (i + 1) ? 0 : Integer.valueOf(localVersionArray[i]);
                int serverVersionValue = serverVersionArray.length < (i + 1) ? 0 : Integer.valueOf(serverVersionArray[i]);
                if (localVersionValue == serverVersionValue) {
                    continue;
                }
                return localVersionValue > serverVersionValue;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }

    /**
     * Returns the longer segment count, so the loop covers every segment of both versions.
     */
    private int getLongVersionLength(String[] localVersionArray, String[] serverVersionArray) {
        if (localVersionArray.length > serverVersionArray.length) {
            return localVersionArray.length;
        }
        return serverVersionArray.length;
    }
}
