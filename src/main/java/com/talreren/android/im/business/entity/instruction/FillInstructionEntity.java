/*
 * Builds fill instructions by serializing a small content object to JSON with JsonUtils and
 * storing it as the instruction's content. The point-to-point constructor uses type
 * TYPE_FILL_MESSAGE and a P2PContent holding the target id and the sids flattened into one string
 * by DataUtils.getStringByLongIds. The group constructor uses TYPE_JOIN_GROUP and a GroupContent
 * with the group name and an empty sid. Both nested content classes can also be parcelled, writing
 * and reading their two strings in declaration order.
 */
package com.talreren.android.im.business.entity.instruction;

import android.os.Parcel;
import android.os.Parcelable;

import com.talreren.android.im.business.utils.DataUtils;
import com.talreren.im.utils.JsonUtils;

/**
 * 补信
 */

public class FillInstructionEntity extends InstructionEntity{

    /**
     * 点对点补信
     *
     * @param ids sids列表
     */
    public FillInstructionEntity(long id, long... ids) {
        // Called with no sids, ids is an empty array and still goes to
        // DataUtils.getStringByLongIds. The target id is converted to a string inside P2PContent.
        super(TYPE_FILL_MESSAGE, JsonUtils.toJson(new P2PContent(id, DataUtils.getStringByLongIds(ids))));
    }

    /**
     * 群聊消息补信,从服务端返回的大sid开始补
     */
    public FillInstructionEntity(String group) {
        // The payload pairs the group name with an empty sid string, and the type passed up is
        // TYPE_JOIN_GROUP.
        super(TYPE_JOIN_GROUP, JsonUtils.toJson(new GroupContent(group, "")));
    }

    /**
     * JSON body for a point-to-point fill, where the target id and the sid list are both kept as
     * strings.
     */
    public static class P2PContent implements Parcelable {

        public String objectId;
        public String sid;

        public P2PContent(long objectId, String sid) {
            // The id is stored as its decimal string, so 42 becomes "42".
            this.objectId = String.valueOf(objectId);
            this.sid = sid;
        }

        protected P2PContent(Parcel in) {
            objectId = in.readString();
            sid = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(objectId);
            dest.writeString(sid);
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
     * JSON body for a group fill, where sid is a string as in P2PContent.
     */
    public static class GroupContent implements Parcelable {

        public String group;
        public String sid;

        public GroupContent(String group, String sid) {
            this.group = group;
            this.sid = sid;
        }

        protected GroupContent(Parcel in) {
            group = in.readString();
            sid = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(group);
            dest.writeString(sid);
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
