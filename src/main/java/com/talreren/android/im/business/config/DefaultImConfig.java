/*
 * Fallback ImConfig in which every method returns null, false, zero, a fixed literal or nothing.
 * No client info is given, no sign is produced, no IP list is delivered, and notification and kick
 * events are dropped.
 */
package com.talreren.android.im.business.config;

import com.talreren.android.im.business.callback.ConnectCallback;
import com.talreren.android.im.business.entity.ConnectInfo;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.im.api.model.ClientInfo;

public class DefaultImConfig implements ImConfig {

    @Override
    public ClientInfo getClientInfo() {
        // Returns null, so anything reading client info from this config gets no value.
        return null;
    }

    @Override
    public String getSign(long uid) {
        return null;
    }

    @Override
    public void getIpList(ConnectCallback<ConnectInfo> callback) {

    }

    @Override
    public void onShowNotification(ChatMessage message) {

    }

    @Override
    public void onBeKickedAway(String message, int code) {

    }

    @Override
    public boolean isLog() {
        return false;
    }

    @Override
    public int getDbVersion() {
        // Fixed database version, returned unchanged on every call.
        return 17;
    }

    @Override
    public String getDbName() {
        return "talreren_im_db";
    }

    @Override
    public String getDbKey() {
        return "YOUR_DB_KEY";
    }

    @Override
    public long getUserId() {
        return 0;
    }
}
