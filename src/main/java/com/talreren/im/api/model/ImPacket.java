/*
 * Wraps a Parcelable body with a PacketHeader, keeping both the body object and a JSON copy of
 * header plus body, and moves across Parcels. Each body constructor builds a header, pairs it with
 * the body in a BodyPacket and serializes that once into totalJson. getData later parses totalJson
 * back into a typed body. The JSON is made only at construction, so later changes to the body do
 * not reach totalJson.
 */
package com.talreren.im.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.talreren.im.protocol.message.BodyPacket;
import com.talreren.im.protocol.message.Packet;
import com.talreren.im.protocol.message.PacketHeader;
import com.talreren.im.utils.JsonUtils;

import java.lang.reflect.Type;

public class ImPacket extends Packet {
    /**
     * The original body object, carried next to the JSON so it can cross a Parcel as a Parcelable.
     */
    private Parcelable __localBody;
    @Expose
    public String totalJson;

    public ImPacket(PacketHeader head) {
        super(head);
    }

    public <T extends Parcelable> ImPacket(T body) {
        super(new PacketHeader());
        BodyPacket<T> bodyPacket = new BodyPacket<T>(getHead(), body);
        totalJson = JsonUtils.toJson(bodyPacket);
        this.__localBody = body;
    }

    public <T extends Parcelable> ImPacket(boolean needAck, T body) {
        super(new PacketHeader(needAck));
        BodyPacket<T> bodyPacket = new BodyPacket<T>(getHead(), body);
        totalJson = JsonUtils.toJson(bodyPacket);
        this.__localBody = body;
    }

    public <T extends Parcelable> ImPacket(String controlType, boolean needAck, T body) {
        super(new PacketHeader(controlType, needAck));
        BodyPacket<T> bodyPacket = new BodyPacket<T>(getHead(), body);
        totalJson = JsonUtils.toJson(bodyPacket);
        this.__localBody = body;
    }

    public ImPacket(ImPacket imPacket) {
        // A null source gives a header with needAck true and a null body. Only needAck and the
        // body object come from the source; totalJson is rebuilt around the new header.
        super(new PacketHeader(imPacket == null ? true : imPacket.getNeedAck()));
        if (imPacket != null) {
            this.__localBody = imPacket.__localBody;
        }
        BodyPacket bodyPacket = new BodyPacket(getHead(),  __localBody);
        totalJson = JsonUtils.toJson(bodyPacket);
    }

    protected ImPacket(Parcel in) {
        super(in);
        this.totalJson = in.readString();
        // Read after the superclass fields and totalJson, matching writeToParcel. ImPacket's class
        // loader resolves the body's concrete class.
        this.__localBody = in.readParcelable(ImPacket.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.totalJson);
        dest.writeParcelable(this.__localBody, flags);
    }

    public <T extends Parcelable> T getData(Class<T> clazz) {
        if (totalJson == null) {
            return null;
        }
        try {
            // Builds BodyPacket parameterized by clazz as a runtime type, so Gson fills the body
            // as an instance of clazz.
            Type type = TypeToken.getParameterized(BodyPacket.class, clazz).getType();
            BodyPacket<T> bodyPacket = JsonUtils.fromJson(totalJson, type);
            if (bodyPacket != null) {
                return bodyPacket.getBody();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when parsing yields null or throws; the stack trace is printed first.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImPacket> CREATOR = new Creator<ImPacket>() {
        @Override
        public ImPacket createFromParcel(Parcel source) {
            try {
                return new ImPacket(source);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public ImPacket[] newArray(int size) {
            return new ImPacket[size];
        }
    };
}
