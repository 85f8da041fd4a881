package com.za.consultation.school;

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

/** Job 26: the video course list shows what the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class SchoolScreensTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Job 26: the school lists the course types as tabs and the first type's courses. */
    @Test
    public void schoolListsCourseTypesAndCourses() {
        Activity activity = Screens.open(SchoolActivity.class, new Intent());
        Screens.settle(() -> Screens.text(activity).contains("如何高质量沟通"));
        String shown = Screens.text(activity);
        assertTrue(shown, shown.contains("婚恋") && shown.contains("亲子") && shown.contains("如何高质量沟通"));
    }
}
