package com.za.consultation.fm;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.za.consultation.Screens;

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
        backend = Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Job 20: the quality course list (directType 19) lists the backend's courses. */
    @Test
    public void qualityCourseListShowsTheBackendsCourses() {
        Activity activity = Screens.open(QualityCourseActivity.class, new Intent().putExtra("source", "test"));
        Screens.settle(() -> Screens.text(activity).contains("认识你的情绪"));
        String shown = Screens.text(activity);
        assertTrue(shown, shown.contains("走出失恋的21天") && shown.contains("认识你的情绪"));
    }

    /** Job 21: a course opened by its id (Navigator.openCourse) shows its name, description and lesson count (the lesson list itself gets no height yet). */
    @Test
    public void courseDetailsShowTheCourse() {
        Activity activity = Screens.open(QualityCourseDetailsActivity.class, new Intent()
                .putExtra("supremeCourseID", "3001").putExtra("source", "test").putExtra("allow", false));
        Screens.settle(() -> Screens.text(activity).contains("走出失恋的21天"));
        String shown = Screens.text(activity);
        assertTrue(shown, shown.contains("21节音频课，陪你走出失恋") && shown.contains("共2节"));
    }
}
