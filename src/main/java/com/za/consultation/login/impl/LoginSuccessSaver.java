/*
 * Success listener for password login. It pushes the ID, nickname and avatar into UserManager,
 * then saves the token with the current time as its update time, and finally passes the user ID to
 * preferences and crash reporting.
 */
package com.za.consultation.login.impl;

import com.za.consultation.login.model.LoginInfo;
import com.za.consultation.login.callback.LoginContract;
import com.za.consultation.utils.CrashInitializer;
import com.talreren.device.UserPrefs;
import com.talreren.UserManager;

/**
 * 登录成功后，把登录成功返回的登录信息中的信息保存到UserPrefs和UserManager中
 */
public class LoginSuccessSaver implements LoginContract.LoginSuccessListener {

    private LoginInfo loginInfo;

    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
        saveLoginInfo(loginInfo);
    }

    private void saveLoginInfo(LoginInfo loginInfo) {
        // A null result leaves every store unchanged.
        if (loginInfo == null) {
            return;
        }
        UserManager.getInstance().setUserInfo(loginInfo.getUserId(),
                loginInfo.getNickname(), loginInfo.getAvatar());
        //保存用户的token更新时间和token
        UserPrefs.setTokenUpdateTime(System.currentTimeMillis());
        UserPrefs.setUserToken(loginInfo.getToken());
        //保存用户的ID至用户偏好设置和Crash系统
        UserPrefs.setUserId(loginInfo.getUserId());
        CrashInitializer.setUserId(loginInfo.getUserId());
    }
}
