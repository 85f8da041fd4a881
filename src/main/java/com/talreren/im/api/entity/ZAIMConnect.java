package com.talreren.im.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器连接信息： ip、端口、密钥
 */
public class ZAIMConnect implements Parcelable {
    public String ip;
    public int port;
    public String secretKey;
    public String serverName;

    public ZAIMConnect() {

    }

    public ZAIMConnect(String ip, int port, String secretKey) {
        this.ip = ip;
        this.port = port;
        this.secretKey = secretKey;
    }

    public ZAIMConnect(String ip, int port, String secretKey, String serverName) {
        this.ip = ip;
        this.port = port;
        this.secretKey = secretKey;
        this.serverName = serverName;
    }

    /**
     * Fields are read in the order writeToParcel writes them: ip, port, secretKey, serverName.
     */
    protected ZAIMConnect(Parcel in) {
        ip = in.readString();
        port = in.readInt();
        secretKey = in.readString();
        serverName = in.readString();
    }

    public static final Creator<ZAIMConnect> CREATOR = new Creator<ZAIMConnect>() {
        @Override
        public ZAIMConnect createFromParcel(Parcel in) {
            return new ZAIMConnect(in);
        }

        @Override
        public ZAIMConnect[] newArray(int size) {
            return new ZAIMConnect[size];
        }
    };

    /**
     * This overloads equals rather than overriding equals(Object), so collections still compare by
     * identity. A null ip or secretKey on the argument makes the result false, even when this
     * instance has the same nulls; serverName matches when both sides are null.
     */
    public boolean equals(ZAIMConnect zaimConnect) {
        return zaimConnect != null
                && zaimConnect.ip != null
                && zaimConnect.ip.equals(ip)
                && zaimConnect.port == port
                && zaimConnect.secretKey != null
                && zaimConnect.secretKey.equals(secretKey)
                && (zaimConnect.serverName == null ? serverName == null : zaimConnect.serverName.equals(serverName));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeString(secretKey);
        dest.writeString(serverName);
    }
}
