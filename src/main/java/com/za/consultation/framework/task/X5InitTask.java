/*
 * Launcher task that starts initialisation of the X5 web environment, reporting progress to an
 * X5PreInitCallback.
 */
package com.za.consultation.framework.task;

import com.cheng.lib.launchertasklib.task.Task;
import com.tencent.smtt.sdk.QbSdk;
import com.talreren.BaseApplication;

public final class X5InitTask extends Task {

    /**
     * Each task creates its own callback instance along with itself.
     */
    private QbSdk.PreInitCallback preInitCallback = new X5PreInitCallback();

    @Override
    public void run() {
        initX5();
    }

    /**
     * X5内核初始化
     */
    private final void initX5() {
        QbSdk.initX5Environment(BaseApplication.getInstance(), preInitCallback);
    }
}
