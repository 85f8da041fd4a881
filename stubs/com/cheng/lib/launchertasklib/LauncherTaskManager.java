// Stand-in for launchertasklib's task runner (a library served by no registry): executeTasks runs the added
// tasks in order, the main-thread ones on the main thread and the others on one worker thread; finishTasks
// waits until the worker has run them all.
package com.cheng.lib.launchertasklib;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.cheng.lib.launchertasklib.config.LauncherConfig;
import com.cheng.lib.launchertasklib.task.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class LauncherTaskManager {

    private static final String TAG = "LauncherTaskManager";
    private static LauncherTaskManager instance;

    private final List<Task> tasks = new ArrayList<>();
    private ExecutorService worker;

    public static void init(Application application) {
        instance = new LauncherTaskManager();
    }

    public static LauncherTaskManager getInstance() {
        return instance;
    }

    public LauncherTaskManager add(Task task) {
        tasks.add(task);
        return this;
    }

    public void executeTasks() {
        worker = Executors.newSingleThreadExecutor();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        for (final Task task : tasks) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    long start = SystemClock.uptimeMillis();
                    task.run();
                    if (LauncherConfig.isDebugMode()) {
                        Log.d(TAG, task.getClass().getSimpleName() + " took " + (SystemClock.uptimeMillis() - start) + " ms");
                    }
                }
            };
            if (!task.runOnMainThread()) {
                worker.execute(runnable);
            } else if (onMainThread) {
                runnable.run();
            } else {
                mainHandler.post(runnable);
            }
        }
        tasks.clear();
    }

    public void finishTasks() {
        if (worker == null) {
            return;
        }
        worker.shutdown();
        try {
            worker.awaitTermination(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
