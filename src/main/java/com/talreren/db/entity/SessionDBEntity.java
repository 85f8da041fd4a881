package com.talreren.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * 会话列表缓存（按登录用户区分）
 */
@Entity(indexes = {@Index(value = "loginUserId, sessionId", unique = true)})
public class SessionDBEntity {
    @Id(autoincrement = true)
    public Long id;
    public long loginUserId;
    public long sessionId;
    public int msgType;
    public long lastTime;
    public int unreadNum;
    public String content;
    public int contentType;

    @Generated(hash = 1417334931)
    public SessionDBEntity(Long id, long loginUserId, long sessionId, int msgType, long lastTime, int unreadNum, String content, int contentType) {
        this.id = id;
        this.loginUserId = loginUserId;
        this.sessionId = sessionId;
        this.msgType = msgType;
        this.lastTime = lastTime;
        this.unreadNum = unreadNum;
        this.content = content;
        this.contentType = contentType;
    }

    @Generated(hash = 468356638)
    public SessionDBEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getLoginUserId() {
        return this.loginUserId;
    }

    public void setLoginUserId(long loginUserId) {
        this.loginUserId = loginUserId;
    }

    public long getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getLastTime() {
        return this.lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getUnreadNum() {
        return this.unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return this.contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
