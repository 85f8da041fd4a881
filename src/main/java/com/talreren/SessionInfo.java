/*
 * Plain model of the logged-in user's session, filled by direct field assignment, by the
 * three-argument constructor or by setUserInfo; for BaseModel its identity is the user ID alone.
 */
package com.talreren;

import com.talreren.network.model.BaseModel;

public class SessionInfo extends BaseModel {
    public long userID;
    public String nickName;
    public String avatar;
    public int gender;

    public int userType;//用户类型
    public boolean is_professional;//是否是问诊人员
    public int isVip;//1：是vip，0：不是
    public int integralScore;//用户积分
    public boolean paymentUser;//付费用户

    public int isP2PVideo;
    public String expireTime;//会员过期时间

    public int abUserType;//A/B用户类型，0组A，其他组B

    public String userTypeName;//用户身份对应的名称

    public long roomID;

    public boolean modifiedAvatar;
    public boolean modifiedNickName;

    public int recommendParam;

    /**
     * Returns only userID as a decimal string; names, avatar and every flag are left out of the
     * identity.
     */
    @Override
    public String[] getIdentityFields() {
        return new String[]{
                String.valueOf(userID)
        };
    }

    public SessionInfo() {
    }

    public SessionInfo(long userID, String nickName, String avatar) {
        this.userID = userID;
        this.nickName = nickName;
        this.avatar = avatar;
    }

    public void setUserInfo(long userID, String nickName, String avatar) {
        this.userID = userID;
        this.nickName = nickName;
        this.avatar = avatar;
    }

    /**
     * True only when isVip is exactly 1; 0 or any other value means not VIP.
     */
    public boolean isVipUser() {
        return isVip == 1;
    }
}
