/*
 * Signs up, books a consultation through ConsultationService, marks that order paid on the
 * backend, and then walks the feedback screens. It opens the list by its route, opens the thread
 * from its row, rates five stars with a text and submits. The next helper turns each recorded
 * start into a running activity, so the test follows the screens in the order the app opens them.
 * The backend is started once for the class and stopped after it.
 */
package com.za.consultation.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.talreren.network.NetworkManager;
import com.za.consultation.framework.router.ZARouter;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.advisory.api.ConsultationService;
import com.za.consultation.advisory.order.ReservationSubmitVo;
import com.za.consultation.widget.StarBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A paid consultation's feedback thread is listed, opened and answered. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationFeedBackTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void feedbackIsListedAndAnswered() {
        Screens.signUp();
        // blockingFirst waits for the first answer of the submit call; its data carries the order
        // id that is marked paid below.
        ReservationSubmitVo order = NetworkManager.getService(ConsultationService.class)
                .reservationSubmit(2001, "王小明", 30, "13800000061", 1, "未婚", "沟通问题").blockingFirst().data;
        // markPaid answers false when the backend finds no such order; the feedback thread exists
        // only for a paid consultation.
        assertTrue(Screens.backend.markPaid(order.getOrderID()));

        // As MineActivity opens it.
        ZARouter.gotoActivity("/base/ConsultationFeedBackActivity");
        // The router only records a start; next opens that screen.
        Activity list = next();
        Screens.settleUntil(list, () -> Screens.text(list).contains("您好，请对本次咨询做出评价"));
        Screens.row(list, "您好，请对本次咨询做出评价").performClick();

        Activity details = next();
        // The order's phone number showing means the thread's details have loaded.
        Screens.settleUntil(details, () -> Screens.text(details).contains("13800000061"));
        ((StarBar) details.findViewById(R.id.starBar)).setStarMark(5f);
        ((EditText) details.findViewById(R.id.tv_edit)).setText("很有帮助");
        details.findViewById(R.id.tv_sumbit).performClick();
        // After submitting, the page shows the typed answer and the submit button is gone from the
        // view tree, so findViewById gives null.
        Screens.settleUntil(details, () -> Screens.text(details).contains("很有帮助") && details.findViewById(R.id.tv_sumbit) == null);
    }

    /**
     * Pops the next recorded start and opens the activity class it names with that same intent, so
     * its extras arrive; a class name that can't be loaded fails the test as an AssertionError.
     */
    private static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Screens.open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
