/*
 * Provides a process-wide WebView on Tencent's smtt engine, built on the application context and
 * used to load a page ahead of time. getInstance creates it lazily with double-checked locking.
 * initSettings configures it and installs PreLoadWebViewClient, and loadPage starts a load. When
 * the page finishes or fails, the client records the outcome in hasError and pageFinished and then
 * calls releaseInstance. releaseInstance detaches and destroys the view and clears the static
 * reference, so the next getInstance builds a new one.
 */
package com.za.consultation.framework.html;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talreren.BaseApplication;
import com.talreren.framework.device.DeviceInfo;

/**
 * 预加载页面用的WebView单例
 */
public class PreLoadWebView extends WebView {

    public boolean hasError = false;
    public boolean pageFinished = false;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed view to
     * other threads.
     */
    private static volatile PreLoadWebView instance;

    public static PreLoadWebView getInstance() {
        if (instance == null) {
            synchronized (PreLoadWebView.class) {
                if (instance == null) {
                    // The application context keeps the shared view from holding any activity.
                    instance = new PreLoadWebView(BaseApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    public PreLoadWebView(Context context) {
        this(context, null, 0);
    }

    public PreLoadWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    private void initSettings() {
        this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        this.getSettings().setBuiltInZoomControls(false);
        this.getSettings().setLoadWithOverviewMode(true);
        this.getSettings().setUseWideViewPort(true);
        this.getSettings().setSavePassword(false);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setBlockNetworkImage(false);
        this.getSettings().setDomStorageEnabled(true);
        // Appends the device user agent to the engine's default string instead of replacing it.
        this.getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + DeviceInfo.getInstance().buildUserAgent(null));
        this.setWebViewClient(this.createWebViewClient());
    }

    public void loadPage(String url) {
        this.loadUrl(url);
        VdsAgent.loadUrl((View) this, url);
    }

    protected WebViewClient createWebViewClient() {
        return new PreLoadWebViewClient();
    }

    /**
     * Resets both flags before destroying the view, so a reference kept elsewhere reads false
     * afterwards. A view still attached to a layout is removed from its parent first; the parent
     * is cast to ViewGroup for this.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance.hasError = false;
            instance.pageFinished = false;
            try {
                if (instance != null) {
                    instance.clearFocus();
                    instance.destroyDrawingCache();
                    ViewParent parent = instance.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(instance);
                    }
                    instance.removeAllViews();
                    instance.destroy();
                    instance = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class PreLoadWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            hasError = true;
            pageFinished = true;
            // releaseInstance runs right after the flags are set and resets them on this same
            // instance.
            releaseInstance();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageFinished = true;
            releaseInstance();
        }
    }
}
