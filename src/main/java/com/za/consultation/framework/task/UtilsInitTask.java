package com.za.consultation.framework.task;

import com.cheng.lib.launchertasklib.task.Task;
import com.za.consultation.utils.CrashInitializer;

public final class UtilsInitTask extends Task {

    @Override
    public void run() {
        initUtils();
    }

    private final void initUtils() {
        CrashInitializer.init();
    }
}
