package com.talreren.android.im.business.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * 单聊每个会话的最后一条号
 */

@Entity
public class P2PChatMessageLastSidDBEntity {
    @Id(autoincrement = true)
    public Long idDB;//自增列

    @Property(nameInDb = "loginUserId")
    public long loginUserId;

    @Property(nameInDb = "sessionId")
    public long sessionId;

    @Property(nameInDb = "lastSid")
    public long lastSid;

    @Generated(hash = 2050552523)
    public P2PChatMessageLastSidDBEntity(Long idDB, long loginUserId,
                                         long sessionId, long lastSid) {
        this.idDB = idDB;
        this.loginUserId = loginUserId;
        this.sessionId = sessionId;
        this.lastSid = lastSid;
    }

    @Generated(hash = 1665683497)
    public P2PChatMessageLastSidDBEntity() {
    }

    public P2PChatMessageLastSidDBEntity(long loginUserId, long sessionId, long lastSid) {
        this.loginUserId = loginUserId;
        this.sessionId = sessionId;
        this.lastSid = lastSid;
    }

    public Long getIdDB() {
        return this.idDB;
    }

    public void setIdDB(Long idDB) {
        this.idDB = idDB;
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

    public long getLastSid() {
        return this.lastSid;
    }

    public void setLastSid(long lastSid) {
        this.lastSid = lastSid;
    }
}
