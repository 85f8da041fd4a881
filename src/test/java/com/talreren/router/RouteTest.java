/*
 * Drives the router in three ways against the backend that Screens starts once for the class: a
 * JavaScript bridge call from the HTML screen, a route request naming a main tab, and a route
 * request with JSON parameters. Each test signs up, opens a screen, triggers a route and uses
 * Screens.settleUntil to run the app until the expected activity start or tab change appears.
 * Started activities are taken from the application shadow's queue rather than launched, so a test
 * opens the next screen itself when it needs that screen's content.
 */
package com.talreren.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.WebView;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.fm.QualityCourseDetailsActivity;
import com.za.consultation.framework.html.BaseHtmlActivity;
import com.za.consultation.home.EmotionCourseFragment;
import com.za.consultation.interlocution.activity.ClassifyQuestionActivity;
import com.za.consultation.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A route code with its parameters (from a web page, an advert, a push) opens the screen it names, or a tab. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /**
     * Started once per class, so every test here shares one backend and its data.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void aPagesRouteOpensTheCourseItNames() {
        Screens.signUp();
        Application app = RuntimeEnvironment.getApplication();
        // The URL extra points the page at the backend's h5 page under the consultation.server
        // base.
        BaseHtmlActivity page = Screens.open(BaseHtmlActivity.class, new Intent().putExtra("URL", System.getProperty("consultation.server") + "/h5/app_article.html"));
        WebView webView = page.findViewById(R.id.web_view);
        // The object registered as "ZAApp" on the platform WebView inside the X5 WebView is the
        // activity, cast back so the test can call the bridge as the page's script would.
        BaseHtmlActivity bridge = (BaseHtmlActivity) shadowOf((android.webkit.WebView) webView.getView()).getJavascriptInterface("ZAApp");

        // Route code 20: a quality course.
        bridge.call("openAppView", "{\"page\":20,\"params\":{\"supremeCourseID\":3001}}", "opened");

        // getNextStartedActivity removes the intent from the queue, so the lambda keeps the first
        // non-null one in this array.
        Intent[] next = {null};
        Screens.settleUntil(page, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(QualityCourseDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        QualityCourseDetailsActivity course = Screens.open(QualityCourseDetailsActivity.class, next[0]);
        // Opening the course screen and waiting for this title checks that the course ID in the
        // parameters reached the screen's data request.
        Screens.settleUntil(course, () -> Screens.text(course).contains("走出失恋的21天"));
    }

    /** A page that the loaded page navigated to, on another site, reaches no handler: its route opens nothing. */
    @Test
    public void aPageOfAnotherSiteOpensNoRoute() {
        Screens.signUp();
        Application app = RuntimeEnvironment.getApplication();
        BaseHtmlActivity page = Screens.open(BaseHtmlActivity.class, new Intent().putExtra("URL", System.getProperty("consultation.server") + "/h5/app_article.html"));
        WebView webView = page.findViewById(R.id.web_view);
        // After this navigation away from the backend's page, the same bridge call must start
        // nothing.
        webView.loadUrl("https://elsewhere.example/page.html");
        BaseHtmlActivity bridge = (BaseHtmlActivity) shadowOf((android.webkit.WebView) webView.getView()).getJavascriptInterface("ZAApp");

        bridge.call("openAppView", "{\"page\":20,\"params\":{\"supremeCourseID\":3001}}", "opened");

        // One pass of the main looper, then the started-activity queue must still be empty.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Whether the emotion course tab is the one shown. */
    static boolean emotionTabShown(MainActivity main) {
        // The shown tab is the EmotionCourseFragment that is not hidden; false while that fragment
        // is not yet added.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EmotionCourseFragment) {
                return !fragment.isHidden();
            }
        }
        return false;
    }

    @Test
    public void aTabCodeSwitchesTheMainTab() {
        Screens.signUp();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        // Main does not open on this tab, so the later wait shows the route changed it.
        assertFalse(emotionTabShown(main));
        RouteRequest request = new RouteRequest();
        // Route code 28: the emotion course tab.
        request.directType = 28;

        // The second argument names the source of the route, here a push.
        Router.routePageMessage(request, "app_push");

        Screens.settleUntil(main, () -> emotionTabShown(main));
    }

    /** Route code 50 names a question category; its name reaches the screen whole, '&' and spaces included. */
    @Test
    public void aRoutesNameReachesTheScreenWhole() {
        Screens.signUp();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        RouteRequest request = new RouteRequest();
        request.directType = 50;
        // A name with '&' and spaces checks that the value arrives unchanged as the intent's
        // optionName extra.
        request.params = "{\"optionKey\":1,\"optionName\":\"婚姻 & 家庭\"}";

        Router.routePageMessage(request, "app_push");

        Intent[] next = {null};
        Screens.settleUntil(main, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ClassifyQuestionActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("婚姻 & 家庭", next[0].getStringExtra("optionName"));
    }
}
