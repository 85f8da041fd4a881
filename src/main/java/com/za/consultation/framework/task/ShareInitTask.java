/*
 * Launcher task that initialises the share SDK with the application instance.
 */
package com.za.consultation.framework.task;

import com.cheng.lib.launchertasklib.task.Task;
import com.talreren.BaseApplication;
import com.talreren.share.ShareSdkConfig;

public final class ShareInitTask extends Task {

    @Override
    public void run() {
        ShareSdkConfig.initSdk(BaseApplication.getInstance());
    }
}
