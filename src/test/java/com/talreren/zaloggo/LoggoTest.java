/*
 * Initialises Loggo with cache and log directories under the app's files directory, writes one
 * info line, then asks for the log files of three timestamps: the start of today, now and three
 * days ago. The handler collects the file paths it is given, and the assertions run as soon as
 * upload returns. One file is expected, as the first two timestamps fall on the same day and
 * nothing was logged three days earlier. That file must hold the tag as a JSON field and the
 * message.
 */
package com.talreren.zaloggo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talreren.zaloggo.api.Loggo;
import com.talreren.zaloggo.api.LoggoConfig;
import com.talreren.zaloggo.core.LogFileUploadHandler;
import com.talreren.zaloggo.log.ZALoggoLog;
import com.talreren.zaloggo.util.LoggoTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The app log: lines go to the day's file, the upload hands over the files of the asked days. */
@RunWith(RobolectricTestRunner.class)
public class LoggoTest {

    @Test
    public void loggedLinesAreUploadedWithTheirDaysFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Loggo.init(app, new LoggoConfig.Builder()
                .setCachePath(new File(app.getFilesDir(), "cache").getAbsolutePath())
                .setLogPath(new File(app.getFilesDir(), "logs").getAbsolutePath())
                .build());
        ZALoggoLog.info("live", "onJoinChannelSuccess", 1);

        final List<String> uploaded = new ArrayList<>();
        long today = System.currentTimeMillis();
        // Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24 * 60 * 60 * 1000L;
        Loggo.upload(new Long[]{LoggoTimeUtils.toDayStart(today), today, today - 3 * day}, new LogFileUploadHandler() {
            @Override
            public void upload(ArrayList<String> files) {
                uploaded.addAll(files);
            }
        });

        assertEquals(1, uploaded.size());
        String content = new String(Files.readAllBytes(new File(uploaded.get(0)).toPath()));
        assertTrue(content.contains("\"tag\":\"live\""));
        assertTrue(content.contains("onJoinChannelSuccess"));
        // No crash was recorded in this run, which reads as 0.
        assertEquals(0, Loggo.getLastCrashTime());
    }
}
