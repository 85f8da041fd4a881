/*
 * Lists the stages of connecting to and logging in to an IM server, and passes each stage across
 * Parcels as its int value.
 */
package com.talreren.im.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum  ConnectState implements Parcelable {
    IDLE(0),
    CONNECTING_IM_SERVER(1),
    CONNECT_IM_SERVER_FAIL(2),
    CONNECT_IM_SERVER_SUCCESS(3),
    LOGGING_IN_IM_SERVER(4),
    LOGIN_IM_SERVER_FAIL(5),
    LOGIN_IM_SERVER_SUCCESS(6),
    UN_LOGIN_IM_SERVER(7),
    IM_SERVER_DISCONNECTED(8),
    RELEASE(9),
    BE_CLICKED_AWAY(10);

    private int mValue;

    ConnectState(int value){
        this.mValue = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mValue);
    }

    public static final Creator<ConnectState> CREATOR = new Creator<ConnectState>() {
        @Override
        public ConnectState createFromParcel(Parcel source) {
            // Indexes values() with the int read, which works only while each mValue equals the
            // constant's position in declaration order (IDLE 0 through BE_CLICKED_AWAY 10). A
            // number outside 0..10 throws ArrayIndexOutOfBoundsException.
            return ConnectState.values()[source.readInt()];
        }

        @Override
        public ConnectState[] newArray(int size) {
            return new ConnectState[size];
        }
    };
}
