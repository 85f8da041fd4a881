package com.talreren.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 进入过群组（直播间）的用户
 */
@Entity
public class RoomUserDBEntity {
    @Id(autoincrement = true)
    public Long id;
    public String groupId;
    public long userId;

    @Generated(hash = 503842658)
    public RoomUserDBEntity(Long id, String groupId, long userId) {
        this.id = id;
        this.groupId = groupId;
        this.userId = userId;
    }

    @Generated(hash = 299369522)
    public RoomUserDBEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
