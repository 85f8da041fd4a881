/*
 * Tests the live room's gift panel against a backend that starts once for the class and stops
 * after it. Each test signs up a fresh user, opens the panel on a bare activity for anchor 1001 in
 * room 5001, and waits on the text of the latest shown dialog, which it reads through shown(). The
 * first test funds the account with its own paid order. It then sends a gift and reopens the panel
 * to see the balance go from 30.00 to 29.00. The second test sends a gift with nothing paid in and
 * expects the account screen to start.
 */
package com.za.consultation.live.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.talreren.SessionInfo;
import com.talreren.device.UserPrefs;
import com.za.consultation.Screens;
import com.za.consultation.gift.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The gift panel of a video live room (created as VideoChatActivity creates it) lists the backend's gifts
 * and the balance, and sending one pays it from the balance (with too little, the top-up opens).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftPanelTest {
    /**
     * Both tests share one backend, so each signs up its own user to keep balances apart.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void panelListsGiftsAndSendingOnePaysIt() throws Exception {
        long userId = Screens.signUp();
        // The top-up runs before the panel opens, so the panel's first balance already includes
        // it.
        topUp("2"); // 30

        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        LiveGiftPanel panel = openPanel(room, userId);
        // Waits until the dialog shows both a gift name and the balance in two-decimal form.
        Screens.settleUntil(room, () -> shown().contains("皇冠") && shown().contains("30.00"));
        assertTrue(shown(), shown().contains("玫瑰") && shown().contains("李静"));

        // The dialog is kept in a variable because shown() returns "" once it closes, so the close
        // can only be checked on this reference.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_send_gift).performClick();
        // Waiting for the dialog to close makes sure the send has finished before the panel is
        // reopened.
        Screens.settleUntil(room, () -> !dialog.isShowing());

        // After reopening, the balance should read 29.00: one send took 1.00 from 30.00.
        panel.showPanel(0);
        Screens.settleUntil(room, () -> shown().contains("29.00"));
    }

    @Test
    public void tooLittleBalanceOpensTheTopUp() {
        // No top-up here, so sending a gift takes the low-balance path.
        long userId = Screens.signUp();
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        openPanel(room, userId);
        Screens.settleUntil(room, () -> shown().contains("皇冠"));

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_gift).performClick();

        // A one-slot array lets the lambda keep the intent it found.
        Intent[] next = {null};
        Screens.settleUntil(room, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("com.za.consultation.mine.MineAccountActivity", next[0].getComponent().getClassName());
    }

    /** The panel as the room creates it, for the live's anchor. */
    private static LiveGiftPanel openPanel(Activity room, long userId) {
        // The last argument is null, and the receiver is set separately before the panel is shown.
        LiveGiftPanel panel = LiveGiftPanel.COMPANION.createPanel(room, userId, 5001L, null);
        SessionInfo anchor = new SessionInfo();
        anchor.userID = 1001;
        anchor.nickName = "李静";
        anchor.roomID = 5001;
        panel.setReceiver(anchor);
        panel.showPanel(0);
        return panel;
    }

    private static String shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog is showing, so contains() checks fail and are
        // retried instead of throwing.
        return dialog == null || !dialog.isShowing() ? "" : Screens.text(dialog);
    }

    /** The test's own top-up: an online-pay order for a price product, marked paid as the pay provider's notice would. */
    private static void topUp(String priceProductID) throws Exception {
        // Uses the session cookie that signUp stored in UserPrefs, so it only works after signUp.
        Request request = new Request.Builder().url(System.getProperty("consultation.server") + "/api/account/personal/toOnlinePay.do")
                .header("Cookie", "token=" + UserPrefs.getUserToken())
                .post(new FormBody.Builder().add("type", "6").add("payTypeId", "1").add("businessID", priceProductID).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Reads data.orderId as a string and parses it to long for markPaid.
            String orderId = new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonObject("data").get("orderId").getAsString();
            assertTrue(Screens.backend.markPaid(Long.parseLong(orderId)));
        }
    }
}
