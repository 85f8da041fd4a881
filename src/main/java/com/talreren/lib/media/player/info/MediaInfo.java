/*
 * Wraps an ijk MediaInfo in this package's subclass by copying its player name, decoder names and
 * implementations, and meta fields in the constructor. Later reassignment of the source's fields
 * is not reflected.
 */
package com.talreren.lib.media.player.info;

/**
 * 类描述 MediaInfo的代理
 */

public class MediaInfo extends tv.danmaku.ijk.media.player.MediaInfo {

    /**
     * A null argument throws NullPointerException on the first field read.
     */
    public MediaInfo(tv.danmaku.ijk.media.player.MediaInfo mediaInfo) {
        this.mMediaPlayerName = mediaInfo.mMediaPlayerName;
        this.mVideoDecoder = mediaInfo.mVideoDecoder;
        this.mVideoDecoderImpl = mediaInfo.mVideoDecoderImpl;
        this.mAudioDecoder = mediaInfo.mAudioDecoder;
        this.mAudioDecoderImpl = mediaInfo.mAudioDecoderImpl;
        this.mMeta = mediaInfo.mMeta;
    }

}
