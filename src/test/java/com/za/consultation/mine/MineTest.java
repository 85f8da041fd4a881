package com.za.consultation.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.talreren.device.UserPrefs;
import com.talreren.framework.request.RequestHeaders;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.login.presenter.LoginPresenter;
import com.za.consultation.widget.InputItemLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 10, 64, 67 and 68: log out, the coin balance, the personal centre and a new nickname, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.backend.stop();
    }

    /** Registers the phone and logs the app in with its password; returns the backend's token for the user. */
    static String logIn(String phone) throws Exception {
        String token = Screens.register(phone, "abc123456");
        new LoginPresenter(null, 3).pwdLogin(phone, "abc123456");
        assertTrue(Screens.settle(() -> RequestHeaders.hasToken()));
        return token;
    }

    @Test
    public void logoutDropsTheSessionAndRestarts() throws Exception {
        logIn("13800000010");
        SettingActivity activity = Screens.open(SettingActivity.class, new Intent());

        activity.findViewById(R.id.tv_exit_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_right_button_layout).performClick();

        assertFalse(RequestHeaders.hasToken());
        assertFalse(UserPrefs.isLoggedIn());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.za.consultation.splash.SplashActivity", next.getComponent().getClassName());
    }

    @Test
    public void walletShowsTheBalance() throws Exception {
        String token = logIn("13800000064");
        String orderId = Screens.post("api/account/personal/toOnlinePay.do", token, "type", "6", "businessID", "2", "payTypeId", "1")
                .get("orderId").getAsString();
        assertTrue(Screens.backend.markPaid(Long.parseLong(orderId)));

        MineAccountActivity activity = Screens.open(MineAccountActivity.class, new Intent());

        assertTrue(Screens.settle(() -> Screens.text(activity).contains("30.00")));
    }

    @Test
    public void personalCentreShowsNicknameAndPoints() throws Exception {
        String token = logIn("13800000067");
        Screens.post("api/business/integral/sign.do", token);

        MineActivity activity = Screens.open(MineActivity.class, new Intent());

        String points = activity.getString(R.string.mine_integral_score, 5);
        assertTrue(Screens.settle(() -> Screens.text(activity).contains("用户0067")
                && Screens.text(activity).contains(points)));
    }

    @Test
    public void newNicknameReachesTheBackend() throws Exception {
        String token = logIn("13800000068");
        ModifyNameActivity activity = Screens.open(ModifyNameActivity.class, new Intent().putExtra("nickName", "用户0068"));

        ((InputItemLayout) activity.findViewById(R.id.et_modify_nickname)).setContentText("小明同学");
        activity.findViewById(R.id.rl_operation).performClick();

        assertTrue(Screens.settle(activity::isFinishing));
        Intent result = shadowOf(activity).getResultIntent();
        assertNotNull(result);
        assertEquals("小明同学", result.getStringExtra("nickName"));
        assertEquals("小明同学", Screens.post("api/account/personal/getBaseProfile.do", token).get("nickName").getAsString());
    }
}
