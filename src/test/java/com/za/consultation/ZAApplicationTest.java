/*
 * Runs two Robolectric tests against the app's host application. The first stores a token, forces
 * a logout and checks that the session is gone and that the next started screen is the splash
 * screen with the clear-task flag. The second starts the backend through Screens and uploads a
 * JPEG. It fetches that URL with the app's image loader, then idles the main looper until the
 * loader's callback holds a bitmap of the uploaded width. The backend is stopped in a finally
 * block, so its server property does not leak into later tests.
 */
package com.za.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.talreren.device.UserPrefs;
import com.talreren.lib.image.loader.target.ImageTarget;
import com.za.consultation.utils.ImageDisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A forced logout drops the session and starts the app again from its launcher, on a fresh task; the host gives Fresco what it needs to decode pictures. */
@RunWith(RobolectricTestRunner.class)
public class ZAApplicationTest {

    @Test
    public void logoutDropsTheTokenAndRestartsFromTheLauncher() {
        // A token is set first, so the isLoggedIn check below shows that logout removed an
        // existing session.
        UserPrefs.setUserToken("token-1");

        ZAApplication.logout();

        assertFalse(UserPrefs.isLoggedIn());
        // The application shadow hands back the intents that were started, in order; with none the
        // result is null and the next line fails.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.za.consultation.splash.SplashActivity", next.getComponent().getClassName());
        // The AND is non-zero only when FLAG_ACTIVITY_CLEAR_TASK is set, so the launcher opens on
        // a fresh task.
        assertNotEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /** A picture fetched with the app's image loader (as the school page fetches its share picture) arrives decoded. */
    @Test
    public void imageLoaderDecodesAFetchedPicture() throws Exception {
        Screens.startBackend();
        try {
            String url = Screens.base + "/cos/image/share.jpg";
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // A 120 x 80 bitmap is encoded at JPEG quality 90 and posted to the same URL that the
            // loader fetches below.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            new OkHttpClient().newCall(new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray())).build()).execute().close();
            // A one-element array lets the anonymous callback hand its bitmap back to the test.
            Bitmap[] got = {null};

            ImageDisplayUtils.downloadImageWithListener(url, RuntimeEnvironment.getApplication(), new ImageTarget() {
                @Override
                public void onResourceReady(Bitmap bitmap) {
                    got[0] = bitmap;
                }
            });

            // Screens.settle idles the main looper in 50 ms steps for up to 20 s, so callbacks
            // posted to the main thread get delivered.
            assertTrue(Screens.settle(() -> got[0] != null));
            // A width of 120 rather than 80 shows the callback got the uploaded picture, decoded
            // at full size and not rotated.
            assertEquals(120, got[0].getWidth());
        } finally {
            Screens.stopBackend();
        }
    }
}
