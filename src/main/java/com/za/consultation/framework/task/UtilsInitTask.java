/*
 * Launcher task that installs crash handling first, then sets up TransitionTimeConfig with the
 * application instance.
 */
package com.za.consultation.framework.task;

import com.cheng.lib.launchertasklib.task.Task;
import com.talreren.BaseApplication;
import com.za.consultation.utils.CrashInitializer;
import com.za.consultation.utils.TransitionTimeConfig;

public final class UtilsInitTask extends Task {

    @Override
    public void run() {
        initUtils();
    }

    private final void initUtils() {
        CrashInitializer.init();
        TransitionTimeConfig.init(BaseApplication.getInstance());
    }
}
