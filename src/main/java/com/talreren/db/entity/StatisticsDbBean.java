package com.talreren.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 待上报的统计数据：entityType 区分业务类型，json 为数据
 */
@Entity
public class StatisticsDbBean {
    @Id(autoincrement = true)
    public Long id;
    public long loginUserId;
    public String entityType;
    public String json;

    @Generated(hash = 204043918)
    public StatisticsDbBean(Long id, long loginUserId, String entityType, String json) {
        this.id = id;
        this.loginUserId = loginUserId;
        this.entityType = entityType;
        this.json = json;
    }

    @Generated(hash = 999989647)
    public StatisticsDbBean() {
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

    public String getEntityType() {
        return this.entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getJson() {
        return this.json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
