/*
 * Parcelable wrapper around a list of parcelable items, written with writeList and read back into
 * a fresh ArrayList.
 */
package com.talreren.android.im.business.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ParcelableMessageList<T extends Parcelable> implements Parcelable {

    public ArrayList<T> list;

    /**
     * The only constructor here; items are read with this class's class loader, and T is not
     * checked on reading.
     */
    protected ParcelableMessageList(Parcel in) {
        list = new ArrayList<>();
        in.readList(list,getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParcelableMessageList> CREATOR = new Creator<ParcelableMessageList>() {
        @Override
        public ParcelableMessageList createFromParcel(Parcel in) {
            return new ParcelableMessageList(in);
        }

        @Override
        public ParcelableMessageList[] newArray(int size) {
            return new ParcelableMessageList[size];
        }
    };
}
