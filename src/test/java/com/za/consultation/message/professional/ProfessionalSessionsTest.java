package com.za.consultation.message.professional;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talreren.UserManager;
import com.talreren.device.UserPrefs;
import com.za.consultation.Screens;
import com.za.consultation.message.model.MessageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 52: a professional (user A) writes to user B in a professional chat (the message carries the professional
 * extra that the app's chat writes); B's professional list (MyProfessionalMessageActivity with
 * ProfessionalSessionListFragment) shows the conversation with A and its last message.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfessionalSessionsTest {
    private Screens.ImPeer professional;

    @Before
    public void setUp() throws Exception {
        Screens.startBackendAndIm();
    }

    @After
    public void tearDown() {
        if (professional != null) {
            professional.release();
        }
        Screens.stopBackendAndIm();
    }

    @Test
    public void professionalListShowsTheProfessionalConversation() {
        long a = Screens.signUp();
        professional = new Screens.ImPeer(a, UserPrefs.getUserToken());
        String name = UserManager.getInstance().getNickName();
        long b = Screens.signUp();
        Screens.imLogin(b);
        MessageEntity message = new MessageEntity();
        message.uid = a;
        message.receiverId = b;
        professional.sendText(b, "我是你的专属咨询师", message.getProfessionalExtra());

        MyProfessionalMessageActivity screen = Screens.open(MyProfessionalMessageActivity.class, new Intent());
        Screens.settleUntil(screen, () -> Screens.text(screen).contains("我是你的专属咨询师"));
        assertTrue(Screens.text(screen), Screens.text(screen).contains(name));
    }
}
