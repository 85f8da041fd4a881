package com.za.consultation.live;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.za.consultation.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 43: the video live list shows the backend's live tags as tabs and the first tag's rooms. */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveListTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void listShowsTagsAndTheFirstTagsRooms() {
        // As Navigator.toLiveBroadcastList opens it (no extras).
        VideoLiveListActivity screen = Screens.open(VideoLiveListActivity.class, new Intent());
        Screens.settleUntil(screen, () -> Screens.text(screen).contains("李静的情感直播间"));
        String shown = Screens.text(screen);
        assertTrue(shown, shown.contains("情感") && shown.contains("成长") && shown.contains("国家二级心理咨询师"));
    }
}
