package com.za.consultation.fm;

/**
 * 播放器的状态回调
 */
public interface FmPlayerListener {

    /**
     * 进度的更新
     */
    void onProgress(int mediaType, long playTime, long duration);

    /**
     * Passes the media type with the total duration.
     */
    void onTick(int mediaType, long duration);

    /**
     * 播放状态改变
     */
    void onStateChanged(boolean hasPrevious, boolean hasNext, boolean canPlay);
}
