package com.za.consultation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talreren.android.im.business.ImConfig;
import com.talreren.android.im.business.connect.IMManager;
import com.talreren.android.im.business.entity.message.MessageBase;
import com.talreren.im.api.listener.MessageListener;
import com.talreren.im.api.model.ClientInfo;
import com.talreren.im.api.model.ConnectState;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.LogRecord;
import com.talreren.im.api.model.ResultPacket;
import com.talreren.im.api.model.ServerAddress;
import com.talreren.im.connection.ImClient;
import com.talreren.network.NetworkManager;
import com.za.consultation.framework.identifycode.api.IdentifyCodeService;
import com.za.consultation.framework.identifycode.model.CheckSmsResult;
import com.za.consultation.message.model.MessageContent;
import com.za.consultation.register.api.RegisterService;
import com.za.consultation.register.entity.RegisterData;
import com.za.consultation.register.model.RegisterSessionSaverImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;
import standin.im.ImServer;

/**
 * For the screen tests: the stand-in backend in-process with the app pointed at it, a user signed up through the
 * app's own services, and the screen that an app call navigates to, started and settled.
 */
public final class Screens {
    private static final AtomicInteger PHONES = new AtomicInteger();
    public static BackendServer backend;

    public static void startBackend() throws IOException {
        backend = new BackendServer("127.0.0.1:1");
        System.setProperty("consultation.server", "http://127.0.0.1:" + backend.start(0));
    }

    public static void stopBackend() {
        backend.stop();
        System.clearProperty("consultation.server");
    }

    /** Signs a new phone up as the register screen does, and keeps the session as the app does. */
    public static long signUp() {
        String phone = String.format("1390000%04d", PHONES.incrementAndGet());
        IdentifyCodeService codes = NetworkManager.getService(IdentifyCodeService.class);
        CheckSmsResult check = codes.checkSmsCode(phone).blockingFirst().data;
        String sign = codes.sendPhoneIdentityNew(phone, check.getSign(), check.getTime(), 1, null, null, null, "register").blockingFirst().data.getSign();
        RegisterData data = NetworkManager.getService(RegisterService.class)
                .userRegister(phone, backend.lastSmsCode(phone), "secret1", sign).blockingFirst().data;
        new RegisterSessionSaverImpl().onRegisterResult(data);
        return data.getUserID();
    }

    /**
     * Starts a screen with the extras that its callers put on its route (the route table of the group "base" is not
     * in the build yet), and lets it create, start and resume.
     */
    public static <T extends Activity> T open(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, new Intent(extras).setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Runs the main looper while background requests come back, until the condition holds; fails after 10 s with
     * what the screen shows.
     */
    public static void settleUntil(Activity screen, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; the screen shows:\n" + text(screen), System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The text that a screen shows, its lists' rows included. */
    public static String text(Activity screen) {
        StringBuilder out = new StringBuilder();
        collect(screen.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    // v2-im
    public static ImServer im;
    public static int imPort;

    /** startBackend with the stand-in IM server that the backend's server list names, joined to its session list. */
    public static void startBackendAndIm() throws IOException {
        im = new ImServer(token -> backend.userIdOfToken(token));
        imPort = im.start(0);
        backend = new BackendServer("127.0.0.1:" + imPort);
        im.setChatHook(backend::chatMessage);
        System.setProperty("consultation.server", "http://127.0.0.1:" + backend.start(0));
    }

    public static void stopBackendAndIm() {
        stopBackend();
        im.stop();
    }

    /** Logs the app's signed-in user in to the IM (as MainActivity does) and waits until the IM client is logged in. */
    public static void imLogin(long userId) {
        ImConfig.login(userId);
        imAwait(() -> IMManager.getInstance().getConnectState() == ConnectState.LOGIN_IM_SERVER_SUCCESS);
    }

    private static void imAwait(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A user's app on another phone: a second IM client, logged in with the user's token; keeps the last text it got. */
    public static final class ImPeer implements MessageListener {
        public final long userId;
        public volatile MessageBase received;
        private final ImClient client = new ImClient(RuntimeEnvironment.getApplication());
        private volatile boolean acked;

        public ImPeer(long userId, String token) {
            this.userId = userId;
            ClientInfo info = new ClientInfo();
            info.uid = userId;
            info.token = token;
            info.sign = "sign";
            client.setUserInfo(info);
            client.setServerInfo(new ServerAddress("127.0.0.1", imPort, ""));
            client.setMessageListener(this);
            client.connect();
            imAwait(() -> client.getCurrentState() == ConnectState.LOGIN_IM_SERVER_SUCCESS);
        }

        /** Sends a text as the app writes one (ImMessageFactory.createTextMessage) and waits for the server's ack. */
        public void sendText(long receiverId, String text, String extra) {
            MessageBase message = new MessageBase();
            message.uid = userId;
            message.receiverId = receiverId;
            message.mailType = 1;
            message.content = MessageContent.wrapContent(text);
            message.extra = extra;
            acked = false;
            client.sendChatMessage(new ImPacket(false, message));
            imAwait(() -> acked);
        }

        public void release() {
            client.release();
        }

        @Override public void onReply(ImPacket imPacket) { received = imPacket.getData(MessageBase.class); }
        @Override public void onReceiveResult(boolean isSuccess, ResultPacket rtPacket) { acked = isSuccess; }
        @Override public void onRequest(LogRecord logRecord) { }
        @Override public void onResult(int serial, ResultPacket resultPacket) { }
        @Override public void onAck(ResultPacket ackResultPacket) { }
        @Override public void sendTo(ConnectState connectState, String involveNumbers) { }
        @Override public void onSendResult(boolean isSuccess, ResultPacket resultPacket) { }
        @Override public void onReplyReceived(ImPacket imPacket) { }
        @Override public void onResendResult(boolean isSuccess, ResultPacket rtPacket) { }
    }
}
