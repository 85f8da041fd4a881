package com.za.consultation.login.model;

import com.za.consultation.login.contract.IModifyPwdContract;
import com.za.consultation.login.entity.LoginEntity;
import com.za.consultation.utils.AccountTool;

public class ModifyPwdModel implements IModifyPwdContract.IModel {

    private LoginEntity mData;

    @Override
    public LoginEntity getData() {
        return mData;
    }

    @Override
    public void setData(LoginEntity data) {
        this.mData = data;
        saveLoginInfo(mData);
    }

    private void saveLoginInfo(LoginEntity data) {
        if (data != null) {
            AccountTool.saveUserToken(data.getToken());
            AccountTool.saveUserId(data.getUserID());
        }
    }
}
