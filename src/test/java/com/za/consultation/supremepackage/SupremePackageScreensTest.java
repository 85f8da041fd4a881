package com.za.consultation.supremepackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.za.consultation.Screens;
import com.za.consultation.fm.QualityCourseDetailsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A course package shows what the backend serves for it. */
@RunWith(RobolectricTestRunner.class)
public class SupremePackageScreensTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** The package page (Navigator.toSupremePackageDetails) shows the package, its course count and price to buy. */
    @Test
    public void packageShowsItsCourses() {
        Activity activity = Screens.open(SupremePackageListActivity.class, new Intent()
                .putExtra("supremePackageID", 4001L).putExtra("source", "test"));
        Screens.settle(() -> Screens.text(activity).contains("情感修复套餐"));
        String shown = Screens.text(activity);
        assertTrue(shown, shown.contains("共2节课") && shown.contains("59元"));
    }

    /** A course tapped on the package page (its row) opens that course's page. */
    @Test
    public void tappedCourseOpensItsPage() {
        Activity activity = Screens.open(SupremePackageListActivity.class, new Intent()
                .putExtra("supremePackageID", 4001L).putExtra("source", "test"));
        Screens.settleUntil(activity, () -> Screens.text(activity).contains("认识你的情绪"));
        Intent next = Screens.tapRow(activity, "认识你的情绪");
        assertEquals(QualityCourseDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3002", next.getStringExtra("supremeCourseID"));
    }
}
