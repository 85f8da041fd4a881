/*
 * MessageBase plus mail fields: mail id, unread and visible flags, status, avatar and nickname.
 * Its Parcel constructor and writeToParcel put these fields after the MessageBase fields, so
 * subclasses such as ChatMessage can append their own after them.
 */
package com.talreren.android.im.business.entity.message;

import android.os.Parcel;

/**
 * 功能：邮件消息（聊天消息体增加的属性）
 */
public class MailMessage extends MessageBase {

    public long mailId;
    public int unread;
    public int visible;
    /**
     * ChatMessage.isDelete compares this against Message.STATUS_DELETE (-1).
     */
    public int status;
    public String avatar;
    public String nickname;

    protected MailMessage(Parcel in) {
        // MessageBase must be read first because writeToParcel writes it first; reading in any
        // other order shifts every field.
        super(in);
        mailId = in.readLong();
        unread = in.readInt();
        visible = in.readInt();
        status = in.readInt();
        avatar = in.readString();
        nickname = in.readString();
    }

    /**
     * Leaves all fields at their defaults; ChatMessage's no-arg constructor goes through this one.
     */
    public MailMessage() {
    }

    public static final Creator<MailMessage> CREATOR = new Creator<MailMessage>() {
        @Override
        public MailMessage createFromParcel(Parcel in) {
            return new MailMessage(in);
        }

        @Override
        public MailMessage[] newArray(int size) {
            return new MailMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(mailId);
        dest.writeInt(unread);
        dest.writeInt(visible);
        dest.writeInt(status);
        dest.writeString(avatar);
        dest.writeString(nickname);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
