/*
 * Base class for a worker thread that signals readiness through mReady and carries an app ID.
 * waitForReady polls the flag until a subclass sets it; exit is left to subclasses.
 */
package io.agora.base;

import io.agora.openlive.model.WorkerThread;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseWorkThread extends Thread {
    protected static final Logger log = LoggerFactory.getLogger(BaseWorkThread.class);

    protected boolean mReady;
    protected String appID;
    /**
     * Sleeps 20 ms per check. An interrupt is printed and the loop continues, so the method
     * returns only once mReady is true.
     */
    public final void waitForReady() {
        while (!mReady) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            log.debug("wait for " + WorkerThread.class.getSimpleName());
        }
    }

    public abstract void exit();

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppID(){
        return this.appID;
    }

}
