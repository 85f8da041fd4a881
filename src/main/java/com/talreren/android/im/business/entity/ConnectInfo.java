/*
 * Connection details for the IM server (user id, address list, port, key, server name, token).
 * They can be read from JSON through Gson field names and passed between Android components as a
 * Parcelable.
 */
package com.talreren.android.im.business.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 功能：IM 连接信息
 */

public class ConnectInfo implements Parcelable {

    public long uid;
    public List<String> ipList;
    public int port;
    /**
     * The JSON key is the literal "secritKey", while the Java field is named secretKey.
     */
    @SerializedName("secritKey")
    public String secretKey;

    public String serverName;
    public String token;

    public ConnectInfo() {
    }

    /**
     * Reads ipList, port, secretKey, serverName, uid and token in the order writeToParcel writes them.
     */
    protected ConnectInfo(Parcel in) {
        // createStringArrayList gives null when the list was written as null, so ipList can be
        // null after unparceling.
        ipList = in.createStringArrayList();
        port = in.readInt();
        secretKey = in.readString();
        serverName = in.readString();
        uid = in.readLong();
        token = in.readString();
    }

    public static final Creator<ConnectInfo> CREATOR = new Creator<ConnectInfo>() {
        @Override
        public ConnectInfo createFromParcel(Parcel in) {
            return new ConnectInfo(in);
        }

        @Override
        public ConnectInfo[] newArray(int size) {
            return new ConnectInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding or reordering a write here needs the same change in the Parcel constructor, or
        // every later field is read from the wrong position.
        dest.writeStringList(ipList);
        dest.writeInt(port);
        dest.writeString(secretKey);
        dest.writeString(serverName);
        dest.writeLong(uid);
        dest.writeString(token);
    }
}
