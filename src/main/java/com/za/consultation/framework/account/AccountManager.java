/*
 * Keeps one process-wide AccountManager, created lazily on the first getInstance call through a
 * nested holder class. It exposes the system config that SystemConfigModel.setData publishes into
 * it.
 */
package com.za.consultation.framework.account;

import com.za.consultation.framework.config.entity.SystemConfigEntity;

/**
 * 账户信息管理
 */

public class AccountManager {
    public SystemConfigEntity mSystemConfigEntity;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return AccountManager.AccountManagerHandler.INSTANCE;
    }

    public boolean isSystemConfigAvailable() {
        return mSystemConfigEntity != null;
    }


    private static class AccountManagerHandler {
        private static final AccountManager INSTANCE = new AccountManager();
    }

}
