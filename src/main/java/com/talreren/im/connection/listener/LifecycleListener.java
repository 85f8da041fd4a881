/*
 * Callbacks for resume, pause and heartbeat ticks, each given a reason string.
 */
package com.talreren.im.connection.listener;

public interface LifecycleListener {
    void onResume(String reason);

    void onPause(String reason);

    void onHeartBeatTick(String reason);
}
