/*
 * Random-access byte source the player reads media from, reporting its total size.
 */
package com.talreren.lib.media.player.datasource;

import java.io.IOException;

public interface MediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;
    long getSize() throws IOException;
    void close() throws IOException;
}
