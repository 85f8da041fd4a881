/*
 * Carries a group, a room nickname, a boxed user ID, an error code and a message string; only
 * group, nickname and user ID have getters, yet all five fields decide equality and hashing.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class NickNameUpdateMessage extends BaseModel {
    private String errorCode;
    private String group;
    private String roomNickname;
    private String message;
    private Long userID;

    public final String getGroup() {
        return group;
    }

    public final String getRoomNickname() {
        return roomNickname;
    }

    public final Long getUserID() {
        return userID;
    }

    /**
     * The user ID is a boxed Long, so it is compared with equals rather than ==, which keeps two
     * separate Long objects with the same value equal; a null ID equals only another null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NickNameUpdateMessage)) return false;

        NickNameUpdateMessage that = (NickNameUpdateMessage) o;

        if (!Intrinsics.areEqual(errorCode, that.errorCode)) return false;
        if (!Intrinsics.areEqual(group, that.group)) return false;
        if (!Intrinsics.areEqual(roomNickname, that.roomNickname)) return false;
        if (!Intrinsics.areEqual(message, that.message)) return false;
        return Intrinsics.areEqual(userID, that.userID);
    }

    /**
     * Uses the 31 * result + field form, taking 0 for any null field, so a message with every
     * field null hashes to 0.
     */
    @Override
    public int hashCode() {
        int result = errorCode != null ? errorCode.hashCode() : 0;
        result = 31 * result + (group != null ? group.hashCode() : 0);
        result = 31 * result + (roomNickname != null ? roomNickname.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (userID != null ? userID.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NickNameUpdateMessageVO(errorCode=" + errorCode + ", group=" + group + ", roomNickname=" + roomNickname + ", message=" + message + ", userID=" + userID + ")";
    }
}
