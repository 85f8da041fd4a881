/*
 * Builds IM requests whose content is a JSON string. One form is a fill-message request carrying
 * an object id, a joined sid list and a VIP flag. The other is a join-group request with the group
 * name and an empty sid. The nested parameter classes hold the JSON fields and can also travel
 * through a Parcel.
 */
package com.talreren.android.im.business.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.talreren.android.im.business.util.LongArrayUtils;
import com.talreren.im.utils.JsonUtils;

public class FillMessageRequest extends ImRequest{

    /**
     * sids are varargs, so one or several ids are joined by LongArrayUtils into the single sid
     * string.
     */
    public FillMessageRequest(long objectId,String vipFlag, long... sids){

        super(TYPE_FILL_MESSAGE,JsonUtils.toJson(
                new MessageFillInfo(objectId,LongArrayUtils.join(sids),vipFlag)));
    }

    /**
     * This constructor uses TYPE_JOIN_GROUP, not TYPE_FILL_MESSAGE, and sid is always the empty
     * string.
     */
    public FillMessageRequest(String group){
        super(TYPE_JOIN_GROUP,JsonUtils.toJson(
                new GroupSidParam(group,"")
                ));
    }

    public static class MessageFillInfo implements Parcelable{

        public String objectId;

        public String sid;

        public String vipFlag;


        /**
         * objectId is stored as text, so 123 is sent as "123".
         */
        public MessageFillInfo(long objectId,String sid,String vipFlag){
            this.objectId = String.valueOf(objectId);
            this.sid = sid;
            this.vipFlag = vipFlag;
        }


        /**
         * Reads fields in the order writeToParcel writes them; changing one order without the
         * other mixes up the fields.
         */
        protected MessageFillInfo(Parcel in) {
            objectId = in.readString();
            sid = in.readString();
            vipFlag = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(objectId);
            dest.writeString(sid);
            dest.writeString(vipFlag);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MessageFillInfo> CREATOR = new Creator<MessageFillInfo>() {
            @Override
            public MessageFillInfo createFromParcel(Parcel in) {
                return new MessageFillInfo(in);
            }

            @Override
            public MessageFillInfo[] newArray(int size) {
                return new MessageFillInfo[size];
            }
        };
    }


    /**
     * Payload for the join-group constructor.
     */
    public static class GroupSidParam implements Parcelable{
        public String group;
        public String sid;

        public GroupSidParam(String group,String sid){
            this.group = group;
            this.sid = sid;
        }

        /**
         * Same ordering rule as above: group, then sid.
         */
        protected GroupSidParam(Parcel in) {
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

        public static final Creator<GroupSidParam> CREATOR = new Creator<GroupSidParam>() {
            @Override
            public GroupSidParam createFromParcel(Parcel in) {
                return new GroupSidParam(in);
            }

            @Override
            public GroupSidParam[] newArray(int size) {
                return new GroupSidParam[size];
            }
        };
    }
}
