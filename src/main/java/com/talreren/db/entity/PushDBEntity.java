package com.talreren.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 已处理过的push消息（按内容md5去重）
 */
@Entity
public class PushDBEntity {
    @Id(autoincrement = true)
    public Long id;
    public String md5;

    @Generated(hash = 585402190)
    public PushDBEntity(Long id, String md5) {
        this.id = id;
        this.md5 = md5;
    }

    @Generated(hash = 639837067)
    public PushDBEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
