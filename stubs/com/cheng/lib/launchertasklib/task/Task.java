// Stand-in for launchertasklib's start-up task (a library served by no registry): one unit of work that the
// LauncherTaskManager runs, on a worker thread unless runOnMainThread says otherwise.
package com.cheng.lib.launchertasklib.task;

public abstract class Task {

    public abstract void run();

    public boolean runOnMainThread() {
        return false;
    }
}
