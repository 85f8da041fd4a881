/*
 * Adds a typed Parcelable body to Packet. Its parcel layout is the inherited header followed by
 * the body, which writeToParcel writes and the Parcel constructor reads back in the same order.
 */
package com.talreren.im.protocol.message;

import android.os.Parcel;
import android.os.Parcelable;

/** 指定 body 的数据包 */
public class BodyPacket<T extends Parcelable> extends Packet {

  protected T body;

  /**
   * Leaves the body null until a subclass or caller sets it.
   */
  public BodyPacket(PacketHeader packetHeader) {
    super(packetHeader);
  }

  public BodyPacket(PacketHeader head, T body) {
    super(head);
    this.body = body;
  }

  public BodyPacket(T body) {
    super(new PacketHeader());
    this.body = body;
  }

  protected BodyPacket(Parcel in) {
    super(in);
    body = in.readParcelable(BodyPacket.class.getClassLoader());
  }

  public BodyPacket() {
    super();
  }

  @Override
  public T getBody() {
    return body;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeParcelable(body, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<BodyPacket> CREATOR =
      new Parcelable.Creator<BodyPacket>() {
        @Override
        public BodyPacket createFromParcel(Parcel in) {
          return parseBodyPacket(in);
        }

        @Override
        public BodyPacket[] newArray(int size) {
          return newBodyPacketArray(size);
        }

        // Errors while reading are printed and turned into a null result rather than thrown. The
        // instance is always a plain BodyPacket, never a subclass.
        public BodyPacket parseBodyPacket(Parcel in) {
          BodyPacket bodyPacket = null;
          try {
            bodyPacket = new BodyPacket(in);
          } catch (Exception e) {
            e.printStackTrace();
          }

          return bodyPacket;
        }

        public BodyPacket[] newBodyPacketArray(int size) {
          return new BodyPacket[size];
        }
      };
}
