/*
 * Adds receive-side data on top of ChatMessageSendEntity: mail id, unread count or flag,
 * visibility, status, avatar and nickname. Its parcel layout is the parent's fields followed by
 * these six. ChatMessageEntity appends its own fields after them, so the order here is part of
 * that layout too.
 */
package com.talreren.android.im.business.entity.chat;

import android.os.Parcel;

public class ChatMessageReceiveEntity extends ChatMessageSendEntity {

    public long mailId;
    public int unread;
    public int visible;
    /**
     * ChatMessageEntity.isDelete compares this value with STATUS_DELETE.
     */
    public int status;
    public String avatar;
    public String nickname;

    public ChatMessageReceiveEntity() {
    }

    protected ChatMessageReceiveEntity(Parcel in) {
        // The ten parent fields must be read before mailId, to mirror writeToParcel.
        super(in);
        mailId = in.readLong();
        unread = in.readInt();
        visible = in.readInt();
        status = in.readInt();
        avatar = in.readString();
        nickname = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first, then these six fields, in the same order the parcel constructor
        // reads them.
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

    public static final Creator<ChatMessageReceiveEntity> CREATOR = new Creator<ChatMessageReceiveEntity>() {
        @Override
        public ChatMessageReceiveEntity createFromParcel(Parcel in) {
            return new ChatMessageReceiveEntity(in);
        }

        @Override
        public ChatMessageReceiveEntity[] newArray(int size) {
            return new ChatMessageReceiveEntity[size];
        }
    };
}
