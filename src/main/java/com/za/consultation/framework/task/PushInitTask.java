/*
 * Launcher task that initialises push on the main thread.
 */
package com.za.consultation.framework.task;

import com.cheng.lib.launchertasklib.task.Task;
import com.za.consultation.framework.push.PushConfigImpl;
import com.talreren.BaseApplication;
import com.talreren.push.ZAPush;

public final class PushInitTask extends Task {

    /**
     * 推送初始化
     */
    @Override
    public void run() {
        initPush();
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    /**
     * The config is set first, and only then is the push instance fetched and initialised with the
     * application.
     */
    private final void initPush() {
        ZAPush.config(new PushConfigImpl());
        ZAPush.getPush().init(BaseApplication.getInstance());
    }
}
