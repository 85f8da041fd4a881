/*
 * Builds TYPE_GET_LAST_MESSAGE_SID instructions, which the constant's comment in InstructionEntity
 * says are sent before a fill. One constructor takes a numeric object id and wraps it in
 * P2PContent, and the other takes a group name in GroupContent. Either way, the content object is
 * turned into JSON with JsonUtils and stored as the instruction content. The two cases share the
 * type code and differ only in which content object was serialized.
 */
package com.talreren.android.im.business.entity.instruction;

import android.os.Parcel;
import android.os.Parcelable;

import com.talreren.im.utils.JsonUtils;

/**
 * 获取大sid
 */

public class SidInstructionEntity extends InstructionEntity{

    public SidInstructionEntity(long id) {
        // The id goes into P2PContent as a string, so 1001 is serialized as "1001".
        super(TYPE_GET_LAST_MESSAGE_SID, JsonUtils.toJson(new P2PContent(id)));
    }

    public SidInstructionEntity(String group) {
        // The type is the same as in the id constructor. Only the content object, GroupContent
        // with its group field, tells the two apart.
        super(TYPE_GET_LAST_MESSAGE_SID, JsonUtils.toJson(new GroupContent(group)));
    }

    /**
     * JSON body for a point-to-point sid query, holding just the target id as a string.
     */
    public static class P2PContent implements Parcelable {
        public String objectId;

        public P2PContent(long objectId) {
            // The string conversion keeps the value the same as the objectId in
            // FillInstructionEntity.P2PContent.
            this.objectId = String.valueOf(objectId);
        }

        protected P2PContent(Parcel in) {
            objectId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(objectId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<P2PContent> CREATOR = new Creator<P2PContent>() {
            @Override
            public P2PContent createFromParcel(Parcel in) {
                return new P2PContent(in);
            }

            @Override
            public P2PContent[] newArray(int size) {
                return new P2PContent[size];
            }
        };
    }

    /**
     * JSON body for a group sid query, holding only the group name.
     */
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
