/*
 * Parcelable holding one signal type, so the body can be passed in a Bundle or Intent.
 */
package com.talreren.android.im.business.entity.body;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Signal that a room's host or guest keeps sending along with the heartbeat (ImConfig.send).
 */
public class SignalBody implements Parcelable {
    public int type;

    public SignalBody(int type) {
        this.type = type;
    }

    protected SignalBody(Parcel in) {
        // Reads fields in the order writeToParcel writes them. Adding a field means changing both
        // in step.
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no flags are set.
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild a SignalBody from a Parcel.
     */
    public static final Creator<SignalBody> CREATOR = new Creator<SignalBody>() {
        @Override
        public SignalBody createFromParcel(Parcel in) {
            return new SignalBody(in);
        }

        @Override
        public SignalBody[] newArray(int size) {
            return new SignalBody[size];
        }
    };
}
