package com.za.consultation.vodplayer.config;

import android.graphics.Bitmap;

/**
 * 播放器的规范
 */

public interface PlayerApi {

    //开始播放
    void start();

    //准备播放
    void prepareAsync();

    //暂停
    void pause();

    //得到当前已经播放的时长
    long getCurrentPosition();

    //得到播放的总时长
    long getDuration();

    //播放器的播放地址
    String getPlayUrl();

    //判断播放器是否在播放中
    boolean isPlaying();

    //结束当前播放
    void release();

    //重置当前播放
    void reset();

    //是否循环播放
    boolean isLooping();

    //当前帧截图
    Bitmap getCurrentFrame();

    //拖动播放器
    void seekTo(long time);
}
