package com.za.consultation.mine;

import android.view.View;

import androidx.annotation.NonNull;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.login.UserAgreementActivity;

/**
 * 隐私政策链接
 */
class PrivacyPolicySpan extends AboutMeActivity.NoUnderlineClickableSpan {
    final AboutMeActivity activity;

    PrivacyPolicySpan(AboutMeActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(@NonNull View view) {
        VdsAgent.onClick(this, view);
        String url = ConfigLoader.getUrl(UrlKeys.UrlKeyType.PRIVACY);
        new UserAgreementActivity();
        UserAgreementActivity.Companion.start(activity.getContext(), url, "");
    }
}
