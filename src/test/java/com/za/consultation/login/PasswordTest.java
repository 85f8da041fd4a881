/*
 * Tests log-in, forgotten-password reset and password change through the real screens, against one
 * backend for the class. Accounts are set up through Screens.register, and each test uses its own
 * phone number so that users never clash on the shared backend. Screens are driven by filling
 * InputItemLayout fields and clicking buttons. SMS codes are read back with backend.lastSmsCode
 * and typed into the code row, whose "get code" text is found by clickSend. nextStarted waits for
 * the next activity the app starts. Tests that set a new password end by posting a login with it,
 * RSA-encrypted through ValidationUtils.encryptRsa.
 */
package com.za.consultation.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talreren.device.UserPrefs;
import com.za.consultation.AppStart;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.mine.ModifyPwdActivity;
import com.za.consultation.mine.SettingActivity;
import com.za.consultation.utils.ValidationUtils;
import com.za.consultation.widget.InputItemLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log in with phone and password; reset a forgotten password, or change it, with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.backend.stop();
    }

    /**
     * Returns the next started intent, or null if settle gives up. getNextStartedActivity removes
     * each intent it returns, so repeated calls walk through the started screens in order.
     */
    static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = {null};
        Screens.settle(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void passwordLoginKeepsTheUsersSession() throws Exception {
        String phone = "13800000061";
        // register returns the session token, and the backend maps it back to the user's id for
        // the comparison below.
        long userId = Screens.backend.userIdOfToken(Screens.register(phone, "abc123456"));
        logIn(phone);

        // The app keeps the session the backend gave this user, and the phone for the next login.
        assertTrue(Screens.settle(() -> Screens.backend.userIdOfToken(UserPrefs.getUserToken()) != null));
        // The (long) cast unboxes the Long; the settle above makes sure it is no longer null.
        assertEquals(userId, (long) Screens.backend.userIdOfToken(UserPrefs.getUserToken()));
        assertEquals(phone, UserPrefs.getUserPhone());
    }

    /** Logs the phone in with its password "abc123456" on the login screen. */
    private static void logIn(String phone) {
        // The phone comes in through the phone_num extra, so only the password field is filled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PwdLoginActivity.class)
                .putExtra("phone_num", phone).putExtra("is_need_go_home", true);
        PwdLoginActivity activity = Robolectric.buildActivity(PwdLoginActivity.class, intent).setup().get();

        ((InputItemLayout) activity.findViewById(R.id.et_login_pwd)).setContentText("abc123456");
        AppStart.seen(activity.findViewById(R.id.tv_login)).performClick();
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        String phone = "13800000081";
        Screens.register(phone, "abc123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class).putExtra("phone_num", phone);
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();

        ViewGroup sms = activity.findViewById(R.id.ll_identity);
        // The code from sign-up is captured first, so the wait below can tell when a new code has
        // been issued.
        String registerCode = Screens.backend.lastSmsCode(phone);
        // Fails if the code row has no clickable, non-editable text.
        assertTrue(clickSend(sms));
        // The code the screen asked for, not the one the sign-up used.
        assertTrue(Screens.settle(() -> !registerCode.equals(Screens.backend.lastSmsCode(phone))));
        ((InputItemLayout) sms).setContentText(Screens.backend.lastSmsCode(phone));
        ((InputItemLayout) activity.findViewById(R.id.et_new_login_pwd)).setContentText("new654321");
        AppStart.seen(activity.findViewById(R.id.tv_resetting_pwd)).performClick();

        // A successful reset starts the login screen and passes the same phone to it.
        Intent login = nextStarted();
        assertNotNull(login);
        assertEquals(PwdLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(phone, login.getStringExtra("phone_num"));
        // A login with the new password, sent straight to the backend.
        Screens.post("api/account/login/appLogin.do", null, "phone", phone, "password", ValidationUtils.encryptRsa("new654321"));
    }

    /**
     * A reset for a number that never signed up offers the sign-up for that number, and the loading spinner goes
     * away.
     */
    @Test
    public void resetForAnUnregisteredPhoneHidesTheSpinner() throws Exception {
        String phone = "13800000083";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class).putExtra("phone_num", phone);
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();

        ViewGroup sms = activity.findViewById(R.id.ll_identity);
        // This number has never signed up, so no code exists before the click and the wait below
        // looks for any code at all.
        assertTrue(clickSend(sms));
        assertTrue(Screens.settle(() -> Screens.backend.lastSmsCode(phone) != null));
        ((InputItemLayout) sms).setContentText(Screens.backend.lastSmsCode(phone));
        ((InputItemLayout) activity.findViewById(R.id.et_new_login_pwd)).setContentText("new654321");
        AppStart.seen(activity.findViewById(R.id.tv_resetting_pwd)).performClick();

        // Matches any shown dialog whose text contains the go_register string, since the offer
        // need not be the latest dialog.
        Screens.settleUntil(activity, () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && Screens.text(d).contains(activity.getString(R.string.go_register))));
        // No ProgressDialog may still be showing once the offer appears.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));

        // Cancelled, then asked again for another unregistered number: the dialog names the number now entered.
        Dialog offer = ShadowDialog.getLatestDialog();
        // The left button cancels the offer.
        AppStart.seen(offer.findViewById(R.id.dialog_left_button_layout)).performClick();
        String other = "13800000084";
        // The code for the second number is requested straight from the backend, not through the
        // screen.
        Screens.post("api/business/smscode/sendMobileCode.do", null, "phone", other);
        ((InputItemLayout) activity.findViewById(R.id.et_phone)).setContentText(other);
        ((InputItemLayout) sms).setContentText(Screens.backend.lastSmsCode(other));
        AppStart.seen(activity.findViewById(R.id.tv_resetting_pwd)).performClick();
        // The same dialog object is shown again, so waiting on the old reference is enough.
        Screens.settleUntil(activity, () -> offer.isShowing());
        // The reshown dialog must contain the second number, not the first one.
        assertTrue(Screens.text(offer), Screens.text(offer).contains(other));
    }

    /** From the settings, a logged-in user gets a code (focusing its field leaves "get code" free) and changes the password. */
    @Test
    public void passwordIsChangedFromTheSettings() throws Exception {
        String phone = "13800000082";
        Screens.register(phone, "abc123456");
        logIn(phone);
        // Login completes asynchronously; the stored phone shows that it has finished.
        assertTrue(Screens.settle(() -> phone.equals(UserPrefs.getUserPhone())));
        SettingActivity settings = Screens.open(SettingActivity.class, new Intent());
        settings.findViewById(R.id.il_modify_pwd).performClick();
        Intent modify;
        // Intents started by the login come first in the queue, so they are skipped until the
        // ModifyPwdActivity intent appears.
        do {
            modify = nextStarted(); // after the screens that the login started
        } while (!ModifyPwdActivity.class.getName().equals(modify.getComponent().getClassName()));
        ModifyPwdActivity activity = Screens.open(ModifyPwdActivity.class, modify);

        InputItemLayout sms = activity.findViewById(R.id.ll_identity);
        // Puts focus in the code field before the check that "get code" is still shown.
        sms.requestInputFocus();
        assertTrue(Screens.text(activity), Screens.text(activity).contains(activity.getString(R.string.sms_code_lib_get)));
        // Captured before the send, as in the reset test, so the wait below can tell when a new
        // code has been issued.
        String registerCode = Screens.backend.lastSmsCode(phone);
        assertTrue(clickSend(sms));
        assertTrue(Screens.settle(() -> !registerCode.equals(Screens.backend.lastSmsCode(phone))));
        sms.setContentText(Screens.backend.lastSmsCode(phone));
        ((InputItemLayout) activity.findViewById(R.id.et_new_pwd)).setContentText("new654321");
        ((InputItemLayout) activity.findViewById(R.id.et_again_new_pwd)).setContentText("new654321");
        // The new password is entered twice, in the new and repeat fields.
        activity.findViewById(R.id.tv_modify_pwd).performClick();

        // Finishing the activity is taken as success; the login below checks the new password.
        Screens.settleUntil(activity, activity::isFinishing);
        Screens.post("api/account/login/appLogin.do", null, "phone", phone, "password", ValidationUtils.encryptRsa("new654321"));
    }

    /** Taps the "get code" text of the SMS code row. */
    static boolean clickSend(View view) {
        // Searches depth first in child order. EditText is excluded because it is itself a
        // TextView, and the code input must not be clicked. The first match's performClick result
        // is returned.
        if (view instanceof TextView && !(view instanceof EditText) && view.hasOnClickListeners()) {
            return AppStart.seen(view).performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickSend(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        // No clickable text was found in this subtree.
        return false;
    }
}
