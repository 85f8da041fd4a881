/*
 * Drives the consultation order page against one backend that is started for the whole class. Each
 * test signs up a new user through the app's services, and every call to Screens.signUp gives a
 * new phone number, so the tests never share an account. Each test then books consultation 2001
 * through ConsultationService and navigates with Navigator.openOrderDetail. It takes the screen
 * that the app started from the application shadow and opens it with the same intent. The order is
 * checked either on the payment path or on the rating path, and the rating is read back through
 * the app's service.
 */
package com.za.consultation.advisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.talreren.network.NetworkManager;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.advisory.api.ConsultationService;
import com.za.consultation.advisory.order.ConsultationServiceOrderEntity;
import com.za.consultation.advisory.order.ReservationSubmitVo;
import com.za.consultation.pay.PayOnLineActivity;
import com.za.consultation.widget.StarBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A booked consultation's order page, and rating the consultation. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationOrderTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Screens.startBackend binds a free port and sets the consultation.server property, so
        // NetworkManager's services reach this backend.
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Books consultation 2001 as the booking page does (no time chosen); returns the backend's order. */
    private static ReservationSubmitVo book() {
        // blockingFirst waits for the first answer, so the order exists before any screen opens.
        // The arguments fill the booking form, with age 30.
        return NetworkManager.getService(ConsultationService.class)
                .reservationSubmit(2001, "王小明", 30, "13800000056", 1, "未婚", "最近总是失眠").blockingFirst().data;
    }

    /** The screen that the app's last navigation started, opened with the intent it was given. */
    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Comparing class names makes a wrong navigation fail here with a clear message, instead
        // of opening the wrong screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Screens.open retargets a copy of the intent to the type, keeping its extras, and then
        // creates, starts and resumes the screen.
        return Screens.open(type, intent);
    }

    /**
     * The order page, opened as the order list opens it, shows the unpaid order and opens its payment, which
     * charges that order (the stand-in Alipay answers "not paid").
     */
    @Test
    public void orderPageShowsTheOrderAndOpensItsPayment() {
        Screens.signUp();
        ReservationSubmitVo order = book();
        Navigator.openOrderDetail(order.getOrderID(), order.getOrderNO(), true);
        ConsultationServiceDetailsActivity page = next(ConsultationServiceDetailsActivity.class);
        // The order is loaded in the background, so the page is polled until its order number
        // shows.
        Screens.settleUntil(page, () -> Screens.text(page).contains(order.getOrderNO()));
        String shown = Screens.text(page);
        assertTrue(shown, shown.contains("李静") && shown.contains("最近总是失眠") && shown.contains("待支付")
                && shown.contains(page.getString(R.string.to_pay)));
        // next() takes the next started intent and requires it to be the payment page.
        PayOnLineActivity pay = next(PayOnLineActivity.class);
        pay.findViewById(R.id.tv_pay).performClick();
        // The error panel shows once the payment comes back as not paid.
        Screens.settleUntil(pay, () -> pay.findViewById(R.id.ll_pay_error_result_info).isShown());
        // The backend's kept order rows are searched for this order number; get() throws if no row
        // holds it.
        String charged = Screens.backend.kept("orders").stream().filter(row -> row.contains(order.getOrderNO())).findFirst().get();
        assertTrue(charged, charged.contains("\"payTypeName\":\"在线支付\""));
    }

    /** A consulted order's page offers the rating; rated with stars and words, the rating reaches the backend's order. */
    @Test
    public void ratingReachesTheOrder() throws InterruptedException {
        Screens.signUp();
        ReservationSubmitVo order = book();
        // Setting paid and consulted directly on the backend puts the order in the state whose
        // page offers the rating.
        assertTrue(Screens.backend.markPaid(order.getOrderID()));
        assertTrue(Screens.backend.markConsulted(order.getOrderID()));
        Navigator.openOrderDetail(order.getOrderID(), order.getOrderNO(), false);
        ConsultationServiceDetailsActivity orderPage = next(ConsultationServiceDetailsActivity.class);
        String rate = orderPage.getString(R.string.go_comment);
        Screens.settleUntil(orderPage, () -> Screens.text(orderPage).contains(rate));
        orderPage.findViewById(R.id.tv_reservation).performClick();
        ReservationConsultationFeedBackActivity page = next(ReservationConsultationFeedBackActivity.class);
        Screens.settleUntil(page, () -> Screens.text(page).contains("李静"));

        // A tap before any star is set is rejected with the no_start_tips toast, and nothing is
        // submitted.
        page.findViewById(R.id.tv_sumbit).performClick();
        assertEquals(page.getString(R.string.no_start_tips), ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000); // the button takes one tap a second
        ((StarBar) page.findViewById(R.id.starBar)).setStarMark(4f);
        ((EditText) page.findViewById(R.id.tv_edit)).setText("老师很耐心，收获很大");
        // This second tap, with 4 stars and some text, submits the rating; the page finishing is
        // taken as the sign that it went through.
        page.findViewById(R.id.tv_sumbit).performClick();
        Screens.settleUntil(page, page::isFinishing);

        // Reading the order back through the app's own service shows that the backend kept the
        // rating.
        ConsultationServiceOrderEntity rated = NetworkManager.getService(ConsultationService.class)
                .serviceOrderByOrderID(order.getOrderID()).blockingFirst().data.getVo();
        // The delta is 0 because 4f is set and read back exactly.
        assertEquals(4f, rated.getCommentVO().getStar(), 0f);
        assertEquals("老师很耐心，收获很大", rated.getCommentVO().getContent());
    }
}
