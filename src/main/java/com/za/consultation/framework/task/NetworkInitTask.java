/*
 * Launcher task that initialises NetworkManager with the application and an AppRequestConfig;
 * services such as ConfigManager's are created through this manager.
 */
package com.za.consultation.framework.task;

import com.cheng.lib.launchertasklib.task.Task;
import com.talreren.BaseApplication;
import com.talreren.framework.request.AppRequestConfig;
import com.talreren.network.NetworkManager;

public final class NetworkInitTask extends Task {

    @Override
    public void run() {
        initNetwork();
    }

    private final void initNetwork() {
        // 网络请求库
        NetworkManager.init(BaseApplication.getInstance(), new AppRequestConfig());
    }
}
