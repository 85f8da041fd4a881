/*
 * Base packet that holds only a PacketHeader and parcels just that header. Its accessors read
 * header fields and fall back to defaults when no header is set.
 */
package com.talreren.im.protocol.message;

import android.os.Parcel;
import android.os.Parcelable;

/** 基础数据包 */
public class Packet implements Message {

  protected PacketHeader head;

  public Packet(PacketHeader head) {
    this.head = head;
  }

  protected Packet(Parcel in) {
    head = in.readParcelable(Packet.class.getClassLoader());
  }

  /**
   * Leaves head null, which getId, getTimestamp, getNeedAck and isValid all tolerate.
   */
  public Packet() {}

  public PacketHeader getHead() {
    return head;
  }

  public Object getBody() {
    return null;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(head, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<Packet> CREATOR =
      new Parcelable.Creator<Packet>() {
        @Override
        public Packet createFromParcel(Parcel in) {
          return parsePacket(in);
        }

        @Override
        public Packet[] newArray(int size) {
          return newPacketArray(size);
        }

        // A failure while reading the header is printed and yields null instead of an exception.
        public Packet parsePacket(Parcel in) {
          Packet packet = null;
          try {
            packet = new Packet(in);
          } catch (Exception e) {
            e.printStackTrace();
          }

          return packet;
        }

        public Packet[] newPacketArray(int size) {
          return new Packet[size];
        }
      };

  public String getId() {
    return head == null ? null : head.id;
  }

  public long getTimestamp() {
    return head == null ? 0 : head.millTimestamp;
  }

  public boolean getNeedAck() {
    return head != null && head.needAck;
  }

  /**
   * A packet counts as valid only once it has a header whose id is non-null; the timestamp and ack
   * flag are not checked.
   */
  public boolean isValid() {
    return head != null && head.id != null;
  }
}
