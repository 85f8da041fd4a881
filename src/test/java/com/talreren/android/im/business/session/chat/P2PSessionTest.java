/*
 * Runs the app's IM stack end to end under Robolectric against a local ImServer. App user 1 logs
 * in through ImConfig and a bound ZAIMService, a bare ImClient logs in as user 2, and the two
 * exchange one text each. The AtomicReferences carry results from IM and callback threads back to
 * the test thread, which waits on each one with Screens.settle. Config feeds the login data and
 * the server port to the app, and it catches the kick code at the end.
 */
package com.talreren.android.im.business.session.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.talreren.android.im.business.ImConfig;
import com.talreren.android.im.business.callback.ConnectCallback;
import com.talreren.android.im.business.callback.SendCallback;
import com.talreren.android.im.business.connect.IMManager;
import com.talreren.android.im.business.entity.ConnectInfo;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.entity.message.MessageBase;
import com.talreren.android.im.business.listener.ListCallback;
import com.talreren.android.im.business.session.chat.cache.DbMessageCache;
import com.talreren.im.api.ZAIMService;
import com.talreren.im.api.model.ClientInfo;
import com.talreren.im.api.model.ConnectState;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.ServerAddress;
import com.talreren.im.connection.ImClient;
import com.za.consultation.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.im.ImServer;

/**
 * The app's chat path (ImConfig -> IMManager -> ImSdkClient -> ZAIMService -> ImClient) against the IM
 * stand-in: a 1:1 text is sent, acked with its sid and stored in the chat database; the peer's
 * answer reaches the session; the kick reaches the app's config.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PSessionTest {
    /**
     * The server resolves login tokens with this lambda: "token-a" is user 1, "token-b" is user 2,
     * and any other token maps to null.
     */
    private final ImServer server = new ImServer(token -> token.equals("token-a") ? 1L : token.equals("token-b") ? 2L : null);
    /**
     * Set by Config.onBeKickedAway off the test thread; the AtomicReference makes the write
     * visible to the test thread that polls it.
     */
    private final AtomicReference<Integer> kickCode = new AtomicReference<>();

    @After
    public void tearDown() {
        // Runs after the test whether it passed or failed, so the server is stopped in both cases.
        server.stop();
    }

    @Test
    public void textIsAckedStoredAndAnsweredThenKickLogsOut() throws Exception {
        // Port 0 lets the server pick a free port, and the returned port is handed to both the
        // app's Config and the peer.
        final int port = server.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // Android calls onServiceDisconnected only when the service dies, not on unbind.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Robolectric answers any bind to ZAIMService with this binder, so IMManager's bind
        // reaches a ZAIMService instance set up by Robolectric in this process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ZAIMService.class),
                Robolectric.setupService(ZAIMService.class).onBind(null));
        // Config must be installed before login, because it supplies the client info and the
        // server address that login(1) then uses for user 1.
        ImConfig.init(app, new Config(port));
        ImConfig.login(1);
        // Login is asynchronous, so the test goes on only once IMManager reports
        // LOGIN_IM_SERVER_SUCCESS.
        assertTrue(Screens.settle(() -> IMManager.getInstance().getConnectState() == ConnectState.LOGIN_IM_SERVER_SUCCESS));
        // The peer is a plain ImClient for user 2 with no app layers, and it keeps only the last
        // chat packet it receives.
        ImClient peer = new ImClient(app);
        final AtomicReference<ImPacket> peerReceived = new AtomicReference<>();
        peer.setMessageListener(new ImClientListener(peerReceived));
        ClientInfo info = new ClientInfo();
        info.uid = 2;
        info.token = "token-b";
        info.sign = "sign";
        peer.setUserInfo(info);
        peer.setServerInfo(new ServerAddress("127.0.0.1", port, ""));
        peer.connect();
        assertTrue(Screens.settle(() -> peer.getCurrentState() == ConnectState.LOGIN_IM_SERVER_SUCCESS));

        // The session is keyed by the peer's uid 2, and its cache uses the same chat database that
        // ChatSession(2L) below reads.
        P2PSession session = new P2PSession(2L, "", new DbMessageCache(2L));
        final AtomicReference<ChatMessage> received = new AtomicReference<>();
        // onItem receives single new messages, such as the peer's answer; the list passed to
        // onItems is ignored here.
        session.subscribe(new ListCallback<ChatMessage>() {
            @Override public void onItems(List<ChatMessage> items) { }
            @Override public void onItem(ChatMessage item) { received.set(item); }
        });
        session.start();
        ChatMessage text = new ChatMessage();
        text.receiverId = 2;
        text.mailType = 1;
        text.content = "你好";
        final AtomicReference<ChatMessage> sent = new AtomicReference<>();
        // onSuccess gets the message back once it is acked, and by then it carries the sid
        // assigned by the server.
        session.send(text, new SendCallback<ChatMessage>() {
            @Override public void onSuccess(ChatMessage message) { sent.set(message); }
            @Override public void onFailure(ChatMessage message, int code, String msg) { }
        });
        com.talreren.android.im.business.db.session.ChatSession stored = new com.talreren.android.im.business.db.session.ChatSession(2L);
        // The sent message is stored on the IM thread, after the callback was posted.
        assertTrue(Screens.settle(() -> sent.get() != null && peerReceived.get() != null && stored.getLastSid() == 1));
        // The first text in this conversation is acked with sid 1, and the stored row and the last
        // sid must show the same number.
        assertEquals(1, sent.get().sid);
        assertEquals("你好", peerReceived.get().getData(MessageBase.class).content);
        assertEquals("你好", stored.getMessagesByIds(new long[]{1}).get(0).content);
        // A message with an older sid (here one not yet acked) joins the session without moving the last sid back.
        ChatMessage older = new ChatMessage();
        older.sid = -1;
        older.receiverId = 2;
        session.addMessage(older);
        assertEquals(1, stored.getLastSid());

        MessageBase answer = new MessageBase();
        answer.uid = 2;
        answer.receiverId = 1;
        answer.mailType = 1;
        answer.content = "收到";
        // The answer goes from the peer to user 1 as a chat packet, so it reaches the app's
        // session through the server.
        peer.sendChatMessage(new ImPacket(false, answer));
        assertTrue(Screens.settle(() -> received.get() != null));
        assertEquals("收到", received.get().content);
        // The answer follows the first text in the same conversation, so the asserts expect sid 2.
        assertEquals(2, received.get().sid);

        // The kick targets the app's user 1, not the peer, so it has to arrive at
        // Config.onBeKickedAway.
        server.kick(1);
        assertTrue(Screens.settle(() -> kickCode.get() != null));
        // The test expects the kick code -2 to reach the app unchanged; ImClientTest checks the
        // same code on a bare client.
        assertEquals(-2, (int) kickCode.get());
        // Only the peer is released here; the server is stopped in tearDown.
        peer.release();
    }

    /**
     * Not static, because onBeKickedAway writes to the test's kickCode field; every other method
     * returns fixed values for user 1.
     */
    private class Config implements com.talreren.android.im.business.config.ImConfig {
        private final int port;

        Config(int port) {
            this.port = port;
        }

        /**
         * Must agree with the server's token lambda: "token-a" logs in as uid 1.
         */
        @Override
        public ClientInfo getClientInfo() {
            ClientInfo info = new ClientInfo();
            info.uid = 1;
            info.token = "token-a";
            info.sign = "sign";
            return info;
        }

        @Override public String getSign(long uid) { return "sign"; }

        @Override
        public void getIpList(ConnectCallback<ConnectInfo> callback) {
            ConnectInfo info = new ConnectInfo();
            info.uid = 1;
            info.token = "token-a";
            info.ipList = Collections.singletonList("127.0.0.1");
            info.port = port;
            callback.onConnect(info);
        }

        @Override public void onShowNotification(ChatMessage message) { }
        /**
         * The only callback the test observes; the code lands in kickCode for the wait after the
         * kick.
         */
        @Override public void onBeKickedAway(String message, int code) { kickCode.set(code); }
        @Override public boolean isLog() { return false; }
        @Override public int getDbVersion() { return 17; }
        @Override public String getDbName() { return "im_test_db"; }
        @Override public String getDbKey() { return ""; }
        @Override public long getUserId() { return 0; }
    }

    /**
     * Static because it needs no outer state; it keeps only the latest chat packet the peer
     * receives and ignores every other event.
     */
    private static class ImClientListener implements com.talreren.im.api.listener.MessageListener {
        private final AtomicReference<ImPacket> received;

        ImClientListener(AtomicReference<ImPacket> received) {
            this.received = received;
        }

        @Override public void onChatReceived(ImPacket imPacket) { received.set(imPacket); }
        @Override public void onLog(com.talreren.im.api.model.LogRecord logRecord) { }
        @Override public void onConnectResult(int serial, com.talreren.im.api.model.ResultPacket resultPacket) { }
        @Override public void onBeClickedAway(com.talreren.im.api.model.ResultPacket ackResultPacket) { }
        @Override public void onStateChange(ConnectState connectState, String involveNumbers) { }
        @Override public void onLoginResult(boolean isSuccess, com.talreren.im.api.model.ResultPacket resultPacket) { }
        @Override public void onNoticeReceived(ImPacket imPacket) { }
        @Override public void onSendChatResult(boolean isSuccess, com.talreren.im.api.model.ResultPacket rtPacket) { }
        @Override public void onSendCommandResult(boolean isSuccess, com.talreren.im.api.model.ResultPacket rtPacket) { }
    }
}
