/*
 * Adapts the protocol's IMDataReader to StreamSource: read() hands frames to the listener until
 * reading ends, and stop() pauses the reader.
 */
package com.talreren.im.connection.stream;

import com.talreren.im.core.config.ImLogger;
import com.talreren.im.core.io.IMDataReader;
import com.talreren.im.core.listener.IMDataPackageReceiveListener;

import java.io.InputStream;

/**
 * Reads frames from the socket through the protocol's IMDataReader.
 */
public class InputStreamSource extends StreamSource {
    private final IMDataReader reader;

    public InputStreamSource(InputStream inputStream, ImLogger log) {
        this.reader = new IMDataReader(inputStream);
    }

    @Override
    public void read(IMDataPackageReceiveListener listener) throws Exception {
        // The listener is set and the reader resumed before startReadData, so a reader paused by
        // an earlier stop() is active again when a new read begins.
        reader.setIMDataPackageReceiveListener(listener);
        reader.resume();
        reader.startReadData();
    }

    @Override
    public void stop() {
        reader.pause();
    }
}
