package com.za.consultation.school;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.za.consultation.R;
import com.za.consultation.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 27: a video course plays and takes a comment. */
@RunWith(RobolectricTestRunner.class)
public class SchoolDetailTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Job 27: a course opened from the school list (Navigator.openCourse) shows its name, teacher and the teacher's other courses, and a comment typed there is posted, counted and listed. */
    @Test
    public void courseShowsAndTakesAComment() {
        Screens.signUp();
        SchoolDetailActivity course = Screens.open(SchoolDetailActivity.class, new Intent().putExtra("courseID", 6001L).putExtra("source", "test"));
        Screens.settleUntil(course, () -> Screens.text(course).contains("如何高质量沟通"));
        course.findViewById(R.id.ll_action_left).performClick();
        ((EditText) course.findViewById(R.id.et_comment_content)).setText("讲得很实用");
        course.findViewById(R.id.tv_send).performClick();
        Screens.settleUntil(course, () -> Screens.text(course).contains("评论（1）"));
        String shown = Screens.text(course);
        assertTrue(shown, shown.contains("李静") && shown.contains("心理咨询师") && shown.contains("讲得很实用") && shown.contains("李静的其他课程"));
    }
}
