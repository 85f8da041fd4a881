package com.za.consultation.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.za.consultation.R;
import com.za.consultation.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 54: the teacher profile opened with its callers' extra shows the teacher and the success cases that the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class TeacherDetailsActivityTest {
    @After
    public void tearDown() {
        Screens.stopBackend();
    }

    @Test
    public void showsTheTeacherFromTheBackend() throws Exception {
        Screens.startBackend();
        // As Navigator.toTeacherDetailById opens it (ARouter's route tables are not in the build yet).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetailsActivity.class).putExtra("teacherID", 1001L);
        TeacherDetailsActivity activity = Robolectric.buildActivity(TeacherDetailsActivity.class, intent).setup().get();

        ViewGroup cases = activity.findViewById(R.id.ll_cases);
        assertTrue(Screens.settle(() -> cases.getChildCount() > 0 && ((TextView) activity.findViewById(R.id.tv_teacher_name)).length() > 0));
        assertEquals("李静", ((TextView) activity.findViewById(R.id.tv_teacher_name)).getText().toString());
        assertEquals("国家二级心理咨询师", ((TextView) activity.findViewById(R.id.tv_teacher_levels)).getText().toString());
        assertEquals("冷战三个月后的和好", ((TextView) cases.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
    }

}
