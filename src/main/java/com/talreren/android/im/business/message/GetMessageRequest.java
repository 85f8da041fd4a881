/*
 * Builds a TYPE_GET_MESSAGE request whose content is the JSON of a group, a message sid and a
 * sub-message type.
 */
package com.talreren.android.im.business.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.talreren.im.utils.JsonUtils;

public class GetMessageRequest extends ImRequest{

    /**
     * minSid becomes the param's sid field. Example: ("g", 100, 2) gives sid 100 and subMsgType 2.
     */
    public GetMessageRequest(String group,long minSid,int subType){
        super(TYPE_GET_MESSAGE,JsonUtils.toJson(new MessageQueryParam(group,minSid,subType)));
    }

    public static class MessageQueryParam implements Parcelable{
        public String group;
        public int subMsgType;
        public long sid;

        /**
         * The argument order group, sid, subMsgType differs from the field order.
         */
        public MessageQueryParam(String group,long sid,int subMsgType){
            this.group = group;
            this.subMsgType = subMsgType;
            this.sid = sid;
        }

        /**
         * Parcel order is group, subMsgType, sid, matching writeToParcel; keep both in step.
         */
        protected MessageQueryParam(Parcel in) {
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

        public static final Creator<MessageQueryParam> CREATOR = new Creator<MessageQueryParam>() {
            @Override
            public MessageQueryParam createFromParcel(Parcel in) {
                return new MessageQueryParam(in);
            }

            @Override
            public MessageQueryParam[] newArray(int size) {
                return new MessageQueryParam[size];
            }
        };
    }
}
