/*
 * Lets a MediaDataSource be handed to the ijk player by implementing its IMediaDataSource and
 * forwarding readAt, getSize and close unchanged to the wrapped source.
 */
package com.talreren.lib.media.player.datasource;

import java.io.IOException;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class MediaDataSourceAdapter implements IMediaDataSource {

    /**
     * Not checked for null here, so a null source fails only on the first forwarded call.
     */
    private MediaDataSource source;

    public MediaDataSourceAdapter(MediaDataSource source) {
        this.source = source;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        return source.readAt(position,buffer,offset,size);
    }

    @Override
    public long getSize() throws IOException {
        return source.getSize();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
