/*
 * Runs the phone-registration screen: the user enters a phone number, passes a GeeTest captcha to
 * request an SMS code, types the code and a password, then submits. The listeners set up in
 * bindListener turn the code button and the register button on and off as the user types. onClick
 * hands the inputs to RegisterPresenter and shows a loading indicator. The presenter answers
 * through the RegisterView methods with one of three results: an error, an already-registered
 * phone that opens a dialog offering login, or a config request. When that config request
 * finishes, onConfigFetched hides loading and navigates on.
 */
package com.za.consultation.register;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.framework.config.ConfigManager;
import com.za.consultation.framework.config.callback.ConfigContract;
import com.za.consultation.framework.identifycode.IdentifyCodePresenter;
import com.za.consultation.framework.identifycode.callback.IdentifyCodeContract;
import com.za.consultation.register.contract.RegisterContract;
import com.za.consultation.register.presenter.RegisterPresenter;
import com.za.consultation.utils.GeeTestManager;
import com.za.consultation.utils.ValidationUtils;
import com.za.consultation.widget.CustomDialog;
import com.za.consultation.widget.InputItemLayout;
import com.za.consultation.widget.InputItemLayoutForPhoneNum;
import com.za.consultation.widget.SMSCodeLayout;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.KeyboardUtils;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.StringResUtils;
import com.talreren.base.util.StringUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.framework.rx.DataLoader;
import com.talreren.framework.rx.Requests;
import com.talreren.framework.rx.ResultCallback;
import com.talreren.router.Router;
import com.talreren.statistics.event.ExpReporter;

public class RegisterActivity extends BaseTitleActivity implements View.OnClickListener,ConfigContract.ConfigView,IdentifyCodeContract.IdentifyCodeView,RegisterContract.RegisterView {
    /**
     * Set from the "phone_num" intent extra by the injector class in this package, which needs the
     * field to be non-private; it stays null when the extra is absent.
     */
    String phoneNum;
    private ConstraintLayout registerLayout;
    private SMSCodeLayout smsCodeLayout;
    private InputItemLayoutForPhoneNum phoneInput;
    private InputItemLayout passwordInput;
    private TextView registerButton;
    private ConfigManager configHelper;
    private TextView protocolText;
    private RegisterPresenter presenter;
    /**
     * Built on the first call to showRegisteredDialog and reused for every later call.
     */
    private CustomDialog registeredDialog;
    private IdentifyCodePresenter identifyCodeHelper;
    private GeeTestManager geetestCaptcha;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void init() {
        Router.injectServices(this);
        getBaseTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, null);
        getBaseTitleBar().setTitleText(R.string.phone_register);
        geetestCaptcha = new GeeTestManager(this, 1);
        geetestCaptcha.setSource("GeetestCaptchaRegister");
        presenter = new RegisterPresenter(this);
        identifyCodeHelper = new IdentifyCodePresenter(this, "identity_register_time");
        configHelper = new ConfigManager(this);
        // The captcha helper is initialised through a Requests loader whose callback is null, so
        // its result is not handled; onDestroy releases the helper.
        Requests.with(this).load(new DataLoader<Void>() {
            @Override
            public Void load() {
                geetestCaptcha.init();
                return null;
            }
        }).execute((ResultCallback) null);
    }

    @Override
    public void findViews() {
        smsCodeLayout = find(R.id.ll_identity);
        registerLayout = find(R.id.cl_register);
        phoneInput = find(R.id.et_phone);
        passwordInput = find(R.id.et_new_login_pwd);
        registerButton = find(R.id.tv_register);
        protocolText = find(R.id.tv_register_protocol);
    }

    @Override
    public void initViewData() {
        // In this class the code button is switched back on only when the phone field reaches its
        // maximum length, or when its decoration is tapped while the number is complete.
        smsCodeLayout.setCodeBtnEnable(false);
        adjustLayoutHeight();
        // A number passed in by the caller is pre-filled; without one the field starts empty.
        if (phoneNum != null)
            phoneInput.setContentText(phoneNum);
        identifyCodeHelper.bindView();
        initProtocolText();
        ExpReporter.create().setExpParams2("app_register_enter").report();
    }

    /**
     * Makes the form fill the screen below the action bar; for example, a 1920 px screen with a
     * 168 px action bar gives 1752 px. The cast requires the parent of registerLayout to be a
     * FrameLayout, otherwise it throws ClassCastException.
     */
    private void adjustLayoutHeight() {
        int titleHeight = ViewUtils.getActionBarSize(getContext());
        int screenHeight = DensityUtils.getScreenHeight(RegisterActivity.this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) registerLayout.getLayoutParams();
        params.height = screenHeight - titleHeight;
        registerLayout.setLayoutParams(params);
    }

    @Override
    public void bindListener() {
        registerButton.setOnClickListener(this);
        smsCodeLayout.setSendLayoutOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid number does nothing; a valid one starts the captcha, which has to be
                // passed before a code is requested.
                if (!ValidationUtils.isValidPhone(phoneInput.getPhoneNum()))
                    return;
                geetestCaptcha.startVerification();
                ExpReporter.create().setExpParams2("app_register_verify").report();
            }
        });

        passwordInput.setListener(new InputItemLayout.TextChangeListener() {
            @Override
            public void onChange(String content) {
                updateRegisterButtonState();
            }
        });

        phoneInput.setListener(new InputItemLayout.TextChangeListener() {
            @Override
            public void onChange(String content) {
                updateRegisterButtonState();
                // Any edit to the phone disables the code button so no code is requested for a
                // partial number; onMaxLength turns it back on once the number reaches full
                // length.
                smsCodeLayout.setCodeBtnEnable(false);
            }
        });

        phoneInput.setMaxLengthListener(new InputItemLayout.MaxLengthListener() {
            @Override
            public void onMaxLength() {
                smsCodeLayout.showSendLayout();
                smsCodeLayout.setCodeBtnEnable(true);
            }
        });

        phoneInput.setOnDecorationListener(new InputItemLayout.DecorationListener() {
            @Override
            public void onDecorationDismiss() {
            }

            @Override
            public void onDecorationClick() {
                // Tapping the decoration on an incomplete number clears the decoration, moves the
                // cursor to the end and toggles the keyboard so editing can continue.
                if (!phoneInput.isPhoneComplete()) {
                    phoneInput.removeDecoration();
                    phoneInput.setSelection(phoneInput.getContentText().toString().length());
                    KeyboardUtils.toggleKeyboard(getActivity());
                }
            }
        });

        smsCodeLayout.setOnDecorationListener(new InputItemLayout.DecorationListener() {
            @Override
            public void onDecorationDismiss() {
            }

            @Override
            public void onDecorationClick() {
                // This mirrors the phone field's decoration but with the opposite condition: only
                // a complete number reopens the send layout and enables the code button.
                if (phoneInput.isPhoneComplete()) {
                    smsCodeLayout.showSendLayout();
                    smsCodeLayout.setCodeBtnEnable(true);
                    KeyboardUtils.toggleKeyboard(getActivity());
                }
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
            public void afterTextChanged(Editable s) {
                // Edits to the code re-check the register button just as the phone and password
                // listeners do.
                updateRegisterButtonState();
            }
        });
    }

    /**
     * Called from the phone, password and code listeners, so the button follows every edit. For
     * example, the password "abc12" has length 5 and keeps the button disabled even with a
     * complete phone and a non-empty code.
     */
    private void updateRegisterButtonState() {
        // 都满足才能注册
        if (phoneInput.isPhoneComplete() && !StringUtils.isEmpty(smsCodeLayout.getCode()) && passwordInput.getContentText().length() >= 6) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                String identify = smsCodeLayout.getCode();
                String password = passwordInput.getContentText().toString();
                // The sign is taken from the identify-code presenter and sent unchanged as the
                // request's sign field.
                String sign = identifyCodeHelper.getSign();
                // Loading shows after the request is issued. showError, dismissLoading or
                // onConfigFetched hides it.
                presenter.register(phoneInput.getPhoneNum(), identify, password, sign);
                LoadingUtils.showLoading(this);
                ExpReporter.create().setExpParams2("app_register_login_click").report();
                break;
            case R.id.tv_get_identify:
                geetestCaptcha.startVerification();
                break;
        }
    }

    /**
     * Turns two fixed character ranges of the protocol text into blue links without underlines.
     * Offsets 6 to 11 open the service page and 13 to 18 the privacy page, because the end offsets
     * 12 and 19 are exclusive. The text must be at least 19 characters long or setSpan throws, and
     * the offsets must be moved if the string resource changes.
     */
    private void initProtocolText() {
        SpannableString spannableString = new SpannableString(protocolText.getText());
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String serviceUrl = presenter.getServiceUrl();
                Navigator.openWebPage((Context) RegisterActivity.this, serviceUrl, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super drops both the underline and the default link
                // color, so the ForegroundColorSpan over the same range supplies the color.
                ds.setUnderlineText(false);
            }
        }, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4A90E2)),
                6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Navigator.openWebPage((Context) RegisterActivity.this, presenter.getPrivacyUrl(), true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4A90E2)),
                13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed for ClickableSpan taps to reach onClick; the transparent
        // highlight hides the background otherwise drawn behind a tapped link.
        protocolText.setHighlightColor(Color.TRANSPARENT);
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    @Override
    public GeeTestManager getCaptchaHelper() {
        return geetestCaptcha;
    }

    @Override
    public SMSCodeLayout getSmsCodeLayout() {
        return smsCodeLayout;
    }

    @Override
    public boolean isSendEnabled() {
        // Sending a code is allowed only for a complete phone number.
        return phoneInput.isPhoneComplete();
    }

    @Override
    public void onCodeRequested() {
        // Hands the phone number to the identify-code presenter to request the SMS code.
        identifyCodeHelper.verifyCode(phoneInput.getPhoneNum());
    }

    @Override
    public void showError(String error) {
        // An empty message skips the toast, but loading is still hidden, so every error ends the
        // indicator shown in onClick.
        if (!StringUtils.isEmpty(error)) {
            ToastUtils.showText(this, error);
        }
        LoadingUtils.hideLoading(this);
    }

    @Override
    public void requestConfig() {
        configHelper.fetchSystemConfig(true, true);
    }

    @Override
    public void showPhoneRegistered(String phone) {
        showRegisteredDialog(phone);
    }

    private void showRegisteredDialog(String phone) {
        // Title, message and buttons are set only when the dialog is first built, so the
        // highlighted number stays the one from that first call. The callback is replaced on every
        // call and uses the latest phone.
        if (registeredDialog == null) {
            registeredDialog = new CustomDialog(this);
            registeredDialog.setTitle(StringResUtils.getString(this, R.string.phone_is_register));
            String hintString = StringResUtils.getFormatString(this, R.string.phone_exists_hint, phone);
            registeredDialog.setSpannableMessage(buildHighlightedHint(hintString, phone));
            registeredDialog.setButtonTexts(StringResUtils.getString(this, R.string.cancel), StringResUtils.getString(this, R.string.go_login));
        }

        registeredDialog.setCallback((buttonType, customDialog) -> {
            switch (buttonType) {
                case leftButton:
                    customDialog.dismiss();
                    ExpReporter.create().setExpParams2("app_register_registered_countermand").report();
                    break;

                case rightButton:
                    customDialog.dismiss();
                    // Login receives the phone and an empty second argument. Finishing here means
                    // pressing back does not return to registration.
                    Navigator.navigateToLogin(RegisterActivity.this, phone, "");
                    finish();
                    ExpReporter.create().setExpParams2("app_register_registered_login").report();
                    break;
            }
        });

        // The show is skipped when the dialog is already up, so repeated calls do not show it
        // twice.
        if (!registeredDialog.isShowing())
            registeredDialog.show();

        // This event is reported on every call, even when the dialog was already showing.
        ExpReporter.create().setExpParams2("app_register_registered").report();
    }

    /**
     * Colors the phone number on the assumption that it starts at offset 5 of the formatted hint;
     * an 11-digit number gives the range 5 to 16. Returns null when either string is empty. The
     * hint must be at least the phone length plus 5 characters long or setSpan throws.
     */
    private SpannableString buildHighlightedHint(String hintString, String phone) {
        if (TextUtils.isEmpty(hintString) || TextUtils.isEmpty(phone)) {
            return null;
        }

        SpannableString spannableString = new SpannableString(hintString);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff8c87)),
                5, phone.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the captcha helper created in init.
        geetestCaptcha.release();
    }

    @Override
    public void showVoiceCaptchaDialog(String verifyPhone) {
    }

    @Override
    public void showCaptchaDialog(String phone) {
        // A captcha-dialog request opens the same already-registered dialog.
        showRegisteredDialog(phone);
    }

    @Override
    public void dismissLoading() {
        LoadingUtils.hideLoading(this);
    }

    @Override
    public void onConfigFetched(boolean isFetchProfile, boolean isNotifyService) {
        // Ends the loading shown in onClick before moving to the next screen.
        LoadingUtils.hideLoading(this);
        Navigator.navigateToNext(this);
    }
}
