package com.za.consultation.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talreren.network.NetworkManager;
import com.za.consultation.Navigator;
import com.za.consultation.Screens;
import com.za.consultation.common.api.CommonService;
import com.za.consultation.pay.service.PayService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 65: the wallet records list the user's top-up and what the coins paid for. */
@RunWith(RobolectricTestRunner.class)
public class WalletRecordTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void recordsShowTopUpAndPurchase() {
        Screens.signUp();
        // A top-up of 98 (price product 3) by WeChat, paid, then course 3001 bought with the coins.
        String topUp = NetworkManager.getService(PayService.class).createWechatPayOrder(6, 1, "3").blockingFirst().data.prepayId;
        assertTrue(Screens.backend.markPaid(Long.parseLong(topUp)));
        assertFalse(NetworkManager.getService(CommonService.class).toPay(1, "3001").blockingFirst().isError);

        // As MineAccountActivity opens it from its record entries (0: consumption, 1: top-ups).
        Navigator.navigateToAccountRecord(0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EPointRecordActivity.class.getName(), intent.getComponent().getClassName());
        EPointRecordActivity page = Screens.open(EPointRecordActivity.class, intent);
        Screens.settleUntil(page, () -> Screens.text(page).contains("走出失恋的21天") && Screens.text(page).contains("+98.00"));
        assertTrue(Screens.text(page), Screens.text(page).contains("-49.00"));
    }
}
