package com.za.consultation.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.za.consultation.R;
import com.za.consultation.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 72: feedback typed on the screen that the settings open reaches the backend, and its answer is shown. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void feedbackIsSubmitted() throws Exception {
        Screens.signUp();
        SettingActivity settings = Screens.open(SettingActivity.class, new Intent());
        settings.findViewById(R.id.il_mine_feedback).performClick();
        Intent[] next = {null};
        Screens.settleUntil(settings, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent route = next[0];
        assertEquals(MyFeedBackActivity.class.getName(), route.getComponent().getClassName());
        Activity activity = Screens.open(MyFeedBackActivity.class, route);
        Screens.settleUntil(activity, () -> activity.findViewById(R.id.edit_feedback) != null);

        ((EditText) activity.findViewById(R.id.edit_feedback)).setText("播放页的进度条拖不动");
        activity.findViewById(R.id.tv_submit).performClick();

        Screens.settleUntil(activity, activity::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
