/*
 * Defines the view callback that UpgradeChecker uses to pass a fetched UpgradeInfo and its version
 * comparison to the presenter.
 */
package com.za.consultation.framework.upgrade.contract;

import com.za.consultation.framework.upgrade.entity.UpgradeInfo;
import com.talreren.base.frame.mvp.BaseView;

public interface UpgradeContract {

    interface UpgradeView extends BaseView {

        /**
         * 显示升级提示
         *
         * @param info     升级信息
         * @param isLatest 是否最新版本
         */
        void showUpgradeDialog(UpgradeInfo info, boolean isLatest);
    }
}
