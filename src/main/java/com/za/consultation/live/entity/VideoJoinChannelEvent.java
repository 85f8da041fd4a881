/*
 * Event holding a channel name and key, room, user and teacher IDs as strings, a message, and a
 * nested JoinChannelGuest. Only channel, channel key and room ID have getters, but all seven
 * fields decide equality and hashing. The guest compares and hashes through JoinChannelGuest's own
 * methods.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class VideoJoinChannelEvent extends BaseModel {
    private String channel;
    private String channelKey;
    private String userID;
    private String message;
    private String roomID;
    private String teacherID;
    private JoinChannelGuest guestVO;


    public final String getChannel() {
        return this.channel;
    }

    public final String getChannelKey() {
        return this.channelKey;
    }

    public final String getRoomID() {
        return this.roomID;
    }

    /**
     * Every field must match null-safely; because the guest is compared by value, two events
     * holding separate but identical guest objects are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof VideoJoinChannelEvent) {
                VideoJoinChannelEvent that = (VideoJoinChannelEvent) other;

                if (Intrinsics.areEqual(this.channel, that.channel) && Intrinsics.areEqual(this.channelKey, that.channelKey)
                        && Intrinsics.areEqual(this.userID, that.userID) && Intrinsics.areEqual(this.message, that.message)
                        && Intrinsics.areEqual(this.roomID, that.roomID) && Intrinsics.areEqual(this.teacherID, that.teacherID)
                        && Intrinsics.areEqual(this.guestVO, that.guestVO)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * The six strings are chained with factor 31, and the guest hash is added last without a
     * further multiply; an event with every field null hashes to 0, since 0 times 31 stays 0 at
     * each step.
     */
    @Override
    public int hashCode() {
        String text = this.channel;
        int result = (text != null ? text.hashCode() : 0) * 31;
        text = this.channelKey;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.userID;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.message;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.roomID;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.teacherID;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        JoinChannelGuest guestVO = this.guestVO;
        result = result + (guestVO != null ? guestVO.hashCode() : 0);
        return result;
    }

    /**
     * Prints under the label P2PVideoJoinChannelEvent, with the guest shown through its own
     * toString.
     */
    @Override
    public String toString() {
        return "P2PVideoJoinChannelEvent(channel=" + this.channel + ", channelKey=" + this.channelKey + ", userID=" + this.userID + ", message=" + this.message + ", roomID=" + this.roomID + ", teacherID=" + this.teacherID + ", guestVO=" + this.guestVO + ")";
    }
}
