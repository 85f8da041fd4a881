package com.za.consultation.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.interactive.activity.InteractiveGroupDetailsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** Job 28: the group introduction's video, tapped on a group's page, opens the player with its address, and the play is counted there. */
    @Test
    public void introductionVideoPlaysAndIsCounted() {
        Screens.signUp();
        Intent group = new Intent().putExtra("interactiveGroupID", 8001L).putExtra("source", "xiaozu_list");
        InteractiveGroupDetailsActivity details = Screens.open(InteractiveGroupDetailsActivity.class, group);
        Screens.settleUntil(details, () -> Screens.text(details).contains("小助手 · 100次播放"));
        details.findViewById(R.id.constraintlayout_video).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimpleVideoPlayActivity.class.getName(), started.getComponent().getClassName());

        SimpleVideoPlayActivity video = Screens.open(SimpleVideoPlayActivity.class, started);
        assertFalse(video.isFinishing());
        assertEquals(started.getStringExtra("video_url"), video.videoUrl);
        InteractiveGroupDetailsActivity again = Screens.open(InteractiveGroupDetailsActivity.class, group);
        Screens.settleUntil(again, () -> Screens.text(again).contains("小助手 · 101次播放"));
    }
}
