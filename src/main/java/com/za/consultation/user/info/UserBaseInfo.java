/*
 * Carries a user's id, nickname, avatar and gender as a network entity whose unique key is the
 * user id.
 */
package com.za.consultation.user.info;

import com.talreren.network.entity.BaseEntity;

public class UserBaseInfo extends BaseEntity {
    public long userID;
    public String nickName;
    public String avatar;
    /**
     * Neither constructor nor setUserBaseInfo assigns gender, so it stays 0 unless set directly.
     */
    public int gender;

    public UserBaseInfo() {
    }

    @Override
    public String[] uniqueKey() {
        return new String[]{String.valueOf(userID)};
    }

    public UserBaseInfo(long userID, String nickName, String avatar) {
        this.userID = userID;
        this.nickName = nickName;
        this.avatar = avatar;
    }

    public void setUserBaseInfo(long userID, String nickName, String avatar) {
        this.userID = userID;
        this.nickName = nickName;
        this.avatar = avatar;
    }
}
