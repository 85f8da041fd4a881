/*
 * A Response that also carries a group id, a message id and a timestamp, and can parse its
 * inherited content string into a typed object. Parceling writes the Response part first and then
 * appends the three fields, and the Parcel constructor reads them back in that order.
 */
package com.talreren.android.im.business.entity;

import android.os.Parcel;

import com.google.gson.Gson;
import com.talreren.im.protocol.message.Response;
import com.talreren.im.utils.JsonUtils;

import java.lang.reflect.Type;

/**
 * 功能：包含群聊ID、消息ID、消息发送时间的消息体
 */
public class ContentMessage extends Response {

    public String group;
    public String id;
    public long timestamp;

    /**
     * Response fields come first, then group, id and timestamp, matching writeToParcel.
     */
    protected ContentMessage(Parcel in) {
        super(in);
        group = in.readString();
        id = in.readString();
        timestamp = in.readLong();
    }

    public static final Creator<ContentMessage> CREATOR = new Creator<ContentMessage>() {
        @Override
        public ContentMessage createFromParcel(Parcel in) {
            return new ContentMessage(in);
        }

        @Override
        public ContentMessage[] newArray(int size) {
            return new ContentMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(group);
        dest.writeString(id);
        dest.writeLong(timestamp);
    }

    /**
     * Class-based parse via JsonUtils.fromJson; use the Type overload for generic targets such as
     * lists.
     */
    public <T> T getContentEntity(Class<T> tClass) {
        // Parses the inherited content string into the given class.
        return JsonUtils.fromJson(content, tClass);
    }

    /**
     * Builds a new Gson on each call; any parse exception is printed and the method returns null,
     * so callers must handle null for malformed content as well as failed parsing.
     */
    public <T> T getContentEntity(Type type) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(content, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
