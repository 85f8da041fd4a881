/*
 * Mutable holder for a room's state: a RoomMessageFragment.RoomType, a BaseLiveActivity.LiveType
 * state, the avathor string, a count, the room id, a live-type code and a notice. It defines no
 * equals or hashCode, so instances compare by identity only.
 */
package com.za.consultation.live.entity;

import com.za.consultation.live.BaseLiveActivity;
import com.za.consultation.live.RoomMessageFragment;
import com.talreren.base.model.BaseModel;

/**
 * 房间或房间对应主播状态model
 */
public final class LiveRoomState extends BaseModel {

    private RoomMessageFragment.RoomType type;
    private BaseLiveActivity.LiveType state;
    private String avathor;
    /**
     * The boxed numbers start at 0, but the setters accept null. getCount, getRoomId and
     * getLiveType can therefore return null, and unboxing such a value throws
     * NullPointerException.
     */
    private Long count = 0L;
    private Long roomId = 0L;
    private Integer liveType = 0;
    private String notice;

    public final void setType(RoomMessageFragment.RoomType type) {
        this.type = type;
    }

    public final RoomMessageFragment.RoomType getType() {
        return this.type;
    }

    public final void setCount(Long count) {
        this.count = count;
    }

    public final Long getCount() {
        return this.count;
    }

    public final void setState(BaseLiveActivity.LiveType state) {
        this.state = state;
    }

    public final BaseLiveActivity.LiveType getState() {
        return this.state;
    }

    public final void setAvathor(String avathor) {
        this.avathor = avathor;
    }

    public final String getAvathor() {
        return this.avathor;
    }

    public final void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public final Long getRoomId() {
        return this.roomId;
    }

    public final void setLiveType(Integer liveType) {
        this.liveType = liveType;
    }

    public final Integer getLiveType() {
        return this.liveType;
    }

    public final void setNotice(String notice) {
        this.notice = notice;
    }

    public final String getNotice() {
        return this.notice;
    }

}
