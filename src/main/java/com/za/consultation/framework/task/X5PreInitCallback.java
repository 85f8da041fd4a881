/*
 * Callback that logs whether the X5 core is in use once view initialisation ends; the end of core
 * initialisation is ignored.
 */
package com.za.consultation.framework.task;

import com.tencent.smtt.sdk.QbSdk;
import com.za.consultation.utils.LogUtils;

public final class X5PreInitCallback implements QbSdk.PreInitCallback {

    /**
     * Package-private, so only classes in this package, such as X5InitTask, can create it.
     */
    X5PreInitCallback() {
    }

    @Override
    public void onViewInitFinished(boolean isX5Core) {
        LogUtils.logInfo("InitX5Core", "X5内核初始化完毕:" + isX5Core);
    }

    @Override
    public void onCoreInitFinished() {
    }
}
