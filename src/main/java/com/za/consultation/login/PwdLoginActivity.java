/*
 * Phone-number and password login screen. init creates the login presenter and config manager,
 * initView binds the views, and initData fills in the phone number passed by the caller and, when
 * it matches the saved phone, the saved password. Input listeners keep the login button enabled
 * only for a valid phone and a password of six or more characters. The login and tourist buttons
 * both lead to a system-config fetch, and onConfigFetched ends the flow. needGoHome, read from the
 * "is_need_go_home" extra, decides whether that ends on the main screen or resumes the shared
 * interceptor chain.
 */
package com.za.consultation.login;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.event.LoginSuccessEvent;
import com.za.consultation.framework.config.callback.ConfigContract;
import com.za.consultation.framework.config.ConfigManager;
import com.za.consultation.login.callback.LoginContract;
import com.za.consultation.login.presenter.LoginPresenter;
import com.za.consultation.widget.CustomDialog;
import com.za.consultation.widget.InputItemLayout;
import com.za.consultation.widget.InputItemLayoutForPhoneNum;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.StringResUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.device.UserPrefs;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.router.Router;
import com.talreren.statistics.event.ExpReporter;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号密码登录主界面
 */
public class PwdLoginActivity extends BaseTitleActivity implements View.OnClickListener, ConfigContract.ConfigView,
        LoginContract.LoginView {
    private RelativeLayout pwdLoginLayout;
    private InputItemLayoutForPhoneNum phoneInput;
    private InputItemLayout pwdInput;
    private TextView identifyLoginButton;
    private TextView loginButton;
    private TextView forgetPwdButton;
    private TextView touristModeButton;
    private LoginPresenter loginPresenter;
    /**
     * Fetches system config after a login-mode change or a tourist-mode click; the activity passes
     * itself in, and the result is expected back through onConfigFetched.
     */
    private ConfigManager configManager;

    /**
     * Built lazily on first use and then reused, so its title, message and buttons keep the phone
     * number from the first time it was shown.
     */
    private CustomDialog unregisteredDialog;
    /**
     * Defaults to true and is overwritten in initData. It hides the tourist button when false and
     * picks the navigation path in onConfigFetched.
     */
    private boolean needGoHome = true;

    @Override
    public void initImmersionBar() {
        // Transparent status bar with dark icons, and fitsSystemWindows(false) so the layout draws
        // underneath it; init() applies the settings.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(android.R.color.transparent);
        immersionBar
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(false)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pwd_login;
    }

    @Override
    public void init() {
        getBaseTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, null);
        getBaseTitleBar().setTitleText(R.string.phone_pwd_login);
        loginPresenter = new LoginPresenter(this, 3);
        configManager = new ConfigManager(this);
    }

    @Override
    public void initView() {
        pwdLoginLayout = (RelativeLayout) findView(R.id.rl_pwd_login);
        phoneInput = (InputItemLayoutForPhoneNum) findView(R.id.et_login_phone);
        pwdInput = (InputItemLayout) findView(R.id.et_login_pwd);
        identifyLoginButton = (TextView) findView(R.id.tv_identify_login);
        loginButton = (TextView) findView(R.id.tv_login);
        forgetPwdButton = (TextView) findView(R.id.tv_forget_pwd);
        touristModeButton = (TextView) findView(R.id.tv_tourist_mode);
    }

    @Override
    public void initData() {
        String phoneNum = getIntent().getStringExtra("phone_num");
        needGoHome = getIntent().getBooleanExtra("is_need_go_home", true);
        // The tourist entry is offered only when this screen was opened to lead on to the main
        // screen.
        if (!needGoHome) {
            touristModeButton.setVisibility(View.GONE);
        } else {
            touristModeButton.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneInput.setContentText(phoneNum);
            // Places the cursor after the prefilled number.
            phoneInput.setSelection(phoneInput.getContentText().length());
            // 用上一次登录的密码作为默认值
            String oldPhone = UserPrefs.getUserPhone();
            // Prefills the saved password only when the saved phone exactly equals the passed one;
            // the null check covers a device with no saved phone.
            if (oldPhone != null && oldPhone.equals(phoneNum)) {
                String oldPwd = UserPrefs.getUserPassword();
                pwdInput.setContentText(oldPwd);
                // The cursor goes to the trimmed length, e.g. a saved "abc123  " (8 chars) puts it
                // at 6; an empty or all-blank password leaves the selection untouched.
                if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(oldPwd.trim())) {
                    pwdInput.setSelection(oldPwd.trim().length());
                }
            }
        }
        // Reports that the screen was entered.
        ExpReporter.create()
                .setExpParams2("app_number_code_enter")
                .report();
    }

    @Override
    public void initListeners() {
        // Only the tourist button gets a throttled listener; the other three take every click.
        ViewUtils.setThrottledClickListener(touristModeButton, this);
        identifyLoginButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
        // All three input callbacks end in updateLoginButton, so the button state follows every
        // phone or password change.
        phoneInput.setListener(content -> {
            onPhoneInputChanged(content);
        });
        phoneInput.setListener(content -> {
            onPhoneValidated(content);
        });
        pwdInput.setListener(content -> {
            onPwdInputChanged(content);
        });
    }

    private void onPhoneInputChanged(String content) {
        updateLoginButton();
    }

    /**
     * Once the phone is valid the password is cleared, so the button stays disabled until at least
     * six password characters are typed again.
     */
    private void onPhoneValidated(String content) {
        if (phoneInput.isPhoneValid()) {
            pwdInput.clearContent();
        }
        updateLoginButton();
    }

    private void onPwdInputChanged(String content) {
        updateLoginButton();
    }

    /**
     * Enables login only for a valid phone and a password of six or more characters, counted
     * untrimmed: "12345" disables it, "123456" or "12345 " enables it.
     */
    private void updateLoginButton() {
        if (phoneInput.isPhoneValid()) {
            String pwd = pwdInput.getContentText().toString();
            if (pwd.length() >= 6) {
                loginButton.setEnabled(true);
                return;
            }
        }
        loginButton.setEnabled(false);
    }

    /**
     * 手机号尚未被注册的回调
     */
    @Override
    public void onPhoneUnregistered() {
        showUnregisteredDialog();
    }

    @Override
    public void onLoginModeChanged(boolean isPwdLogin) {
        // Passes true and the mode flag on as given; the activity continues in onConfigFetched.
        configManager.fetchSystemConfig(true, isPwdLogin);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showText(this, msg);
    }

    /**
     * 显示手机号尚未注册的弹窗
     */
    private void showUnregisteredDialog() {
        // Title, highlighted message and button texts are set only at creation.
        if (unregisteredDialog == null) {
            unregisteredDialog = new CustomDialog(this);
            unregisteredDialog.setTitle(StringResUtils.getString(this, R.string.phone_register));
            String phoneNum = phoneInput.getPhoneNum();
            // The formatted text embeds the phone number, and buildHighlightText assumes the
            // number starts at index 5 of it.
            String content = StringResUtils.getFormatString(this, R.string.unregistered_dialog_content, phoneNum);
            SpannableString spanString = buildHighlightText(content, phoneNum);
            unregisteredDialog.setSpannableMessage(spanString);
            unregisteredDialog.setButtonTexts(StringResUtils.getString(this, R.string.cancel),
                    StringResUtils.getString(this, R.string.go_register));
        }
        // The callback is attached on every call, not only at creation.
        unregisteredDialog.setCallback((buttonType, dialog) -> {
            onUnregisteredDialogAction(buttonType, dialog);
        });
        // Skips show() if the dialog is already on screen, but the exposure event below is
        // reported on every call.
        if (!unregisteredDialog.isShowing()) {
            unregisteredDialog.show();
        }
        //手机号未注册(弹窗展示)
        ExpReporter.create()
                .setExpParams2("app_number_unknown_front")
                .report();
    }

    private void onUnregisteredDialogAction(CustomDialog.ButtonType buttonType,
                                            CustomDialog dialog) {
        // Left (cancel) only dismisses; right (go register) dismisses and opens the register route
        // with the current phone number. Each case reports its own click event.
        switch (buttonType) {
            case leftButton:
                dialog.dismiss();
                //手机号未注册(点击 取消)
                ExpReporter.create()
                        .setExpParams2("app_number_unregistered")
                        .report();
                break;
            case rightButton:
                dialog.dismiss();
                Router.buildPostcard("/base/registerActivity")
                        .withString("phone_num", phoneInput.getPhoneNum())
                        .navigation();
                //手机号未注册(点击 去注册)
                ExpReporter.create()
                        .setExpParams2("app_number_unregistered_click")
                        .report();
                break;
        }
    }

    /**
     * 将引导语中的手机号高亮显示(从第5个字符开始，长度为手机号的长度)
     *
     * @param content       包含高亮文案的文本
     * @param highLightText 高亮文本本身
     */
    private SpannableString buildHighlightText(String content, String highLightText) {
        // Returns null when either text is empty. Otherwise it colors the range [5, 5 + length):
        // an 11-digit number covers indexes 5 to 15. The content must be at least that long, or
        // setSpan throws IndexOutOfBoundsException. EXCLUSIVE_EXCLUSIVE keeps text typed at either
        // edge uncolored.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(highLightText)) {
            SpannableString spanString = new SpannableString(content);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff8c87)),
                    5, highLightText.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanString;
        }
        return null;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_forget_pwd:
                // Hands the current phone number to the forgot-password flow.
                Navigator.forgetPwd(this, phoneInput.getPhoneNum());
                //忘记密码/验证码(点击 忘记密码)
                ExpReporter.create()
                        .setExpParams2("app_number_code_forget")
                        .report();
                break;
            case R.id.tv_identify_login:
                //忘记密码/验证码(点击 手机验证码登录)
                ExpReporter.create()
                        .setExpParams2("app_number_code_verify")
                        .report();
                // Leaves for code login by closing this screen rather than opening a new one.
                finish();
                break;
            case R.id.tv_login:
                // The loading indicator stays up until hideLoading, dismissLoading or
                // onConfigFetched hides it.
                LoadingUtils.show(this);
                loginPresenter.pwdLogin(phoneInput.getPhoneNum(), pwdInput.getContentText().toString());
                //忘记密码/验证码 (点击登录)
                ExpReporter.create()
                        .setExpParams2("app_number_code_loginclick")
                        .report();
                break;
            case R.id.tv_tourist_mode:
                //游客模式被点击
                ExpReporter.create()
                        .setExpParams2("app_visitor_btn")
                        .report();
                // Tourist mode skips login and fetches config with the password flag false;
                // onConfigFetched then navigates exactly as after a login.
                configManager.fetchSystemConfig(true, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void hideLoading() {
        LoadingUtils.hide(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared interceptor chain whenever this screen is destroyed, whether or not
        // onConfigFetched already called runNext.
        ActionChain.InterceptorChainHolder.getInstance().reset();
    }

    @Override
    public void dismissLoading() {
        LoadingUtils.hide(this);
    }

    @Override
    public void onConfigFetched(boolean isLoginMode, boolean isPwdLogin) {
        // Both parameters are ignored. With needGoHome it opens the main screen; otherwise it
        // resumes the interceptor chain and closes. A LoginSuccessEvent is posted in both cases,
        // including after tourist mode.
        LoadingUtils.hide(this);
        if (needGoHome) {
            Navigator.toMain(this);
        } else {
            ActionChain.InterceptorChainHolder.getInstance().runNext();
            finish();
        }
        EventBus.getDefault().post(new LoginSuccessEvent());
    }
}
