package com.za.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talreren.device.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 9: a forced logout drops the session and starts the app again from its launcher, on a fresh task. */
@RunWith(RobolectricTestRunner.class)
public class ZAApplicationTest {

    @Test
    public void logoutDropsTheTokenAndRestartsFromTheLauncher() {
        UserPrefs.setUserToken("token-1");

        ZAApplication.logout();

        assertFalse(UserPrefs.isLoggedIn());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.za.consultation.splash.SplashActivity", next.getComponent().getClassName());
        assertNotEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
