package com.za.consultation.vodplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 200));
        List<String> events = new ArrayList<>();
        VodVideoView view = new VodVideoView(RuntimeEnvironment.getApplication());
        view.setVideoListener((VideoListener) Proxy.newProxyInstance(VideoListener.class.getClassLoader(),
                new Class<?>[]{VideoListener.class}, (proxy, method, args) -> {
                    if (!events.contains(method.getName())) {
                        events.add(method.getName());
                    }
                    return null;
                }));
        view.setUrl(url);

        view.start();
        assertFalse(view.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(view.isPlaying());
        assertEquals(3000, view.getDuration());
        assertTrue(view.getCurrentPosition() > 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(view.isPlaying());
        assertEquals(List.of("onPrepared", "onPlayStart", "onProgressUpdate", "onPlayComplete"), events);
    }
}
