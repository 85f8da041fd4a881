/*
 * Tests that a due token is replaced. A user signs up and the token's update time is moved 16 days
 * back. A screen is then started, either the login screen with its tourist-mode tap or the splash,
 * and the test waits for a new token that the backend maps to the same user. A session the backend
 * has expired makes the main screen log out, start the launcher and show a toast. The backend runs
 * once for the class.
 */
package com.za.consultation.framework.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.talreren.device.UserPrefs;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.login.IdentifyLoginActivity;
import com.za.consultation.main.MainActivity;
import com.za.consultation.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

/** The session is kept valid (the token is refreshed when half its lifetime is gone, at the login and at the start), and an ended one logs out. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void fetchingTheConfigRefreshesADueToken() {
        // The screen action under test here is the tourist-mode tap on the login screen.
        assertRefreshesADueToken(() -> {
            IdentifyLoginActivity activity = Screens.open(IdentifyLoginActivity.class, new Intent());
            activity.findViewById(R.id.tv_tourist_mode).performClick();
            return activity;
        });
    }

    @Test
    public void theStartOfALoggedInUserRefreshesADueToken() {
        assertRefreshesADueToken(() -> Screens.open(SplashActivity.class, new Intent()));
    }

    /** A user signed in 16 days ago (the backend's config gives tokens 30 days): what the screen started does gives the user a new token. */
    private static void assertRefreshesADueToken(Supplier<Activity> start) {
        // signUp returns the new user's id, checked below against the owner of the refreshed
        // token.
        long userId = Screens.signUp();
        String old = UserPrefs.getUserToken();
        // 16 × 24 × 60 × 60 × 1000 = 1,382,400,000 ms, which is more than half of a 30-day
        // lifetime (15 days), so a refresh is due.
        UserPrefs.setTokenUpdateTime(System.currentTimeMillis() - 16L * 24 * 60 * 60 * 1000);

        Activity screen = start.get();

        // Waits until the stored token differs from the one saved at signup.
        Screens.settleUntil(screen, () -> !old.equals(UserPrefs.getUserToken()));
        // The backend has to map the new token to the same user id.
        assertEquals(Long.valueOf(userId), Screens.backend.userIdOfToken(UserPrefs.getUserToken()));
        // The refresh also resets the update time, so no second refresh is due.
        assertFalse(UserPrefs.isTokenRefreshDue());
    }

    @Test
    public void anEndedSessionLogsOutToTheLauncher() {
        Screens.signUp();
        // Expires the stored token on the backend, so the main screen's requests meet an ended
        // session.
        Screens.backend.expireSession(UserPrefs.getUserToken());
        MainActivity activity = Screens.open(MainActivity.class, new Intent());

        Application app = RuntimeEnvironment.getApplication();
        String launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName();
        // The one-slot array lets the lambda keep the intent it pops.
        Intent[] next = {null};
        // Pops started intents until one names the launcher; the starts it passes over are
        // discarded.
        Screens.settleUntil(activity, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && launcher.equals(next[0].getComponent().getClassName()));
        assertFalse(UserPrefs.isLoggedIn());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
