package com.za.consultation.fm;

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

/** Job 22: a premium lesson plays and takes a comment. */
@RunWith(RobolectricTestRunner.class)
public class LessonDetailTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Job 22: a free lesson opened from its course (Navigator.openLesson) shows its name and teacher, and a comment typed there is posted, counted and listed. */
    @Test
    public void lessonShowsAndTakesAComment() {
        Screens.signUp();
        LessonDetailActivity lesson = Screens.open(LessonDetailActivity.class, new Intent().putExtra("supremeLessonID", 3101L).putExtra("source", "test"));
        Screens.settleUntil(lesson, () -> Screens.text(lesson).contains("第1课 接纳失去"));
        lesson.findViewById(R.id.tv_add_comment).performClick();
        ((EditText) lesson.findViewById(R.id.edit_text)).setText("第一课就很受用");
        lesson.findViewById(R.id.tv_publish).performClick();
        Screens.settleUntil(lesson, () -> Screens.text(lesson).contains("评论 1"));
        String shown = Screens.text(lesson);
        assertTrue(shown, shown.contains("李静") && shown.contains("第一课就很受用"));
    }
}
