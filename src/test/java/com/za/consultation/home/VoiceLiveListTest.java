package com.za.consultation.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.za.consultation.R;
import com.za.consultation.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 44: the voice live list shows the lives, the coming ones and the history, and a coming live is reserved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // room for the three sections' rows
public class VoiceLiveListTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void listShowsLivesAndReservesAComingOne() {
        Screens.signUp();
        // As Navigator.toVoiceBroadcastList(source) opens it.
        VoiceLiveListActivity screen = Screens.open(VoiceLiveListActivity.class, new Intent().putExtra("source", "test"));
        Screens.settleUntil(screen, () -> Screens.text(screen).contains("焦虑时怎么办"));
        String shown = Screens.text(screen);
        assertTrue(shown, shown.contains("如何走出分手的阴影") && shown.contains("婚姻里的边界感") && shown.contains("主讲：李静"));

        screen.findViewById(R.id.btn_reservation).performClick();
        Screens.settleUntil(screen, () -> Screens.text(screen).contains("已预约"));

        VoiceLiveListActivity again = Screens.open(VoiceLiveListActivity.class, new Intent().putExtra("source", "test"));
        Screens.settleUntil(again, () -> Screens.text(again).contains("1人预约") && Screens.text(again).contains("已预约"));
    }
}
