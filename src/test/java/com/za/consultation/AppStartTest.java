package com.za.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talreren.device.UserPrefs;
import com.za.consultation.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 1-5 and 11: from the launcher through the terms, the landing page and the SMS-code login to the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppStart.startServers();
    }

    @AfterClass
    public static void stopServers() {
        AppStart.stopServers();
    }

    @Test
    public void startLogsInAndReachesTheMainScreenWithItsFourTabs() throws Exception {
        Activity last = new AppStart().run();

        assertTrue(last instanceof MainActivity);
        Long user = AppStart.backend.userIdOfToken(UserPrefs.getUserToken());
        assertTrue(user != null);
        StringBuilder text = new StringBuilder();
        AppStart.visibleText(last.findViewById(R.id.bottom_tab), text);
        assertEquals("首页\n课程\n问答\n咨询\n", text.toString());
    }
}
