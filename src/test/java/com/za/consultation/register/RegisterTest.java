package com.za.consultation.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talreren.device.UserPrefs;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.login.IdentifyLoginActivity;
import com.za.consultation.main.MainActivity;
import com.za.consultation.utils.GeeTestManager;
import com.za.consultation.widget.InputItemLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sign up by phone through the register screen (SMS code, password) and go on to the main screen; a phone with an account is offered the login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Types the phone's SMS code and a password on the register screen and taps "register". */
    static RegisterActivity register(String phone) {
        // The login screen's "not registered" dialog opens this screen with the phone typed there.
        RegisterActivity activity = Screens.open(RegisterActivity.class, new Intent().putExtra("phone_num", phone));
        // The captcha is set up in the background as the screen opens, while a user types.
        Screens.settleUntil(activity, () -> captchaReady(activity));
        ViewGroup sms = activity.findViewById(R.id.ll_identity);
        String before = Screens.backend.lastSmsCode(phone);
        for (int i = 0; i < sms.getChildCount(); i++) {
            if (sms.getChildAt(i) instanceof TextView && !(sms.getChildAt(i) instanceof EditText)) {
                sms.getChildAt(i).performClick();
            }
        }
        Screens.settleUntil(activity, () -> Screens.backend.lastSmsCode(phone) != null && !Screens.backend.lastSmsCode(phone).equals(before));
        ((InputItemLayout) sms).setContentText(Screens.backend.lastSmsCode(phone));
        ((InputItemLayout) activity.findViewById(R.id.et_new_login_pwd)).setContentText("abc123456");
        activity.findViewById(R.id.tv_register).performClick();
        return activity;
    }

    static boolean captchaReady(RegisterActivity activity) {
        try {
            java.lang.reflect.Field bind = GeeTestManager.class.getDeclaredField("geetestUtils");
            bind.setAccessible(true);
            return bind.get(activity.getCaptchaHelper()) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Intent nextStarted(RegisterActivity activity) {
        Intent[] next = {null};
        Screens.settleUntil(activity, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void signsUpWithTheSmsCodeAndOpensTheMainScreen() {
        String phone = "13700000007";
        RegisterActivity activity = register(phone);

        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The app keeps the session of the user the backend created for this phone.
        assertEquals(Long.valueOf(UserPrefs.getUserId()), Screens.backend.userIdOfToken(UserPrefs.getUserToken()));
        assertEquals(phone, UserPrefs.getUserPhone());
    }

    @Test
    public void aRegisteredPhoneIsOfferedTheLogin() {
        String phone = "13700000008";
        nextStarted(register(phone));
        RegisterActivity activity = register(phone);

        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.settleUntil(activity, () -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button_layout).performClick();

        Intent login = nextStarted(activity);
        assertEquals(IdentifyLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(phone, login.getStringExtra("phone_num"));
    }
}
