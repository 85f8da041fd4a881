package com.za.consultation.login.contract;

import com.za.consultation.login.entity.LoginEntity;
import com.talreren.base.frame.view.IBaseView;

public interface IModifyPwdContract {
    interface IModel {
        LoginEntity getData();

        void setData(LoginEntity data);
    }

    interface IPresenter {
        void modifyPwd(String phone, String pwd, String pwdConfirm, String code, String key);

        String getUserPhone();
    }

    interface IView extends IBaseView {
        void modifyPwdSuc();

        void unregistered();

        void modifyPwdFailure(String message);
    }
}
