/*
 * Holds the LoginInfo of a login and, whenever it is set, also persists it, so the model's data
 * and the saved account stay in step.
 */
package com.za.consultation.login.model;

import com.za.consultation.login.contract.ILoginContract;
import com.za.consultation.user.cache.MyBaseInfoCache;
import com.za.consultation.utils.AccountTool;

public class LoginModel implements ILoginContract.IModel {

    private LoginInfo data;

    @Override
    public LoginInfo getData() {
        return data;
    }

    @Override
    public void setData(LoginInfo data) {
        this.data = data;
        saveLoginInfo(data);
    }

    private void saveLoginInfo(LoginInfo data) {
        // A null value still replaces the field but leaves the cached profile and saved token,
        // time and user id as they were; otherwise the cache gets id, nickname and avatar.
        if (data != null) {
            MyBaseInfoCache.getInstance().updateCache(data.getUserId(), data.getNickname(), data.getAvatar());
            //更新token的时间
            AccountTool.saveTokenUpdateTime(System.currentTimeMillis());
            AccountTool.saveUserToken(data.getToken());
            AccountTool.saveUserId(data.getUserId());
        }
    }
}
