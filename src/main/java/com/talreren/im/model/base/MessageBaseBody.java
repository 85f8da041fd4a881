package com.talreren.im.model.base;

import android.os.Parcel;

import com.talreren.im.protocol.message.Response;

/**
 * Message body of code and content text (the Response layout).
 */
public class MessageBaseBody extends Response {

    public MessageBaseBody() {
    }

    public MessageBaseBody(int code, String content) {
        super(code, content);
    }

    protected MessageBaseBody(Parcel in) {
        super(in);
    }
}
