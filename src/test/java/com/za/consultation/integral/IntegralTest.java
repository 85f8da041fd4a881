/*
 * Opens the points page through the router as a newly signed-up user, waits for the daily sign-in
 * button, and checks the day's reward of +5. Signing in must turn the button to its signed state
 * and the points total to 5, and the bill opened from the page must list the daily sign-in entry.
 */
package com.za.consultation.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.za.consultation.framework.router.ZARouter;
import com.za.consultation.AppStart;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.integral.activity.IntegralActivity;
import com.za.consultation.integral.activity.IntegralBillActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The points page signs the user in for the day, and the bill lists the points. */
@RunWith(RobolectricTestRunner.class)
public class IntegralTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void signInEarnsPointsThatTheBillLists() {
        Screens.signUp();
        // As MineActivity opens it.
        ZARouter.gotoActivity("/base/IntegralActivity");
        IntegralActivity page = Screens.open(IntegralActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView signIn = page.findViewById(R.id.tv_daily_sign_in);
        // The button's label comes from the backend's answer, so its text is awaited before
        // anything is clicked.
        Screens.settleUntil(page, () -> "立即签到".equals(signIn.getText().toString()));
        // The reward shown before signing in is the amount the total must reach after it: 0 plus 5
        // gives 5.
        assertEquals("+5", ((TextView) page.findViewById(R.id.tv_daily_score)).getText().toString());

        AppStart.seen(signIn).performClick();
        Screens.settleUntil(page, () -> "已签到".equals(signIn.getText().toString()));
        // The total is updated after the sign-in answer, separately from the button's label, so it
        // is awaited on its own.
        Screens.settleUntil(page, () -> "5".equals(((TextView) page.findViewById(R.id.tv_integral_num)).getText().toString()));

        page.findViewById(R.id.tv_integral_bill).performClick();
        // The bill is started by the click, so its intent is popped from the application and then
        // opened.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        IntegralBillActivity bill = Screens.open(IntegralBillActivity.class, intent);
        Screens.settleUntil(bill, () -> Screens.text(bill).contains("每日签到"));
    }
}
