package com.za.consultation.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talreren.device.UserPrefs;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.message.model.MessageContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 50 and 51: user A (the app on another phone) writes to user B, the app's user; B's conversation list
 * (MyMessageActivity with SessionListFragment) shows the conversation with its last message, its row opens the
 * chat screen, which shows the text, and what B types there reaches A.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    private Screens.ImPeer userA;

    @Before
    public void setUp() throws Exception {
        Screens.startBackendAndIm();
    }

    @After
    public void tearDown() {
        if (userA != null) {
            userA.release();
        }
        Screens.stopBackendAndIm();
    }

    @Test
    public void conversationListAndChatShowTheReceivedTextAndTheAnswerReachesTheSender() throws Exception {
        long a = Screens.signUp();
        userA = new Screens.ImPeer(a, UserPrefs.getUserToken());
        long b = Screens.signUp();
        Screens.imLogin(b);
        userA.sendText(b, "你好，在吗", null);

        MyMessageActivity list = Screens.open(MyMessageActivity.class, new Intent());
        Screens.settleUntil(list, () -> Screens.text(list).contains("你好，在吗"));
        TextView content = (TextView) list.findViewById(R.id.tv_content);
        assertEquals("你好，在吗", content.getText().toString());

        // Tapping the row opens the chat with A (Navigator.toChat through the app's route table).
        ((View) content.getParent()).performClick();
        Screens.settleUntil(list, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(P2PChatSessionActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(a, route.getLongExtra("userID", 0));
        P2PChatSessionActivity chat = Screens.open(P2PChatSessionActivity.class, route);
        Screens.settleUntil(chat, () -> Screens.text(chat).contains("你好，在吗"));

        ((EditText) chat.findViewById(R.id.et_msg_send_content)).setText("收到");
        chat.findViewById(R.id.tv_msg_send).performClick();
        Screens.settleUntil(chat, () -> userA.received != null);
        assertEquals("收到", MessageContent.parseContent(userA.received.content));
    }
}
