/*
 * Gson model of a login reply; fields are filled from JSON keys matching their names, except
 * nickname, which reads "nickName". isPasswordLogin is true only when loginType is exactly 1.
 * abUserType is public and has no getter.
 */
package com.za.consultation.login.model;

import com.google.gson.annotations.SerializedName;
import com.talreren.framework.request.ApiResponse;

public class LoginInfo extends ApiResponse.BaseResponse {

    private long userID;

    private String avatar;

    private String token;

    private int loginType;

    @SerializedName("nickName")
    private String nickname;

    public int abUserType;

    public boolean isPasswordLogin() {
        return loginType == 1;
    }

    public long getUserId() {
        return userID;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }
}
