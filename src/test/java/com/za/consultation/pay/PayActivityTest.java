package com.za.consultation.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talreren.device.UserPrefs;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.za.consultation.R;
import com.za.consultation.register.contract.RegisterContract;
import com.za.consultation.register.presenter.RegisterPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.backend.BackendServer;

/**
 * Job 63: a top-up paid on PayActivity with Alipay (the pay mode it starts with) creates the order on the
 * backend; the stand-in pay SDK answers "not paid", so the screen shows the failed-payment strip and the
 * order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private static final String PHONE = "13800000063";
    private BackendServer backend;
    private String base;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void alipayAttemptStaysUnpaid() throws Exception {
        backend = new BackendServer("127.0.0.1:1");
        base = "http://127.0.0.1:" + backend.start(0);
        System.setProperty("consultation.server", base);
        post("api/business/smscode/sendMobileCode.do", new FormBody.Builder().add("phone", PHONE)).close();
        new RegisterPresenter(new RegisterContract.RegisterView() {
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public LifecycleProvider getLifecycleProvider() { return null; }
            public void showError(String error) { }
            public void showPhoneRegistered(String phone) { }
            public void requestConfig() { }
        }).register(PHONE, backend.lastSmsCode(PHONE), "abc123456", "sign");
        await(UserPrefs::isLoggedIn);

        // As MineAccountActivity opens it through Navigator.navigateToPayment(6, priceProductID, "", amount).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("type", 6)
                .putExtra("businessID", "2").putExtra("encryptID", "").putExtra("payment_amount", "30");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_pay_error_result_info).getVisibility());
        activity.findViewById(R.id.tv_pay).performClick();

        await(() -> activity.findViewById(R.id.ll_pay_error_result_info).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.cl_pay_scueess).getVisibility());
        try (Response response = post("api/business/order/orders.do", new FormBody.Builder())) {
            String orders = response.body().string();
            assertTrue(orders, orders.contains("\"productName\":\"充值30元\"") && orders.contains("\"isPayUp\":0"));
        }
    }

    private Response post(String path, FormBody.Builder form) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(base + "/" + path)
                .header("Cookie", "token=" + UserPrefs.getUserToken()).post(form.build()).build()).execute();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
