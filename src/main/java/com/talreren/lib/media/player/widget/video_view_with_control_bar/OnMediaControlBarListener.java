package com.talreren.lib.media.player.widget.video_view_with_control_bar;

public interface OnMediaControlBarListener {
    /**
     * 切换全屏和非全屏
     */
    void fullScreen();

    /**
     * 播放控制
     */
    void play();

    /**
     * 拖动进度
     * @param progress 播放进度
     * @param fromUser 用户拖动
     */
    void seekTo(int progress, boolean fromUser);

    /**
     * 开始拖动
     */
    void seekStart();

    /**
     * 结束拖动
     */
    void seekEnd();
}
