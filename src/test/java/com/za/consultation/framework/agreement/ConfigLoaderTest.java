/*
 * Tests that the start of the app fills ConfigLoader's static remoteConfig, and that getUrl builds
 * page addresses from it. The remote config comes from the server named by the consultation.server
 * system property. When that server can't be reached, or its answer has no page addresses, the
 * bundled config serves instead. Each test resets the static fields first, because they keep their
 * values across tests.
 */
package com.za.consultation.framework.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.google.gson.Gson;
import com.za.consultation.Screens;
import com.za.consultation.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start loads the page addresses (terms, privacy, H5 pages) from the config server, else from the bundled file. */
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
        // Cleared so that the wait below sees this launch's load and not one left by an earlier
        // test.
        ConfigLoader.remoteConfig = null;
        Application app = RuntimeEnvironment.getApplication();
        // Opened with the package's launch intent, the way the launcher starts the app.
        SplashActivity splash = Screens.open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        Screens.settleUntil(splash, () -> ConfigLoader.remoteConfig != null);
        // The expected addresses are built on the test server's own address.
        String base = System.getProperty("consultation.server");
        assertEquals(base + "/h5/privacy.html", ConfigLoader.getUrl(UrlKeys.UrlKeyType.PRIVACY));
        assertEquals(base + "/h5/service.html", ConfigLoader.getUrl(UrlKeys.UrlKeyType.SERVICE));
    }

    @Test
    public void withoutTheConfigServerTheBundledAddressesServe() {
        // Both are cleared so that the bundled file has to be loaded afresh, and the assertSame
        // below compares against that fresh object.
        ConfigLoader.remoteConfig = null;
        ConfigLoader.localConfig = null;
        // Saved so that the finally block can restore it; otherwise later tests would keep the
        // unreachable address.
        String server = System.getProperty("consultation.server");
        // Nothing listens there: the config can't be fetched.
        System.setProperty("consultation.server", "http://127.0.0.1:1");
        try {
            Application app = RuntimeEnvironment.getApplication();
            SplashActivity splash = Screens.open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

            Screens.settleUntil(splash, () -> ConfigLoader.remoteConfig != null);
            // The fallback puts the very same local object into remoteConfig.
            assertSame(ConfigLoader.localConfig, ConfigLoader.remoteConfig);
            assertEquals("https://h5.consult.example/h5/privacy.html", ConfigLoader.getUrl(UrlKeys.UrlKeyType.PRIVACY));
        } finally {
            System.setProperty("consultation.server", server);
        }
    }

    /** A config server answer without page addresses leaves the bundled ones in use. */
    @Test
    public void aConfigWithoutAddressesFallsBackToTheBundledOnes() {
        // A parsed config with only a domain list has no page addresses.
        ConfigLoader.remoteConfig = new Gson().fromJson("{\"domains\":[\"127.0.0.1\"]}", UrlConfig.class);
        // With localConfig empty as well, getUrl itself has to get the bundled addresses.
        ConfigLoader.localConfig = null;

        assertEquals("https://h5.consult.example/h5/privacy.html", ConfigLoader.getUrl(UrlKeys.UrlKeyType.PRIVACY));
    }
}
