/*
 * Operations shared by parcelable messages: id, sid, timestamp, send state, sid acknowledgement
 * and deletion. It also holds the integer constants for send state, local status and server review
 * state.
 */
package com.talreren.android.im.business.entity.message;

import android.os.Parcelable;

/**
 * 功能：消息体能力
 */
public interface Message extends Parcelable {

    String getId();

    long getSid();

    long getTimestamp();

    void setId(String id);

    void setSid(long sid);

    void setTimestamp(long timestamp);

    int getSendState();

    void setSendState(int sendState);

    boolean isSidAck();

    void setSidAck(boolean sidAck);

    boolean isDelete();

    /**
     * Values for getSendState and setSendState; 0 is also the default sendState in ChatMessage.
     */
    int SEND_STATE_SUCCESS = 0;
    int SEND_STATE_SENDING = 1;
    int SEND_STATE_FAIL = 2;
    int SEND_STATE_VERIFY = 3;
    int SEND_STATE_SENSITIVE_WORDS = 4;
    int SEND_STATE_VERIFY_NO_PASS = 5;//审核不通过

    // 消息状态
    int STATUS_DELETE = -1;
    /**
     * STATUS_DELETE and SERVER_MESSAGE_NO_STATUS share the value -1 but belong to different
     * fields, so compare each field only with its own constants.
     */
    int STATUS_UNREAD = 0;
    int STATUS_HAD_READ = 1;

    // 服务端消息状态
    int SERVER_MESSAGE_NO_STATUS = -1;
    int SERVER_MESSAGE_VERIFY = 0;// 待审核
    int SERVER_MESSAGE_PASS = 1;// 审核通过
    int SERVER_MESSAGE_NOT_PASS = 2;// 审核不通过
}
