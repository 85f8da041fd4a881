/*
 * Holds the identity a client presents at login: user id, token, sign, platform, business id, app
 * version and device id. It travels across Android Parcels and, through Gson, as JSON.
 * writeToParcel and the Parcel constructor must stay in step, because fields are written and read
 * by position with no tags.
 */
package com.talreren.im.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClientInfo implements Parcelable {
    /**
     * 表示系统平台
     */
    public int platform = 17;
    /**
     * No constructor sets this field, so it stays 0 unless it is assigned directly or restored
     * from a Parcel.
     */
    public int businessId = 0;
    public long uid;
    public String token;
    public String sign;
    /**
     * Gson reads and writes this field under the JSON key appversion, not appVersion.
     */
    @SerializedName("appversion")
    public String appVersion;
    public String deviceId;//设备ID

    public ClientInfo() {
    }

    /**
     * Leaves businessId at 0 and replaces the default platform with the value passed in.
     */
    public ClientInfo(long uid, String token, String sign, int platform, String appVersion, String deviceId) {
        this.uid = uid;
        this.token = token;
        this.sign = sign;
        this.platform = platform;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is uid, token, sign, platform, appVersion, businessId, deviceId, which is not
        // the declaration order. The Parcel constructor must read this same sequence.
        dest.writeLong(this.uid);
        dest.writeString(this.token);
        dest.writeString(this.sign);
        dest.writeInt(this.platform);
        dest.writeString(this.appVersion);
        dest.writeInt(this.businessId);
        dest.writeString(this.deviceId);
    }

    protected ClientInfo(Parcel in) {
        this.uid = in.readLong();
        this.token = in.readString();
        this.sign = in.readString();
        this.platform = in.readInt();
        this.appVersion = in.readString();
        this.businessId = in.readInt();
        this.deviceId = in.readString();
    }

    public static final Creator<ClientInfo> CREATOR = new Creator<ClientInfo>() {
        @Override
        public ClientInfo createFromParcel(Parcel source) {
            return new ClientInfo(source);
        }

        @Override
        public ClientInfo[] newArray(int size) {
            return new ClientInfo[size];
        }
    };
}
