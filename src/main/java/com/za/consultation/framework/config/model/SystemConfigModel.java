/*
 * Stores system config in memory, persists its token expiry days and app id through AccountTool,
 * and publishes it into the AccountManager singleton.
 */
package com.za.consultation.framework.config.model;

import com.za.consultation.framework.account.AccountManager;
import com.za.consultation.framework.config.contract.ISystemConfigContract;
import com.za.consultation.framework.config.entity.SystemConfigEntity;
import com.za.consultation.utils.AccountTool;

/**
 * 系统配置
 */

public class SystemConfigModel implements ISystemConfigContract.IModel {
    private SystemConfigEntity data;

    @Override
    public SystemConfigEntity getData() {
        return data;
    }

    @Override
    public void setData(SystemConfigEntity data) {
        // Null is assigned here too, and it also clears AccountManager's config, so
        // isSystemConfigAvailable turns false while values saved earlier remain.
        this.data = data;
        saveSystemConfig(data);
        AccountManager.getInstance().mSystemConfigEntity = data;
    }

    private void saveSystemConfig(SystemConfigEntity entity) {
        if (entity != null) {
            AccountTool.saveTokenExpiredDay(entity.tokenExpiredDay);
            AccountTool.saveAgoraAppId(entity.appId);
        }
    }
}
