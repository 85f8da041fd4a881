/*
 * Builds a TYPE_GET_MESSAGE instruction whose content is the JSON form of a GroupContent. That
 * object holds the group name, a sid and a sub-message type.
 */
package com.talreren.android.im.business.entity.instruction;

import android.os.Parcel;
import android.os.Parcelable;

import com.talreren.im.utils.JsonUtils;

/**
 *获取群消息
 */

public class GetMessageInstructionEntity extends InstructionEntity{

    public GetMessageInstructionEntity(String group, long sid, int subMsgType) {
        // The argument order is group, sid, subMsgType. The parcel order inside GroupContent is
        // group, subMsgType, sid.
        super(TYPE_GET_MESSAGE, JsonUtils.toJson(new GroupContent(group,sid,subMsgType)));
    }

    public static class GroupContent implements Parcelable {

        public String group;
        public int subMsgType;
        public long sid;

        public GroupContent(String group, long sid, int subMsgType) {
            this.group = group;
            this.subMsgType = subMsgType;
            this.sid = sid;
        }

        /**
         * Reads in the order group, subMsgType, sid. This must match writeToParcel, not the
         * constructor's argument order.
         */
        protected GroupContent(Parcel in) {
            group = in.readString();
            subMsgType = in.readInt();
            sid = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(group);
            dest.writeInt(subMsgType);
            dest.writeLong(sid);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GroupContent> CREATOR = new Creator<GroupContent>() {
            @Override
            public GroupContent createFromParcel(Parcel in) {
                return new GroupContent(in);
            }

            @Override
            public GroupContent[] newArray(int size) {
                return new GroupContent[size];
            }
        };
    }
}
