/*
 * These Robolectric tests play media registered with ShadowMediaPlayer, with no backend; time
 * passes only as the main looper is idled for set durations. The first test records the first call
 * of each VideoListener method through a dynamic proxy and checks their order. The second wires a
 * VodController between a VodVideoView made by VodPlayerManager and the manager itself. It then
 * checks that progress reaches an FmPlayerListener and that pause, resume and leaving work through
 * video id 7.
 */
package com.za.consultation.vodplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.za.consultation.fm.FmPlayerListener;
import com.za.consultation.vodplayer.controller.VodController;
import com.za.consultation.vodplayer.listener.VideoListener;
import com.za.consultation.vodplayer.view.VodVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A video view given a url plays it through the app's engine and tells its listener, up to the end. */
@RunWith(RobolectricTestRunner.class)
public class VodVideoViewTest {

    @Test
    public void urlIsPreparedPlayedAndCompleted() {
        String url = "http://127.0.0.1:18080/course/1.mp4";
        // MediaInfo(3000, 200) gives a duration of 3000 ms and a preparation delay of 200 ms, so
        // playback begins only after the looper is idled.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 200));
        List<String> events = new ArrayList<>();
        VodVideoView view = new VodVideoView(RuntimeEnvironment.getApplication());
        view.setVideoListener((VideoListener) Proxy.newProxyInstance(VideoListener.class.getClassLoader(),
                new Class<?>[]{VideoListener.class}, (proxy, method, args) -> {
                    // Only the first call of each method is recorded, so repeated onProgressUpdate
                    // calls don't disturb the order. The handler returns null, which every
                    // listener method gets.
                    if (!events.contains(method.getName())) {
                        events.add(method.getName());
                    }
                    return null;
                }));
        view.setUrl(url);

        view.start();
        // start returns before the 200 ms preparation has passed, so the view is not playing yet.
        assertFalse(view.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(view.isPlaying());
        assertEquals(3000, view.getDuration());
        assertTrue(view.getCurrentPosition() > 0);

        // After 1500 ms plus 3000 ms of idling, more than the 200 ms preparation plus the 3000 ms
        // duration has passed, so playback has completed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(view.isPlaying());
        // The first calls must come exactly in this order: prepared, started, progress, completed.
        assertEquals(List.of("onPrepared", "onPlayStart", "onProgressUpdate", "onPlayComplete"), events);
    }

    @Test
    public void groupPlaybackReportsProgressAndPausesThroughTheManager() {
        String url = "http://127.0.0.1:18080/playback/7.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 100));
        // progress[0] holds the last play time and progress[1] the duration, both written by the
        // listener's onProgress.
        long[] progress = new long[2];
        VodPlayerManager manager = VodPlayerManager.getInstance();
        manager.addListener(new FmPlayerListener() {
            @Override
            public void onProgress(int percent, long playTime, long duration) {
                progress[0] = playTime;
                progress[1] = duration;
            }

            @Override
            public void onTick(int tick, long duration) {
            }

            @Override
            public void onStateChanged(boolean loading, boolean playing, boolean error) {
            }
        });
        VodVideoView view = manager.createVideoView(RuntimeEnvironment.getApplication(), 7L);
        VodController controller = new VodController(RuntimeEnvironment.getApplication());
        // With the manager as the controller's listener, progress from the controller is expected
        // to reach the listeners added to the manager.
        controller.setVodControllerListener(manager);
        view.setVideoController(controller);
        view.setVideoListener(controller);
        view.setUrl(url);

        controller.startPlay();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(manager.isVideoActive(7L));
        // The duration reported must be the 5000 ms registered for the url, after the 100 ms
        // preparation and 1500 ms of idling.
        assertEquals(5000, progress[1]);
        assertTrue(progress[0] > 0);

        manager.pauseVideo(7L);
        assertFalse(view.isPlaying());
        manager.resumeVideo(7L);
        assertTrue(view.isPlaying());
        // Leaving the room for id 7 must leave the manager with no active video for that id.
        manager.onLeaveRoom(7L);
        assertFalse(manager.isVideoActive(7L));
    }
}
