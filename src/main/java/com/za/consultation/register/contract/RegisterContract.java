/*
 * Defines how registration is wired: a callback that receives RegisterData, and the view methods a
 * presenter uses to report errors, registered phones and config requests.
 */
package com.za.consultation.register.contract;

import com.za.consultation.register.entity.RegisterData;
import com.talreren.base.frame.view.BaseView;

public interface RegisterContract {
    interface RegisterCallback {
        void onRegisterResult(RegisterData response);
    }

    interface RegisterView extends BaseView {
        void showError(String error);

        void showPhoneRegistered(String phone);

        void requestConfig();
    }
}
