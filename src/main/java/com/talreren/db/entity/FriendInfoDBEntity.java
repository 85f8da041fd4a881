package com.talreren.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * 会话对方的资料（按登录用户区分）
 */
@Entity(indexes = {@Index(value = "loginUserId, userId", unique = true)})
public class FriendInfoDBEntity {
    @Id(autoincrement = true)
    public Long id;
    public long loginUserId;
    public long userId;
    public boolean binding;
    public String nickname;
    public String avatar;
    public String extraDesc;

    @Generated(hash = 1900055951)
    public FriendInfoDBEntity(Long id, long loginUserId, long userId, boolean binding, String nickname, String avatar, String extraDesc) {
        this.id = id;
        this.loginUserId = loginUserId;
        this.userId = userId;
        this.binding = binding;
        this.nickname = nickname;
        this.avatar = avatar;
        this.extraDesc = extraDesc;
    }

    @Generated(hash = 205133761)
    public FriendInfoDBEntity() {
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

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean getBinding() {
        return this.binding;
    }

    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getExtraDesc() {
        return this.extraDesc;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }
}
