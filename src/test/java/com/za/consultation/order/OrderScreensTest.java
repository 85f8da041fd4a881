package com.za.consultation.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talreren.device.UserPrefs;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.za.consultation.R;
import com.za.consultation.advisory.ReservationConsultationActivity;
import com.za.consultation.register.contract.RegisterContract;
import com.za.consultation.register.presenter.RegisterPresenter;
import com.za.consultation.widget.ItemLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.backend.BackendServer;

/**
 * Jobs 55 and 58: a signed-in user books a consultation on ReservationConsultationActivity, which creates an
 * unpaid order and closes; the user's orders show in ConsultingOrderListActivity and
 * ServiceOrderListActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    private static final long SERVICE = 2001;
    private BackendServer backend;
    private String base;

    @Before
    public void signUp() throws Exception {
        backend = new BackendServer("127.0.0.1:1");
        base = "http://127.0.0.1:" + backend.start(0);
        System.setProperty("consultation.server", base);
        String phone = "13800000055";
        post("api/business/smscode/sendMobileCode.do", new FormBody.Builder().add("phone", phone)).close();
        new RegisterPresenter(new RegisterContract.RegisterView() {
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public LifecycleProvider getLifecycleProvider() { return null; }
            public void showError(String error) { }
            public void showPhoneRegistered(String phone) { }
            public void requestConfig() { }
        }).register(phone, backend.lastSmsCode(phone), "abc123456", "sign");
        await(UserPrefs::isLoggedIn);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void bookingCreatesAnUnpaidOrder() throws Exception {
        // As Navigator.navigate(1, SERVICE, source) opens it (ARouter's route tables are not in the build yet).
        ReservationConsultationActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ReservationConsultationActivity.class)
                .putExtra("consultingServiceID", SERVICE).putExtra("consulting_service_type", 1).putExtra("source", "teacherdetail"));
        await(() -> "李静".equals(text(activity.findViewById(R.id.tv_teacher_name))));

        ((ItemLayout) activity.findViewById(R.id.il_name)).setEdContent("王小明");
        activity.findViewById(R.id.il_age).performClick();
        activity.findViewById(com.talreren.R.id.btnSubmit).performClick();
        ((ItemLayout) activity.findViewById(R.id.il_phone)).setEdContent("13800000056");
        activity.findViewById(R.id.il_marital_status).performClick();
        await(() -> activity.findViewById(com.talreren.R.id.btnSubmit) != null);
        activity.findViewById(com.talreren.R.id.btnSubmit).performClick();
        ((TextView) activity.findViewById(R.id.tv_edit)).setText("最近总是失眠");
        activity.findViewById(R.id.radioButton).performClick();
        activity.findViewById(R.id.tv_reservation).performClick();

        await(activity::isFinishing);
        String orders = orders();
        assertTrue(orders, orders.contains("\"productName\":\"一对一情感咨询\"") && orders.contains("\"orderStatusName\":\"待支付\""));
    }

    @Test
    public void orderListsShowTheUsersOrders() throws Exception {
        post("api/business/consulting/reservationSubmit.do", new FormBody.Builder().add("consultingServiceID", "2003")
                .add("username", "王小明").add("phone", "13800000056")).close();

        Activity consulting = open(new Intent(RuntimeEnvironment.getApplication(), ConsultingOrderListActivity.class));
        awaitShown(consulting.findViewById(R.id.tree_view), "倾诉陪伴");

        // As MineActivity opens it.
        Activity service = open(new Intent(RuntimeEnvironment.getApplication(), ServiceOrderListActivity.class).putExtra("consultFeedBackNum", 0L));
        awaitShown(service.findViewById(R.id.tree_view), "倾诉陪伴");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private String orders() throws Exception {
        try (Response response = post("api/business/order/orders.do", new FormBody.Builder())) {
            return response.body().string();
        }
    }

    private Response post(String path, FormBody.Builder form) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(base + "/" + path)
                .header("Cookie", "token=" + UserPrefs.getUserToken()).post(form.build()).build()).execute();
    }

    private static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    private static String shown(View view) {
        StringBuilder out = new StringBuilder(text(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append('\n').append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** What the view shows once its window is laid out on a 1080x1920 screen (as AppStart.capture does). */
    private static String laidOut(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return shown(view);
    }

    /** Waits until the view shows the text (lists lay their rows out on the next frames). */
    private static void awaitShown(View view, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!laidOut(view).contains(text)) {
            assertTrue("not shown: " + text + " in " + shown(view), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
