/*
 * Checks with Robolectric that the floating player's play button toggles playback. The test puts
 * the view in a bare activity and marks MediaPlaybackManager as playing. It then taps the centre
 * of the play button twice through the player view, and isPlaying must be false after the first
 * tap and true after the second.
 */
package com.za.consultation.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.za.consultation.AppStart;
import com.za.consultation.R;
import com.za.consultation.home.HomeManager;
import com.za.consultation.home.MediaPlaybackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The floating player's play button pauses what plays and plays again what it paused. */
@RunWith(RobolectricTestRunner.class)
public class EnFloatingPlayerViewTest {

    @Test
    public void playButtonPausesAndResumes() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        EnFloatingPlayerView player = new EnFloatingPlayerView(screen);
        screen.setContentView(player);
        // Runs what the main looper has queued, so work the view posts while being attached is
        // done before the button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View play = AppStart.seen(player.findViewById(R.id.iv_play));
        // Starting from the playing state makes the first tap a pause and the second a resume.
        MediaPlaybackManager.getInstance().setPlayState(HomeManager.PLAY_STATUS_NOW_PLAYING);

        tap(player, play);
        assertFalse(MediaPlaybackManager.getInstance().isPlaying());
        tap(player, play);
        assertTrue(MediaPlaybackManager.getInstance().isPlaying());
    }

    private static void tap(View player, View button) {
        float x = button.getX() + button.getWidth() / 2f;
        float y = button.getY() + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
