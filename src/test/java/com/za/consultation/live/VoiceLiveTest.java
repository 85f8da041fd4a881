package com.za.consultation.live;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.za.consultation.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 46: a listener joins a voice live room that is on air. */
@RunWith(RobolectricTestRunner.class)
public class VoiceLiveTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void joiningShowsTheRoomAndCountsTheListener() {
        Screens.signUp();
        // As Navigator.openLiveRoom(roomId, source) opens it.
        VoiceLiveActivity screen = Screens.open(VoiceLiveActivity.class, new Intent().putExtra("roomID", 7001L).putExtra("source", "test"));
        Screens.settleUntil(screen, () -> Screens.text(screen).contains("1人在线"));
        String shown = Screens.text(screen);
        assertTrue(shown, shown.contains("如何走出分手的阴影") && shown.contains("李静") && shown.contains("直播中"));
    }
}
