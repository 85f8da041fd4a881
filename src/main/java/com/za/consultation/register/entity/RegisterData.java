/*
 * Holds what a registration returns: user ID, token, nickname and avatar. This class has only
 * getters, so the values must be filled from outside, such as by deserialization.
 */
package com.za.consultation.register.entity;

import com.talreren.framework.request.ApiResponse;

public class RegisterData extends ApiResponse.BaseResponse {
    private long userID;
    private String token;
    private String nickName;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return token;
    }

    public long getUserID() {
        return userID;
    }
}
