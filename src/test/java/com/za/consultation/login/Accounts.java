package com.za.consultation.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.za.consultation.utils.ValidationUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.backend.BackendServer;

/** The account tests' side of the stand-in backend: a user registered as the app registers one, and the main loop run. */
public class Accounts {
    public static BackendServer backend;
    public static String base;

    public static void start() throws Exception {
        backend = new BackendServer("127.0.0.1:1");
        base = "http://127.0.0.1:" + backend.start(0);
        System.setProperty("consultation.server", base);
    }

    /** Posts a form (keys and values in turn) with the token cookie, and returns the answer's data. */
    public static JsonObject post(String path, String token, String... form) throws Exception {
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
    public static String register(String phone, String pwd) throws Exception {
        post("api/business/smscode/sendMobileCode.do", null, "phone", phone);
        return post("api/account/register/register.do", null, "phone", phone, "code", backend.lastSmsCode(phone),
                "password", ValidationUtils.encryptRsa(pwd), "sign", "sign").get("token").getAsString();
    }

    /** Runs the main looper while background requests come back, until the condition holds or 5 s pass. */
    public static boolean settle(BooleanSupplier condition) {
        for (long end = System.nanoTime() + Duration.ofSeconds(5).toNanos(); System.nanoTime() < end; ) {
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

    /** The text an activity shows, laid out on a phone-sized screen. */
    public static String shownText(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        StringBuilder text = new StringBuilder();
        visibleText(root, text);
        return text.toString();
    }

    private static void visibleText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
