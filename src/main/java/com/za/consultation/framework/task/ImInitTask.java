/*
 * Launcher task that initialises the IM SDK with an ImProvider and then registers the shared
 * notification listener, in that order.
 */
package com.za.consultation.framework.task;

import com.cheng.lib.launchertasklib.task.Task;
import com.talreren.BaseApplication;
import com.talreren.android.im.business.ImConfig;
import com.za.consultation.framework.im.ImProvider;

public final class ImInitTask extends Task {

    @Override
    public void run() {
        ImConfig.init(BaseApplication.getInstance(), new ImProvider());
        ImConfig.setNotificationListener(ImNotificationListener.INSTANCE);
    }

}
