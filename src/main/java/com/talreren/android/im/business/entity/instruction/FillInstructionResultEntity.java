/*
 * Wraps a list of Parcelable results so the whole list can move through a Parcel in one object. It
 * uses writeList on the way out and readList on the way back.
 */
package com.talreren.android.im.business.entity.instruction;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FillInstructionResultEntity<T extends Parcelable> implements Parcelable{

    public ArrayList<T> list;

    protected FillInstructionResultEntity(Parcel in) {
        // The list is created first because readList fills an existing list rather than creating
        // one.
        list = new ArrayList<>();
        // Items are rebuilt with the class loader of this class, so every item type must be
        // loadable through it.
        in.readList(list, getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The creator uses the raw type because T is erased. Items come back untyped and callers cast
     * them.
     */
    public static final Creator<FillInstructionResultEntity> CREATOR = new Creator<FillInstructionResultEntity>() {
        @Override
        public FillInstructionResultEntity createFromParcel(Parcel in) {
            return new FillInstructionResultEntity<>(in);
        }

        @Override
        public FillInstructionResultEntity[] newArray(int size) {
            return new FillInstructionResultEntity[size];
        }
    };
}
