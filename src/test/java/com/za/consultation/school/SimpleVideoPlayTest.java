package com.za.consultation.school;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.za.consultation.Screens;
import com.za.consultation.interactive.activity.InteractiveGroupDetailsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 28: a single video plays and counts its play. */
@RunWith(RobolectricTestRunner.class)
public class SimpleVideoPlayTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Job 28: the group introduction's video, opened as a group's page opens it (Navigator.playVideo), plays, and its play is counted on the group's page. */
    @Test
    public void introductionVideoPlaysAndIsCounted() {
        Screens.signUp();
        Intent group = new Intent().putExtra("interactiveGroupID", 8001L).putExtra("source", "xiaozu_list");
        InteractiveGroupDetailsActivity details = Screens.open(InteractiveGroupDetailsActivity.class, group);
        Screens.settleUntil(details, () -> Screens.text(details).contains("小助手 · 100次播放"));

        SimpleVideoPlayActivity video = Screens.open(SimpleVideoPlayActivity.class, new Intent()
                .putExtra("video_url", System.getProperty("consultation.server") + "/cos/content/introduction.mp4").putExtra("source", "xiaozu_detail"));
        assertFalse(video.isFinishing());
        InteractiveGroupDetailsActivity again = Screens.open(InteractiveGroupDetailsActivity.class, group);
        Screens.settleUntil(again, () -> Screens.text(again).contains("小助手 · 101次播放"));
    }
}
