/*
 * Password reset screen: the user enters a phone number, requests an SMS code after captcha
 * verification, types a new password and submits it. Phone field listeners gate the send-code
 * button, and the phone and password listeners refresh the reset button. A click on the reset
 * button hands phone, password, code and the countdown presenter's sign to ModifyPwdPresenter.
 * Presenter callbacks arrive through the two contract interfaces. onCodeRequested forwards the
 * number for code verification, onPhoneUnregistered opens a dialog that can route to registration,
 * and hideLoading opens phone login with the entered number. The captcha helper is created in init
 * and released in onDestroy.
 */
package com.za.consultation.login;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.framework.identifycode.IdentifyCodePresenter;
import com.za.consultation.framework.identifycode.callback.IdentifyCodeContract;
import com.za.consultation.login.callback.IdentifyLoginContract;
import com.za.consultation.login.presenter.ModifyPwdPresenter;
import com.za.consultation.utils.GeeTestManager;
import com.za.consultation.utils.ValidationUtils;
import com.za.consultation.widget.CustomDialog;
import com.za.consultation.widget.InputItemLayout;
import com.za.consultation.widget.InputItemLayoutForPhoneNum;
import com.za.consultation.widget.SMSCodeLayout;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.KeyboardUtils;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.StringResUtils;
import com.talreren.base.util.StringUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.router.Router;
import com.talreren.statistics.event.ExpReporter;

public class ForgetPwdActivity extends BaseTitleActivity implements View.OnClickListener, IdentifyCodeContract.IdentifyCodeView, IdentifyLoginContract.IdentifyLoginView {

    // 重置密码按钮
    private TextView resetButton;
    // 手机号输入布局
    private InputItemLayoutForPhoneNum phoneInput;
    // 密码输入布局
    private InputItemLayout pwdInput;
    // 短信布局
    private SMSCodeLayout smsCodeLayout;
    // 重置密码请求
    private ModifyPwdPresenter resetPresenter;
    // 极验管理类
    private GeeTestManager captchaHelper;
    /**
     * Built with a fixed key string. It supplies the sign sent with the reset request and verifies
     * codes for the entered number.
     */
    private IdentifyCodePresenter countdownTimer;
    // 确认框
    private CustomDialog phoneDialog;

    @Override
    public int getLayoutId() {
        return  R.layout.activity_forget_pwd;
    }

    @Override
    public void init() {
        getBaseTitleBar().setLeftButton(R.drawable.selector_btn_navi_back,  null);
        getBaseTitleBar().setTitleText(R.string.resetting_pwd);
        // 初始化极验
        captchaHelper = new GeeTestManager(this, 4);
        // Configured with a source tag and then initialised; release() in onDestroy pairs with
        // this setup.
        captchaHelper.setSource("GeetestCaptchaPassword");
        captchaHelper.init();
        // 加载重置密码管理类
        resetPresenter = new ModifyPwdPresenter(this);
        countdownTimer = new IdentifyCodePresenter(this, "identity_forget_pw_time");
    }

    @Override
    public void findViews() {
        // 短信验证
        smsCodeLayout = (SMSCodeLayout) find(R.id.ll_identity);
        // 手机号
        phoneInput = (InputItemLayoutForPhoneNum) find(R.id.et_phone);
        // 重置密码
        pwdInput = (InputItemLayout) find(R.id.et_new_login_pwd);
        // 重置按钮
        resetButton = (TextView) find(R.id.tv_resetting_pwd);
    }

    @Override
    public void initListener() {
        // 重置密码
        resetButton.setOnClickListener(this);
        // 密码初始化
        pwdInput.setListener(new InputItemLayout.TextChangeListener() {
            @Override
            public void onChange(String text) {
                updateResetButton();
            }
        });
        // 手机号码变化
        phoneInput.setListener(new InputItemLayout.TextChangeListener() {
            @Override
            public void onChange(String text) {
                updateResetButton();
                // Any edit to the number disables sending. Sending comes back only when the field
                // reaches its maximum length, where the max-length listener resets the code layout
                // and re-enables the button.
                smsCodeLayout.setCodeBtnEnable(false);
            }
        });
        // 最大长度
        phoneInput.setMaxLengthListener(new InputItemLayout.MaxLengthListener() {
            @Override
            public void onMaxLength() {
                smsCodeLayout.reset();
                //输入完手机号后，允许用户点击发送验证码
                smsCodeLayout.setCodeBtnEnable(true);
            }
        });
        // 手机号输入框
        phoneInput.setOnDecorationListener(new InputItemLayout.DecorationListener() {
            @Override
            public void onDecorationEnd() {
                // When input ends with a number that isPhoneValid rejects, the code layout is
                // reset and the keyboard hidden after a delay.
                if (!phoneInput.isPhoneValid()) {
                    smsCodeLayout.reset();
                    KeyboardUtils.hideKeyboardDelayed(ForgetPwdActivity.this);
                }
            }

            @Override
            public void onDecorationStart() {
            }
        });
        // 验证码输入框
        smsCodeLayout.setOnDecorationListener(new InputItemLayout.DecorationListener() {
            @Override
            public void onDecorationEnd() {
                // The code field's decoration end re-enables sending only for a valid number, then
                // toggles the keyboard.
                if (phoneInput.isPhoneValid()) {
                    smsCodeLayout.reset();
                    //输入完手机号，允许用户点击发送验证码
                    smsCodeLayout.setCodeBtnEnable(true);
                    KeyboardUtils.toggleKeyboard(getActivity());
                }
            }

            @Override
            public void onDecorationStart() {
            }

        });
        // 发送验证码
        smsCodeLayout.setSendLayoutOnclickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Numbers rejected by ValidationUtils.isValidPhone stop here, before captcha verification
                // starts and before the click is reported.
                if (!ValidationUtils.isValidPhone(phoneInput.getPhoneNum())) return;
                captchaHelper.startVerification();
                ExpReporter.create().setExpParams2("app_number_code_resetclick").buildBean();
            }
        });
    }

    /**
     * refresh Reset Button Enable Status
     */
    private void updateResetButton() {
        // Enabled only when all three conditions hold. For example, a valid number, code 1234 and
        // password abc12 leave it disabled, because the password has 5 characters. Length is
        // measured before trimming, unlike the value sent in onClick.
        if (phoneInput.isPhoneValid() && !StringUtils.isEmpty(smsCodeLayout.getCode()) && pwdInput.getContentText().length() >= 6) {
            resetButton.setEnabled(true);
        } else {
            resetButton.setEnabled(false);
        }
    }

    @Override
    public void initViewData() {
        // Sending starts disabled. Only the phone field listeners set in initListener() turn it back on.
        smsCodeLayout.setCodeBtnEnable(false);
        // 拿取电话号码
        String phoneNum = getIntent().getStringExtra("phone_num");
        // A number passed under phone_num prefills the field with the cursor at its end; an empty
        // or missing extra leaves the field blank.
        if (!StringUtils.isEmpty(phoneNum)) {
            phoneInput.setContentText(phoneNum);
            phoneInput.setSelection(phoneInput.getContentText().length());
        }
        // 绑定计时器
        countdownTimer.bindView();
        ExpReporter.create().setExpParams2("app_number_code_reset_enter").buildBean();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.tv_resetting_pwd) {
            // The same trimmed password fills both password arguments of modifyPwd.
            String pwd = pwdInput.getContentText().toString().trim();
            String code = smsCodeLayout.getCode();
            String sign = countdownTimer.getSign();
            resetPresenter.modifyPwd(phoneInput.getPhoneNum(),
                    pwd,
                    pwd,
                    code, sign);
            ExpReporter.create().setExpParams2("app_number_code_reset").buildBean();
        }
    }

    @Override
    public GeeTestManager getCaptchaHelper() {
        // Exposed through the identify-code view contract along with getSmsCodeLayout and
        // isSendEnabled.
        return captchaHelper;
    }

    @Override
    public SMSCodeLayout getSmsCodeLayout() {
        return smsCodeLayout;
    }

    @Override
    public boolean isSendEnabled() {
        // Sending is allowed exactly when the entered number is valid.
        return phoneInput.isPhoneValid();
    }

    @Override
    public void onPhoneUnregistered() {
        showUnregisteredDialog();
    }

    /**
     * 弹出手机号未注册框
     */
    private void showUnregisteredDialog() {
        // The dialog and its title are built only on first use. The message names the number entered
        // now, and the callback is replaced on every call.
        if (phoneDialog == null) {
            phoneDialog = new CustomDialog(this);
            phoneDialog.setTitle(StringResUtils.getString(this, R.string.phone_register));
        }
        String phoneNum = phoneInput.getPhoneNum();
        // The formatted message embeds the number, and buildHintSpannable then colors it.
        String hintContent = StringResUtils.getFormatString(this, R.string.unregistered_dialog_content, phoneNum);
        SpannableString spanText = buildHintSpannable(hintContent, phoneNum);
        phoneDialog.setSpannableMessage(spanText);
        phoneDialog.setButtonTexts(StringResUtils.getString(this, R.string.cancel), StringResUtils.getString(this, R.string.go_register));
        phoneDialog.setCallback(new CustomDialog.ButtonCallback() {
            @Override
            public void DialogsCallBack(CustomDialog.ButtonType buttonType, CustomDialog customDialog) {
                switch (buttonType) {
                    case leftButton:
                        customDialog.dismiss();
                        // Cancel only dismisses and reports; the dialog object stays cached for
                        // reuse.
                        ExpReporter.create().setExpParams2("app_number_unregistered").buildBean();
                        break;
                    case rightButton:
                        customDialog.dismiss();
                        // Passes the number under "phone_num", the same extra that initViewData() reads to
                        // prefill the field.
                        Router.buildPostcard("/base/registerActivity")
                                .withString("phone_num", phoneInput.getPhoneNum())
                                .navigation();
                        ExpReporter.create().setExpParams2("app_number_unregistered_click").buildBean();
                        break;
                }
            }
        });
        // Avoids calling show again when another unregistered report arrives while the dialog is
        // already open.
        if (!phoneDialog.isShowing()) {
            phoneDialog.show();
        }
        ExpReporter.create().setExpParams2("app_number_unknown_front").buildBean();
    }

    /**
     * 动态生成高亮显示的spannable
     */
    private SpannableString buildHintSpannable(String hintContent, String phoneNum) {
        // Returns null for an empty message or number, so setSpannableMessage can receive null.
        if (TextUtils.isEmpty(hintContent)
                || TextUtils.isEmpty(phoneNum)) return null;
        SpannableString spannableString = new SpannableString(hintContent);
        // The span starts at a fixed character offset of 5 and covers as many characters as the
        // number has. An 11-digit number colors characters 5 through 15, since the end index 16 is
        // exclusive.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff8c87)),
                5,
                5 + phoneNum.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    @Override
    public void hideLoading() {
        // Hiding the loading indicator also navigates to phone login, prefilled with the entered
        // number.
        LoadingUtils.hideLoading(this);
        Navigator.openPhoneLogin(this, phoneInput.getPhoneNum());
    }

    @Override
    public void showToast(String msg) {
        // Loading is hidden first, and an empty or null message shows no toast.
        LoadingUtils.hideLoading(this);
        if (!StringUtils.isEmpty(msg)) {
            ToastUtils.showText(this, msg);
        }
    }

    @Override
    public void showCaptchaDialog(String font) {

    }

    @Override
    public void showVoiceCaptchaDialog(String phone) {

    }

    @Override
    public void onCodeRequested() {
        // Reads the number at callback time, so whatever the field holds then is what verifyCode
        // receives.
        countdownTimer.verifyCode(phoneInput.getPhoneNum());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the captcha helper created in init.
        captchaHelper.release();
    }
}
