/*
 * Works in the opposite direction from MediaDataSourceProxy: it wraps an ijk ITrackInfo so it can
 * be used as this package's ITrackInfo, and every getter forwards to the wrapped instance.
 */
package com.talreren.lib.media.player.misc;

import tv.danmaku.ijk.media.player.misc.IMediaFormat;

/**
 * 类描述 ITrackInfo 代理类
 */

public class TrackInfoProxy implements ITrackInfo {

    private tv.danmaku.ijk.media.player.misc.ITrackInfo iTrackInfo;

    /**
     * A null argument is accepted here and fails only when a getter is called.
     */
    public TrackInfoProxy(tv.danmaku.ijk.media.player.misc.ITrackInfo iTrackInfo) {
        this.iTrackInfo = iTrackInfo;
    }

    @Override
    public IMediaFormat getFormat() {
        // The format is returned as the ijk IMediaFormat type, without a wrapper.
        return iTrackInfo.getFormat();
    }

    @Override
    public String getLanguage() {
        return iTrackInfo.getLanguage();
    }

    @Override
    public int getTrackType() {
        return iTrackInfo.getTrackType();
    }

    @Override
    public String getInfoInline() {
        return iTrackInfo.getInfoInline();
    }
}
