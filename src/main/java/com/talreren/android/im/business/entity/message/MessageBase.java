/*
 * Base fields of every message (sid and its acknowledgement, sender, receiver, group, type,
 * content, platform, send type, extra, picture path and file URL), written to and read from a
 * Parcel in one fixed order that MailMessage and ChatMessage extend by appending fields.
 */
package com.talreren.android.im.business.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageBase implements Parcelable {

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
    public String picPath;
    public String fileURL;


    protected MessageBase(Parcel in) {
        // The boolean travels as one byte: any non-zero value reads back as true.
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
        picPath = in.readString();
        fileURL = in.readString();
    }

    /**
     * A null argument leaves every field at its default. Only the ten base fields listed below are
     * copied: picPath, fileURL and the MailMessage fields are not.
     */
    public MessageBase(MailMessage mailMessage) {
        if (mailMessage == null) {
            return;
        }

        this.sidAck = mailMessage.sidAck;
        this.sid = mailMessage.sid;
        this.uid = mailMessage.uid;
        this.receiverId = mailMessage.receiverId;
        this.group = mailMessage.group;
        this.mailType = mailMessage.mailType;
        this.content = mailMessage.content;
        this.platform = mailMessage.platform;
        this.sendType = mailMessage.sendType;
        this.extra = mailMessage.extra;
    }

    public MessageBase() {
    }

    public static final Creator<MessageBase> CREATOR = new Creator<MessageBase>() {
        @Override
        public MessageBase createFromParcel(Parcel in) {
            return new MessageBase(in);
        }

        @Override
        public MessageBase[] newArray(int size) {
            return new MessageBase[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor field for field; subclasses write after this, so
        // adding a field here shifts all of their data.
        dest.writeByte((byte) (sidAck ? 1 : 0));
        dest.writeLong(sid);
        dest.writeLong(uid);
        dest.writeLong(receiverId);
        dest.writeString(group);
        dest.writeInt(mailType);
        dest.writeString(content);
        dest.writeInt(platform);
        dest.writeInt(sendType);
        dest.writeString(extra);
        dest.writeString(picPath);
        dest.writeString(fileURL);
    }
}
