/*
 * Carries IM connection settings and makes them Parcelable so they can be passed between Android
 * components.
 */
package com.talreren.android.im.business.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * IM 连接信息实体
 */
public class IMConnectEntity implements Parcelable {

    /** 服务器列表 */
    public List<String> ipList;

    /** IM 的连接端口号 */
    public int port;

    /**
     * The JSON key stays "secritKey" whatever this field is named, because the annotation tells
     * Gson which key to read.
     */
    @SerializedName("secritKey")
    public String secretKey;

    /** 服务器名字 */
    public String serverName;


    public IMConnectEntity() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: the list, the int, then two strings.
     * Swapping the last two would silently exchange secretKey and serverName, since both are
     * strings.
     */
    protected IMConnectEntity(Parcel in) {
        ipList = in.createStringArrayList();
        port = in.readInt();
        secretKey = in.readString();
        serverName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(ipList);
        dest.writeInt(port);
        dest.writeString(secretKey);
        dest.writeString(serverName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IMConnectEntity> CREATOR = new Creator<IMConnectEntity>() {
        @Override
        public IMConnectEntity createFromParcel(Parcel in) {
            return new IMConnectEntity(in);
        }

        @Override
        public IMConnectEntity[] newArray(int size) {
            return new IMConnectEntity[size];
        }
    };
}
