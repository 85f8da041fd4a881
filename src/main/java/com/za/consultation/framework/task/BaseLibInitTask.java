/*
 * Launcher task that initialises the log upload manager with the application instance.
 */
package com.za.consultation.framework.task;

import com.cheng.lib.launchertasklib.task.Task;
import com.talreren.BaseApplication;
import com.talreren.applog.upload.LoggoManager;

public final class BaseLibInitTask extends Task {

    @Override
    public void run() {
        LoggoManager.init(BaseApplication.getInstance());
    }
}
