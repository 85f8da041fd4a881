/*
 * Describes one IM server endpoint (ip, port, secret key and optional server name) with a
 * field-by-field equality check and Parcel transport. Fields are public and mutable, and each
 * constructor leaves any field it does not take at its default.
 */
package com.talreren.im.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerAddress implements Parcelable {
    public String ip;
    public int port;
    public String secretKey;
    public String serverName;

    /**
     * Leaves ip, secretKey and serverName null and port 0, so equals on such an instance is false
     * even against itself.
     */
    public ServerAddress() {
    }

    /**
     * serverName stays null here, which equals treats as matching only another null serverName.
     */
    public ServerAddress(String ip, int port, String secretKey) {
        this.ip = ip;
        this.port = port;
        this.secretKey = secretKey;
    }

    public ServerAddress(String ip, int port, String secretKey, String serverName) {
        this.ip = ip;
        this.port = port;
        this.secretKey = secretKey;
        this.serverName = serverName;
    }

    /**
     * Overloads rather than overrides Object.equals, so equals(Object) and hash-based collections
     * still compare by identity. A null ip or secretKey on either side gives false even when
     * both are null; serverName matches when both sides are null.
     */
    public boolean equals(ServerAddress address){
        return address != null
                && address.ip != null && address.ip.equals(ip)
                && address.port == port
                && address.secretKey != null && address.secretKey.equals(secretKey)
                && (address.serverName == null ? serverName == null : address.serverName.equals(serverName));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as ip, port, secretKey, serverName, and the Parcel constructor reads them in the
        // same order.
        dest.writeString(this.ip);
        dest.writeInt(this.port);
        dest.writeString(this.secretKey);
        dest.writeString(this.serverName);
    }

    protected ServerAddress(Parcel in) {
        this.ip = in.readString();
        this.port = in.readInt();
        this.secretKey = in.readString();
        this.serverName = in.readString();
    }

    public static final Creator<ServerAddress> CREATOR = new Creator<ServerAddress>() {
        @Override
        public ServerAddress createFromParcel(Parcel source) {
            return new ServerAddress(source);
        }

        @Override
        public ServerAddress[] newArray(int size) {
            return new ServerAddress[size];
        }
    };
}
