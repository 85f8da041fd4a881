package com.za.consultation.fm;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.za.consultation.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** Job 20: the quality course list shows what the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class FmScreensTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Job 20: the quality course list (directType 19) lists the backend's courses. */
    @Test
    public void qualityCourseListShowsTheBackendsCourses() {
        Activity activity = Screens.open(QualityCourseActivity.class, Screens.intent(QualityCourseActivity.class).putExtra("source", "test"));
        String shown = Screens.awaitText(activity, "认识你的情绪");
        assertTrue(shown, shown.contains("走出失恋的21天") && shown.contains("认识你的情绪"));
    }
}
