package com.za.consultation.framework.html;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talreren.base.frame.activity.BaseActivity;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.log.Logger;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.event.PayOnLineSuccessEvent;
import com.za.consultation.event.TypedOrderIdentity;
import com.za.consultation.framework.html.js_bridge.BridgeImpl;
import com.za.consultation.framework.html.js_bridge.Callback;
import com.za.consultation.framework.html.mvp.HtmlView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页容器: shows the page of the "URL" extra under the "title" extra, or under the page's own
 * title when none is given. Back goes back in the page's history first, unless "intercept_go_back".
 * The page calls the app as {@code ZAApp.call(method, paramsJson, callbackName)}: BridgeImpl's handler of that
 * name runs, and its answer comes back through {@code ZAJsBridge(callbackName, result)} (Callback).
 */
public class BaseHtmlActivity extends BaseTitleActivity implements HtmlView {

    protected WebView webView;
    /**
     * The page's callback that waits for a result of this screen
     */
    protected Callback callback;
    /**
     * The result of the payment that the page opened ("unpaid" until its success comes); the page hears it when
     * this screen is back in front
     */
    protected String payResult;
    protected String url;
    /**
     * The host of the page that this screen loaded; the bridge answers pages of that host only
     */
    private String pageHost;
    private String title;
    private boolean interceptGoBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_html;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.web_view);
        initWebView();
    }

    public void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(this, "ZAApp");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(view.getTitle())) {
                    setTitleText(view.getTitle());
                }
            }
        });
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra("URL");
        title = getIntent().getStringExtra("title");
        interceptGoBack = getIntent().getBooleanExtra("intercept_go_back", false);
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        initPageData();
    }

    protected void initPageData() {
        loadPageData();
    }

    protected void loadPageData() {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    protected void loadUrl(String url) {
        pageHost = Uri.parse(url).getHost();
        webView.loadUrl(url);
    }

    protected void clearWebHistory() {
    }

    /**
     * The page's call of a BridgeImpl handler, on the main thread; an unknown method is only logged. Its callback
     * is kept: a handler that opens another screen (the face check) is answered by this screen. A page of another
     * host, one that the loaded page navigated to, calls nothing.
     */
    @JavascriptInterface
    public void call(String method, String params, String callbackName) {
        runOnUiThread(() -> {
            String pageUrl = webView.getUrl();
            if (pageHost == null || pageUrl == null || !pageHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
                return;
            }
            try {
                callback = new Callback(webView, callbackName);
                BridgeImpl.class.getMethod(method, WebView.class, JSONObject.class, Callback.class, BaseActivity.class)
                        .invoke(null, webView, TextUtils.isEmpty(params) ? null : new JSONObject(params), callback, this);
            } catch (Exception e) {
                Logger.error(e);
            }
        });
    }

    /**
     * JS buyGoods with productType 1: opens the payment of the test paper; the page's callback waits for its result.
     * The pay type of a test paper is named nowhere in the code: 8 follows the contract order's 7.
     */
    public void buyTestPaper(String testPaperId, String paymentAmount, Callback callback) {
        this.callback = callback;
        payResult = "unpaid";
        Navigator.navigateToPayment(8, testPaperId, "", paymentAmount);
    }

    @Override
    protected void registerEventBus() {
        EventBusUtils.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaid(TypedOrderIdentity event) {
        if (payResult != null) {
            payResult = "paid";
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaidOnLine(PayOnLineSuccessEvent event) {
        if (payResult != null) {
            payResult = "paid";
        }
    }

    /**
     * The face check (257) not passed: the user and the page are told
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 257 && resultCode != RESULT_OK) {
            showToast(R.string.liveness_not_passed);
            notifyResult("not passed");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (payResult != null) {
            notifyResult(payResult);
            payResult = null;
        }
    }

    /**
     * Hands a result of this screen to the page's waiting callback as {"result": result}.
     */
    public void notifyResult(String result) {
        if (callback == null) {
            return;
        }
        try {
            callback.apply(new JSONObject().put("result", result));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param show false: the title bar's right text is hidden
     */
    public void updateInfoState(boolean show) {
        getTitleBar().getTvOperationRight().setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /**
     * @param show false: back no longer closes the screen while the page has history
     */
    public void updateCloseState(boolean show) {
        interceptGoBack = show;
    }

    @Override
    public void onBackPressed() {
        if (!interceptGoBack && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
