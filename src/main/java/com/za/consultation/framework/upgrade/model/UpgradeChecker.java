/*
 * Fetches upgrade information from the server, decides whether the installed version is already
 * current, and passes both to an UpgradeView. checkUpgrade sends the request with the view's
 * lifecycle provider. A successful reply goes to handleUpgradeInfo, which runs the version
 * comparison and then calls showUpgradeDialog. Server and network errors produce no callback to
 * the view.
 */
package com.za.consultation.framework.upgrade.model;

import com.za.consultation.framework.upgrade.api.UpgradeService;
import com.za.consultation.framework.upgrade.contract.UpgradeContract;
import com.za.consultation.framework.upgrade.entity.UpgradeInfo;
import com.talreren.base.util.StringUtils;
import com.talreren.framework.device.DeviceInfo;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

/**
 * 应用升级检测
 */
public class UpgradeChecker {
    private UpgradeService service;
    private UpgradeContract.UpgradeView view;

    public UpgradeChecker(UpgradeContract.UpgradeView view) {
        this.view = view;
        // The Retrofit service is obtained once, at construction, and reused by every check.
        service = NetworkManager.getService(UpgradeService.class);
    }

    /**
     * 执行更新检测
     */
    public void checkUpgrade() {
        NetworkManager.with(view.getLifecycleProvider())
                .request(service.getUpgradeInfo())
                .execute(new BaseResponseHandler<ApiResponse<UpgradeInfo>>() {
                    @Override
                    public void onSuccess(ApiResponse<UpgradeInfo> upgradeInfoApiResponse) {
                        handleUpgradeInfo(upgradeInfoApiResponse.data);
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }

    /**
     * 处理升级信息
     *
     * @param info 升级信息
     */
    private void handleUpgradeInfo(UpgradeInfo info) {
        // A reply without data is dropped, so the view hears nothing.
        if (info == null) {
            return;
        }
        if (view != null) {
            view.showUpgradeDialog(info, isNeedUpgrade(info.lastVersion));
        }
    }

    /**
     * 根据返回的版本号判断当前版本是否已是最新
     * @param lastVersion  最新版本号
     * @return 当前版本不低于最新版本或无法比较时返回true
     */
    private boolean isNeedUpgrade(String lastVersion) {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        String currVersion = deviceInfo.getSdkVersion();
        // 版本号为空时按已是最新处理
        if (StringUtils.isEmpty(lastVersion) || StringUtils.isEmpty(currVersion)) {
            return true;
        }
        // Versions are compared segment by segment as integers, with a missing segment counting as
        // 0, and the first unequal segment decides. For current 1.2 and latest 1.10, 2 against 10
        // returns false, so a dialog follows; for 1.2.0 against 1.2, all segments are equal and
        // the result is true.
        String[] currentVersions = currVersion.split("\\.");
        String[] lastVersions = lastVersion.split("\\.");
        try {
            int max = maxSegmentCount(currentVersions, lastVersions);
            for (int i = 0; i < max; i++) {
                int curr = currentVersions.length < (i + 1) ? 0
                        : Integer.valueOf(currentVersions[i]);
                int last = lastVersions.length < (i + 1) ? 0
                        : Integer.valueOf(lastVersions[i]);
                if (curr != last) {
                    return curr > last;
                }
            }
        } catch (NumberFormatException e) {
            // A non-numeric segment such as 2-beta lands here, and the method falls through to
            // return true.
            e.printStackTrace();
        }
        return true;
    }

    private int maxSegmentCount(String[] currentVersion, String[] lastVersion) {
        return currentVersion.length > lastVersion.length ? currentVersion.length
                : lastVersion.length;
    }

}
