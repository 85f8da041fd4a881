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

import java.time.Duration;

/**
 * From the launcher through the terms, the landing page and the SMS-code login to the main screen,
 * whose four tabs show what the backend serves.
 */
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
    public void startLogsInAndEachTabOfTheMainScreenShowsWhatTheBackendServes() throws Exception {
        Activity last = new AppStart().run();

        assertTrue(last instanceof MainActivity);
        Long user = AppStart.backend.userIdOfToken(UserPrefs.getUserToken());
        assertTrue(user != null);
        StringBuilder text = new StringBuilder();
        AppStart.visibleText(last.findViewById(R.id.bottom_tab), text);
        assertEquals("首页\n课程\n问答\n咨询\n", text.toString());

        // Home: recommended courses, daily audio and teachers; courses: the course package and the courses;
        // Q&A: the question categories and the question the user asked; consultation: the consultants.
        String[][] served = {{"走出失恋的21天", "学会与孤独相处", "李静"}, {"情感修复套餐", "认识你的情绪"},
                {"婚姻", AppStart.QUESTION}, {"李静", "国家二级心理咨询师，擅长婚恋情感与亲密关系", "陈晨"}};
        for (int i = 0; i < AppStart.TABS.length; i++) {
            AppStart.click(last.getWindow().getDecorView(), AppStart.TABS[i]);
            String shown = "";
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !showsAll(shown, served[i]); ) {
                AppStart.settle(Duration.ofMillis(100));
                shown = AppStart.shown(last.getWindow().getDecorView());
            }
            assertTrue("tab " + i + " shows:\n" + shown, showsAll(shown, served[i]));
        }
    }

    private static boolean showsAll(String shown, String[] texts) {
        for (String text : texts) {
            if (!shown.contains(text)) {
                return false;
            }
        }
        return true;
    }
}
