package com.za.consultation.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.za.consultation.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Lives against the backend: the video live list (43) and a voice live room (46). */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Job 43: the video live list shows the backend's live tags as tabs and the first tag's rooms. */
    @Test
    public void listShowsTagsAndTheFirstTagsRooms() {
        // As Navigator.toLiveBroadcastList opens it (no extras).
        VideoLiveListActivity screen = Screens.open(VideoLiveListActivity.class, new Intent());
        Screens.settleUntil(screen, () -> Screens.text(screen).contains("李静的情感直播间"));
        String shown = Screens.text(screen);
        assertTrue(shown, shown.contains("情感") && shown.contains("成长") && shown.contains("国家二级心理咨询师"));
    }

    /** Job 46: a listener joins a voice live room that is on air, and leaves it. */
    @Test
    public void joiningShowsTheRoomAndCountsTheListener() {
        Screens.signUp();
        // As Navigator.openLiveRoom(roomId, source) opens it.
        ActivityController<VoiceLiveActivity> room = Robolectric.buildActivity(VoiceLiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VoiceLiveActivity.class).putExtra("roomID", 7001L).putExtra("source", "test")).setup();
        VoiceLiveActivity screen = room.get();
        Screens.settleUntil(screen, () -> Screens.text(screen).contains("1人在线"));
        String shown = Screens.text(screen);
        assertTrue(shown, shown.contains("如何走出分手的阴影") && shown.contains("李静") && shown.contains("直播中"));

        // Leaving the room leaves the voice channel; its controller stops listening to the engine as the channel is left.
        room.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
