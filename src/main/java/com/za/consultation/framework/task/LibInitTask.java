/*
 * Launcher task that initialises the app library through AppInitializer, passing a callback built
 * on AppConfigImpl.
 */
package com.za.consultation.framework.task;

import android.app.Application;

import com.cheng.lib.launchertasklib.task.Task;
import com.talreren.BaseApplication;
import com.talreren.lib.app.AppInitializer;
import com.talreren.lib.app.config.AppConfigImpl;

public final class LibInitTask extends Task {

    @Override
    public void run() {
        initLib();
    }

    private final void initLib() {
        AppInitializer.init(BaseApplication.getInstance(),
                new LibInitCallback(BaseApplication.getInstance()));
    }

    /**
     * Adds nothing to AppConfigImpl beyond passing on the application; because it is a non-static
     * inner class, each instance also holds a reference to its LibInitTask.
     */
    public final class LibInitCallback extends AppConfigImpl {
        public LibInitCallback(Application app) {
            super(app);
        }
    }

}
