/*
 * Describes one voice live session: date, media URL, channel, participation and online counts with
 * display strings, period, status, topic, start time, room, teacher and avatar data, a content
 * list and reservation data. isLiving derives a live flag from liveStatus, and getters expose a
 * subset of the fields. equals, hashCode and toString each cover all twenty fields. Ten fields,
 * among them liveDate, liveMediaUrl, livePeriod, smallAvatar and contentList, have no getter and
 * are read only by those three methods.
 */
package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class VoiceInfoEntity extends BaseModel {
    private String liveDate;
    private String liveMediaUrl;
    private String liveChannelId;
    /**
     * Counts come both as a raw string and as a Str string; only the Str form has a getter, while
     * equals and hashCode compare both.
     */
    private String liveParticipationNum;
    private String liveParticipationNumStr;
    private String livePeriod;
    /**
     * Read by isLiving and getLiveStatus; the default 0 makes isLiving false.
     */
    private int liveStatus;
    private String liveTopic;
    private long liveTime;
    private int onlineNum;
    private String onlineNumStr;
    private long roomId;
    private String smallAvatar;
    private int teacherId;
    private String teacherAvatar;
    private String teacherNickname;
    /**
     * Elements are typed only as Object, so equality of this list rests on the equals of its
     * elements' runtime types.
     */
    private ArrayList<Object> contentList;
    private int reserveType;
    private String liveReserveNum;
    private String liveReserveNumStr;

    /**
     * True only for status 1 or 2; 0, 3 and any other value give false, so liveStatus 2 yields
     * true and 3 yields false.
     */
    public final boolean isLiving() {
        int status = this.liveStatus;
        return status == 1 || status == 2;
    }

    public final String getTeacherAvatar() {
        return this.teacherAvatar;
    }

    public final int getLiveStatus() {
        return this.liveStatus;
    }

    public final String getLiveParticipationNumStr() {
        return this.liveParticipationNumStr;
    }

    public final long getLiveTime() {
        return this.liveTime;
    }

    public final String getOnlineNumStr() {
        return this.onlineNumStr;
    }

    public final String getLiveTopic() {
        return this.liveTopic;
    }

    public final String getTeacherNickname() {
        return this.teacherNickname;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final int getReserveType() {
        return this.reserveType;
    }

    public final String getLiveReserveNumStr() {
        return this.liveReserveNumStr;
    }

    @Override
    public boolean equals(Object other) {
        if ((VoiceInfoEntity) this == other) {
            return true;
        } else if (!(other instanceof VoiceInfoEntity)) {
            return false;
        } else {
            VoiceInfoEntity that = (VoiceInfoEntity) other;
            // Compares all twenty fields: strings and the list through Intrinsics.areEqual, which
            // treats two nulls as equal, and ints and longs with ==.
            return Intrinsics.areEqual(this.liveDate, that.liveDate) && Intrinsics.areEqual(this.liveMediaUrl, that.liveMediaUrl) && Intrinsics.areEqual
                    (this.liveChannelId, that.liveChannelId) &&
                    Intrinsics.areEqual(this.liveParticipationNum, that.liveParticipationNum) && Intrinsics.areEqual(this.liveParticipationNumStr, that
                    .liveParticipationNumStr) &&
                    Intrinsics.areEqual(this.livePeriod, that.livePeriod) && this.liveStatus == that.liveStatus && Intrinsics.areEqual(this.liveTopic, that
                    .liveTopic) &&
                    this.liveTime == that.liveTime && this.onlineNum == that.onlineNum && Intrinsics.areEqual(this.onlineNumStr, that.onlineNumStr) &&
                    this.roomId == that.roomId && Intrinsics.areEqual(this.smallAvatar, that.smallAvatar) && this.teacherId == that.teacherId &&
                    Intrinsics.areEqual(this.teacherAvatar, that.teacherAvatar) && Intrinsics.areEqual(this.teacherNickname, that.teacherNickname) &&
                    Intrinsics.areEqual(this.contentList, that.contentList) && this.reserveType == that.reserveType && Intrinsics.areEqual(this
                    .liveReserveNum, that.liveReserveNum) &&
                    Intrinsics.areEqual(this.liveReserveNumStr, that.liveReserveNumStr);
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order, adding each hash (0 for null) and multiplying by
        // 31; with every field null or zero the result is 0.
        String value = this.liveDate;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.liveMediaUrl;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.liveChannelId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.liveParticipationNum;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.liveParticipationNumStr;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.livePeriod;
        result = ((result + (value != null ? value.hashCode() : 0)) * 31 + this.liveStatus) * 31;
        value = this.liveTopic;
        // Holds the teacherNickname hash below; it stays 0 when that field is null, matching the
        // other fields' null rule.
        int hash = 0;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        // The long liveTime is folded by XORing its high and low 32 bits, so liveTime 4294967297
        // (2^32 + 1) contributes 0.
        result = ((result + (int) (this.liveTime ^ this.liveTime >>> 32)) * 31 + this.onlineNum) * 31;
        value = this.onlineNumStr;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        // roomId is folded the same way; roomId 7 contributes 7.
        result = (result + (int) (this.roomId ^ this.roomId >>> 32)) * 31;
        value = this.smallAvatar;
        result = ((result + (value != null ? value.hashCode() : 0)) * 31 + this.teacherId) * 31;
        value = this.teacherAvatar;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.teacherNickname;
        if (value != null) {
            hash = value.hashCode();
        }

        result = (result + hash) * 31;
        ArrayList<Object> contentList = this.contentList;
        // contentList hashes through ArrayList.hashCode, which depends on each element's hashCode
        // and on their order.
        result = ((result + (contentList != null ? contentList.hashCode() : 0)) * 31 + this.reserveType) * 31;
        value = this.liveReserveNum;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.liveReserveNumStr;
        // The last field is added without a trailing multiply, so the result ends on
        // liveReserveNumStr's hash.
        result = result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VoiceInfoEntity(liveDate=" + this.liveDate + ", liveMediaUrl=" + this.liveMediaUrl + ", liveChannelId=" + this.liveChannelId + ", liveParticipationNum=" + this.liveParticipationNum + ", liveParticipationNumStr=" + this.liveParticipationNumStr + ", livePeriod=" + this.livePeriod + ", liveStatus=" + this.liveStatus + ", liveTopic=" + this.liveTopic + ", liveTime=" + this.liveTime + ", onlineNum=" + this.onlineNum + ", onlineNumStr=" + this.onlineNumStr + ", roomId=" + this.roomId + ", smallAvatar=" + this.smallAvatar + ", teacherId=" + this.teacherId + ", teacherAvatar=" + this.teacherAvatar + ", teacherNickname=" + this.teacherNickname + ", contentList=" + this.contentList + ", reserveType=" + this.reserveType + ", liveReserveNum=" + this.liveReserveNum + ", liveReserveNumStr=" + this.liveReserveNumStr + ")";
    }
}
