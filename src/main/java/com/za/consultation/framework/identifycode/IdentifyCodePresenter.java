/*
 * Drives the SMS verification-code flow for one phone number on top of an IdentifyCodeView.
 * bindView resumes a countdown still running from an earlier send, and wires the captcha callbacks
 * and the timer-finished listener to the send button's loading and enabled state. verifyCode or
 * verifyCodeNew first asks the server whether a code should be sent. If so, sendCode or
 * sendCodeNew posts the phone with the returned sign and time plus the captcha helper's values. A
 * successful send stores the result for getSign, starts a 29-second countdown and saves the send
 * time in UserPrefs, so a later bindView can resume the countdown.
 */
package com.za.consultation.framework.identifycode;

import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.framework.identifycode.api.IdentifyCodeService;
import com.za.consultation.framework.identifycode.callback.IdentifyCodeContract;
import com.za.consultation.framework.identifycode.model.CheckSmsResult;
import com.za.consultation.framework.identifycode.model.SendCodeResult;
import com.za.consultation.framework.identifycode.store.ResultStoreImpl;
import com.za.consultation.utils.GeeTestManager;
import com.za.consultation.utils.LogUtils;
import com.za.consultation.utils.ValidationUtils;
import com.za.consultation.widget.SMSCodeLayout;
import com.talreren.base.util.StringUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.device.UserPrefs;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

import io.reactivex.Observable;

/**
 * 控制验证码功能
 */
public class IdentifyCodePresenter {
    private IdentifyCodeContract.IdentifyCodeView view;
    private IdentifyCodeContract.ResultStore store;

    private IdentifyCodeService service;
    /**
     * Key under which the last send time is saved and read in UserPrefs; it is fixed at
     * construction, while the send methods take their own phone argument.
     */
    private String phone;
    public IdentifyCodePresenter(final IdentifyCodeContract.IdentifyCodeView view, String phone){
        this.view = view;
        // A fresh store per presenter, so getSign only sees codes sent through this instance.
        this.store = new ResultStoreImpl();
        this.service = NetworkManager.createService(IdentifyCodeService.class);
        this.phone = phone;
    }

    /**
     * Installs the captcha and timer listeners, so it must run before either can report back; it
     * dereferences getCaptchaHelper() without a null check.
     */
    public void bindView() {
        // 恢复上次发送验证码后剩余的倒计时
        long currentCountDown = 29000L - (System.currentTimeMillis() - UserPrefs.getLong(phone));
        // Values of 1000 ms or less count as finished, and values above 29000 ms (a saved time
        // later than now) are ignored.
        if(currentCountDown > 1000 && currentCountDown <= 29000L)
            view.getSmsCodeLayout().setCountDown(currentCountDown);

        view.getCaptchaHelper().setCallback(new GeeTestManager.GeeTestCallback() {
            // On captcha success the send button shows loading and is disabled, then the view is
            // told through onCodeRequested to continue.
            @Override
            public void onSuccess(String challenge, String validate, String seccode, String source) {
                //验证成功后的回调
                view.getSmsCodeLayout().setSendLayoutLoading(true);
                view.getSmsCodeLayout().setCodeBtnEnable(false);
                view.onCodeRequested();
            }

            // On captcha failure the button is restored as in resetSendButton, and a non-empty
            // message is shown as a toast.
            @Override
            public void onFailure(String msg) {
                view.getSmsCodeLayout().setSendLayoutLoading(false);
                view.getSmsCodeLayout().setCodeBtnEnable(view.isSendEnabled());
                if(!StringUtils.isEmpty(msg))
                    ToastUtils.showText(view.getContext(),msg);
            }
        });

        // When the countdown ends, loading stops and the button is re-enabled only if the view
        // currently allows sending.
        view.getSmsCodeLayout().setOnTimeFinishLisenter(new SMSCodeLayout.OnTimeFinishListener() {
            @Override
            public void onTimeFinish() {
                view.getSmsCodeLayout().setSendLayoutLoading(false);
                view.getSmsCodeLayout().setCodeBtnEnable(view.isSendEnabled());
            }
        });


    }

    /**
     * 发送手机验证码
     */
    public void verifyCode(final String phone) {
        // Fixed smsType forwarded unchanged to the send endpoint.
        final int type=1;
        // An invalid phone ends the flow before any request, and the button is restored so it does
        // not stay in loading.
        if(!ValidationUtils.isValidPhone(phone)) {
            resetSendButton();
            return;
        }

        // The check call returns whether a code should be sent, plus the sign and time that the
        // send call requires.
        final Observable<ApiResponse<CheckSmsResult>> observable = service.checkSmsCode(phone);
        NetworkManager.with(view.getLifecycleProvider()).request(observable).subscribe(new BaseResponseHandler<ApiResponse<CheckSmsResult>>() {
            @Override
            public void onSuccess(ApiResponse<CheckSmsResult> data) {
                LogUtils.logInfo("IdentifyCodePresenter","checkSendSms:" + data.toString());
                // Only a present result with isSendSms true leads to a send; otherwise nothing is
                // sent, but the full 29000 ms countdown still starts.
                if(data.data != null && data.data.isSendSms() ){
                    sendCode(phone,data.data.getSign(),data.data.getTime(),type);
                } else
                    view.getSmsCodeLayout().setCountDown(29000L);
            }

            // Server errors and network failures both restore the send button.
            @Override
            public void onServerError(String errorCode, String message) {
                resetSendButton();
            }

            @Override
            public void onError(Throwable e) {
                // The throwable goes to the base handler first, and only then is the button
                // restored.
                super.onError(e);

                resetSendButton();
            }
        });
    }

    /**
     * 发送手机验证码-新接口
     */
    public void verifyCodeNew(final String phone) {
        // Same flow as verifyCode, except that a positive check continues with sendCodeNew.
        final int type=1;
        if(!ValidationUtils.isValidPhone(phone)) {
            resetSendButton();
            return;
        }

        final Observable<ApiResponse<CheckSmsResult>> observable = service.checkSmsCode(phone);
        NetworkManager.with(view.getLifecycleProvider()).request(observable).subscribe(new BaseResponseHandler<ApiResponse<CheckSmsResult>>() {
            @Override
            public void onSuccess(ApiResponse<CheckSmsResult> data) {
                LogUtils.logInfo("IdentifyCodePresenter","checkSendSms:" + data.toString());
                if(data.data != null && data.data.isSendSms() ){
                    sendCodeNew(phone,data.data.getSign(),data.data.getTime(),type);
                } else
                    view.getSmsCodeLayout().setCountDown(29000L);
            }

            @Override
            public void onServerError(String errorCode, String message) {
                resetSendButton();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                resetSendButton();
            }
        });
    }


    /**
     * Without a captcha helper, only a failure toast is shown and nothing is sent; the phone is
     * then validated again before the request is built.
     */
    private void sendCode(final String phone, String sign, final String time, final int smsType) {
        if(view.getCaptchaHelper()==null) {
            ToastUtils.showResId(ZAApplication.getAppContext(), R.string.get_identify_code_failed);
            return;
        }
        if(!ValidationUtils.isValidPhone(phone)) {
            resetSendButton();
            return;
        }
        // Captcha values are read from the helper at send time and forwarded unchanged, together
        // with the sign and time from the check call.
        String challenge = view.getCaptchaHelper().getChallenge();
        String validate = view.getCaptchaHelper().getValidate();
        String seccode = view.getCaptchaHelper().getSeccode();
        String source = view.getCaptchaHelper().getSource();

        final Observable<ApiResponse<SendCodeResult>> observable = service.sendPhoneIdentity(phone,sign,time,smsType,challenge, validate, seccode, source);

        NetworkManager.with(view.getLifecycleProvider()).request(observable).subscribe(new BaseResponseHandler<ApiResponse<SendCodeResult>>() {

            @Override
            public void onSuccess(ApiResponse<SendCodeResult> data) {
                LogUtils.logInfo("IdentifyCodePresenter","sendPhoneIdentity:" + data.toString());
                // Saves the response for getSign; a null data is stored as is, which makes getSign
                // return null.
                store.setResult(data.data);

                // Restarts the 29000 ms countdown and records now as the send time, keyed by the
                // presenter's phone field so bindView can compute the remaining time later.
                view.getSmsCodeLayout().setCountDown(29000L);
                long currentTime = System.currentTimeMillis();
                UserPrefs.putLong(IdentifyCodePresenter.this.phone,currentTime);
            }

            // Every server error ends with the send button restored.
            @Override
            public void onServerError(String errorCode, String message) {
                if(!StringUtils.isEmpty(errorCode)){
                    if("".equals(errorCode)) {
                        view.showCaptchaDialog(phone);
                    } else if("".equals(errorCode)) {
                        view.showVoiceCaptchaDialog(phone);
                    }
                }
                resetSendButton();
            }

            // Network failures restore the button without passing the throwable to the base
            // handler, unlike verifyCode.
            @Override
            public void onError(Throwable e) {
                resetSendButton();
            }
        });
    }

    /**
     * Same flow as sendCode, but posts to the sendCode.do endpoint through sendPhoneIdentityNew.
     */
    private void sendCodeNew(final String phone, String sign, final String time, final int smsType) {
        if(view.getCaptchaHelper()==null) {
            ToastUtils.showResId(ZAApplication.getAppContext(), R.string.get_identify_code_failed);
            return;
        }
        if(!ValidationUtils.isValidPhone(phone)) {
            resetSendButton();
            return;
        }
        String challenge = view.getCaptchaHelper().getChallenge();
        String validate = view.getCaptchaHelper().getValidate();
        String seccode = view.getCaptchaHelper().getSeccode();
        String source = view.getCaptchaHelper().getSource();

        final Observable<ApiResponse<SendCodeResult>> observable = service.sendPhoneIdentityNew(phone,sign,time,smsType,challenge, validate, seccode, source);

        NetworkManager.with(view.getLifecycleProvider()).request(observable).subscribe(new BaseResponseHandler<ApiResponse<SendCodeResult>>() {

            @Override
            public void onSuccess(ApiResponse<SendCodeResult> data) {
                LogUtils.logInfo("IdentifyCodePresenter","sendPhoneIdentity:" + data.toString());
                store.setResult(data.data);

                view.getSmsCodeLayout().setCountDown(29000L);
                long currentTime = System.currentTimeMillis();
                UserPrefs.putLong(IdentifyCodePresenter.this.phone,currentTime);
            }

            @Override
            public void onServerError(String errorCode, String message) {
                if(!StringUtils.isEmpty(errorCode)){
                    if("".equals(errorCode)) {
                        view.showCaptchaDialog(phone);
                    } else if("".equals(errorCode)) {
                        view.showVoiceCaptchaDialog(phone);
                    }
                }
                resetSendButton();
            }

            @Override
            public void onError(Throwable e) {
                resetSendButton();
            }
        });
    }
    /**
     * Clears loading and takes the button's enabled state from view.isSendEnabled(), so a reset
     * never enables a button the view disallows.
     */
    private void resetSendButton() {
        view.getSmsCodeLayout().setSendLayoutLoading(false);
        view.getSmsCodeLayout().setCodeBtnEnable(view.isSendEnabled());
    }

    /**
     * Returns the sign from the last successful send through this presenter, or null if nothing
     * has been stored.
     */
    public String getSign() {
        SendCodeResult result = store.getResult();
        return result != null ? result.getSign() : null;
    }

}
