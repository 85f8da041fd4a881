/*
 * Defines what any parcelable chat message must offer: id, timestamp, sid and its ack flag, send
 * state and deletion. It also fixes the integer codes for read status, server review result and
 * send state.
 */
package com.talreren.android.im.business.entity.chat;

import android.os.Parcelable;

public interface IChatMessageEntity extends Parcelable{

    /**
     * The STATUS_* codes apply to the status field, and ChatMessageEntity.isDelete tests for
     * STATUS_DELETE.
     */
    int STATUS_DELETE = -1;

    int STATUS_UNREAD = 0;
    int STATUS_HAD_READ = 1;

    int SERVER_MESSAGE_VERIFY = 0;
    int SERVER_MESSAGE_PASS = 1;
    int SERVER_MESSAGE_NOT_PASS = 2;
    int SERVER_MESSAGE_NO_STATUS = -1;

    /**
     * The SEND_STATE_* codes are stored in sendState. ChatMessageEntity starts at
     * SEND_STATE_SUCCESS.
     */
    int SEND_STATE_SUCCESS = 0;
    int SEND_STATE_SENDING = 1;
    int SEND_STATE_FAIL = 2;
    int SEND_STATE_VERIFY = 3;
    int SEND_STATE_SENSITIVE_WORDS = 4;
    int SEND_STATE_VERIFY_NO_PASS = 5;

    String getId();
    void setId(String id);

    long getTimestamp();
    long getSid();

    void setTimestamp(long timestamp);
    void setSid(long sid);

    boolean isSidAck();
    void setSidAck(boolean sidAck);

    int getSendState();
    void setSendState(int sendState);

    boolean isDelete();
}
