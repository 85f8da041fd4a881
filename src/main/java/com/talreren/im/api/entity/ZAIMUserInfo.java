/*
 * Holds a user's login credentials and client details (uid, token, sign, platform, app version,
 * business id) so they can be passed between processes as a Parcelable and serialized by Gson,
 * where appVersion appears under the key "appversion". platform starts at 17 and businessId at 0
 * unless set.
 */
package com.talreren.im.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ZAIMUserInfo implements Parcelable {
    /**
     * 用户uid
     */
    public long uid;

    /**
     * 用户登录验证 token
     */
    public String token;

    /**
     * 用户登录验证 sign
     */
    public String sign;

    /**
     * 设备类型，默认为17
     * 实际数据类型为 short，变通为 int
     */
    public int platform = 17;

    /**
     * 版本号
     */
    @SerializedName("appversion")
    public String appVersion;

    /**
     * 业务Id,默认为单IM，暂不用
     */
    public int businessId = 0;

    /**
     * Leaves the defaults in place: uid 0, null strings, platform 17, businessId 0.
     */
    public ZAIMUserInfo() {

    }

    /**
     * Does not take a business id, so businessId keeps its default 0.
     */
    public ZAIMUserInfo(long uid, String token, String sign, int platform, String appVersion) {
        this.uid = uid;
        this.token = token;
        this.sign = sign;
        this.platform = platform;
        this.appVersion = appVersion;
    }

    /**
     * Field order and types must match writeToParcel exactly: long, string, string, int, string,
     * int; a new field has to be added to both at the same position.
     */
    protected ZAIMUserInfo(Parcel in) {
        uid = in.readLong();
        token = in.readString();
        sign = in.readString();
        platform = in.readInt();
        appVersion = in.readString();
        businessId = in.readInt();
    }

    public static final Creator<ZAIMUserInfo> CREATOR = new Creator<ZAIMUserInfo>() {
        @Override
        public ZAIMUserInfo createFromParcel(Parcel in) {
            return new ZAIMUserInfo(in);
        }

        @Override
        public ZAIMUserInfo[] newArray(int size) {
            return new ZAIMUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(token);
        dest.writeString(sign);
        dest.writeInt(platform);
        dest.writeString(appVersion);
        dest.writeInt(businessId);
    }
}
