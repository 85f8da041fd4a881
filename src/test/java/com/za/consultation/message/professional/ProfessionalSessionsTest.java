package com.za.consultation.message.professional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talreren.UserManager;
import com.talreren.device.UserPrefs;
import com.za.consultation.Screens;
import com.za.consultation.message.MyMessageActivity;
import com.za.consultation.message.P2PChatSessionActivity;
import com.za.consultation.message.model.MessageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A professional (user A) writes to user B in a professional chat (the message carries the professional
 * extra that the app's chat writes); B's conversation list shows it as the row 10006 ("my professional"), which
 * opens B's professional list (MyProfessionalMessageActivity with ProfessionalSessionListFragment); it shows the
 * conversation with A and its last message, and opens it as a professional's chat.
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

        MyMessageActivity list = Screens.open(MyMessageActivity.class, new Intent());
        Screens.settleUntil(list, () -> Screens.text(list).contains("我的专属咨询师"));
        Screens.row(list, "我的专属咨询师").performClick();
        MyProfessionalMessageActivity screen = Screens.open(MyProfessionalMessageActivity.class, next());
        Screens.settleUntil(screen, () -> Screens.text(screen).contains("我是你的专属咨询师"));
        assertTrue(Screens.text(screen), Screens.text(screen).contains(name));

        Screens.row(screen, name).performClick();
        Intent chat = next();
        assertEquals(P2PChatSessionActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(a, chat.getLongExtra("teacherID", 0));
        assertTrue(chat.getBooleanExtra("is_professional", false));
    }

    private static Intent next() {
        Intent[] next = {null};
        assertTrue(Screens.settle(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return next[0];
    }
}
