package com.za.consultation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talreren.network.NetworkManager;
import com.za.consultation.framework.identifycode.api.IdentifyCodeService;
import com.za.consultation.framework.identifycode.model.CheckSmsResult;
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

    // v7-mine

    /**
     * ARouter keeps the application it was started with (under Robolectric, the first test's) for the navigations
     * that name no context; points it at this test's application, as a device's one process has one.
     */
    public static void routeInThisTest() throws ReflectiveOperationException {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }
}
