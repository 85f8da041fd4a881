/*
 * Session info extended with a binding flag and an extra description; the no-argument constructor
 * leaves them false and null.
 */
package com.za.consultation.user.model;

import com.talreren.SessionInfo;

/**
 * 用户登录和绑定信息
 */
public class UserBindingInfo extends SessionInfo {
    public boolean binding;
    public String extraDesc;

    public UserBindingInfo() {
    }

    public UserBindingInfo(long userId, String userName, String userKey, boolean binding, String extraDesc) {
        super(userId, userName, userKey);
        this.binding = binding;
        this.extraDesc = extraDesc;
    }
}
