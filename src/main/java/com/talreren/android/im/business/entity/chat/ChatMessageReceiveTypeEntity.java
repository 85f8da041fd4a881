/*
 * Classifies a received message as group or point-to-point from a group name and a uid, and can be
 * passed around as a Parcelable.
 */
package com.talreren.android.im.business.entity.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessageReceiveTypeEntity implements Parcelable {

    public String group;
    public long uid;

    /**
     * No public constructor is declared, so code outside the package gets instances through
     * CREATOR.
     */
    protected ChatMessageReceiveTypeEntity(Parcel in) {
        group = in.readString();
        uid = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(group);
        dest.writeLong(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatMessageReceiveTypeEntity> CREATOR = new Creator<ChatMessageReceiveTypeEntity>() {
        @Override
        public ChatMessageReceiveTypeEntity createFromParcel(Parcel in) {
            return new ChatMessageReceiveTypeEntity(in);
        }

        @Override
        public ChatMessageReceiveTypeEntity[] newArray(int size) {
            return new ChatMessageReceiveTypeEntity[size];
        }
    };

    /**
     * 判断当前接收消息是否为点对点类型
     */
    public boolean isP2PType(){
        // A null group with uid of zero or less matches neither check. For example, group=null
        // with uid=0 makes both this method and isGroupType return false.
        return group == null && uid > 0;
    }

    /**
     * 判断当前接收消息是否为群组类型
     */
    public boolean isGroupType(){
        // Any non-null group counts as a group message, even when uid > 0, so this method and
        // isP2PType never both return true.
        return group != null;
    }
}
