package com.za.consultation.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.talreren.device.UserPrefs;
import com.za.consultation.AppStart;
import com.za.consultation.R;
import com.za.consultation.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A top-up paid on PayActivity with Alipay (the pay mode it starts with) creates the order on the
 * backend; the stand-in pay SDK answers "not paid", so the screen shows the failed-payment strip and the
 * order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    @After
    public void tearDown() {
        Screens.stopBackend();
    }

    @Test
    public void alipayAttemptStaysUnpaid() throws Exception {
        Screens.startBackend();
        Screens.signUp();

        // As MineAccountActivity opens it through Navigator.navigateToPayment(6, priceProductID, "", amount).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("type", 6)
                .putExtra("businessID", "2").putExtra("encryptID", "").putExtra("payment_amount", "30");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_pay_error_result_info).getVisibility());
        AppStart.seen(activity.findViewById(R.id.tv_pay)).performClick();

        assertTrue(Screens.settle(() -> activity.findViewById(R.id.ll_pay_error_result_info).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.cl_pay_scueess).getVisibility());
        String orders = Screens.post("api/business/order/orders.do", UserPrefs.getUserToken()).toString();
        assertTrue(orders, orders.contains("\"productName\":\"充值30元\"") && orders.contains("\"isPayUp\":0"));
    }

}
