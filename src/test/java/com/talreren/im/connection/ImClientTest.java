/*
 * Runs bare ImClient instances against a local ImServer, and feeds byte arrays to IMDataReader.
 * The login helper connects a client and blocks until its listener reports the login result.
 * Events puts every callback the tests check into a blocking queue, so the test thread waits with
 * a timeout for events raised on client threads. writeFrame builds frames in the server's layout,
 * and read collects whatever the reader passes on until the stream ends.
 */
package com.talreren.im.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import com.talreren.android.im.business.entity.message.MessageBase;
import com.talreren.im.api.listener.MessageListener;
import com.talreren.im.api.model.ClientInfo;
import com.talreren.im.api.model.ConnectState;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.LogRecord;
import com.talreren.im.api.model.ResultPacket;
import com.talreren.im.api.model.ServerAddress;
import com.talreren.im.core.io.IMDataReader;
import com.talreren.im.core.model.MsgDataPackage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.im.ImServer;

/** Two app IM clients against the IM stand-in: login with the token, a 1:1 text acked and relayed, a kick; the reader skips a frame without content. */
@RunWith(RobolectricTestRunner.class)
public class ImClientTest {
    /**
     * Token lambda: "token-a" logs in as user 1, "token-b" as user 2, and any other token maps to
     * null.
     */
    private final ImServer server = new ImServer(token -> token.equals("token-a") ? 1L : token.equals("token-b") ? 2L : null);

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void textMessageIsAckedAndReceivedThenKickReachesClient() throws Exception {
        // Port 0 lets the server choose a free port, which both clients then use.
        int port = server.start(0);
        Events a = new Events();
        Events b = new Events();
        ImClient clientA = login(port, 1, "token-a", a);
        ImClient clientB = login(port, 2, "token-b", b);

        MessageBase text = new MessageBase();
        text.uid = 1;
        text.receiverId = 2;
        text.mailType = 1;
        text.content = "你好";
        ImPacket sent = new ImPacket(false, text);
        // The packet is kept so that its id can be matched against the ack.
        clientA.sendChatMessage(sent);

        // Each wait is capped at 20 seconds; poll returns null on timeout, and assertNotNull turns
        // that into a failure.
        ResultPacket ack = a.chatResults.poll(20, TimeUnit.SECONDS);
        assertNotNull(ack);
        assertEquals(sent.getId(), ack.getId());
        assertTrue(ack.isCodeSuccess());
        // The ack's content carries, as text, the sid given to the message, here "1" for the first
        // text; the receiver sees the same number in body.sid.
        assertEquals("1", ack.getContent());
        ImPacket received = b.chats.poll(20, TimeUnit.SECONDS);
        assertNotNull(received);
        MessageBase body = received.getData(MessageBase.class);
        assertEquals("你好", body.content);
        assertEquals(1, body.uid);
        assertEquals(1, body.sid);

        // Only B is kicked: it must receive code -2 and end in BE_CLICKED_AWAY, while A is
        // released normally afterwards.
        server.kick(2);
        ResultPacket kick = b.kicks.poll(20, TimeUnit.SECONDS);
        assertNotNull(kick);
        assertEquals(-2, kick.getCode());
        assertEquals(ConnectState.BE_CLICKED_AWAY, clientB.getCurrentState());
        clientA.release();
    }

    /** A released client's network receiver is unregistered, so only the client that replaces it hears broadcasts. */
    @Test
    public void releasedClientStopsHearingTheNetwork() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Other receivers for the same action may already be registered, so the test compares
        // against this count rather than zero.
        int before = networkReceivers(app);
        ImClient client = new ImClient(app);
        // The test expects startNetworkWatch to add exactly one CONNECTIVITY_ACTION receiver.
        client.startNetworkWatch();
        assertEquals(before + 1, networkReceivers(app));

        client.release();

        // release may unregister the receiver later, so the count is polled every 20 ms for up to
        // 10 seconds before the final check.
        for (long end = System.currentTimeMillis() + 10000; networkReceivers(app) > before && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(before, networkReceivers(app));
    }

    private static int networkReceivers(Application app) {
        int count = 0;
        // Counts only registered receivers whose filter has CONNECTIVITY_ACTION and ignores any
        // other receivers the application holds.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            count += wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void frameWithoutContentIsSkippedAndTheNextFrameIsRead() throws Exception {
        String chat = "{\"head\":{\"id\":\"m1\"},\"body\":{\"content\":\"你好\"}}";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A type 3 frame with version 2, type 3 and length 1, followed by only the end flag, so it
        // carries no content.
        out.writeShort(2);
        out.writeShort(3);
        out.writeInt(1);
        out.writeByte(0);
        writeFrame(out, chat);
        List<MsgDataPackage> frames = read(bytes);
        // Only the chat frame reaches the listener; the empty frame before it is read past without
        // being handed on.
        assertEquals(1, frames.size());
        assertEquals(5, frames.get(0).messageType);
        assertEquals(chat, frames.get(0).content);
    }

    /** A frame longer than the reader's 64 KB buffer comes whole, and the frame after it too. */
    @Test
    public void frameLargerThanTheBufferIsReadWholeAndSoIsTheNext() throws Exception {
        StringBuilder chat = new StringBuilder();
        // Each append adds 2 characters of 3 UTF-8 bytes each, so the loop stops at 70000
        // characters, which is 210000 bytes and far over the 65536-byte buffer.
        while (chat.length() < 70000) {
            chat.append("你好");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        writeFrame(out, chat.toString());
        writeFrame(out, "再见");
        List<MsgDataPackage> frames = read(bytes);
        // A second frame shows that reading the long one took exactly its bytes and left the
        // stream at the start of the next frame.
        assertEquals(2, frames.size());
        assertEquals(chat.toString(), frames.get(0).content);
        assertEquals("再见", frames.get(1).content);
    }

    /** A chat frame (type 5) as the IM server writes it: version, type, length with the end flag, content, end flag. */
    private static void writeFrame(DataOutputStream out, String content) throws IOException {
        byte[] text = content.getBytes(StandardCharsets.UTF_8);
        out.writeShort(2);
        out.writeShort(5);
        // The length counts the content plus the end flag byte, so "再见", at 6 UTF-8 bytes, is
        // written with a length of 7.
        out.writeInt(text.length + 1);
        out.write(text);
        out.writeByte(0);
    }

    /** The frames that the app's reader hands on from the bytes, until the stream ends. */
    private static List<MsgDataPackage> read(ByteArrayOutputStream bytes) throws Exception {
        List<MsgDataPackage> frames = new ArrayList<>();
        // startReadData keeps reading frames until the stream ends, and the catch below treats the
        // EOFException as that end.
        IMDataReader reader = new IMDataReader(new ByteArrayInputStream(bytes.toByteArray()));
        reader.setIMDataPackageReceiveListener(frames::add);
        try {
            reader.startReadData();
        } catch (EOFException end) {
            // the stream has no more frames
        }
        return frames;
    }

    private ImClient login(int port, long uid, String token, Events events) throws InterruptedException {
        ImClient client = new ImClient(RuntimeEnvironment.getApplication());
        client.setMessageListener(events);
        ClientInfo info = new ClientInfo();
        info.uid = uid;
        info.token = token;
        info.sign = "sign";
        client.setUserInfo(info);
        client.setServerInfo(new ServerAddress("127.0.0.1", port, ""));
        client.connect();
        // Comparing with Boolean.TRUE fails both on a failed login and on a timeout, since poll
        // returns null on timeout.
        assertEquals(Boolean.TRUE, events.logins.poll(20, TimeUnit.SECONDS));
        return client;
    }

    /**
     * LinkedBlockingQueue lets callbacks on client threads add entries while the test thread
     * polls; events the tests don't check are dropped.
     */
    private static class Events implements MessageListener {
        final BlockingQueue<Boolean> logins = new LinkedBlockingQueue<>();
        final BlockingQueue<ResultPacket> chatResults = new LinkedBlockingQueue<>();
        final BlockingQueue<ImPacket> chats = new LinkedBlockingQueue<>();
        final BlockingQueue<ResultPacket> kicks = new LinkedBlockingQueue<>();

        @Override public void onLoginResult(boolean isSuccess, ResultPacket resultPacket) { logins.add(isSuccess); }
        @Override public void onSendChatResult(boolean isSuccess, ResultPacket rtPacket) { chatResults.add(rtPacket); }
        @Override public void onChatReceived(ImPacket imPacket) { chats.add(imPacket); }
        @Override public void onBeClickedAway(ResultPacket ackResultPacket) { kicks.add(ackResultPacket); }
        @Override public void onLog(LogRecord logRecord) { }
        @Override public void onConnectResult(int serial, ResultPacket resultPacket) { }
        @Override public void onStateChange(ConnectState connectState, String involveNumbers) { }
        @Override public void onNoticeReceived(ImPacket imPacket) { }
        @Override public void onSendCommandResult(boolean isSuccess, ResultPacket rtPacket) { }
    }
}
