/*
 * Identifies a packet by id, ack flag and creation time in milliseconds, and parcels those three
 * fields. Constructors without an id ask IdGenerator for one, and those without a timestamp read
 * the current clock. Those without a flag default needAck to true.
 */
package com.talreren.im.protocol.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.talreren.im.utils.IdGenerator;

/** 消息的头 */
public class PacketHeader implements Parcelable {

    /** 消息ID */
    public String id;

    /** 是否需要确认 */
    public boolean needAck;

    /** 毫秒时间戳 */
    public long millTimestamp;

    /**
     * Equivalent to PacketHeader(true): a generated id, acknowledgment required and the current
     * time.
     */
    public PacketHeader() {
        this(true);
    }

    public PacketHeader(boolean needAck) {
        id = IdGenerator.generate();
        millTimestamp = System.currentTimeMillis();
        this.needAck = needAck;
    }

    public PacketHeader(String id) {
        this.id = id;
        this.needAck = true;
        this.millTimestamp = System.currentTimeMillis();
    }

    public PacketHeader(String id, boolean needAck) {
        this.id = id;
        this.needAck = needAck;
        this.millTimestamp = System.currentTimeMillis();
    }

    /**
     * The only public constructor that keeps a caller-given timestamp instead of reading the
     * clock.
     */
    public PacketHeader(String id, boolean needAck, long millTimestamp) {
        this.id = id;
        this.needAck = needAck;
        this.millTimestamp = millTimestamp;
    }

    /**
     * Reads in the exact order writeToParcel writes: the id string, one byte for the flag, then
     * the long timestamp. Any byte other than 0, such as 1, reads back as true.
     */
    protected PacketHeader(Parcel in) {
        id = in.readString();
        needAck = in.readByte() != 0;
        millTimestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeByte((byte) (needAck ? 1 : 0));
        dest.writeLong(millTimestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PacketHeader> CREATOR =
            new Parcelable.Creator<PacketHeader>() {
                @Override
                public PacketHeader createFromParcel(Parcel in) {
                    return parseHeader(in);
                }

                @Override
                public PacketHeader[] newArray(int size) {
                    return newHeaderArray(size);
                }

                public PacketHeader parseHeader(Parcel in) {
                    final PacketHeader packetHeader = new PacketHeader(in);
                    return packetHeader;
                }

                public PacketHeader[] newHeaderArray(int size) {
                    return new PacketHeader[size];
                }
            };
}
