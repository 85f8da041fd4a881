package com.talreren.im.protocol.message;

import android.os.Parcel;
import android.os.Parcelable;

/** 响应类型 */
public class Response2 implements Parcelable {

  public int code;
  public String content;

  public Response2() {}

  public Response2(int code) {
    this.code = code;
  }

  public Response2(int code, String content) {
    this.code = code;
    this.content = content;
  }

  /**
   * Field order is code, then content; it must stay in step with writeToParcel. Content may be
   * null.
   */
  protected Response2(Parcel in) {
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

  public static final Parcelable.Creator<Response2> CREATOR =
      new Parcelable.Creator<Response2>() {
        @Override
        public Response2 createFromParcel(Parcel in) {
          return parseResponse(in);
        }

        @Override
        public Response2[] newArray(int size) {
          return newResponseArray(size);
        }

        // Unlike the packet creators, exceptions are not caught here and reach the caller.
        public Response2 parseResponse(Parcel in) {
          return new Response2(in);
        }

        public Response2[] newResponseArray(int size) {
          return new Response2[size];
        }
      };
}
