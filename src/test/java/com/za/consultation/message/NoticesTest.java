package com.za.consultation.message;

import android.content.Intent;

import com.za.consultation.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 53: the notices that the server's accounts send a user through the IM show on their screens, opened as
 * Navigator.toSystemUser1000NSession opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    private long user;

    @Before
    public void setUp() throws Exception {
        Screens.startBackendAndIm();
        user = Screens.signUp();
        Screens.imLogin(user);
    }

    @After
    public void tearDown() {
        Screens.stopBackendAndIm();
    }

    @Test
    public void systemNoticeShowsInTheSystemSessionList() {
        Screens.im.notice(10001, user, "{\"content\":\"今晚八点直播：走出失恋\",\"pushDirectID\":8,\"bgUrl\":\"\",\"pushDirectParams\":\"\"}");
        SystemSessionListActivity screen = Screens.open(SystemSessionListActivity.class, new Intent().putExtra("userID", 10001L));
        Screens.settleUntil(screen, () -> Screens.text(screen).contains("今晚八点直播：走出失恋"));
    }
}
