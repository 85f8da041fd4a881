/*
 * Mutable state of the home floating player, built by either constructor. isLivePauseVideo and
 * isLiveVideo compare status and type with the named constants, so callers never test the raw
 * numbers.
 */
package com.za.consultation.eventbus;

/**
 * 首页悬浮播放窗的状态：isShow 为是否显示，status 11 为暂停，type 1 为直播（否则为回放视频）
 */
public class HomeLiveEventBus {
    public static final int STATUS_PAUSE_VIDEO = 11;
    public static final int TYPE_LIVE_VIDEO = 1;

    public int status;
    public int type;
    public String topic;
    public String desc;
    public long roomId;
    public boolean isShow;

    /**
     * Leaves type at 0, so isLiveVideo is false and the event is read as a replay.
     */
    public HomeLiveEventBus(int status, String topic, String desc, long roomId, boolean isShow) {
        this(status, 0, topic, desc, roomId, isShow);
    }

    public HomeLiveEventBus(int status, int type, String topic, String desc, long roomId, boolean isShow) {
        this.status = status;
        this.type = type;
        this.topic = topic;
        this.desc = desc;
        this.roomId = roomId;
        this.isShow = isShow;
    }

    public boolean isLivePauseVideo() {
        return status == STATUS_PAUSE_VIDEO;
    }

    public boolean isLiveVideo() {
        return type == TYPE_LIVE_VIDEO;
    }
}
