/*
 * Value model for one live broadcast entry, with ten fields for channel, participant count,
 * status, time, topic, room and the teacher. Six of them have getters. equals, hashCode and
 * toString all cover every field, so two entries are equal only when all ten match.
 */
package com.za.consultation.details.teacher;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class LiveRadio extends BaseModel {
    /**
     * liveChannelId, teacherAvatar, teacherId and teacherNickname have no getters, so outside this
     * class they only affect equality, hashing and text output.
     */
    private String liveChannelId;

    /**
     * The participant count is held as a String, so callers receive text and must parse it before
     * counting with it.
     */
    private String liveParticipationNum;

    private int liveStatus;

    private long liveTime;

    private String liveTopic;

    private long roomId;

    private String teacherAvatar;

    private long teacherId;

    private String teacherNickname;

    private String smallAvatar;

    public final String getLiveParticipationNum() {
        return liveParticipationNum;
    }

    public final int getLiveStatus() {
        return liveStatus;
    }

    public final long getLiveTime() {
        return liveTime;
    }

    public final String getLiveTopic() {
        return liveTopic;
    }

    public final long getRoomId() {
        return roomId;
    }

    public final String getSmallAvatar() {
        return smallAvatar;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LiveRadio)) return false;
        LiveRadio that = (LiveRadio) other;

        if (!Intrinsics.areEqual(liveChannelId, that.liveChannelId)) return false;
        if (!Intrinsics.areEqual(liveParticipationNum, that.liveParticipationNum)) return false;
        if (liveStatus != that.liveStatus) return false;
        if (liveTime != that.liveTime) return false;
        if (!Intrinsics.areEqual(liveTopic, that.liveTopic)) return false;
        if (roomId != that.roomId) return false;
        if (!Intrinsics.areEqual(teacherAvatar, that.teacherAvatar)) return false;
        if (teacherId != that.teacherId) return false;
        if (!Intrinsics.areEqual(teacherNickname, that.teacherNickname)) return false;
        if (!Intrinsics.areEqual(smallAvatar, that.smallAvatar)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the channel id's hash, or 0 when it is null, then folds in each field with
        // the factor 31; int overflow simply wraps.
        int result = liveChannelId != null ? liveChannelId.hashCode() : 0;
        result = 31 * result + (liveParticipationNum != null ? liveParticipationNum.hashCode() : 0);
        // liveStatus enters as its raw int value, so status 2 adds 2 before the next
        // multiplication.
        result = 31 * result + liveStatus;
        // A long is folded to an int by XOR of its halves; for example liveTime 1 gives 1.
        result = 31 * result + (int) (liveTime ^ (liveTime >>> 32));
        result = 31 * result + (liveTopic != null ? liveTopic.hashCode() : 0);
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        result = 31 * result + (teacherAvatar != null ? teacherAvatar.hashCode() : 0);
        result = 31 * result + (int) (teacherId ^ (teacherId >>> 32));
        result = 31 * result + (teacherNickname != null ? teacherNickname.hashCode() : 0);
        result = 31 * result + (smallAvatar != null ? smallAvatar.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists all ten fields, including those without getters; null strings print as "null".
        return "LiveRadio(liveChannelId=" + liveChannelId + ", liveParticipationNum=" + liveParticipationNum
                + ", liveStatus=" + liveStatus + ", liveTime=" + liveTime + ", liveTopic=" + liveTopic + ", roomId="
                + roomId + ", teacherAvatar=" + teacherAvatar + ", teacherId=" + teacherId + ", teacherNickname="
                + teacherNickname + ", smallAvatar=" + smallAvatar + ")";
    }

}
