package com.za.consultation.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

/**
 * Jobs 50 and 51: user A (the app on another phone) writes to user B, the app's user; B's conversation list
 * (MyMessageActivity with SessionListFragment) shows the conversation with its last message, the chat screen
 * with A shows the text, what B types there is shown beside it and reaches A, and A's next text reaches the open
 * chat.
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

        // The row's chat, opened as its tap does (Navigator.toChat; ARouter keeps the first test's application
        // under Robolectric, so the route is not followed here).
        P2PChatSessionActivity chat = Screens.open(P2PChatSessionActivity.class, new Intent().putExtra("is_can_p2p_video", false)
                .putExtra("userID", a).putExtra("nickName", "用户A").putExtra("extraDesc", "").putExtra("is_professional", false)
                .putExtra("source", "messagelist"));
        Screens.settleUntil(chat, () -> Screens.text(chat).contains("你好，在吗"));

        ((EditText) chat.findViewById(R.id.et_msg_send_content)).setText("收到");
        chat.findViewById(R.id.tv_msg_send).performClick();
        Screens.settleUntil(chat, () -> userA.received != null && Screens.text(chat).contains("收到"));
        assertEquals("收到", MessageContent.parseContent(userA.received.content));

        // A's next text reaches the open chat.
        userA.sendText(b, "那我们明天聊", null);
        Screens.settleUntil(chat, () -> Screens.text(chat).contains("那我们明天聊"));
    }
}
