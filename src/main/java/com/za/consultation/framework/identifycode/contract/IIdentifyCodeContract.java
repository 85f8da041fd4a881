/*
 * Declares the view, model and presenter roles of the SMS verification-code flow as nested
 * interfaces. The presenter's checkSendSms takes a phone number and answers through the view,
 * which either goes on with sendSMS or is told the number is unregistered or already taken. The
 * view also supplies the code input layout and the GeeTest manager, and the model holds the
 * current SmsInfoEntity.
 */
package com.za.consultation.framework.identifycode.contract;

import com.za.consultation.framework.identifycode.entity.SmsInfoEntity;
import com.za.consultation.utils.GeeTestManager;
import com.za.consultation.widget.SMSCodeLayout;
import com.talreren.base.frame.view.IBaseView;

public interface IIdentifyCodeContract {
    interface IView extends IBaseView {

        /**
         * 手机号超长度
         * */
        boolean isPhoneMaxLength();

        SMSCodeLayout getSMSCodeLayout();

        GeeTestManager getGeeTestManager();

        /**
         * 手机号能发送验证码
         * */
        void sendSMS();

        /**
         * 手机号不存在
         * */
        void phoneUnregister(String phone);

        /**
         * 手机号已经占用
         * */
        void phoneExist(String phone);
    }

    interface IModel {
        SmsInfoEntity getSmsInfoEntity();

        void setSmsInfoEntity(SmsInfoEntity smsInfoEntity);
    }

    interface IPresenter {

        void init();

        /**
         * 注册显示发送验证码
         * 登录判断手机号是否存在
         * */
        void checkSendSms(String phone);

        /**
         * 获取短信验证码的sign
         * */
        String getSmsSign();
    }
}
