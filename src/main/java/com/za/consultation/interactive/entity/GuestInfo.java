/*
 * Mutable record for one guest: user ID, names, avatar, online and microphone flags, a selection
 * flag, and public and private microphone flags. Setters exist for roomNickname, online,
 * isSelected, microphonePublic and microphonePrivate. nickname, microphone and
 * forbidMicrophoneUserID have no setter, and nickname and forbidMicrophoneUserID have no getter
 * either, yet all three take part in equals, hashCode and toString. GuestsResult carries these
 * objects in its list.
 */
package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * @function 接麦相关
 */
public final class GuestInfo extends BaseModel {
    private long userID;
    private String nickname;
    private String roomNickname;
    private String avatar;
    private boolean online;
    private boolean microphone;
    private long forbidMicrophoneUserID;
    /**
     * isSelected is compared in equals and hashed, so toggling it with setSelected makes the
     * instance unequal to a copy that differs only in selection.
     */
    private boolean isSelected;
    private boolean microphonePublic;
    private boolean microphonePrivate;

    public final void setRoomNickname(String roomNickname) {
        this.roomNickname = roomNickname;
    }

    public final void setOnline(boolean online) {
        this.online = online;
    }

    public final long getUserID() {
        return this.userID;
    }

    /**
     * Every setter here changes equals and hashCode. Remove an instance from any hash-based set or
     * map before changing it, and re-add it afterwards.
     */
    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final String getRoomNickname() {
        return this.roomNickname;
    }

    public final void setMicrophonePublic(boolean microphonePublic) {
        this.microphonePublic = microphonePublic;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final void setMicrophonePrivate(boolean microphonePrivate) {
        this.microphonePrivate = microphonePrivate;
    }

    public final boolean isOnline() {
        return this.online;
    }

    public final boolean isMicrophone() {
        return this.microphone;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final boolean isMicrophonePublic() {
        return this.microphonePublic;
    }

    public final boolean isMicrophonePrivate() {
        return this.microphonePrivate;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof GuestInfo) {
                GuestInfo guest = (GuestInfo) other;
                // All ten fields must match, including isSelected and the fields without getters;
                // strings are compared null-safely.
                if (this.userID == guest.userID && Intrinsics.areEqual(this.nickname, guest.nickname) && Intrinsics.areEqual(this.roomNickname, guest.roomNickname) && Intrinsics.areEqual(this.avatar, guest.avatar) && this.online == guest.online && this.microphone == guest.microphone && this.forbidMicrophoneUserID == guest.forbidMicrophoneUserID && this.isSelected == guest.isSelected && this.microphonePublic == guest.microphonePublic && this.microphonePrivate == guest.microphonePrivate) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds the ten fields in declaration order with factor 31, reusing first and second as
        // scratch values. A long hashes as its value xor its upper 32 bits, so userID 7
        // contributes 7; null strings contribute 0.
        int first = Long.valueOf(this.userID).hashCode() * 31;
        String text = this.nickname;
        int second = (first + (text != null ? text.hashCode() : 0)) * 31;
        text = this.roomNickname;
        int result = (second + (text != null ? text.hashCode() : 0)) * 31;
        text = this.avatar;
        result = (result + (text != null ? text.hashCode() : 0)) * 31 + (this.online ? 1 : 0);
        second = (result * 31 + (this.microphone ? 1 : 0)) * 31;
        first = Long.valueOf(this.forbidMicrophoneUserID).hashCode();
        result = (second + first) * 31;
        boolean flag = this.isSelected;
        result = (result + (flag ? 1 : 0)) * 31;
        flag = this.microphonePublic;
        result = (result + (flag ? 1 : 0)) * 31;
        flag = this.microphonePrivate;
        return result + (flag ? 1 : 0);
    }

    @Override
    public String toString() {
        // The printed label is GuestEntity.
        return "GuestEntity(userID=" + this.userID + ", nickname=" + this.nickname + ", roomNickname=" + this.roomNickname + ", avatar=" + this.avatar + ", online=" + this.online + ", microphone=" + this.microphone + ", forbidMicrophoneUserID=" + this.forbidMicrophoneUserID + ", isSelected=" + this.isSelected + ", microphonePublic=" + this.microphonePublic + ", microphonePrivate=" + this.microphonePrivate + ")";
    }

}
