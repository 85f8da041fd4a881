/*
 * Tests the in-app web page, BaseHtmlActivity, driven through its JS bridge. A page is opened
 * either by routing with Navigator.openWebPage or directly with a URL extra. The object registered
 * as ZAApp on the platform WebView is then called the way a page's script would, with a method
 * name, JSON arguments and a callback name. The results checked are the payment screen started by
 * buyGoods, the paid result passed back to the page, back going through the page's history, and a
 * share's outcome. Answers to the page are seen as javascript: URLs calling ZAJsBridge, read from
 * the shadow WebView's last loaded URL.
 */
package com.za.consultation.framework.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.talreren.network.ServerSetting;
import com.alipay.sdk.app.PayTask;
import com.tencent.smtt.sdk.WebView;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.pay.PayActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** The in-app web page loads the page it is given, and the page's calls reach the app through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Starts the screen that the route of the last navigation names. */
    static BaseHtmlActivity openRoutedPage(Application app) {
        Intent[] next = {null};
        // Polls for at most ten seconds of wall time.
        long end = System.currentTimeMillis() + 10000;
        // Idles the main looper between polls, so that the posted navigation work gets to run and
        // record its start.
        while ((next[0] = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The route has to resolve to the web page screen itself.
        assertEquals(BaseHtmlActivity.class.getName(), next[0].getComponent().getClassName());
        // Opened with the routed intent, so the URL extra reaches the page.
        return Screens.open(BaseHtmlActivity.class, next[0]);
    }

    /** The object the page reaches as {@code ZAApp}. */
    static BaseHtmlActivity page(BaseHtmlActivity activity) {
        // The layout's WebView wraps a platform view; getView() is cast to the platform WebView so
        // that Robolectric's shadow can be used.
        WebView webView = activity.findViewById(R.id.web_view);
        // The cast shows that the activity registers itself as the bridge object.
        return (BaseHtmlActivity) shadowOf((android.webkit.WebView) webView.getView()).getJavascriptInterface("ZAApp");
    }

    @Test
    public void theTestPaperPageLoadsAndItsBuyGoodsOpensThePayment() throws Exception {
        Screens.signUp();
        Application app = RuntimeEnvironment.getApplication();
        // What the home feed's test paper card opens.
        String url = ServerSetting.url("https://h5.consult.example/m/emotion/client/emotion_test/index.html?fullscreen=1#/detail?testPaperID=1");
        Navigator.openWebPage(app, url, true);
        BaseHtmlActivity activity = openRoutedPage(app);
        WebView webView = activity.findViewById(R.id.web_view);
        // The page loads exactly the URL it was given.
        assertEquals(url, shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());

        // productType 1 with the paper's ID and amount; the app answers through the callback named
        // onPaid.
        page(activity).call("buyGoods", "{\"productType\":1,\"ID\":\"1\",\"paymentAmount\":\"9.90\"}", "onPaid");

        Intent[] next = {null};
        Screens.settleUntil(activity, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PayActivity.class.getName(), next[0].getComponent().getClassName());
        // The paper's ID and amount are passed on to the payment screen as extras.
        assertEquals("1", next[0].getStringExtra("businessID"));
        assertEquals("9.90", next[0].getStringExtra("payment_amount"));
    }

    /** A test paper paid (the pay SDK's answer set by this test) is told to the page once it is back in front. */
    @Test
    public void aPaidTestPaperIsToldToThePage() {
        Screens.signUp();
        Application app = RuntimeEnvironment.getApplication();
        // Built with a controller rather than Screens.open so that the test can pause and resume
        // the page around the payment.
        ActivityController<BaseHtmlActivity> controller = Robolectric.buildActivity(BaseHtmlActivity.class, new Intent(app, BaseHtmlActivity.class)
                .putExtra("URL", System.getProperty("consultation.server") + "/h5/app_test_paper.html")).setup();
        BaseHtmlActivity activity = controller.get();
        page(activity).call("buyGoods", "{\"productType\":1,\"ID\":\"1\",\"paymentAmount\":\"9.90\"}", "onPaid");
        Intent[] next = {null};
        Screens.settleUntil(activity, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Paused, as it would be behind the payment screen; the resume below brings it back in
        // front, which is when the page is told.
        controller.pause();

        // The status set here is the one this test expects the payment to succeed with; the
        // finally block restores the other status so that later tests are not affected.
        PayTask.setResultStatus("9000");
        try {
            PayActivity pay = Screens.open(PayActivity.class, next[0]);
            pay.findViewById(R.id.tv_pay).performClick();
            // The success view showing means the payment finished.
            Screens.settleUntil(pay, () -> pay.findViewById(R.id.cl_pay_scueess).isShown());
        } finally {
            PayTask.setResultStatus("6001");
        }
        controller.resume();
        WebView webView = activity.findViewById(R.id.web_view);
        // The app answers by loading a javascript: URL that calls ZAJsBridge with the callback
        // name and the paid result.
        Screens.settleUntil(activity, () -> String.valueOf(shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl())
                .startsWith("javascript:ZAJsBridge(\"onPaid\", {\"result\":\"paid\"}"));
    }

    /** A page that asks (infoStateChange type 4) that back not close the screen gets back in its own history. */
    @Test
    public void afterTheCloseStateIsClearedBackGoesBackInThePage() {
        String base = System.getProperty("consultation.server");
        BaseHtmlActivity activity = Screens.open(BaseHtmlActivity.class, new Intent().putExtra("URL", base + "/h5/book.html"));
        WebView webView = activity.findViewById(R.id.web_view);
        org.robolectric.shadows.ShadowWebView shadow = shadowOf((android.webkit.WebView) webView.getView());
        // The page went on from the page opened to a second one.
        shadow.pushEntryToHistory(base + "/h5/book.html");
        shadow.pushEntryToHistory(base + "/h5/register.html");

        // No callback name is given, since this call expects no answer.
        page(activity).call("infoStateChange", "{\"type\":4}", "");
        activity.onBackPressed();

        // Back stayed in the page: the screen is not finishing, and goBack ran once.
        assertFalse(activity.isFinishing());
        assertEquals(1, shadow.getGoBackInvocations());
    }

    /** From a page: the page's appShare shows the share panel; the WeChat share's outcome comes back to the page. */
    @Test
    public void aPagesShareIsAnsweredToThePage() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers a package under WeChat's name, so that the app finds WeChat installed for the
        // share panel.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        BaseHtmlActivity activity = Screens.open(BaseHtmlActivity.class, new Intent().putExtra("URL", System.getProperty("consultation.server") + "/h5/fm_share.html"));
        WebView webView = activity.findViewById(R.id.web_view);

        // The callback name onShared is where the share's outcome has to come back.
        page(activity).call("appShare", "{\"shareContentType\":4,\"shareTitle\":\"认识你的情绪\",\"shareLink\":\"http://127.0.0.1/h5/fm_share.html\"}", "onShared");
        Screens.settleUntil(activity, () -> shadowOf(app).getLatestPopupWindow() != null);
        // Taps the WeChat option in the share panel the page opened.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_share_wx).performClick();

        // The outcome comes back to the page with code 0.
        Screens.settleUntil(activity, () -> String.valueOf(shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl())
                .startsWith("javascript:ZAJsBridge(\"onShared\", {\"code\":0"));
    }
}
