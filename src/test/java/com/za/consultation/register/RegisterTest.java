package com.za.consultation.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talreren.device.UserPrefs;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.main.MainActivity;
import com.za.consultation.widget.InputItemLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: sign up by phone through the register screen (SMS code, password) and go on to the main screen. */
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

    @Test
    public void signsUpWithTheSmsCodeAndOpensTheMainScreen() {
        String phone = "13700000007";
        // The login screen's "not registered" dialog opens this screen with the phone typed there.
        RegisterActivity activity = Screens.open(RegisterActivity.class, new Intent().putExtra("phone_num", phone));

        ViewGroup sms = activity.findViewById(R.id.ll_identity);
        for (int i = 0; i < sms.getChildCount(); i++) {
            if (sms.getChildAt(i) instanceof TextView && !(sms.getChildAt(i) instanceof EditText)) {
                sms.getChildAt(i).performClick();
            }
        }
        Screens.settleUntil(activity, () -> Screens.backend.lastSmsCode(phone) != null);
        ((InputItemLayout) sms).setContentText(Screens.backend.lastSmsCode(phone));
        ((InputItemLayout) activity.findViewById(R.id.et_new_login_pwd)).setContentText("abc123456");
        activity.findViewById(R.id.tv_register).performClick();

        Intent[] next = {null};
        Screens.settleUntil(activity, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The app keeps the session of the user the backend created for this phone.
        assertEquals(Long.valueOf(UserPrefs.getUserId()), Screens.backend.userIdOfToken(UserPrefs.getUserToken()));
        assertEquals(phone, UserPrefs.getUserPhone());
    }
}
