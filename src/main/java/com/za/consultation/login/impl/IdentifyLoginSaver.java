/*
 * Success listener for code login; it writes the token and user ID to preferences and the user ID
 * to crash reporting. Unlike LoginSuccessSaver, it does not update UserManager or record a token
 * update time.
 */
package com.za.consultation.login.impl;

import com.za.consultation.login.model.LoginInfo;
import com.za.consultation.login.callback.IdentifyLoginContract;
import com.za.consultation.utils.CrashInitializer;
import com.talreren.device.UserPrefs;

public class IdentifyLoginSaver implements IdentifyLoginContract.IdentifyLoginSuccessListener {

    private LoginInfo loginInfo;

    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
        saveLoginInfo(loginInfo);
    }

    private void saveLoginInfo(LoginInfo loginInfo) {
        // A null result writes nothing, so the previously saved values stay.
        if (loginInfo == null) {
            return;
        }

        UserPrefs.setUserToken(loginInfo.getToken());
        //保存用户的ID至用户偏好设置和Crash系统
        UserPrefs.setUserId(loginInfo.getUserId());
        CrashInitializer.setUserId(loginInfo.getUserId());
    }
}
