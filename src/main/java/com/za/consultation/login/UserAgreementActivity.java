/*
 * Web screen that loads the URL given in the "URL" extra, with an optional "title" extra. The
 * static start call goes through a singleton Companion, which builds the intent. initData runs the
 * base setup before initWebView, and clearWebHistory clears the WebView's history only when a
 * WebView exists.
 */
package com.za.consultation.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.za.consultation.framework.html.BaseHtmlActivity;

public final class UserAgreementActivity extends BaseHtmlActivity {
    public static final Companion Companion = new Companion();

    public static void start(Context context, String url, String title) {
        Companion.start(context, url, title);
    }

    @Override
    public void initData() {
        super.initData();
        initWebView();
    }

    @Override
    protected void clearWebHistory() {
        if (webView != null) {
            webView.clearHistory();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context, String url, String title) {
            Intent intent = new Intent(context, UserAgreementActivity.class);
            intent.putExtra("URL", url);
            // An empty or null title adds no "title" extra at all.
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            context.startActivity(intent);
        }
    }
}
