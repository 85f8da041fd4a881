package com.za.consultation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talreren.android.im.business.ImConfig;
import com.talreren.android.im.business.connect.IMManager;
import com.talreren.android.im.business.entity.message.MessageBase;
import com.talreren.android.im.business.message.JoinGroupRequest;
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
import com.za.consultation.framework.im.ImMessageFactory;
import com.za.consultation.register.api.RegisterService;
import com.za.consultation.register.entity.RegisterData;
import com.za.consultation.register.model.RegisterSessionSaverImpl;
import com.za.consultation.utils.ValidationUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.backend.BackendServer;
import standin.im.ImServer;

/**
 * For the screen tests: the stand-in backend in-process with the app pointed at it, a user signed up through the
 * app's own services, and the screen that an app call navigates to, started and settled.
 */
public final class Screens {
    private static final AtomicInteger PHONES = new AtomicInteger();
    public static BackendServer backend;
    public static String base;

    /** Starts the stand-in backend on a free port and points the app at it. */
    public static BackendServer startBackend() throws IOException {
        return startBackend("127.0.0.1:1");
    }

    /** As startBackend(), with the IM server address that the backend's server list gives. */
    public static BackendServer startBackend(String imServer) throws IOException {
        backend = new BackendServer(imServer);
        base = "http://127.0.0.1:" + backend.start(0);
        System.setProperty("consultation.server", base);
        return backend;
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

    /** Posts a form (keys and values in turn) with the token cookie, and returns the answer's data. */
    public static JsonObject post(String path, String token, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(base + "/" + path).post(body.build());
        if (token != null) {
            request.header("Cookie", "token=" + token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject answer = new JsonParser().parse(response.body().string()).getAsJsonObject();
            if (answer.get("isError").getAsBoolean()) {
                throw new IllegalStateException(path + ": " + answer.get("errorMessage").getAsString());
            }
            return answer.getAsJsonObject("data");
        }
    }

    /** Registers a phone with its SMS code and a password, RSA-encrypted as the app sends it; returns the token. */
    public static String register(String phone, String pwd) throws IOException {
        post("api/business/smscode/sendMobileCode.do", null, "phone", phone);
        return post("api/account/register/register.do", null, "phone", phone, "code", backend.lastSmsCode(phone),
                "password", ValidationUtils.encryptRsa(pwd), "sign", "sign").get("token").getAsString();
    }

    /**
     * Starts a screen with the extras that its callers put on its route (the route table of the group "base" is not
     * in the build yet), and lets it create, start and resume.
     */
    public static <T extends Activity> T open(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, new Intent(extras).setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Runs the main looper while background requests come back, until the condition holds or 20 s pass. */
    public static boolean settle(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** As settle, failing with what the screen shows when the condition doesn't come true. */
    public static void settleUntil(Activity screen, BooleanSupplier condition) {
        assertTrue("timed out; the screen shows:\n" + text(screen), settle(condition));
    }

    /** The text that a screen shows laid out on a phone-sized screen, its lists' rows included. */
    public static String text(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        StringBuilder out = new StringBuilder();
        AppStart.visibleText(root, out);
        return out.toString();
    }

    // v2-im
    public static ImServer im;
    public static int imPort;

    /** startBackend with the stand-in IM server that the backend's server list names, joined to its session list. */
    public static void startBackendAndIm() throws IOException {
        im = new ImServer(token -> backend.userIdOfToken(token));
        imPort = im.start(0);
        startBackend("127.0.0.1:" + imPort);
        im.setChatHook(backend::chatMessage);
        backend.setGroupNotifier(im::notifyGroup);
    }

    /** Logs the app out of the IM (as a logout does: the client stops) and stops the stand-ins. */
    public static void stopBackendAndIm() {
        ImConfig.reset();
        stopBackend();
        im.stop();
    }

    /** Logs the app's signed-in user in to the IM (as MainActivity does) and waits until the IM client is logged in. */
    public static void imLogin(long userId) {
        ImConfig.login(userId);
        assertTrue("timed out", settle(() -> IMManager.getInstance().getConnectState() == ConnectState.LOGIN_IM_SERVER_SUCCESS));
    }

    /** A user's app on another phone: a second IM client, logged in with the user's token; keeps the last text it got. */
    public static final class ImPeer implements MessageListener {
        public final long userId;
        public volatile MessageBase received;
        private final ImClient client = new ImClient(RuntimeEnvironment.getApplication());
        private volatile boolean acked;
        private volatile boolean joined;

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
            // On a loaded machine a failed first attempt puts the login behind the client's reconnect delay.
            BooleanSupplier loggedIn = () -> client.getCurrentState() == ConnectState.LOGIN_IM_SERVER_SUCCESS;
            boolean done = settle(loggedIn) || settle(loggedIn);
            assertTrue("timed out: " + client.getCurrentState(), done);
        }

        /** Sends a text as the app writes one (ImMessageFactory.createTextMessage) and waits for the server's ack. */
        public void sendText(long receiverId, String text, String extra) {
            send(receiverId, 1, MessageContent.wrapContent(text), extra);
        }

        /** Sends a file as the app writes one (ImMessageFactory.createFileMessage: mailType 5, the file's URL, type and name in content). */
        public void sendFile(long receiverId, String fileURL, int fileType, String fileName) {
            send(receiverId, 5, ImMessageFactory.createFileMessage(receiverId, fileURL, fileType, fileName, false).content, null);
        }

        private void send(long receiverId, int mailType, String content, String extra) {
            MessageBase message = new MessageBase();
            message.receiverId = receiverId;
            message.mailType = mailType;
            message.content = content;
            message.extra = extra;
            send(message, false);
        }

        /** Sends a group room message with the content the app's rooms write (MessageEntity.generateGroupChatItem). */
        public void sendToGroup(String group, String content) {
            MessageBase message = new MessageBase();
            message.group = group;
            message.mailType = 1;
            message.content = content;
            send(message, true);
        }

        private void send(MessageBase message, boolean needAck) {
            message.uid = userId;
            acked = false;
            client.sendChatMessage(new ImPacket(needAck, message));
            assertTrue("timed out", settle(() -> acked));
        }

        /** Joins a group room as the app's rooms do (JoinGroupRequest) and waits for the server's answer. */
        public void joinGroup(String group) {
            joined = false;
            client.sendCommandMessage(new ImPacket(true, new JoinGroupRequest(group)));
            assertTrue("timed out", settle(() -> joined));
        }

        public void release() {
            client.release();
        }

        @Override public void onChatReceived(ImPacket imPacket) { received = imPacket.getData(MessageBase.class); }
        @Override public void onSendChatResult(boolean isSuccess, ResultPacket rtPacket) { acked = isSuccess; }
        @Override public void onLog(LogRecord logRecord) { }
        @Override public void onConnectResult(int serial, ResultPacket resultPacket) { }
        @Override public void onBeClickedAway(ResultPacket ackResultPacket) { }
        @Override public void onStateChange(ConnectState connectState, String involveNumbers) { }
        @Override public void onLoginResult(boolean isSuccess, ResultPacket resultPacket) { }
        @Override public void onNoticeReceived(ImPacket imPacket) { }
        @Override public void onSendCommandResult(boolean isSuccess, ResultPacket rtPacket) { joined = isSuccess; }
    }

    // v6-orders
    /** The list row (the child of a RecyclerView) that shows the text. */
    public static View row(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        assertTrue("not shown: " + text, view != null);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the list row that shows the text, as a person can (the row is shown), and returns the screen that the tap starts. */
    public static Intent tapRow(Activity screen, String text) {
        AppStart.seen(row(screen, text)).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The TextView (in the view or its children) that shows the text. */
    public static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // v5-live
    /** The text that a dialog shows, its lists' rows included. */
    public static String text(android.app.Dialog dialog) {
        StringBuilder out = new StringBuilder();
        AppStart.visibleText(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Runs the main looper until the app starts a screen of the type (from a tap), then opens it as the app would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        settleUntil(from, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && type.getName().equals(next[0].getComponent().getClassName()));
        return open(type, next[0]);
    }

    /** A photo as the album hands it over: a 300 x 300 PNG file in the app's cache folder; returns its path. */
    public static String picture(String name) throws IOException {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The view under root that shows the text, laid out with a size a finger can tap. */
    public static View view(View root, String text) {
        View view = find(root, text);
        assertTrue("not shown: " + text, view != null);
        return AppStart.seen(view);
    }
}
