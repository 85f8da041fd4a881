/*
 * Holds a LoginInfo and, when set with a non-null value, saves its token and user id through
 * AccountTool; unlike LoginModel it touches neither the profile cache nor the token time.
 */
package com.za.consultation.login.model;

import com.za.consultation.login.contract.IModifyPwdContract;
import com.za.consultation.utils.AccountTool;

public class ModifyPwdModel implements IModifyPwdContract.IModel {

    private LoginInfo mData;

    @Override
    public LoginInfo getData() {
        return mData;
    }

    @Override
    public void setData(LoginInfo data) {
        this.mData = data;
        saveLoginInfo(mData);
    }

    private void saveLoginInfo(LoginInfo data) {
        if (data != null) {
            AccountTool.saveUserToken(data.getToken());
            AccountTool.saveUserId(data.getUserId());
        }
    }
}
