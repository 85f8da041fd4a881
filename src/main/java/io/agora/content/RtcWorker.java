/*
 * Process-wide holder for a single WorkerThread. getInstance creates the holder on the first call,
 * and later calls update its app ID and channel profile. initWorkerThread builds, starts and waits
 * for the thread. deInitWorkerThread stops and joins it, then drops the holder, so the next
 * getInstance builds a new one with the context it is given.
 */
package io.agora.content;

import android.content.Context;
import android.text.TextUtils;

import io.agora.openlive.model.WorkerThread;

/**
 * Agora WorkerThread 的单例管理
 */

public class RtcWorker {

    private static RtcWorker rtcWorker;
    private Context mContext;
    private String appID;
    private int channelprofile;

    private WorkerThread workerThread;
    private RtcWorker(Context context, String appID, int channelprofile) {
        this.mContext = context;
        this.appID = appID;
        this.channelprofile = channelprofile;
    }
    /**
     * On later calls the context argument is ignored. A changed profile is pushed to a live
     * thread, but a changed app ID is stored only on the holder, not on an existing thread.
     */
    public static RtcWorker getInstance(Context context, String appID, int channelprofile){
        if(rtcWorker == null){
            synchronized (RtcWorker.class){
                if(rtcWorker == null){
                    rtcWorker = new RtcWorker(context,appID,channelprofile);
                }else {
                    rtcWorker.appID = appID;
                }
            }
        }else {
            rtcWorker.appID = appID;
            if(rtcWorker.channelprofile != channelprofile){
                rtcWorker.channelprofile = channelprofile;
                // Only an existing thread is updated; a thread built later picks up the new profile.
                synchronized (rtcWorker){
                    if(rtcWorker.workerThread != null){
                        rtcWorker.workerThread.setChannelProfile(rtcWorker.channelprofile);
                    }
                }
            }
        }
        return rtcWorker;
    }

    /**
     * Returns null before the first three-argument call and after deInitWorkerThread.
     */
    public static RtcWorker getInstance(){
        return rtcWorker;
    }

    /**
     * Creates the thread without starting it. initWorkerThread then sees it as non-null and only
     * fills an empty app ID; it never calls start on it.
     */
    public synchronized WorkerThread getWorkerThread() {
        if (workerThread == null)
            workerThread = new WorkerThread(mContext,appID,channelprofile);
        return workerThread;
    }

    /**
     * waitForReady blocks while this method holds the monitor, so other synchronized calls on the
     * holder wait until the thread is ready.
     */
    public synchronized void initWorkerThread() {
        if (workerThread == null) {
            workerThread = new WorkerThread(mContext,appID,channelprofile);
            workerThread.start();
            workerThread.waitForReady();
        } else if(TextUtils.isEmpty(workerThread.getAppID())){
            workerThread.setAppID(appID);
        }
    }


    /**
     * After exit, join waits for the thread to end; an interrupt skips that wait, but the field is
     * still cleared. The singleton is cleared even when no thread existed.
     */
    public synchronized void deInitWorkerThread() {
        if (workerThread != null) {
            workerThread.exit();
            try {
                workerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            workerThread = null;
        }
        rtcWorker = null;
    }
}
