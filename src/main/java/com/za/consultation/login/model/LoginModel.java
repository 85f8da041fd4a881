package com.za.consultation.login.model;

import com.za.consultation.login.contract.ILoginContract;
import com.za.consultation.login.entity.LoginEntity;
import com.za.consultation.user.cache.MyBaseInfoCache;
import com.za.consultation.utils.AccountTool;

public class LoginModel implements ILoginContract.IModel {

    private LoginEntity data;

    @Override
    public LoginEntity getData() {
        return data;
    }

    @Override
    public void setData(LoginEntity data) {
        this.data = data;
        saveLoginInfo(data);
    }

    private void saveLoginInfo(LoginEntity data) {
        if (data != null) {
            MyBaseInfoCache.getInstance().updateCache(data.getUserID(), data.getNickname(), data.getAvatar());
            //更新token的时间
            AccountTool.saveTokenUpdateTime(System.currentTimeMillis());
            AccountTool.saveUserToken(data.getToken());
            AccountTool.saveUserId(data.getUserID());
        }
    }
}
