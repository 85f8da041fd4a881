/*
 * Holds one chat message as it is used on the client. It adds a local id, a millisecond timestamp
 * and a send state to the received-message fields, and exposes them through IChatMessageEntity.
 * The object travels as a Parcelable. The parcel constructor and writeToParcel first pass the work
 * up the parent chain, which handles the send fields and then the receive fields. Only after that
 * do they handle id, timestamp and sendState, so reads must follow the write order.
 */
package com.talreren.android.im.business.entity.chat;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.talreren.android.im.business.ZAIM;

public class ChatMessageEntity extends ChatMessageReceiveEntity implements IChatMessageEntity {

    public String id;
    /**
     * The JSON key for this field is millTimestamp, and Gson maps that key onto timestamp.
     */
    @SerializedName("millTimestamp")
    public long timestamp;
    /**
     * A new message starts as SEND_STATE_SUCCESS (0). Any other state, such as SEND_STATE_SENDING,
     * has to be set through setSendState.
     */
    public int sendState = SEND_STATE_SUCCESS;

    public ChatMessageEntity() {
        // Only this constructor fills the inherited platform field from ZAIM.getPlatform(). The
        // parcel constructor reads platform back from the parcel instead.
        platform = ZAIM.getPlatform();
    }

    protected ChatMessageEntity(Parcel in) {
        // Parent fields are read first because writeToParcel writes them first. Reading id earlier
        // would shift every value that follows.
        super(in);
        id = in.readString();
        timestamp = in.readLong();
        sendState = in.readInt();
    }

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

    @Override
    public long getSid() {
        // sid and sidAck are declared in ChatMessageSendEntity. These accessors expose them
        // through the interface.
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
        return sendState;
    }

    @Override
    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    @Override
    public boolean isDelete(){
        // The result comes from the inherited status field. It is true only for STATUS_DELETE
        // (-1), so STATUS_UNREAD (0) or STATUS_HAD_READ (1) give false.
        return status == STATUS_DELETE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This CREATOR always builds a ChatMessageEntity, so the parcel must have been written by this
     * class's writeToParcel.
     */
    public static final Creator<ChatMessageEntity> CREATOR = new Creator<ChatMessageEntity>() {
        @Override
        public ChatMessageEntity createFromParcel(Parcel in) {
            return new ChatMessageEntity(in);
        }

        @Override
        public ChatMessageEntity[] newArray(int size) {
            return new ChatMessageEntity[size];
        }
    };
}
