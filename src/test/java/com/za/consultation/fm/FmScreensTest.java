package com.za.consultation.fm;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.za.consultation.ContentScreens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** Jobs 20 and 21: the quality course list and a course's details show what the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class FmScreensTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ContentScreens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Job 20: the quality course list (directType 19) lists the backend's courses. */
    @Test
    public void qualityCourseListShowsTheBackendsCourses() {
        Activity activity = ContentScreens.open(QualityCourseActivity.class, ContentScreens.intent(QualityCourseActivity.class).putExtra("source", "test"));
        String shown = ContentScreens.awaitText(activity, "认识你的情绪");
        assertTrue(shown, shown.contains("走出失恋的21天") && shown.contains("认识你的情绪"));
    }

    /** Job 21: a course opened by its id (Navigator.openCourse) shows its name, description and lesson count (the lesson list itself gets no height yet). */
    @Test
    public void courseDetailsShowTheCourse() {
        Activity activity = ContentScreens.open(QualityCourseDetailsActivity.class, ContentScreens.intent(QualityCourseDetailsActivity.class)
                .putExtra("supremeCourseID", "3001").putExtra("source", "test").putExtra("allow", false));
        String shown = ContentScreens.awaitText(activity, "走出失恋的21天");
        assertTrue(shown, shown.contains("21节音频课，陪你走出失恋") && shown.contains("共2节"));
    }
}
