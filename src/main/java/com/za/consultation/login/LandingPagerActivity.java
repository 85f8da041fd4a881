/*
 * Landing screen that hosts LandingPageFragment in fl_splash and offers phone login. Phone login
 * is gated by the agreement checkbox: when it is unchecked, a PrivacyDialog appears, and agreeing
 * checks the box and opens the SMS login screen. The protocol line is turned into two clickable,
 * coloured ranges. On first entry, read from a preference flag, a user agreement dialog is shown.
 * The activity stays registered with EventBus until destroyed and closes when LoginSuccessEvent
 * arrives.
 */
package com.za.consultation.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.event.LoginSuccessEvent;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.home.PrivacyDialog;
import com.za.consultation.home.UserAgreementDialog;
import com.za.consultation.splash.LandingPageFragment;
import com.talreren.BaseApplication;
import com.talreren.base.frame.activity.BaseFragmentActivity;
import com.talreren.base.util.PreferenceUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.statistics.event.ExpReporter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闪屏页
 */
public class LandingPagerActivity extends BaseFragmentActivity {
    private TextView phoneLoginView;
    private CheckBox agreeCheckBox;
    private TextView protocolView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_landing_pager;
    }

    @Override
    public void init() {
        // Registered before anything else so a LoginSuccessEvent is never missed; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        showFirstEnterDialog();
        // Zero animation resources show this activity without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(android.R.color.transparent);
        immersionBar.statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        if (event == null) {
            return;
        }
        // Closes the landing page once IdentifyLoginActivity posts LoginSuccessEvent after login or
        // tourist entry.
        finish();
    }

    @Override
    protected int getFragmentContainerId() {
        // The fragment shown by showLandingFragment is placed in this container.
        return R.id.fl_splash;
    }

    @Override
    public void findViews() {
        phoneLoginView = (TextView) find(R.id.tv_phone_login);
        agreeCheckBox = (CheckBox) find(R.id.cb_agree);
        protocolView = (TextView) find(R.id.tv_protocol);

    }

    public void showLandingFragment() {
        showFragment(new LandingPageFragment());
    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(phoneLoginView, this::onStartClick);
        // A transparent highlight keeps a tapped link from painting a background over the text.
        protocolView.setHighlightColor(Color.TRANSPARENT);
        protocolView.setText(buildProtocolText(), TextView.BufferType.SPANNABLE);
        // ClickableSpan taps are only delivered when the TextView uses LinkMovementMethod.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onStartClick(View v) {
        // When unchecked, the privacy dialog appears first; agreeing in it runs onAgreeAndStart.
        if (!agreeCheckBox.isChecked()) {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.setListener(this::onAgreeAndStart);
            privacyDialog.onAction();
        } else {
            // Opens SMS login with no prefilled phone and source "begin".
            Navigator.toIdentifyLogin(this, null, "begin");
            ExpReporter.getInstance()
                    .setEventId("app_startpage_btn")
                    .report();
        }
    }

    private void onAgreeAndStart() {
        // Checking the box means the next tap goes straight to login without the dialog.
        agreeCheckBox.setChecked(true);
        Navigator.toIdentifyLogin(this, null, "begin");
        ExpReporter.getInstance()
                .setEventId("app_startpage_btn")
                .report();
    }

    private SpannableString buildProtocolText() {
        // The string is set on the view first so it can be read back as plain text. initListener
        // then replaces it with the spanned version.
        protocolView.setText(R.string.login_normal_protocol);
        String value = protocolView.getText().toString();
        SpannableString buttonSpannable = new SpannableString(value);
        // Each range runs from a 《 to the character after the matching 》. Example: "A《B》C《D》"
        // gives 1..4 and 5..8, and the second search starts after the first 《. Both pairs must
        // exist, because a missing mark yields -1 and setSpan throws.
        int startIndex = value.indexOf("《");
        int endIndex = value.indexOf("》") + 1;
        int startIndex2 = value.indexOf("《", startIndex + 1);
        int endIndex2 = value.indexOf("》",endIndex+1)+1;
        buttonSpannable.setSpan(new NoUnderlineClickableSpan() {
            @Override
            @Instrumented
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                // The service agreement URL is opened in the in-app web view.
                String link = ConfigLoader.getUrl(UrlKeys.UrlKeyType.SERVICE);
                Navigator.toWebView(getContext(), link, true);
            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = ResourceUtils.getColor(R.color.color_FE4A3A);
        buttonSpannable.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        buttonSpannable.setSpan(new NoUnderlineClickableSpan() {
            @Override
            @Instrumented
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                String link = ConfigLoader.getUrl(UrlKeys.UrlKeyType.PRIVACY);
                new UserAgreementActivity();
                // The privacy URL is opened through UserAgreementActivity, with an empty string as
                // the third argument.
                UserAgreementActivity.Companion.start(getContext(),link,"");
            }
        },startIndex2,endIndex2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        buttonSpannable.setSpan(new ForegroundColorSpan(color), startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return buttonSpannable;
    }

    @Override
    public void initViewData() {
        // The landing fragment is shown after the views and listeners are ready.
        showLandingFragment();
    }

    private void showFirstEnterDialog() {
        // A missing key reads as true, so the agreement dialog appears whenever the flag has not
        // been stored as false.
        boolean isFirstEnter = PreferenceUtils.getBoolean(
                BaseApplication.getAppContext(),
                "first_enter_agreement_dialog",
                true);

        if (isFirstEnter) {
            UserAgreementDialog dialog = new UserAgreementDialog(this);
            dialog.onAction();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; no result codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * updateDrawState does not call super, which skips ClickableSpan's link colour and underline,
     * so the text keeps its ForegroundColorSpan colour. The base onClick only records analytics;
     * both protocol spans override it.
     */
    class NoUnderlineClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        @Instrumented
        public void onClick(@NonNull View widget) {
            VdsAgent.onClick(this, widget);
        }
    }
}
