/*
 * Two Robolectric tests cover the pour-out page. One signs up against the backend from Screens,
 * opens the page, waits for the listener 陈晨 and the confidentiality notice, taps the listener's
 * row, and checks the booking intent's target and extras. The other builds a notice with Gson and
 * runs it through RichTextFormatter.appendDescription with no backend involved. The backend is
 * started once for the class and stopped after it.
 */
package com.za.consultation.pour_out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.SpannableStringBuilder;

import com.google.gson.Gson;
import com.za.consultation.Screens;
import com.za.consultation.mine.model.DepositDescEntity;
import com.za.consultation.utils.RichTextFormatter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pour-out page lists the backend's listeners and books one. */
@RunWith(RobolectricTestRunner.class)
public class PourOutTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void listenersAreListedAndOneIsBooked() {
        Screens.signUp();
        // As RouteDispatcher opens it for directType 31.
        PourOutActivity page = Screens.open(PourOutActivity.class, new Intent());
        // The test waits until both the listener's name and the notice are in the page text before
        // asserting on the listener's description.
        Screens.settleUntil(page, () -> Screens.text(page).contains("陈晨") && Screens.text(page).contains("倾诉内容严格保密"));
        assertTrue(Screens.text(page), Screens.text(page).contains("倾听师，温和耐心"));

        Screens.row(page, "陈晨").performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it.
        Screens.settleUntil(page, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent booking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.za.consultation.advisory.ReservationConsultationActivity", booking.getComponent().getClassName());
        // The booking intent must carry service id 2003 and service type 2 for the tapped
        // listener; a missing extra would read as the default 0 and fail.
        assertEquals(2003L, booking.getLongExtra("consultingServiceID", 0));
        assertEquals(2, booking.getIntExtra("consulting_service_type", 0));
    }

    @Test
    public void aNoticeWithABraceBeforeItsLinkIsShownWhole() {
        // As the page's notice segments come from the backend: a "}" in the text before the link's "${0}".
        DepositDescEntity desc = new Gson().fromJson("{\"content\":\"每次{50分钟}，详见${0}\","
                + "\"links\":[{\"directType\":6,\"index\":0,\"name\":\"《倾诉服务协议》\"}]}", DepositDescEntity.class);
        SpannableStringBuilder text = new SpannableStringBuilder();

        RichTextFormatter.appendDescription(desc, text);

        // The literal "{50分钟}" stays as typed, and only "${0}" is replaced by the name of the link
        // at index 0, so the whole text is shown.
        assertEquals("每次{50分钟}，详见《倾诉服务协议》", text.toString());
    }
}
