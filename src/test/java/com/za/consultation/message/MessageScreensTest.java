package com.za.consultation.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import com.talreren.android.im.business.ImConfig;
import com.talreren.android.im.business.connect.IMManager;
import com.talreren.android.im.business.entity.message.MessageBase;
import com.talreren.device.UserPrefs;
import com.talreren.im.api.listener.MessageListener;
import com.talreren.im.api.model.ClientInfo;
import com.talreren.im.api.model.ConnectState;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.LogRecord;
import com.talreren.im.api.model.ResultPacket;
import com.talreren.im.api.model.ServerAddress;
import com.talreren.im.connection.ImClient;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.message.model.MessageContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Jobs 50 and 51: user A (a second IM client) writes to user B, the app's user; B's conversation list
 * (MyMessageActivity with SessionListFragment) shows the conversation with its last message, its row opens the
 * chat screen, which shows the text, and what B types there reaches A.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    private long userA;
    private final ImClient clientA = new ImClient(RuntimeEnvironment.getApplication());
    private final AtomicReference<MessageBase> receivedByA = new AtomicReference<>();
    private final AtomicBoolean sent = new AtomicBoolean();

    @Before
    public void setUp() throws Exception {
        Screens.startBackendAndIm();
        userA = Screens.signUp();
        ClientInfo info = new ClientInfo();
        info.uid = userA;
        info.token = UserPrefs.getUserToken();
        info.sign = "sign";
        long userB = Screens.signUp();
        ImConfig.login(userB);
        clientA.setUserInfo(info);
        clientA.setServerInfo(new ServerAddress("127.0.0.1", Screens.imPort, ""));
        clientA.setMessageListener(new Received());
        clientA.connect();
        await(() -> clientA.getCurrentState() == ConnectState.LOGIN_IM_SERVER_SUCCESS
                && IMManager.getInstance().getConnectState() == ConnectState.LOGIN_IM_SERVER_SUCCESS);
        MessageBase text = new MessageBase();
        text.uid = userA;
        text.receiverId = userB;
        text.mailType = 1;
        // As the app writes a text (ImMessageFactory.createTextMessage).
        text.content = MessageContent.wrapContent("你好，在吗");
        clientA.sendChatMessage(new ImPacket(false, text));
        await(() -> sent.get());
    }

    @After
    public void tearDown() {
        clientA.release();
        Screens.stopBackendAndIm();
    }

    @Test
    public void conversationListAndChatShowTheReceivedTextAndTheAnswerReachesTheSender() {
        MyMessageActivity list = Screens.open(MyMessageActivity.class, new Intent());
        Screens.settleUntil(list, () -> Screens.text(list).contains("你好，在吗"));
        TextView content = (TextView) list.findViewById(R.id.tv_content);
        assertEquals("你好，在吗", content.getText().toString());

        // Tapping the row opens the chat with A (Navigator.toChat through the app's route table).
        ((View) content.getParent()).performClick();
        Screens.settleUntil(list, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(P2PChatSessionActivity.class.getName(), route.getComponent().getClassName());
        P2PChatSessionActivity chat = Screens.open(P2PChatSessionActivity.class, route);
        Screens.settleUntil(chat, () -> Screens.text(chat).contains("你好，在吗"));

        ((EditText) chat.findViewById(R.id.et_msg_send_content)).setText("收到");
        chat.findViewById(R.id.tv_msg_send).performClick();
        Screens.settleUntil(chat, () -> receivedByA.get() != null);
        assertEquals("收到", MessageContent.parseContent(receivedByA.get().content));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private class Received implements MessageListener {
        @Override public void onReply(ImPacket imPacket) { receivedByA.set(imPacket.getData(MessageBase.class)); }
        @Override public void onRequest(LogRecord logRecord) { }
        @Override public void onResult(int serial, ResultPacket resultPacket) { }
        @Override public void onAck(ResultPacket ackResultPacket) { }
        @Override public void sendTo(ConnectState connectState, String involveNumbers) { }
        @Override public void onSendResult(boolean isSuccess, ResultPacket resultPacket) { }
        @Override public void onReplyReceived(ImPacket imPacket) { }
        @Override public void onReceiveResult(boolean isSuccess, ResultPacket rtPacket) { sent.set(isSuccess); }
        @Override public void onResendResult(boolean isSuccess, ResultPacket rtPacket) { }
    }
}
