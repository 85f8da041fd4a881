/*
 * Receives Loggo status events as a command name plus an integer code, such as a file count or -1
 * for a failed write.
 */
package com.talreren.zaloggo.core;

public interface LoggoStatusListener {
    void onStatus(String cmd, int code);
}
