/*
 * Defines the view contract: a view that can show an upgrade prompt for a fetched UpgradeEntity.
 */
package com.za.consultation.framework.upgrade.contract;

import com.za.consultation.framework.upgrade.entity.UpgradeEntity;
import com.talreren.base.frame.view.IBaseView;

public interface IUpgradeContract {

    interface IView extends IBaseView {

        void upgradeDialog(UpgradeEntity entity);
    }

    interface IPresenter {

    }

    interface IModel {

    }
}
