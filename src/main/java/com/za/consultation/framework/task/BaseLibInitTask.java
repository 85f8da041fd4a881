package com.za.consultation.framework.task;

import com.cheng.lib.launchertasklib.task.Task;
import com.talreren.BaseApplication;
import com.talreren.applog.upload.LoggoManager;
import com.talreren.base.util.CommonPrefs;

public final class BaseLibInitTask extends Task {

    @Override
    public void run() {
        LoggoManager.init(BaseApplication.getInstance());
        CommonPrefs.getInstance().init(BaseApplication.getInstance());
    }
}
