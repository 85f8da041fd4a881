/*
 * Holds the base fields of an outgoing message: a sequence id with its ack flag, sender uid,
 * receiver id or group name, message type, content, platform, send type and extra data. A copy
 * constructor turns a received message back into a send entity. The Parcelable layout here is the
 * first block of every subclass's parcel, and each subclass calls super before handling its own
 * fields.
 */
package com.talreren.android.im.business.entity.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessageSendEntity implements Parcelable {

    public boolean sidAck;
    public long sid;
    public long uid;
    public long receiverId;
    public String group;
    public int mailType;
    public String content;
    public int platform;
    public int sendType;
    public String extra;

    public ChatMessageSendEntity() {
    }

    public ChatMessageSendEntity(ChatMessageReceiveEntity mail){
        // A null source leaves every field at its default (false, 0 or null) and does not throw.
        if (mail == null) return;
        // Only the fields declared in this class are copied. Receive-only data such as mailId,
        // status, avatar and nickname is dropped.
        sidAck = mail.sidAck;
        sid = mail.sid;
        uid = mail.uid;
        receiverId = mail.receiverId;
        group = mail.group;
        mailType = mail.mailType;
        content = mail.content;
        platform = mail.platform;
        sendType = mail.sendType;
        extra = mail.extra;
    }

    protected ChatMessageSendEntity(Parcel in) {
        // The flag arrives as one byte, and any non-zero byte reads back as true.
        sidAck = in.readByte() != 0;
        sid = in.readLong();
        uid = in.readLong();
        receiverId = in.readLong();
        group = in.readString();
        mailType = in.readInt();
        content = in.readString();
        platform = in.readInt();
        sendType = in.readInt();
        extra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (sidAck ? 1 : 0));
        dest.writeLong(sid);
        dest.writeLong(uid);
        dest.writeLong(receiverId);
        // Subclasses write their own fields after extra, so this order must match the parcel
        // constructor line for line.
        dest.writeString(group);
        dest.writeInt(mailType);
        dest.writeString(content);
        dest.writeInt(platform);
        dest.writeInt(sendType);
        dest.writeString(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatMessageSendEntity> CREATOR = new Creator<ChatMessageSendEntity>() {
        @Override
        public ChatMessageSendEntity createFromParcel(Parcel in) {
            return new ChatMessageSendEntity(in);
        }

        @Override
        public ChatMessageSendEntity[] newArray(int size) {
            return new ChatMessageSendEntity[size];
        }
    };
}
