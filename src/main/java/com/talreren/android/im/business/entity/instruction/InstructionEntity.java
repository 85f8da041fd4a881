/*
 * Describes one IM instruction as an integer type code plus a string content. The constants give
 * codes 1 to 5. Subclasses set content to JSON built from their nested content classes and reuse
 * this class's Parcelable form, an int followed by a string.
 */
package com.talreren.android.im.business.entity.instruction;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Im指令
 */

public class InstructionEntity implements Parcelable{

    /**
     * 获取大sid,补信之前调用
     */
    public static final int TYPE_GET_LAST_MESSAGE_SID = 1;

    /**
     * 补信
     */
    public static final int TYPE_FILL_MESSAGE = 2;

    /**
     * 加入群组
     */
    public static final int TYPE_JOIN_GROUP= 3;

    /**
     * 离开群组
     */
    public static final int TYPE_LEAVE_GROUP= 4;

    /**
     * 获取群消息
     */
    public static final int TYPE_GET_MESSAGE = 5;

    public int type;
    public String content;

    /**
     * With this constructor, content stays null.
     */
    public InstructionEntity(int type){
        this.type = type;
    }

    public InstructionEntity(int type, String content){
        this.type = type;
        this.content = content;
    }

    /**
     * The read order, type then content, must mirror writeToParcel.
     */
    protected InstructionEntity(Parcel in) {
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
     * Subclasses declare no CREATOR of their own. Unparcelling one of them therefore yields a
     * plain InstructionEntity carrying the same type and content.
     */
    public static final Creator<InstructionEntity> CREATOR = new Creator<InstructionEntity>() {
        @Override
        public InstructionEntity createFromParcel(Parcel in) {
            return new InstructionEntity(in);
        }

        @Override
        public InstructionEntity[] newArray(int size) {
            return new InstructionEntity[size];
        }
    };
}
