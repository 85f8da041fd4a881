/*
 * Adapts this package's IMediaDataSource to the ijk player's IMediaDataSource interface. Each of
 * the three methods forwards its arguments unchanged and returns the delegate's result or passes
 * on its IOException.
 */
package com.talreren.lib.media.player.misc;

import java.io.IOException;

/**
 * 类描述 IMediaDataSource的代理
 */

public class MediaDataSourceProxy implements tv.danmaku.ijk.media.player.misc.IMediaDataSource {

    private IMediaDataSource mediaDataSource;

    /**
     * The delegate is not checked for null here, so a null one fails only on the first forwarded
     * call.
     */
    public MediaDataSourceProxy(IMediaDataSource mediaDataSource) {
        this.mediaDataSource = mediaDataSource;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        return mediaDataSource.readAt(position, buffer, offset, size);
    }

    @Override
    public long getSize() throws IOException {
        return mediaDataSource.getSize();
    }

    @Override
    public void close() throws IOException {
        mediaDataSource.close();
    }
}
