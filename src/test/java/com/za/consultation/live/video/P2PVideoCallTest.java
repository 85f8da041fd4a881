package com.za.consultation.live.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.za.consultation.Screens;
import com.za.consultation.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 49: a user calls a teacher by video (the camera and RTC are stand-ins): the call screen shows whom it
 * calls from the backend's call info, and hanging up reports the end of the call to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PVideoCallTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void callShowsTheTeacherAndHangingUpEndsIt() {
        long userId = Screens.signUp();
        // As Navigator.openP2PVideoRoom(userId, teacherId) opens it from a chat with the teacher.
        P2PVideoCallActivity screen = Screens.open(P2PVideoCallActivity.class, new Intent().putExtra("userID", userId).putExtra("teacherID", 1001L));
        Screens.settleUntil(screen, () -> Screens.text(screen).contains("李静"));
        assertTrue(Screens.text(screen), Screens.text(screen).contains("拨打中..."));

        screen.findViewById(R.id.tv_hang_up).performClick();
        Screens.settleUntil(screen, screen::isFinishing);
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
    }
}
