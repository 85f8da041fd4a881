package com.za.consultation.mine;

import android.view.View;

import androidx.annotation.NonNull;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;

/**
 * 用户服务协议链接
 */
class ServiceAgreementSpan extends AboutMeActivity.NoUnderlineClickableSpan {
    final AboutMeActivity activity;

    ServiceAgreementSpan(AboutMeActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(@NonNull View view) {
        VdsAgent.onClick(this, view);
        String url = ConfigLoader.getUrl(UrlKeys.UrlKeyType.SERVICE);
        Navigator.toWebView(activity.getContext(), url, true);
    }
}
