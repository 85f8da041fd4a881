/*
 * Builds group instructions whose JSON content holds only the group name. The one-argument
 * constructor fixes the type to TYPE_JOIN_GROUP, while the two-argument one accepts any type code,
 * such as TYPE_LEAVE_GROUP.
 */
package com.talreren.android.im.business.entity.instruction;

import android.os.Parcel;
import android.os.Parcelable;

import com.talreren.im.utils.JsonUtils;

/**
 * 群聊相关指令
 */

public class GroupInstructionEntity extends InstructionEntity{

    public GroupInstructionEntity(String group) {
        // For example, new GroupInstructionEntity("g1") gives the same type and content as new
        // GroupInstructionEntity(TYPE_JOIN_GROUP, "g1").
        this(TYPE_JOIN_GROUP, group);
    }

    public GroupInstructionEntity(int type, String group) {
        // The type is passed through unchecked. Whatever code is given is stored with the JSON of
        // the group name.
        super(type, JsonUtils.toJson(new GroupContent(group)));
    }

    public static class GroupContent implements Parcelable {
        public String group;

        public GroupContent(String group) {
            this.group = group;
        }

        protected GroupContent(Parcel in) {
            group = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(group);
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
