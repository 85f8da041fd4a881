/*
 * Describes whom a chat is with: a group id for a group chat, or a user id for a point-to-point
 * chat. It is parceled as group then uid, and its only constructor reads from a Parcel.
 */
package com.talreren.android.im.business.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：聊天目标
 * <p/>
 * uid 点对点聊天类型；group 群组类型
 */
public class ChatTarget implements Parcelable {

    public String group;
    public long uid;

    protected ChatTarget(Parcel in) {
        group = in.readString();
        uid = in.readLong();
    }

    public static final Creator<ChatTarget> CREATOR = new Creator<ChatTarget>() {
        @Override
        public ChatTarget createFromParcel(Parcel in) {
            return new ChatTarget(in);
        }

        @Override
        public ChatTarget[] newArray(int size) {
            return new ChatTarget[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(group);
        dest.writeLong(uid);
    }

    /**
     * Both methods can be false, for example when group is null and uid is 0. When group is set,
     * the chat counts as a group chat whatever uid holds.
     */
    public boolean isP2PType() {
        // 无群组且有 uid，点对点类型
        return group == null && uid > 0;
    }

    /**
     * Any non-null group counts, including an empty string.
     */
    public boolean isGroupType() {
        return group != null;
    }
}
