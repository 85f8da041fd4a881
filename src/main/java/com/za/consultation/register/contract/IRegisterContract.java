/*
 * Defines the registration roles: the presenter submits four form strings and supplies the user's
 * phone, the view is told of success, an existing account for a phone, or failure with a message,
 * and the model holds the RegisterData.
 */
package com.za.consultation.register.contract;

import com.za.consultation.register.entity.RegisterData;
import com.talreren.base.frame.view.IBaseView;

public interface IRegisterContract {
    interface IPresenter {

        void userRegister(String phone,String nicRegister, String pass, String verificationCode);

        String getUserPhone();
    }

    interface IView extends IBaseView {

        void registerSuc();

        void accountAlready(String phone);

        void registerFailure(String message);
    }

    interface IModel {

        RegisterData getRegisterEntity();

        void setRegisterEntity(RegisterData registerEntity);
    }
}
