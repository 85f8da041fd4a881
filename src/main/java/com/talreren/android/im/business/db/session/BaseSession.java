/*
 * Stores the session id that each subclass works with, and stamps the creation time from
 * ImConfig.currentTime() when the session is built.
 */
package com.talreren.android.im.business.db.session;

import com.talreren.android.im.business.ImConfig;

/**
 * 所有会话的基类
 */
public abstract class BaseSession<SessionId, MessageEntity> {
    protected SessionId sessionId;

    protected long createTime;

    public BaseSession(SessionId sessionId) {
        this.sessionId = sessionId;
        this.createTime = ImConfig.currentTime();
    }
}
