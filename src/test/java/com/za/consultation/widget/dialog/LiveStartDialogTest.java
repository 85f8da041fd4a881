/*
 * Runs the main screen against local IM and backend servers, which the class starts once. The test
 * signs a user up, opens MainActivity and waits until the IM client has logged in. It then makes
 * the IM server push a live-start notice to that user. The LiveStartDialog must show the pushed
 * topic and teacher name, and its go button must start VoiceLiveActivity with the pushed room id
 * and close the dialog.
 */
package com.za.consultation.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.talreren.android.im.business.connect.IMManager;
import com.talreren.im.api.model.ConnectState;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.live.VoiceLiveActivity;
import com.za.consultation.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;
import standin.im.ImServer;

/**
 * When the IM server tells the main screen that a live has started (-100081005), the reminder shows the
 * live and its button opens the voice live room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStartDialogTest {
    private static ImServer im;

    @BeforeClass
    public static void startServers() throws Exception {
        // The token lookup reads Screens.backend when a token arrives, not now, so it can use the
        // backend that is only created on the next line.
        im = new ImServer(token -> Screens.backend.userIdOfToken(token));
        // The IM server has to start first because the backend is given its address; the value
        // start returns is used as the port in that address.
        Screens.backend = new BackendServer("127.0.0.1:" + im.start(0));
        System.setProperty("consultation.server", "http://127.0.0.1:" + Screens.backend.start(0));
    }

    @AfterClass
    public static void stopServers() {
        Screens.stopBackend();
        im.stop();
    }

    @Test
    public void liveStartShowsTheReminderAndGoesToTheRoom() throws Exception {
        long userId = Screens.signUp();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        // Without a logged-in IM connection, the push below would have no client to reach.
        Screens.settleUntil(main, () -> IMManager.getInstance().getConnectState() == ConnectState.LOGIN_IM_SERVER_SUCCESS);

        // What the server pushes when live 7001 starts.
        assertTrue(im.notify(userId, -100081005, "{\"roomID\":7001,\"liveTopic\":\"如何走出分手的阴影\",\"teacherAvatar\":\"\",\"teacherNickname\":\"李静\"}"));
        Screens.settleUntil(main, () -> ShadowDialog.getLatestDialog() instanceof LiveStartDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertEquals("如何走出分手的阴影", ((TextView) reminder.findViewById(R.id.tv_live_title)).getText().toString());
        assertEquals("李静", ((TextView) reminder.findViewById(R.id.tv_username)).getText().toString());

        reminder.findViewById(R.id.tv_go).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other activities may have been started before, so the queue is read until the voice live
        // one appears or the queue runs out.
        while (next != null && !VoiceLiveActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue(next != null);
        // The default of 0 makes a missing roomID extra fail this check instead of passing by
        // accident.
        assertEquals(7001L, next.getLongExtra("roomID", 0));
        assertTrue(!reminder.isShowing());
    }
}
