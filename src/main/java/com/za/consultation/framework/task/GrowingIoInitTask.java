/*
 * Launcher task that starts GrowingIO analytics on the main thread, tracking all fragments and
 * setting the APK channel read from the application.
 */
package com.za.consultation.framework.task;

import android.app.Application;

import com.cheng.lib.launchertasklib.task.Task;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.talreren.BaseApplication;
import com.talreren.log.Logger;
import com.talreren.session.channel.ApkChannel;

public final class GrowingIoInitTask extends Task {

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public void run() {
        initGrowingIo();
    }

    /**
     * GrowingIo埋点
     */
    private final void initGrowingIo() {
        try {
            // Any exception thrown during startup is logged and swallowed, so a failure here does
            // not escape the task.
            GrowingIO.startWithConfiguration(
                    (Application) BaseApplication.getInstance(), new Configuration().trackAllFragments()
                            .setChannel(ApkChannel.getChannelInfo(BaseApplication.getInstance())));
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
