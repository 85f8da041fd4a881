package com.za.consultation.fm;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.za.consultation.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: the daily FM list shows the backend's episodes. */
@RunWith(RobolectricTestRunner.class)
public class FmListTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Job 17: the FM page (route /base/FMActivity, directType 17) lists the info flow's episodes by date, with their teacher. */
    @Test
    public void fmListShowsTheEpisodes() {
        FmActivity fm = Screens.open(FmActivity.class, new Intent().putExtra("source", "test"));
        Screens.settleUntil(fm, () -> Screens.text(fm).contains("分手后如何好好告别"));
        String shown = Screens.text(fm);
        assertTrue(shown, shown.contains("2026年\n15\n/12\n学会与孤独相处\n主讲：李静") && shown.contains("14\n/12\n分手后如何好好告别"));
    }
}
