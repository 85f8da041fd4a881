/*
 * Result code with optional text content, parcelled as an int followed by a string and read back
 * in that order.
 */
package com.talreren.im.protocol.message;

import android.os.Parcel;
import android.os.Parcelable;

/** 响应类型 */
public class Response implements Parcelable {

  public int code;
  public String content;

  /**
   * With no arguments the code is 0 and the content is null; the one-argument form also leaves the
   * content null.
   */
  public Response() {}

  public Response(int code) {
    this.code = code;
  }

  public Response(int code, String content) {
    this.code = code;
    this.content = content;
  }

  protected Response(Parcel in) {
    code = in.readInt();
    content = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(code);
    dest.writeString(content);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<Response> CREATOR =
      new Parcelable.Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel in) {
          return parseResponse(in);
        }

        @Override
        public Response[] newArray(int size) {
          return newResponseArray(size);
        }

        // Unlike the Packet creator, nothing here catches errors from reading.
        public Response parseResponse(Parcel in) {
          return new Response(in);
        }

        public Response[] newResponseArray(int size) {
          return new Response[size];
        }
      };
}
