/*
 * Builds a request whose content is the JSON of a single group name, by default with
 * TYPE_JOIN_GROUP.
 */
package com.talreren.android.im.business.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.talreren.im.utils.JsonUtils;

/**
 * 描述：加入群组请求
 */
public class JoinGroupRequest extends ImRequest{

    public JoinGroupRequest(String group){
        this(TYPE_JOIN_GROUP,group);
    }

    /**
     * Accepts any type code unchecked, so the same group payload can carry another request type
     * such as TYPE_LEAVE_GROUP.
     */
    public JoinGroupRequest(int type,String group){
        super(type,JsonUtils.toJson(new GroupParam(group)));
    }

    /**
     * JSON payload with only the group; it parcels just that one string.
     */
    public static class GroupParam implements Parcelable{
        public String group;

        public GroupParam(String group){
            this.group = group;
        }

        protected GroupParam(Parcel in) {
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

        public static final Creator<GroupParam> CREATOR = new Creator<GroupParam>() {
            @Override
            public GroupParam createFromParcel(Parcel in) {
                return new GroupParam(in);
            }

            @Override
            public GroupParam[] newArray(int size) {
                return new GroupParam[size];
            }
        };
    }
}
