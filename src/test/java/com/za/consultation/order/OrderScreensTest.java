/*
 * Robolectric tests drive the consultation booking screen and the two order lists against a
 * backend that each test starts before it runs and stops after. Every test also signs up a new
 * user. The booking test fills the form through its rows and pickers, picks a free slot from a
 * dialog and submits it, then reads the result from the backend's orders endpoint with the user's
 * token. The other tests seed reservations directly through the backend endpoint and check what
 * the screens load from it. Screens.settle and settleUntil poll until the asynchronous loads show.
 */
package com.za.consultation.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talreren.device.UserPrefs;
import com.za.consultation.AppStart;
import com.za.consultation.R;
import com.za.consultation.advisory.ConsultationServiceDetailsActivity;
import com.za.consultation.advisory.ReservationConsultationActivity;
import com.za.consultation.widget.ItemLayout;
import com.za.consultation.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A signed-in user books a consultation at a time the counsellor offers on
 * ReservationConsultationActivity, which creates an unpaid order and closes; the user's orders show in
 * ConsultingOrderListActivity and ServiceOrderListActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    /**
     * Consulting service ID used for the booking and the prefill test; the order-list test seeds
     * service 2003 instead.
     */
    private static final long SERVICE = 2001;
    /**
     * Because the backend starts and a new user signs up before each test, each test's orders
     * belong to its own user.
     */
    @Before
    public void signUp() throws Exception {
        Screens.startBackend();
        Screens.signUp();
    }

    @After
    public void tearDown() {
        Screens.stopBackend();
    }

    @Test
    public void bookingCreatesAnUnpaidOrder() throws Exception {
        // As Navigator.toReservationConsultation(1, SERVICE, source) opens it (ARouter's route tables are not in the build yet).
        ReservationConsultationActivity activity = Screens.open(ReservationConsultationActivity.class, new Intent()
                .putExtra("consultingServiceID", SERVICE).putExtra("consulting_service_type", 1).putExtra("source", "teacherdetail"));
        // The counsellor's name shows once the service details have loaded; the form is filled
        // only after that.
        assertTrue(Screens.settle(() -> "李静".equals(text(activity.findViewById(R.id.tv_teacher_name)))));

        ((ItemLayout) activity.findViewById(R.id.il_name)).setEdContent("王小明");
        // The age row opens a picker, and btnSubmit confirms whatever value the picker shows.
        activity.findViewById(R.id.il_age).performClick();
        activity.findViewById(com.talreren.R.id.btnSubmit).performClick();
        ((ItemLayout) activity.findViewById(R.id.il_phone)).setEdContent("13800000056");
        activity.findViewById(R.id.il_marital_status).performClick();
        // The marital-status picker opens asynchronously, so its confirm button is waited for
        // before the click.
        assertTrue(Screens.settle(() -> activity.findViewById(com.talreren.R.id.btnSubmit) != null));
        activity.findViewById(com.talreren.R.id.btnSubmit).performClick();
        ((TextView) activity.findViewById(R.id.tv_edit)).setText("最近总是失眠");
        activity.findViewById(R.id.radioButton).performClick();
        // The time row opens the counsellor's free times; the one tapped and confirmed is shown on the row.
        activity.findViewById(R.id.il_feeback_name).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        // The counsellor's free times load into the dialog asynchronously, so they are polled for
        // before a slot is looked up.
        Screens.settleUntil(activity, () -> Screens.text(times).contains("14:00-14:50"));
        View slot = Screens.find(times.getWindow().getDecorView(), "14:00-14:50");
        // The slot must be visible and laid out with a width, so the click lands on a slot a user
        // could see.
        assertTrue(slot.isShown() && slot.getWidth() > 0);
        slot.performClick();
        times.findViewById(R.id.tv_confirm).performClick();
        // The chosen time must appear on the form before the booking is sent.
        assertTrue(Screens.text(activity), Screens.text(activity).contains("14:00-14:50"));
        activity.findViewById(R.id.tv_reservation).performClick();

        // The activity finishes once the order is created, so finishing marks success.
        assertTrue(Screens.settle(activity::isFinishing));
        String orders = Screens.post("api/business/order/orders.do", UserPrefs.getUserToken()).toString();
        // The order must name the product, be unpaid, and carry the date the backend pairs with
        // the chosen 14:00-14:50 slot.
        assertTrue(orders, orders.contains("\"productName\":\"一对一情感咨询\"") && orders.contains("\"orderStatusName\":\"待支付\"")
                && orders.contains("\"serviceTime\":\"2026-12-20 14:00-14:50\""));
    }

    /** The age of the user's last order for the service is filled in; the age picker opens at it and keeps it when confirmed. */
    @Test
    public void thePrefilledAgeStaysWhenThePickerIsConfirmed() throws Exception {
        // Seeds an earlier reservation for SERVICE with age 40; the screen prefills its age row
        // from it.
        Screens.post("api/business/consulting/reservationSubmit.do", UserPrefs.getUserToken(), "consultingServiceID", String.valueOf(SERVICE),
                "username", "王小明", "phone", "13800000056", "age", "40");
        ReservationConsultationActivity activity = Screens.open(ReservationConsultationActivity.class, new Intent()
                .putExtra("consultingServiceID", SERVICE).putExtra("consulting_service_type", 1).putExtra("source", "teacherdetail"));
        View age = activity.findViewById(R.id.il_age);
        // Polled until some view under the age row shows 40.
        assertTrue(Screens.settle(() -> Screens.find(age, "40") != null));

        // The picker is opened and confirmed at once, so 40 can survive only if the picker starts
        // at the prefilled age rather than its own default.
        AppStart.seen(age).performClick();
        AppStart.seen(activity.findViewById(com.talreren.R.id.btnSubmit)).performClick();
        assertTrue(Screens.text(activity), Screens.find(age, "40") != null);
    }

    @Test
    public void orderListsShowTheUsersOrders() throws Exception {
        // Seeds an order for service 2003 directly on the backend.
        Screens.post("api/business/consulting/reservationSubmit.do", UserPrefs.getUserToken(), "consultingServiceID", "2003",
                "username", "王小明", "phone", "13800000056");

        Activity consulting = Screens.open(ConsultingOrderListActivity.class, new Intent());
        Screens.settleUntil(consulting, () -> Screens.text(consulting).contains("倾诉陪伴"));
        // A tap on the order opens its details.
        AppStart.seen(orderRow(consulting.getWindow().getDecorView(), "倾诉陪伴")).performClick();
        // The tap must start the service details screen; only the intent is checked, the screen
        // itself is not opened.
        assertEquals(ConsultationServiceDetailsActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // As MineActivity opens it.
        Activity service = Screens.open(ServiceOrderListActivity.class, new Intent().putExtra("consultFeedBackNum", 0L));
        // The service order list must load the same order.
        Screens.settleUntil(service, () -> Screens.text(service).contains("倾诉陪伴"));
    }

    /** The order row (its root_view) that shows the text. */
    private static View orderRow(View view, String text) {
        View row = Screens.find(view, text);
        // Walks up the parents from the view that shows the text until it reaches the one with id
        // root_view; if no view shows the text, the result is null.
        while (row != null && row.getId() != R.id.root_view) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static String text(View view) {
        // A null or non-text view yields an empty string, so the settle check can run before the
        // view exists.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
