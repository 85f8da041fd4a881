/*
 * Builds a TYPE_GET_LAST_MESSAGE_SID request for either an object id or a group; the constructor
 * chosen decides which parameter class is turned into the JSON content. Both parameter classes are
 * also parcelable, each writing its single string field.
 */
package com.talreren.android.im.business.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.talreren.im.utils.JsonUtils;

/**
 * 描述：获取最后一条消息sid
 */
public class LastMessageSidRequest extends ImRequest{

    /**
     * The long id is stored as text, so objectId 7 is sent as "7".
     */
    public LastMessageSidRequest(long objectId){
        super(TYPE_GET_LAST_MESSAGE_SID,JsonUtils.toJson(new ObjectIdParam(objectId)));
    }

    /**
     * Uses the same type code as the object-id form; only the payload class differs.
     */
    public LastMessageSidRequest(String group){
        super(TYPE_GET_LAST_MESSAGE_SID,JsonUtils.toJson(new GroupRequestParam(group)));
    }

    /**
     * Payload for the object-id form.
     */
    public static class ObjectIdParam implements Parcelable{
        public String objectId;
        public ObjectIdParam(long objectId){
            this.objectId = String.valueOf(objectId);
        }

        /**
         * Reads back the string written by writeToParcel; there is no conversion back to long.
         */
        protected ObjectIdParam(Parcel in) {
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

        public static final Creator<ObjectIdParam> CREATOR = new Creator<ObjectIdParam>() {
            @Override
            public ObjectIdParam createFromParcel(Parcel in) {
                return new ObjectIdParam(in);
            }

            @Override
            public ObjectIdParam[] newArray(int size) {
                return new ObjectIdParam[size];
            }
        };
    }

    /**
     * Payload for the group form; it has the same shape as JoinGroupRequest.GroupParam but is a
     * separate class.
     */
    public static class GroupRequestParam implements Parcelable{
        public String group;
        public GroupRequestParam(String group){
            this.group = group;
        }

        protected GroupRequestParam(Parcel in) {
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

        public static final Creator<GroupRequestParam> CREATOR = new Creator<GroupRequestParam>() {
            @Override
            public GroupRequestParam createFromParcel(Parcel in) {
                return new GroupRequestParam(in);
            }

            @Override
            public GroupRequestParam[] newArray(int size) {
                return new GroupRequestParam[size];
            }
        };
    }

}
