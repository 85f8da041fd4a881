package com.za.consultation.fm;

/**
 * 播放器的状态回调
 */
public interface FmPlayerListener {

    /**
     * 进度的更新
     */
    void onProgress(int percent, long playTime, long duration);

    /**
     * Passes a tick count with the total duration.
     */
    void onTick(int tick, long duration);

    /**
     * 播放状态改变
     */
    void onStateChanged(boolean loading, boolean playing, boolean error);
}
