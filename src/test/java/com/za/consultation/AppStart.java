package com.za.consultation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.backend.BackendServer;
import standin.im.ImServer;

/**
 * The README's start command (run it with {@code mvn -o -B test -Dtest=AppStart}; not a test): starts the
 * stand-in servers, points the app at them through {@code consultation.server}, launches the app from its
 * launcher activity under Robolectric and follows the activities it starts, writing what each screen shows
 * (its visible text and a PNG) under target/screens/. Where a screen waits for the user it does what a user
 * would: agrees to the terms, taps "phone login", types a phone number and the SMS code the backend sent,
 * through views that are shown (it stops at one that is not).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    static final String PHONE = "13800000001";
    static final String QUESTION = "分手后总是失眠，怎么调整？";
    /** The bottom tabs of MainActivity, in the order of the tab bar. */
    static final int[] TABS = {R.id.tab_home_course_ll, R.id.tab_emotion_course_ll, R.id.tab_inter_locution_ll, R.id.tab_consult_ll};
    static BackendServer backend;
    static ImServer im;
    private final File screens = new File("target/screens");
    private int shot;

    @BeforeClass
    public static void startServers() throws IOException {
        im = new ImServer(token -> backend.userIdOfToken(token));
        int imPort = im.start(0);
        backend = new BackendServer("127.0.0.1:" + imPort);
        im.setChatHook(backend::chatMessage);
        backend.setGroupNotifier(im::notifyGroup);
        int port = backend.start(0);
        System.setProperty("consultation.server", "http://127.0.0.1:" + port);
        register("http://127.0.0.1:" + port, PHONE);
    }

    /** A user who signed up before and asked a question (the Q&A tab lists it): the login screen then logs the phone in. */
    static void register(String base, String phone) throws IOException {
        OkHttpClient client = new OkHttpClient();
        client.newCall(new Request.Builder().url(base + "/api/business/smscode/sendMobileCode.do")
                .post(new FormBody.Builder().add("phone", phone).build()).build()).execute().close();
        String cookie;
        try (Response response = client.newCall(new Request.Builder().url(base + "/api/account/register/register.do")
                .post(new FormBody.Builder().add("phone", phone).add("code", backend.lastSmsCode(phone))
                        .add("password", "abc123456").build()).build()).execute()) {
            cookie = response.header("Set-Cookie").split(";")[0];
        }
        client.newCall(new Request.Builder().url(base + "/api/business/qa/questionPublish.do").header("Cookie", cookie)
                .post(new FormBody.Builder().add("questionTypeID", "101").add("content", QUESTION).add("isAnonymous", "0")
                        .build()).build()).execute().close();
    }

    @AfterClass
    public static void stopServers() {
        backend.stop();
        im.stop();
    }

    @Test
    public void start() throws Exception {
        Activity main = run();
        for (int tab : TABS) {
            tap(main, tab);
        }
    }

    /** Taps a bottom tab of the main screen as a user does, lets it load, and writes what it shows. */
    void tap(Activity main, int tab) throws IOException {
        click(main.getWindow().getDecorView(), tab);
        settle(Duration.ofSeconds(2));
        capture(main.getWindow().getDecorView(), main.getClass().getSimpleName() + "-" + main.getResources().getResourceEntryName(tab));
    }

    /** Follows the app from its launcher until no further activity starts; returns the last one. */
    Activity run() throws Exception {
        screens.mkdirs();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        for (int step = 0; intent != null && step < 10; step++) {
            activity = open(intent);
            act(activity);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return activity;
    }

    /** Starts the activity an intent names, lets it load, and writes what it shows. */
    Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(Duration.ofSeconds(3));
        capture(activity.getWindow().getDecorView(), type.getSimpleName());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                capture(dialog.getWindow().getDecorView(), type.getSimpleName() + "-dialog");
                click(dialog.getWindow().getDecorView(), R.id.tv_agree);
            }
        }
        settle(Duration.ofSeconds(1));
        return activity;
    }

    /** What a user does on the screens that wait for one. */
    void act(Activity activity) {
        View root = activity.getWindow().getDecorView();
        if (click(root, R.id.tv_phone_login)) {
            settle(Duration.ofSeconds(1));
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    click(dialog.getWindow().getDecorView(), R.id.tv_agree);
                }
            }
        } else if (root.findViewById(R.id.tv_identify_login) != null) {
            EditText phone = editText(root.findViewById(R.id.phone_edit));
            phone.setText(PHONE);
            settle(Duration.ofMillis(500));
            clickText(root.findViewById(R.id.ll_identity), "验证码");
            settle(Duration.ofSeconds(2));
            editText(root.findViewById(R.id.ll_identity)).setText(backend.lastSmsCode(PHONE));
            click(root, R.id.tv_identify_login);
        }
        settle(Duration.ofSeconds(1));
        if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) {
            System.out.println("== toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        settle(Duration.ofSeconds(3));
    }

    /** Runs the main looper while background requests come back. */
    static void settle(Duration duration) {
        for (long ms = 0; ms < duration.toMillis(); ms += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    void capture(View root, String name) throws IOException {
        String base = String.format("%02d-%s", ++shot, name);
        String text = shown(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(screens, base + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(screens, base + ".txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
        System.out.println("== " + base + "\n" + text);
    }

    /** Lays a screen out at 1080 x 1920 (as many rows as fit) and returns its visible text. */
    static String shown(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        StringBuilder text = new StringBuilder();
        visibleText(root, text);
        return text.toString();
    }

    static void visibleText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static boolean click(View root, int id) {
        View view = root.findViewById(id);
        return view != null && seen(view).performClick();
    }

    /** The view, when a person can see it (visible, not of 0 size on a phone-sized screen); else the start stops here. */
    public static <T extends View> T seen(T view) {
        shown(view.getRootView());
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalStateException("not shown: " + view + " " + view.getWidth() + "x" + view.getHeight());
        }
        return view;
    }

    static EditText editText(View view) {
        if (view instanceof EditText) {
            return seen((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean clickText(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().contains(text)) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    return seen(v).performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
