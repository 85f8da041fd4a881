/*
 * Server address handed to the SDK, extended with the uid and token that IMManager copies into the
 * login client info.
 */
package com.talreren.android.im.business.connect;

import com.talreren.im.api.model.ServerAddress;

public class UserConnectInfo extends ServerAddress {
    public long uid;
	public String token;

    public UserConnectInfo(String serverName, int port, String sign,String dispatchServer,long uid, String token) {
        super(serverName, port, sign,dispatchServer);
        this.uid = uid;
		this.token = token;
    }
}
