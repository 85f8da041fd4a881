/*
 * Base request: a numeric type code plus a JSON content string that the subclasses build,
 * parcelled as type then content.
 */
package com.talreren.android.im.business.message;

import android.os.Parcel;
import android.os.Parcelable;

public class ImRequest implements Parcelable {

    /**
     * Codes used by the subclasses' constructors; JoinGroupRequest also accepts any code passed to
     * it.
     */
    public static final int TYPE_GET_LAST_MESSAGE_SID = 1;
    public static final int TYPE_FILL_MESSAGE = 2;
    public static final int TYPE_JOIN_GROUP = 3;
    public static final int TYPE_LEAVE_GROUP = 4;

    public static final int TYPE_GET_MESSAGE = 8;

    public int type;
    public String content;

    /**
     * Leaves content null.
     */
    public ImRequest(int type){
        this.type = type;
    }

    public ImRequest(int type,String content){
        this.type = type;
        this.content = content;
    }

    protected ImRequest(Parcel in) {
        type = in.readInt();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Always recreates a plain ImRequest, so a subclass sent through a Parcel arrives as the base
     * type with type and content intact.
     */
    public static final Creator<ImRequest> CREATOR = new Creator<ImRequest>() {
        @Override
        public ImRequest createFromParcel(Parcel in) {
            return new ImRequest(in);
        }

        @Override
        public ImRequest[] newArray(int size) {
            return new ImRequest[size];
        }
    };
}
