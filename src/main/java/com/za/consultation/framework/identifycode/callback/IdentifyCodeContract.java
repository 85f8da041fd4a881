/*
 * Defines the two collaborators IdentifyCodePresenter depends on: a store holding the last send
 * result, and the view that supplies the SMS layout, the captcha helper and the dialogs.
 */
package com.za.consultation.framework.identifycode.callback;

import com.za.consultation.framework.identifycode.model.SendCodeResult;
import com.za.consultation.utils.GeeTestManager;
import com.za.consultation.widget.SMSCodeLayout;
import com.talreren.base.frame.view.BaseView;

/**
 * 控制验证码功能
 */
public interface IdentifyCodeContract {

    interface ResultStore {

        void setResult(SendCodeResult result);

        SendCodeResult getResult();
    }

    interface IdentifyCodeView extends BaseView {
        SMSCodeLayout getSmsCodeLayout();

        void showVoiceCaptchaDialog(String phone);

        void showCaptchaDialog(String phone);

        GeeTestManager getCaptchaHelper();

        void onCodeRequested();

        /**
         * Decides whether the send button may be enabled after a reset or a finished countdown.
         */
        boolean isSendEnabled();
    }


}
