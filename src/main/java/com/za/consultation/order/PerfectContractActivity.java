/*
 * Hosts a web page for a contract-completion flow and handles the steps the page hands off to
 * native screens. loadUrl sets the WebView cache mode before every load. onActivityResult uploads
 * the files returned for request code 257 through CertificateUploadPresenter. The presenter's
 * callbacks either load a returned URL into this page or pass a message on through notifyResult.
 * onPayJsCall opens the payment screen for a call from the page, and Launcher starts this activity
 * with a URL and an optional title.
 */
package com.za.consultation.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.za.consultation.Navigator;
import com.za.consultation.framework.html.BaseHtmlActivity;
import com.za.consultation.framework.html.js_bridge.Callback;
import com.za.consultation.mine.model.FaceAuthNotify;
import com.za.consultation.mine.presenter.CertificateUploadPresenter;
import com.za.consultation.mine.presenter.UploadQueue;
import com.za.consultation.mine.view.MineView;
import com.talreren.applog.LoggerFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.json.JSONObject;

public final class PerfectContractActivity extends BaseHtmlActivity {

    /**
     * The single Launcher instance. Its marker constructor only delegates to the private
     * no-argument one.
     */
    public static final Launcher launcher = new Launcher(null);

    /**
     * Forwards to notifyResult and is called from the upload callback's showMessage.
     */
    public static final void sendResult(PerfectContractActivity activity, String message) {
        activity.notifyResult(message);
    }

    @Override
    protected void loadUrl(String url) {
        WebView webView = this.webView;
        Intrinsics.checkExpressionValueIsNotNull(webView, "webView");
        WebSettings settings = webView.getSettings();
        Intrinsics.checkExpressionValueIsNotNull(settings, "webView.settings");
        // Applied on every loadUrl call before the superclass loads the page, including the
        // returnURL loads from the upload callback.
        settings.setCacheMode(2);
        super.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoggerFactory.create("message")
                .info("PerfectContractActivity onActivityResult requestCode=" + requestCode + ",resultCode =" + resultCode);
        ArrayList<String> localPath;
        String livenessPath;
        String certificateId;
        // Only request code 257 with a non-null Intent is handled. Any other result is logged and
        // ignored.
        if (requestCode == 257 && data != null) {
            localPath = data.getStringArrayListExtra("data_result_local_path");
            livenessPath = data.getStringExtra("data_result_liveness_path");
            certificateId = data.getStringExtra("data_result_id");
            // Uploads only when at least two local paths come back. A null list, or one with 0 or
            // 1 entries, is just logged. livenessPath and certificateId may be null and go to the
            // presenter as they are.
            if (localPath != null && localPath.size() > 1) {
                CertificateUploadPresenter presenter = new CertificateUploadPresenter(new MineView() {
                    @Override
                    public void showInfo(FaceAuthNotify stFaceAuthNotify) {
                        Intrinsics.checkParameterIsNotNull(stFaceAuthNotify, "stFaceAuthNotify");
                        LoggerFactory.create("message")
                                .info("PerfectContractActivity onActivityResult returnURL=" + stFaceAuthNotify.getReturnURL());
                        // A null or empty returnURL leaves the current page as it is.
                        if (!TextUtils.isEmpty(stFaceAuthNotify.getReturnURL())) {
                            PerfectContractActivity.this.loadUrl(stFaceAuthNotify.getReturnURL());
                        }
                    }


                    @Override
                    public void showMessage(String message) {
                        LoggerFactory.create("message")
                                .info("PerfectContractActivity onActivityResult message=" + message);
                        PerfectContractActivity.sendResult(PerfectContractActivity.this, message);
                    }

                    @Override
                    public Context getContext() {
                        return null;
                    }

                    @Override
                    public com.trello.rxlifecycle3.LifecycleProvider<?> getLifecycleProvider() {
                        return null;
                    }
                });
                presenter.uploadCertificate(certificateId, false,localPath, livenessPath);
            } else {
                LoggerFactory.create("message").info("localPath == null || localPath.size <= 1");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener on the UploadQueue singleton when this activity is destroyed.
        UploadQueue.getInstance().setListener(null);
    }

    @Override
    protected void initPageData() {
        loadPageData();
    }

    /**
     * A null content does nothing. Otherwise this stores callback in the inherited field and
     * resets payResult to unpaid before opening payment type 7. optString gives an empty string
     * for a missing key, and optDouble gives NaN, so the amount text is then NaN. A paymentAmount
     * of 30 becomes 30.0, and 12.5 stays 12.5.
     */
    public final void onPayJsCall(JSONObject content, Callback callback) {
        if (content != null) {
            this.callback = callback;
            String encryptId = content.optString("encryptID");
            content.optString("orderID");
            String orderNo = content.optString("orderNO");
            double amount = content.optDouble("paymentAmount");
            payResult = "unpaid";
            Navigator.openPayment(7, "", encryptId, String.valueOf(amount), orderNo);
        }
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * url must be non-null or this throws. The title extra is added only when title is
         * non-empty, so a null or empty title sends just the URL.
         */
        public final void start(Context context, String url, String title) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(url, "url");
            Intent intent = new Intent(context, PerfectContractActivity.class);
            intent.putExtra("URL", url);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            context.startActivity(intent);
        }
    }
}
