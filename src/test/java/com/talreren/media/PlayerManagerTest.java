/*
 * Uploads a temporary file through PlayerManager to a BackendServer on a free local port, then
 * checks what the upload reports. Setup starts the server and points the "consultation.server"
 * system property at it, and teardown undoes both. The one ProgressListener counts down a latch
 * from either onStateChanged or onMessage, so the test thread wakes on whichever comes first. It
 * then checks that the reported type matches the id from startUpload, and downloads the reported
 * URL to compare its bytes with the file's.
 */
package com.talreren.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talreren.media.config.BackendListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

/** The upload job under the upload screens: PlayerManager -> PlayerBackend -> MediaService -> COS, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer("127.0.0.1:1");
        // start(0) binds any free port and returns it, so the base URL is only known after the
        // server is running.
        System.setProperty("consultation.server", "http://127.0.0.1:" + backend.start(0));
    }

    @After
    public void stopBackend() {
        // The property is cleared so no later test in this JVM inherits a URL whose port is being
        // closed.
        System.clearProperty("consultation.server");
        backend.stop();
    }

    @Test
    public void uploadsTheFileToItsCosPathAndReportsItByTaskId() throws Exception {
        File file = File.createTempFile("avatar", ".jpg");
        byte[] content = "avatar bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), content);
        BackendListener target = new BackendListener();
        target.appId = "1250000000";
        target.bucket = "avatar";
        target.region = "gz";
        target.sign = "sign";
        // The assertion on the reported URL expects it to end with "/cos/" plus this path, so the
        // two must change together.
        target.filePath = "p/a.jpg";
        // One-element arrays let the anonymous listener store results for the test thread; writes
        // made before countDown are visible after await returns.
        final PlaybackInfo[] done = new PlaybackInfo[1];
        final MediaSource[] source = new MediaSource[1];
        final String[] error = new String[1];
        // A count of one means the first callback, success or error, releases the wait.
        final CountDownLatch finished = new CountDownLatch(1);

        PlayerManager manager = PlayerManager.getInstance();
        // init receives the upload target, and the listener is added before startUpload, so no
        // callback can come before it is registered.
        manager.init(RuntimeEnvironment.getApplication(), target);
        manager.addProgressListener(new ProgressListener() {
            @Override
            public void onStart(PlaybackInfo playbackInfo) {
            }

            @Override
            public void onProgress(PlaybackInfo playbackInfo, long timeProgress, long allVals) {
            }

            @Override
            public void onStateChanged(PlaybackInfo playbackInfo, MediaSource mediaSource) {
                done[0] = playbackInfo;
                source[0] = mediaSource;
                finished.countDown();
            }

            @Override
            public void onMessage(PlaybackInfo playbackInfo, String message) {
                error[0] = message;
                finished.countDown();
            }
        });
        // The returned id is compared with String.valueOf(done[0].type), so the task id travels in
        // the PlaybackInfo's type field.
        String id = manager.startUpload(file.getPath());

        // A false result after 20 seconds fails the test instead of leaving it waiting.
        assertTrue(finished.await(20, TimeUnit.SECONDS));
        // A non-null message means onMessage, not onStateChanged, released the latch.
        assertNull(error[0]);
        assertEquals(id, String.valueOf(done[0].type));
        assertTrue(source[0].url, source[0].url.endsWith("/cos/p/a.jpg"));
        // Reading the URL back checks that the server stored the bytes, not only that a URL was
        // reported.
        try (InputStream in = new URL(source[0].url).openStream()) {
            assertArrayEquals(content, in.readAllBytes());
        }
    }
}
