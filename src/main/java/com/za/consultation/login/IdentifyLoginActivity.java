/*
 * SMS-code login screen: a valid phone number enables the send-code button, a send tap runs
 * captcha verification, and a valid number plus a non-empty code enables login, which passes
 * phone, code and the presenter's sign to LoginPresenter. Presenter callbacks come back through
 * the contract methods: an unregistered phone opens a register dialog, and a config fetch leads to
 * onConfigFetched. onConfigFetched either opens the main page or resumes the ActionChain, then
 * posts LoginSuccessEvent. EventBus, the captcha helper and the NetworkMonitor are set up in
 * init/initListener and released in onDestroy. The monitor drives an offline banner that onResume
 * and onNetworkChanged show or hide.
 */
package com.za.consultation.login;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.event.LoginSuccessEvent;
import com.za.consultation.framework.config.ConfigManager;
import com.za.consultation.framework.config.callback.ConfigContract;
import com.za.consultation.framework.identifycode.IdentifyCodePresenter;
import com.za.consultation.framework.identifycode.callback.IdentifyCodeContract;
import com.za.consultation.login.callback.LoginContract;
import com.za.consultation.login.presenter.LoginPresenter;
import com.za.consultation.utils.GeeTestManager;
import com.za.consultation.utils.NotificationUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.utils.ValidationUtils;
import com.za.consultation.widget.CustomDialog;
import com.za.consultation.widget.InputItemLayout;
import com.za.consultation.widget.InputItemLayoutForPhoneNum;
import com.za.consultation.widget.SMSCodeLayout;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.NetworkChangeReceiver;
import com.talreren.base.util.NetworkMonitor;
import com.talreren.base.util.NetworkUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.StringResUtils;
import com.talreren.base.util.StringUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.util.handler.MainHandler;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.router.Router;
import com.talreren.statistics.event.ExpReporter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证码登录注册页
 */
public class IdentifyLoginActivity extends BaseTitleActivity implements View.OnClickListener,
        ConfigContract.ConfigView,
        IdentifyCodeContract.IdentifyCodeView,
        LoginContract.LoginView,
        NetworkChangeReceiver.NetworkChangeListener {
    /**
     * Its fetchSystemConfig is called for both login-mode changes and tourist entry; the result
     * arrives in onConfigFetched, which does the navigation.
     */
    private ConfigManager configManager;
    /**
     * Requests SMS codes for the entered phone and supplies the sign that onClick sends along with
     * the login request.
     */
    private IdentifyCodePresenter smsCodeManager;
    /**
     * Started on each valid send-code tap and released in onDestroy; getCaptchaHelper exposes this
     * same instance to the contract.
     */
    private GeeTestManager captchaHelper;
    private LoginPresenter loginPresenter;
    private SMSCodeLayout smsCodeLayout;
    private InputItemLayoutForPhoneNum phoneInput;
    private TextView pwdLoginView;
    private TextView identifyLoginButton;
    private TextView touristModeView;//游客模式
    /**
     * Built lazily on the first unregistered phone and reused afterwards; its message and callback
     * are reset on every show.
     */
    private CustomDialog registerDialog;
    private String source;

    /**
     * Defaults to true and is overwritten from the intent; when false the tourist entry is hidden,
     * and onConfigFetched resumes the ActionChain instead of opening the main page.
     */
    private boolean isNeedGoHome = true;

    /**
     * Registered in initListener and unregistered in onDestroy; it delivers onNetworkChanged,
     * which toggles the offline banner.
     */
    private NetworkMonitor activityPresenter;

    @Override
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(android.R.color.transparent);
        // fitsSystemWindows(false) lets the layout draw under the transparent status bar, unlike
        // the landing page, which passes true.
        immersionBar.statusBarDarkFont(true, 0.2f).fitsSystemWindows(false).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_identity_login;
    }

    @Override
    public void init() {
        activityPresenter = new NetworkMonitor(this);
        // Needed for onLoginSuccessEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        getBaseTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, null);
        getBaseTitleBar().setTitleText(R.string.phone_identity_login);

        captchaHelper = new GeeTestManager(this, 2);
        // The source is set before init so the helper is configured before verification can start.
        captchaHelper.setSource("GeetestCaptchaLogin");
        captchaHelper.init();

        loginPresenter = new LoginPresenter(this, 1);
        smsCodeManager = new IdentifyCodePresenter(this, "identity_sms_login_time");
        configManager = new ConfigManager(this);
    }

    @Override
    public void findViews() {
        smsCodeLayout = (SMSCodeLayout) find(R.id.ll_identity);
        phoneInput = (InputItemLayoutForPhoneNum) find(R.id.phone_edit);
        pwdLoginView = (TextView) find(R.id.tv_pwd_login);
        identifyLoginButton = (TextView) find(R.id.tv_identify_login);
        touristModeView = (TextView) find(R.id.tv_tourist_mode);
    }

    private void initAfterDelay() {
        onInitDelayed();
    }

    @Override
    public void initViewData() {
        // initAfterDelay only forwards to onInitDelayed, which runs 150 ms after the view data is
        // set.
        MainHandler.getInstance().postDelayed(this::initAfterDelay, 150);

        identifyLoginButton.requestFocus();

        // The send-code button starts disabled; only onPhoneTextChanged, onMaxLengthReached or the
        // code field's right decoration enable it.
        smsCodeLayout.setCodeBtnEnable(false);

        // The intent's phone takes priority; if it is empty, the last login phone is used, and if
        // that is empty too the input stays blank.
        String phoneNum = getIntent().getStringExtra("phone_num");
        isNeedGoHome = getIntent().getBooleanExtra("is_need_go_home", true);
        source = getIntent().getStringExtra("source");
        StatisticsReporter.setLoginSource(source);
        if(!isNeedGoHome){
            touristModeView.setVisibility(View.GONE);
        }else{
            touristModeView.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(phoneNum)) {
            phoneNum = loginPresenter.getLastLoginPhone();
        }

        if (!StringUtils.isEmpty(phoneNum)) {
            phoneInput.setContentText(phoneNum);
            // Puts the cursor at the end of the prefilled number so typing continues from there.
            phoneInput.setSelection(phoneInput.getContentText().length());
        }

        smsCodeManager.bindView();
        ExpReporter.getInstance()
                .setEventId("app_number_enter")
                .report();
        // The banner is only inflated when the network is unavailable at this moment.
        showPermissionPrompt();
    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(touristModeView, this);
        ViewUtils.setOnClickListener(pwdLoginView, this);
        ViewUtils.setOnClickListener(identifyLoginButton, this);

        // Each phone edit re-checks both the login button and the send-code button.
        phoneInput.setListener(this::onPhoneTextChanged);
        phoneInput.setMaxLengthListener(this::onMaxLengthReached);

        // Only afterTextChanged does work: every code edit re-checks whether login can be enabled.
        smsCodeLayout.setEditTextListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 控制登录按钮的状态
                updateLoginButtonState();
            }
        });
        phoneInput.setOnDecorationListener(new InputItemLayout.DecorationListener() {
            @Override
            public void onRightClick() {
                // For an invalid number, a tap on the right decoration refocuses the input with
                // the cursor at the end; a valid number is left alone.
                if (!phoneInput.isValidPhoneNum()) {
                    phoneInput.requestInputFocus();
                    phoneInput.setSelection(phoneInput.getContentText().toString().length());
                }
            }

            @Override
            public void onLeftClick() {

            }
        });

        smsCodeLayout.setOnDecorationListener(new InputItemLayout.DecorationListener() {
            @Override
            public void onRightClick() {
                // The send-code button is enabled and refreshed only when the phone is valid.
                if (phoneInput.isValidPhoneNum()) {
                    smsCodeLayout.setCodeBtnEnable(true);
                    smsCodeLayout.refreshCodeBtn();
                }
            }

            @Override
            public void onLeftClick() {

            }
        });
        smsCodeLayout.setSendLayoutOnclickListener(this::onSendCodeClick);

        // Registered after the views and listeners are set, so network callbacks can reach the
        // banner logic.
        activityPresenter.register(this);
    }

    /**
     * The passed text is not used; validity is read from phoneInput itself.
     */
    private void onPhoneTextChanged(String phoneNum) {
        updateLoginButtonState();

        if (phoneInput.isValidPhoneNum()) {
            smsCodeLayout.setCodeBtnEnable(true);
        } else {
            smsCodeLayout.setCodeBtnEnable(false);
        }
    }

    /**
     * Reaching the phone field's maximum length refreshes and enables the send-code button.
     */
    private void onMaxLengthReached() {
        smsCodeLayout.refreshCodeBtn();
        smsCodeLayout.setCodeBtnEnable(true);
    }

    /**
     * 获取验证码
     */
    private void onSendCodeClick(View v) {
        // The event is reported before validation, so taps with an invalid number are counted too.
        ExpReporter.getInstance()
                .setEventId("app_number_verify")
                .report();
        if (!ValidationUtils.isValidPhone(phoneInput.getPhoneNum())) {
            return;
        }
        // This only starts the captcha; the SMS request is made in onCodeRequested.
        captchaHelper.startVerification();
    }

    /**
     * 控制登录按钮的状态
     */
    private void updateLoginButtonState() {
        // Example: a valid phone with code "" leaves login disabled; entering any code character
        // enables it.
        if (phoneInput.isValidPhoneNum() && !StringUtils.isEmpty(smsCodeLayout.getCode())) {
            identifyLoginButton.setEnabled(true);
        } else {
            identifyLoginButton.setEnabled(false);
        }
    }

    @Override
    public void onCodeRequested() {
        // Requests an SMS code for the phone currently in the input.
        smsCodeManager.verifyCodeNew(phoneInput.getPhoneNum());
    }

    @Override
    public void showVoiceCaptchaDialog(String captcha) {
        // The captcha argument is ignored; this callback is handled the same way as an
        // unregistered phone.
        onPhoneUnregistered();
    }

    @Override
    public void showCaptchaDialog(String captcha) {
    }

    @Override
    public void onPhoneUnregistered() {
        showRegisterDialog();
    }

    @Override
    public void showToast(String errMsg) {
        // Null or empty messages are dropped, so no blank toast appears.
        if (!StringUtils.isEmpty(errMsg)) {
            ToastUtils.show(this, errMsg);
        }
    }

    @Override
    public void onLoginModeChanged(boolean isPasswordLogin) {
        // Fetches the system config; its completion goes to onConfigFetched.
        configManager.fetchSystemConfig(true, isPasswordLogin);
    }


    @Override
    public GeeTestManager getCaptchaHelper() {
        return captchaHelper;
    }

    @Override
    public SMSCodeLayout getSmsCodeLayout() {
        return smsCodeLayout;
    }

    @Override
    public boolean isSendEnabled() {
        // Sending is allowed exactly when the entered phone is valid.
        return phoneInput.isValidPhoneNum();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics hook runs first, before any branch.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.tv_identify_login) {
            String phoneNum = phoneInput.getPhoneNum();
            // The loading indicator is dismissed through hideLoading/dismissLoading or in
            // onConfigFetched.
            LoadingUtils.showLoading(this);
            String smsCode = smsCodeLayout.getCode();
            String identifyCode = smsCodeManager.getSign();
            loginPresenter.identityLogin(phoneNum, smsCode, identifyCode);
            ExpReporter.getInstance()
                    .setEventId("app_number_login_click")
                    .report();
        } else if (id == R.id.tv_pwd_login) {
            // Passes the current phone and isNeedGoHome on, so the password screen can prefill the
            // number and keep the same exit behavior.
            Navigator.toPwdLogin(this, phoneInput.getPhoneNum(),isNeedGoHome);
            ExpReporter.getInstance()
                    .setEventId("app_number_code_click")
                    .report();
        } else if (id == R.id.tv_tourist_mode) {
            //游客模式
            ExpReporter.getInstance().setEventId("app_visitor_btn").report();
            //需要拉一下支持的配置
            configManager.fetchSystemConfig(true, false);
        }
    }

    private void showRegisterDialog() {
        // The dialog and its titles are created once; the phone-specific message is rebuilt below
        // for each show.
        if (registerDialog == null) {
            registerDialog = new CustomDialog(this);
            registerDialog.setTitle(StringResUtils.getString(this, R.string.phone_register));
            registerDialog.setButtonTexts(StringResUtils.getString(this, R.string.cancel),
                    StringResUtils.getString(this, R.string.go_register));
        }
        String phoneNum = phoneInput.getPhoneNum();
        String dialogContent = StringResUtils.getFormatString(this, R.string.unregistered_dialog_content, phoneNum);
        // The formatted message is shown with the phone highlighted; if either is empty, the
        // message passed is null.
        registerDialog.setSpannableMessage(buildHighlightedText(dialogContent, phoneNum));

        registerDialog.setCallback(this::onDialogButtonClick);
        // Prevents a second show call while the dialog is already visible.
        if (!registerDialog.isShowing()) {
            registerDialog.show();
        }
        ExpReporter.getInstance()
                .setEventId("app_number_unknown_front")
                .report();
    }

    private void onDialogButtonClick(CustomDialog.ButtonType buttonType, CustomDialog customDialog) {
        switch (buttonType) {
            // The left button is cancel: it only dismisses and reports.
            case leftButton:
                customDialog.dismiss();
                ExpReporter.getInstance()
                        .setEventId("app_number_unregistered")
                        .report();
                break;
            case rightButton:
                // The right button routes to the register activity with the entered phone.
                customDialog.dismiss();
                Router.buildPostcard("/base/registerActivity")
                        .withString("phone_num", phoneInput.getPhoneNum())
                        .navigation();
                ExpReporter.getInstance()
                        .setEventId("app_number_unregistered_click")
                        .report();
                break;
            default:
                break;
        }
    }

    @Override
    public void hideLoading() {
        // Same as dismissLoading; both contract callbacks close the same indicator.
        LoadingUtils.dismissLoading(this);
    }

    @Override
    public void dismissLoading() {
        LoadingUtils.dismissLoading(this);
    }

    private SpannableString buildHighlightedText(String content, String highlightedText) {
        // Returns null when either string is empty, so there is nothing to colour.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(highlightedText)) {
            return null;
        }

        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan redColorSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.color_ff8c87));
        // The highlight starts at a fixed index of 5, so the formatted text must place the phone
        // there. Example: an 11-digit phone colours characters 5 to 16. The text must be at least
        // that long, or setSpan throws.
        spannableString.setSpan(redColorSpan,
                5,
                5 + highlightedText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // Null events are ignored; otherwise the screen closes, including on the event this
        // activity posts itself in onConfigFetched.
        if (event == null) {
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ActionChain is reset on every destroy, whether or not proceed ran in
        // onConfigFetched.
        ActionChain.Companion.getInstance().reset();
        EventBus.getDefault().unregister(this);
        captchaHelper.release();
        activityPresenter.unregister();
    }

    @Override
    public void onConfigFetched(boolean success, boolean forLogin) {
        // Neither the success nor the forLogin flag is read: navigation happens on every
        // completion.
        LoadingUtils.dismissLoading(this);
        if (isNeedGoHome) {
            Navigator.toMain(this);
        } else {
            // When the page was opened with is_need_go_home false, the pending action chain
            // continues and this screen closes.
            ActionChain.Companion.getInstance().proceed();
            finish();
        }
        // Posted after navigating, so every subscriber to LoginSuccessEvent, including this
        // activity and the landing page, finishes.
        LoginSuccessEvent event = new LoginSuccessEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is only hidden here on resume, never shown; with no banner inflated yet,
        // nothing happens.
        if (permissionPromptView == null) return;
        if (NetworkUtils.isNetworkAvailable(this)) {
            permissionPromptView.setVisibility(View.GONE);
        }
    }

    /**
     * 网络相关设置
     */
    private View permissionPromptView;

    private void showPermissionPrompt() {
        // The banner is inflated at most once; later calls return here, and visibility is toggled
        // elsewhere.
        if (permissionPromptView != null) {
            return;
        }
        // When online, the view stays null, so a later disconnect in onNetworkChanged comes back
        // here to inflate it.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ExpReporter.getInstance()
                    .setEventId("app_login_prompt")
                    .report();
            // With a non-null root, inflate attaches the layout and returns that root, so the
            // lookups below search the whole rootContainer.
            View parent = LayoutInflater.from(getContext()).
                    inflate(R.layout.permission_close_reminder, rootContainer);

            // The stored view is root_view inside the inflated banner, and the whole banner is the
            // click target. The close icon is made invisible, so the banner cannot be dismissed by
            // hand.
            permissionPromptView = (View) ViewUtils.findView(parent, com.talreren.third_lib.R.id.root_view);
            ((View) ViewUtils.findView(parent, R.id.iv_close_reminder)).setVisibility(View.INVISIBLE);

            ((TextView) ViewUtils.findView(parent, R.id.tv_tips)).setText(R.string.network_close_tips);

            // Gives the open button a 4 dp rounded background in color_FE4A3A.
            me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless()
                    .shape(1)
                    .colorFill(ResourceUtils.getColor(R.color.color_FE4A3A))
                    .radius(DensityUtils.dp2px(4.0f))
                    .asBackground((View) ViewUtils.findView(parent, R.id.tv_open));
            ViewUtils.setOnClickListener(permissionPromptView, IdentifyLoginActivity::onPermissionPromptClick);
        }
    }

    /**
     * Static and uses the application context, so the listener holds no reference to this
     * activity.
     */
    private static void onPermissionPromptClick(View v) {
        ExpReporter.getInstance()
                .setEventId("app_login_prompt_btn")
                .report();
        NotificationUtils.openSystemSettings(ZAApplication.getInstance());
    }

    @Override
    public void onNetworkChanged(int status, boolean connected, boolean isInit) {
        // Only the connected flag is read. Connecting hides an existing banner. Disconnecting
        // either inflates the banner, which reports the prompt event inside showPermissionPrompt,
        // or reports the event and shows the existing one again.
        if (connected) {
            if (permissionPromptView != null) {
                permissionPromptView.setVisibility(View.GONE);
            }
        } else {
            if (permissionPromptView == null) {
                showPermissionPrompt();
            } else {
                ExpReporter.getInstance()
                        .setEventId("app_login_prompt")
                        .report();
                permissionPromptView.setVisibility(View.VISIBLE);
            }
        }
    }
}
