/*
 * Resets the account password with an SMS code. The phone field is filled from the last login
 * phone and locked, and tapping send starts a captcha check. onCodeRequested asks the code
 * presenter to verify that phone. The submit button is enabled only when the phone is valid and
 * the code and both password fields are non-empty. Submitting passes everything, plus the code
 * presenter's sign, to ModifyPwdPresenter. hideLoading then opens the login page and finishes. The
 * captcha is initialised in setupTitleBar and released in onDestroy.
 */
package com.za.consultation.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.framework.identifycode.callback.IdentifyCodeContract;
import com.za.consultation.framework.identifycode.IdentifyCodePresenter;
import com.za.consultation.login.callback.IdentifyLoginContract;
import com.za.consultation.login.presenter.ModifyPwdPresenter;
import com.za.consultation.utils.GeeTestManager;
import com.za.consultation.widget.InputItemLayout;
import com.za.consultation.widget.InputItemLayoutForPhoneNum;
import com.za.consultation.widget.SMSCodeLayout;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.StringUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.statistics.event.ExpReporter;

public class ModifyPwdActivity extends BaseTitleActivity implements View.OnClickListener, IdentifyCodeContract.IdentifyCodeView, IdentifyLoginContract.IdentifyLoginView {
    private InputItemLayoutForPhoneNum phoneInput;
    private InputItemLayout newPwdInput;
    private InputItemLayout confirmPwdInput;
    private TextView submitButton;
    private SMSCodeLayout smsCodeLayout;

    private GeeTestManager captcha;
    private IdentifyCodePresenter identifyCode;
    private ModifyPwdPresenter resetPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    public void setupTitleBar() {
        getTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, null);
        getTitleBar().setTitleText(R.string.setting_pwd);
        captcha = new GeeTestManager(this, 5);
        captcha.setSource("GeetestCaptchaPassword");
        // The captcha is initialised here and released in onDestroy, so its lifetime matches this
        // screen's.
        captcha.init();
        identifyCode = new IdentifyCodePresenter(this, "identity_reset_pw_time");
        resetPresenter = new ModifyPwdPresenter(this);
    }

    @Override
    public void initViews() {
        phoneInput = (InputItemLayoutForPhoneNum) findView(R.id.et_phone);
        newPwdInput = (InputItemLayout) findView(R.id.et_new_pwd);
        confirmPwdInput = (InputItemLayout) findView(R.id.et_again_new_pwd);
        submitButton = (TextView) findView(R.id.tv_modify_pwd);
        smsCodeLayout = (SMSCodeLayout) findView(R.id.ll_identity);
        // The phone cannot be edited, so only the prefilled number can receive a code.
        phoneInput.setEditTextEnable(false);
    }

    @Override
    public void initListeners() {
        submitButton.setOnClickListener(this);
        smsCodeLayout.setSendLayoutOnclickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping send starts captcha verification. No code request is made in this
                // handler.
                captcha.startVerification();
                ExpReporter.create()
                        .setExpParams2("app_myspace_setup_code_verify")
                        .report();
            }
        });
        smsCodeLayout.setEditTextListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every code edit re-checks whether submit can be enabled. Both password fields do
                // the same through their listeners.
                updateSubmitState();
            }
        });

        smsCodeLayout.setOnDecorationListener(new InputItemLayout.DecorationListener() {
            @Override
            public void onDecorationShown() {
                // The send button is enabled and its text refreshed only when the phone is valid.
                if (phoneInput.isValid()) {
                    smsCodeLayout.setCodeBtnEnable(true);
                    smsCodeLayout.updateCodeBtnText();
                }
            }

            @Override
            public void onDecorationHidden() {

            }
        });
        newPwdInput.setListener(this::onNewPwdChanged);
        confirmPwdInput.setListener(this::onConfirmPwdChanged);
    }

    private void onNewPwdChanged(String pwd) {
        updateSubmitState();
    }

    private void onConfirmPwdChanged(String pwd) {
        updateSubmitState();
    }

    @Override
    public void initData() {
        // The send button starts disabled. It is enabled only when the decoration is shown while
        // the phone is valid.
        smsCodeLayout.setCodeBtnEnable(false);
        // The last login phone becomes the phone text. An empty value leaves the field blank.
        String phone = resetPresenter.getLastLoginPhone();
        // An empty or missing last-login phone leaves the locked field blank. With no valid phone,
        // both send and submit stay disabled.
        if (!StringUtils.isEmpty(phone)) {
            phoneInput.setContentText(phone);
            phoneInput.setSelection(phoneInput.getContentText().length());
        }
        identifyCode.bindView();
        smsCodeLayout.setEditTextBgColor(R.color.white);
        smsCodeLayout.setMargins(DensityUtils.dp2px(16f), 0, 0, 0);
        ExpReporter.create()
                .setExpParams2("app_myspace_setup_code")
                .report();

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.tv_modify_pwd) {
            // Both passwords are trimmed here, but updateSubmitState checks the untrimmed text. So
            // input made only of spaces enables the button yet is submitted as an empty string.
            String pwd = newPwdInput.getContentText().toString().trim();
            String code = smsCodeLayout.getCode();
            // The sign held by identifyCode is passed as the session id argument of modifyPwd.
            String sessionId = identifyCode.getSign();
            String confirmPwd = confirmPwdInput.getContentText().toString().trim();
            resetPresenter.modifyPwd(phoneInput.getPhoneNum(), pwd, confirmPwd, code, sessionId);
            ExpReporter.create()
                    .setExpParams2("app_myspace_setup_code_change")
                    .report();
        }
    }

    @Override
    public void onCodeRequested() {
        String phone = phoneInput.getPhoneNum();
        // Uses the digits from getPhoneNum, the same value later passed to modifyPwd.
        identifyCode.verifyCode(phone);
    }

    @Override
    public SMSCodeLayout getSmsCodeLayout() {
        return smsCodeLayout;
    }

    @Override
    public boolean isSendEnabled() {
        // Send is allowed exactly when the phone field reports a valid number.
        return phoneInput.isValid();
    }

    @Override
    public GeeTestManager getCaptchaHelper() {
        return captcha;
    }

    @Override
    public void onPhoneUnregistered() {
        //do nothing
    }

    @Override
    public void showCaptchaDialog(String gt) {
        //do nothing
    }

    @Override
    public void showVoiceCaptchaDialog(String gt) {
        //do nothing
    }

    private void updateSubmitState() {
        // All four checks must pass. Each text watcher and password listener calls this, so the
        // button follows every edit.
        if (phoneInput.isValid() && !StringUtils.isEmpty(smsCodeLayout.getCode()) && !StringUtils.isEmpty(newPwdInput.getContentText().toString()) && !StringUtils.isEmpty(confirmPwdInput.getContentText().toString())) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void hideLoading() {
        // Clears both loading indicators, then opens the login page and closes this screen.
        LoadingUtils.hideLoading(this);
        dismissLoading();
        Navigator.openLoginPage(this);
        finish();
    }

    @Override
    public void showToast(String msg) {
        // Hides the loading indicator even when the message is empty and no toast is shown.
        LoadingUtils.hideLoading(this);
        if (!StringUtils.isEmpty(msg)) {
            ToastUtils.showText(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the captcha set up in setupTitleBar.
        captcha.release();
    }
}
