/*
 * Packet carrying a ClientInfo as its body, parcelled as the header followed by the body through
 * the inherited BodyPacket read and write paths.
 */
package com.talreren.im.protocol.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.talreren.im.api.model.ClientInfo;
import com.talreren.im.protocol.message.BodyPacket;
import com.talreren.im.protocol.message.PacketHeader;

/**
 * 以 {@link ClientInfo} 作为 body 的数据包
 */
public class PayloadPacket extends BodyPacket<ClientInfo> {

    public PayloadPacket(PacketHeader packetHeader) {
        super(packetHeader);
    }

    /**
     * Wraps the ClientInfo in a fresh header with a generated id, needAck true and the current
     * time.
     */
    public PayloadPacket(ClientInfo clientInfo) {
        super(new PacketHeader(), clientInfo);
    }

    /**
     * Reads the same header-then-body layout that the inherited writeToParcel writes.
     */
    protected PayloadPacket(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<PayloadPacket> CREATOR = new Parcelable.Creator<PayloadPacket>() {
        @Override
        public PayloadPacket createFromParcel(Parcel source) {
            return new PayloadPacket(source);
        }

        @Override
        public PayloadPacket[] newArray(int size) {
            return new PayloadPacket[size];
        }
    };

}
