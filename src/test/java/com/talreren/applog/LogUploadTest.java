/*
 * Drives the app's log reporting against the backend and IM servers, which are started once for
 * the whole class. An IM notice with code 299 leads to a log file upload, and
 * LogUploader.INSTANCE.uploadLogs sends log entries. Each result is read from what the backend
 * kept under "logFiles" or "appLogs" and is waited for with Screens.settle.
 */
package com.talreren.applog;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.za.consultation.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The IM notice that asks for the app's log (code 299) makes the app upload that day's log file, which the backend keeps. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackendAndIm();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackendAndIm();
    }

    @Test
    public void theLogNoticeUploadsTheDaysLog() throws Exception {
        // A fresh user is signed up and logged in to IM, so the notice has a recipient.
        long userId = Screens.signUp();
        Screens.imLogin(userId);
        long now = System.currentTimeMillis();

        // Start and end are both set to now, so the requested range falls within today's log.
        assertTrue(Screens.im.notify(userId, 299, "{\"startTimestamp\":" + now + ",\"endTimestamp\":" + now + "}"));

        assertTrue("no log file reached the backend", Screens.settle(() -> !Screens.backend.kept("logFiles").isEmpty()));
        JsonObject kept = new JsonParser().parse(Screens.backend.kept("logFiles").get(0)).getAsJsonObject();
        String file = kept.getAsJsonArray("files").get(0).getAsString();
        // The kept record holds a path relative to the backend's base URL, and fetching it returns
        // the uploaded file's actual content.
        try (Response log = new OkHttpClient().newCall(new Request.Builder().url(Screens.base + "/" + file).build()).execute()) {
            String text = log.body().string();
            assertTrue(text, text.contains("loggo init"));
        }
        assertTrue(kept.toString(), "1".equals(kept.get("isBackhaul").getAsString()));
    }

    /** Several log entries go up as one JSON array, and none as an empty array. */
    @Test
    public void logEntriesGoUpAsOneJsonArray() {
        LogUploader.INSTANCE.uploadLogs(new String[]{"{\"log\":\"a\"}", "{\"log\":\"b\"}"});
        LogUploader.INSTANCE.uploadLogs(new String[0]);

        assertTrue(Screens.backend.kept("appLogs").toString(), Screens.settle(() -> {
            String bodies = "";
            for (String kept : Screens.backend.kept("appLogs")) {
                bodies += new JsonParser().parse(kept).getAsJsonObject().get("body").getAsString() + "\n";
            }
            // Each body is followed by "\n", so "[]\n" matches only where a body ends in "[]", and
            // both entries must sit in one body.
            return bodies.contains("[{\"log\":\"a\"},{\"log\":\"b\"}]\n") && bodies.contains("[]\n");
        }));
    }
}
