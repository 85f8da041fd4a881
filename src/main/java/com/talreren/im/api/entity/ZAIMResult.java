/*
 * Wraps the outcome of an IM call as a BaseMessage whose body is a MessageBaseBody holding a code
 * and a text content. The accessors read and write the body's fields and tolerate a missing body:
 * getters return null or 0, and setters do nothing. isCodeSuccess is true only when a body exists
 * and its code equals ResultCode.CODE_TYPE_SUCCESS, so a result without a body always counts as
 * failed.
 */
package com.talreren.im.api.entity;

import android.os.Parcel;

import com.talreren.im.api.constant.ResultCode;
import com.talreren.im.model.base.BaseMessage;
import com.talreren.im.model.base.MessageBaseBody;
import com.talreren.im.model.base.MessageBaseHead;

/**
 * 调用某些接口，返回的结果。
 */
public class ZAIMResult extends BaseMessage<MessageBaseBody> {
    public ZAIMResult(MessageBaseHead head) {
        super(head);
    }

    public ZAIMResult(int code, String content) {
        super(new MessageBaseHead(), new MessageBaseBody(code, content));
    }

    public ZAIMResult(MessageBaseHead head, MessageBaseBody body) {
        super(head, body);
    }

    public ZAIMResult(MessageBaseBody body) {
        super(body);
    }

    /**
     * Creates an empty body, unlike the head-only constructor, so later setCode and setContent
     * calls take effect.
     */
    public ZAIMResult(String mid) {
        super(new MessageBaseHead(mid), new MessageBaseBody());
    }

    protected ZAIMResult(Parcel in) throws Exception {
        super(in);
    }

    public String getContent() {
        return this.body == null ? null : this.body.content;
    }

    public void setContent(String content) {
        if (this.body != null) {
            this.body.content = content;
        }
    }

    /**
     * A missing body yields 0, which matches ResultCode.CODE_TYPE_UNKNOWN_ERROR.
     */
    public int getCode() {
        return this.body == null ? 0 : this.body.code;
    }

    /**
     * With no body the new code is silently dropped; use a constructor that supplies a body before
     * setting values.
     */
    public void setCode(int code) {
        if (this.body != null) {
            this.body.code = code;
        }
    }

    public boolean isCodeSuccess() {
        return this.body != null && this.body.code == ResultCode.CODE_TYPE_SUCCESS;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ZAIMResult> CREATOR = new Creator<ZAIMResult>() {
        @Override
        public ZAIMResult createFromParcel(Parcel source) {
            // The Parcel constructor declares Exception; any failure while reading yields null
            // rather than propagating.
            try {
                return new ZAIMResult(source);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public ZAIMResult[] newArray(int size) {
            return new ZAIMResult[size];
        }
    };
}
