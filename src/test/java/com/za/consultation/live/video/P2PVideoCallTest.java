package com.za.consultation.live.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.za.consultation.Navigator;
import com.za.consultation.Screens;
import com.za.consultation.home.HomeManager;
import com.za.consultation.home.MediaPlaybackManager;
import com.za.consultation.message.P2PChatSessionActivity;
import com.za.consultation.message.model.MessageContent;
import com.za.consultation.message.model.MessageEntity;
import com.za.consultation.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A user calls a teacher by video from the chat with the teacher, the user's professional (the camera and
 * RTC are stand-ins): the call screen shows whom it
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

    /**
     * The chat with the user's professional (opened as the professional list opens it): its video button calls the
     * professional, and the media that plays in the background is paused.
     */
    @Test
    public void videoButtonOfTheProfessionalsChatCallsTheProfessional() {
        long userId = Screens.signUp();
        MessageEntity message = new MessageEntity();
        message.uid = 1001;
        message.receiverId = userId;
        Screens.backend.chatMessage(1001, userId, MessageContent.wrapContent("我是你的专属咨询师"), 1, message.getProfessionalExtra());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Navigator.navigateToChat(1001, 1001, "李静", "", true, "wodezhuanshu");
        P2PChatSessionActivity chat = Screens.open(P2PChatSessionActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View video = chat.findViewById(com.talreren.R.id.iv_operation_two);
        Screens.settleUntil(chat, video::isShown);
        MediaPlaybackManager.getInstance().setPlayState(HomeManager.PLAY_STATUS_NOW_PLAYING);

        video.performClick();

        Intent[] next = {null};
        Screens.settleUntil(chat, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(P2PVideoCallActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(MediaPlaybackManager.getInstance().isPlaying());
        P2PVideoCallActivity screen = Screens.open(P2PVideoCallActivity.class, next[0]);
        Screens.settleUntil(screen, () -> Screens.text(screen).contains("李静"));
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
