/*
 * Point-to-point or group chat message, built as MessageBase, then MailMessage, then this class,
 * and exposed through the Message interface. It adds an id, a millisecond timestamp and a send
 * state. Parceling runs down the same chain: each level writes its own fields after its parent's,
 * and the Parcel constructor reads them back in the same order. The no-arg constructor fills
 * platform from ZAIM.
 */
package com.talreren.android.im.business.entity.message;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.talreren.android.im.business.ZAIM;

/**
 * 功能：点对点、群聊消息
 */
public class ChatMessage extends MailMessage implements Message {

    public String id;
    /**
     * 毫秒的时间戳
     */
    @SerializedName("millTimestamp")
    public long timestamp;
    /**
     * Starts as Message.SEND_STATE_SUCCESS (0) until a sender changes it.
     */
    public int sendState = 0;

    public ChatMessage() {
        // Set on every no-arg construction; objects rebuilt from a Parcel keep the parceled
        // platform instead.
        this.platform = ZAIM.getPlatform();
    }

    protected ChatMessage(Parcel in) {
        // Restores MessageBase and then MailMessage fields before this class's own three, matching
        // the write order below.
        super(in);
        id = in.readString();
        timestamp = in.readLong();
        sendState = in.readInt();
    }

    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeLong(timestamp);
        dest.writeInt(sendState);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * sid and sidAck live in MessageBase; these accessors only expose them through Message.
     */
    @Override
    public long getSid() {
        return sid;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void setSid(long sid) {
        this.sid = sid;
    }

    @Override
    public boolean isSidAck() {
        return sidAck;
    }

    @Override
    public void setSidAck(boolean sidAck) {
        this.sidAck = sidAck;
    }

    @Override
    public int getSendState() {
        return this.sendState;
    }

    @Override
    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    @Override
    public boolean isDelete() {
        // True only when status is exactly -1; other status values, such as 0 or 1, are not
        // treated as deleted.
        return this.status == Message.STATUS_DELETE;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
