package com.za.consultation.framework.agreement;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.za.consultation.Screens;
import com.za.consultation.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 82: the app's start loads the page addresses (terms, privacy, H5 pages) from the config server. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void theLauncherLoadsTheRemoteAddresses() {
        ConfigLoader.remoteConfig = null;
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Screens.open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        Screens.settleUntil(splash, () -> ConfigLoader.remoteConfig != null);
        String base = System.getProperty("consultation.server");
        assertEquals(base + "/h5/privacy.html", ConfigLoader.getUrl(UrlKeys.UrlKeyType.PRIVACY));
        assertEquals(base + "/h5/service.html", ConfigLoader.getUrl(UrlKeys.UrlKeyType.SERVICE));
    }
}
