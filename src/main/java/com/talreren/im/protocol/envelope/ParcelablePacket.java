/*
 * Packet whose body slot takes any Parcelable but which parcels only its header: writeToParcel
 * writes the header and the Parcel constructor reads it back. The body is not carried, so getBody
 * returns null on the receiving side.
 */
package com.talreren.im.protocol.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.talreren.im.protocol.message.BodyPacket;
import com.talreren.im.protocol.message.PacketHeader;

/**
 * parcelable 的数据封装包
 */
public class ParcelablePacket extends BodyPacket<Parcelable> {

    /**
     * Uses the caller's id and ack flag but stamps the current time.
     */
    public ParcelablePacket(String id, boolean needAck) {
        super(new PacketHeader(id, needAck));
    }

    public ParcelablePacket(PacketHeader packetHeader) {
        super(packetHeader);
    }

    public ParcelablePacket() {
        super(new PacketHeader());
    }

    /**
     * Does not call the Parcel constructor of BodyPacket, which would also try to read a body that
     * writeToParcel never writes.
     */
    protected ParcelablePacket(Parcel in) {
        head = in.readParcelable(BodyPacket.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 只写入消息头, 与 ParcelablePacket(Parcel) 的读取方式一致
        dest.writeParcelable(head, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike the Packet and BodyPacket creators, this one lets read errors propagate instead of
     * returning null.
     */
    public static final Parcelable.Creator<ParcelablePacket> CREATOR =
            new Parcelable.Creator<ParcelablePacket>() {
                @Override
                public ParcelablePacket createFromParcel(Parcel in) {
                    return parseParcelablePacket(in);
                }

                @Override
                public ParcelablePacket[] newArray(int size) {
                    return newParcelablePacketArray(size);
                }

                public ParcelablePacket parseParcelablePacket(Parcel in) {
                    return new ParcelablePacket(in);
                }

                public ParcelablePacket[] newParcelablePacketArray(int size) {
                    return new ParcelablePacket[size];
                }
            };
}
