/*
 * Holds one process-wide EngineManager that keeps the Agora app id, the channel profile and a
 * lazily created WorkerThread. getInstance creates the singleton, or overwrites the app id and
 * profile on later calls. getWorkerThread builds the thread from those values on first use, and
 * startEngine starts it once and waits until it is ready. Values changed after the thread exists
 * do not reach it.
 */
package com.za.consultation.live.engine;

import android.content.Context;

import io.agora.openlive.model.EngineInitArgs;
import io.agora.openlive.model.WorkerThread;

/**
 * 直播引擎管理单例
 *
 */

public class EngineManager {
    private static EngineManager instance = null;

    private Context context;

    private String appId;

    // 频道模式
    private int channelProfile;

    private WorkerThread workerThread;

    private EngineManager(Context context, String appId, int channelProfile) {
        this.context = context;
        this.appId = appId;
        this.channelProfile = channelProfile;
    }

    public static EngineManager getInstance(Context context, String appId, int channelProfile) {
        // Double-checked creation: if another thread won the race, the inner branch updates only
        // appId and leaves channelProfile as it was.
        if (instance == null) {
            synchronized (EngineManager.class) {
                if (instance == null) {
                    instance = new EngineManager(context, appId, channelProfile);
                } else {
                    instance.appId = appId;
                }
            }
        } else {
            // Only the first caller's context is kept, and later calls refresh only the app id and
            // profile.
            instance.appId = appId;

            if (instance.channelProfile != channelProfile) {
                instance.channelProfile = channelProfile;
            }
        }

        return instance;
    }

    public synchronized WorkerThread getWorkerThread() {
        if (workerThread == null) {
            EngineInitArgs initArgs = new EngineInitArgs();

            // The application context is used so the engine does not hold on to the caller's
            // Activity.
            initArgs.context = context.getApplicationContext();
            initArgs.appID = appId;
            initArgs.channelProfile = channelProfile;

            workerThread = WorkerThread.getInstance(initArgs);
        }

        return workerThread;
    }

    /**
     * The thread is started, and this call blocks until it is ready, only when the WorkerThread
     * has not been started yet. Once it has been started, this does nothing.
     */
    public synchronized void startEngine() {
        workerThread = getWorkerThread();
        if (workerThread.getState() == Thread.State.NEW) {
            workerThread.start();
            workerThread.waitForReady();
        }
    }
}
