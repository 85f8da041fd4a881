/*
 * Settings and hooks a host app supplies to the IM layer: client info, signing by user id,
 * connection addresses, notification and kick events, logging, database name, version and key, and
 * the current user id.
 */
package com.talreren.android.im.business.config;

import com.talreren.android.im.business.callback.ConnectCallback;
import com.talreren.android.im.business.entity.ConnectInfo;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.im.api.model.ClientInfo;

/**
 * 功能：IM 配置选项
 */
public interface ImConfig {

    ClientInfo getClientInfo();

    String getSign(long uid);

    /**
     * Returns nothing directly; the connection info arrives later through the given callback.
     */
    void getIpList(ConnectCallback<ConnectInfo> callback);

    // 展示消息通知
    void onShowNotification(ChatMessage message);

    void onBeKickedAway(String message, int code);

    boolean isLog();

    int getDbVersion();

    String getDbName();

    String getDbKey();

    /**
     * The logged-in user's id; DefaultImConfig returns 0.
     */
    long getUserId();
}
