/*
 * Holds an IM message as a head plus one JSON string of the whole message. The constructors that
 * take a body first build a fresh MessageBaseHead (default, with a request flag, or with a mid and
 * request flag), then serialize that head and the body together as a BaseMessage into totalJson.
 * Parceling writes the superclass fields and then totalJson. getData later parses totalJson back
 * to pull out the typed body.
 */
package com.talreren.im.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.talreren.im.model.base.BaseHeadMessage;
import com.talreren.im.model.base.BaseMessage;
import com.talreren.im.model.base.MessageBaseHead;
import com.talreren.im.utils.JsonUtils;

import java.lang.reflect.Type;

/**
 * 接收到的IM服务器推送的消息
 * 重载某些BaseHeadMessage方法
 */
public class ZAIMMessage extends BaseHeadMessage {
    /**
     * 接收Json字符串
     */
    @Expose
    public String totalJson;

    public ZAIMMessage(MessageBaseHead messageBaseHead) {
        super(messageBaseHead);
    }

    public <T extends Parcelable> ZAIMMessage(T body) {
        super(new MessageBaseHead());
        // Serializes the head obtained from getHead() together with the body, so totalJson holds
        // the complete message and not just the body.
        totalJson = JsonUtils.toJson(new BaseMessage<>(getHead(), body));
    }

    public <T extends Parcelable> ZAIMMessage(boolean isRequest, T body) {
        super(new MessageBaseHead(isRequest));
        totalJson = JsonUtils.toJson(new BaseMessage<>(getHead(), body));
    }

    public <T extends Parcelable> ZAIMMessage(String mid, boolean isRequest, T body) {
        super(new MessageBaseHead(mid, isRequest));
        totalJson = JsonUtils.toJson(new BaseMessage<>(getHead(), body));
    }

    /**
     * Reads the superclass fields and then totalJson, the same order writeToParcel writes them;
     * changing either side alone breaks unparceling.
     */
    protected ZAIMMessage(Parcel in) {
        super(in);
        this.totalJson = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(totalJson);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ZAIMMessage> CREATOR = new Creator<ZAIMMessage>() {
        @Override
        public ZAIMMessage createFromParcel(Parcel source) {
            // Any exception while reading is swallowed and null is returned, so a receiver can get
            // a null message instead of an error.
            try {
                return new ZAIMMessage(source);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public ZAIMMessage[] newArray(int size) {
            return new ZAIMMessage[size];
        }
    };

    /**
     * Returns null when totalJson is null, when parsing fails, or when the parsed message is null;
     * classOfT must match the body type used when totalJson was written, e.g. a message built with
     * a ZAIMUserInfo body is read back with getData(ZAIMUserInfo.class).
     */
    public <T extends Parcelable> T getData(Class<T> classOfT) {
        if (totalJson == null) {
            return null;
        }

        try {
            // Builds the type BaseMessage<classOfT> so Gson knows the concrete body class, which
            // generic erasure would otherwise hide.
            Type type = TypeToken.getParameterized(BaseMessage.class, classOfT).getType();
            BaseMessage<T> message = (BaseMessage<T>) JsonUtils.fromJson(totalJson, type);
            if (message != null) {
                return message.getBody();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
