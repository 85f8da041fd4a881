/*
 * Models a reply packet: a header plus a Response body holding a code and content, with
 * null-tolerant accessors and Parcel support taken from BodyPacket.
 */
package com.talreren.im.api.model;

import android.os.Parcel;

import com.talreren.im.protocol.message.BodyPacket;
import com.talreren.im.protocol.message.PacketHeader;
import com.talreren.im.protocol.message.Response;

/**
 * A BodyPacket carrying a Response, where a code of 1 means success.
 */
public class ResultPacket extends BodyPacket<Response> {
    public ResultPacket(PacketHeader head) {
        super(head);
    }

    public ResultPacket(PacketHeader head, Response body) {
        super(head, body);
    }

    public ResultPacket(Response body) {
        super(body);
    }

    /**
     * Builds a fresh header. For example, ResultPacket(1, "ok") is a successful result whose
     * content is ok.
     */
    public ResultPacket(int code, String content) {
        super(new PacketHeader(), new Response(code, content));
    }

    /**
     * Creates an empty Response so the setters below take effect; with a null body they do
     * nothing.
     */
    public ResultPacket(String controlType) {
        super(new PacketHeader(controlType), new Response());
    }

    public String getContent() {
        // With no body, getContent gives null and getCode gives 0, so isCodeSuccess is false. A
        // body with code 1 makes isCodeSuccess true; code 0 makes it false.
        return body == null ? null : body.content;
    }

    public void setContent(String content) {
        if (body != null) {
            body.content = content;
        }
    }

    public int getCode() {
        return body == null ? 0 : body.code;
    }

    public void setCode(int code) {
        if (body != null) {
            body.code = code;
        }
    }

    public boolean isCodeSuccess(){
        return body != null && body.code == 1;
    }

    /**
     * May throw from BodyPacket's Parcel constructor. CREATOR catches that and returns null
     * instead of a packet.
     */
    protected ResultPacket(Parcel in) throws Exception{
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResultPacket> CREATOR = new Creator<ResultPacket>() {
        @Override
        public ResultPacket createFromParcel(Parcel source) {
            try {
                return new ResultPacket(source);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public ResultPacket[] newArray(int size) {
            return new ResultPacket[size];
        }
    };
}
