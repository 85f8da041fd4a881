/*
 * Contract the host app supplies to the IM module. It covers IM server address lookup through a
 * callback, platform id, logging switch, notification and kicked-away hooks, user identity, and
 * database key and name. The constants it declares give shared defaults.
 */
package com.talreren.android.im.business.config;

import com.talreren.android.im.business.callback.ISimpleCallback;
import com.talreren.android.im.business.entity.IMConnectEntity;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;
import com.talreren.im.api.entity.ZAIMUserInfo;

public interface IConfig {

    String SECRET_KEY = "YOUR_DB_SECRET_KEY";
    String DB_NAME = "talreren_im_db";
    String BE_KICKED_AWAY_TIPS = "该账号在别的客户端登录！";
    /**
     * Value returned by IMBusinessManager.getPlatform() when no config is set.
     */
    int SYSTEM_PLATFORM = 17;

    /**
     * 获取IM服务器的IP
     */
    void getIpList(ISimpleCallback<IMConnectEntity> callback);

    int getPlatform();

    /**
     * 是否打印日志
     */
    boolean isLog();

    /**
     * 展示消息通知
     */
    void onShowNotification(ChatMessageEntity msg);

    /**
     * 被后登入的用户踢后的回调
     */
    void onBeKickedAway(String msg, int code);

    int getIMBusinessId();

    long getUserId();

    ZAIMUserInfo getUserInfo();

    String getDBKey();

    String getDBName();
}
