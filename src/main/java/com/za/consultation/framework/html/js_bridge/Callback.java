/*
 * Carries the name of one JavaScript callback and a weak reference to its WebView. apply() turns a
 * JSON result into a call to ZAJsBridge(name, result) and runs it on the main thread. An optional
 * page number lets asynchronous callers defer the reply until that page is shown again.
 */
package com.za.consultation.framework.html.js_bridge;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class Callback {

    /**
     * For example, callback "cb1" and {"code":0} become javascript:ZAJsBridge("cb1", {"code":0});
     */
    private static final String CALLBACK_JS_FORMAT = "javascript:ZAJsBridge(%s, %s);";
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private WeakReference<WebView> mWebViewRef;
    private String callBack;


    /**
     * 异步动作需要等待返回页面是指定页面才回调
     */
    public void setAsyncCallbackPage(int page) {
        this.mAsyncCallbackPage = page;
    }


    /**
     * -1 means no page is awaited. isAsyncWaitingFor is true only for a positive page equal to
     * this one.
     */
    private int mAsyncCallbackPage = -1;

    /**
     * 是否需要等待此页面
     */
    public boolean isAsyncWaitingFor(int page) {
        return mAsyncCallbackPage > 0 && mAsyncCallbackPage == page;
    }


    public Callback(WebView webView, String callback) {
        mWebViewRef = new WeakReference<WebView>(webView);
        callBack = callback;
    }

    public void apply(final JSONObject jsonObject) {
        final String url = String.format(CALLBACK_JS_FORMAT,
                toScriptText(JSONObject.quote(callBack)), toScriptText(String.valueOf(jsonObject)));
        // If the WebView has already been collected, the reply is dropped. It is checked again
        // inside the posted task because collection can happen in between.
        if (mWebViewRef != null && mWebViewRef.get() != null) {
            mHandler.post(() -> {
                WebView webView = mWebViewRef.get();
                if (webView == null) {
                    return;
                }
                webView.loadUrl(url);

                VdsAgent.loadUrl((View) webView, url);
            });
        }
    }

    private static String toScriptText(String jsonText) {
        return jsonText.replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

}
