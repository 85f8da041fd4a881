/*
 * Drives LoginPresenter and RegisterPresenter directly, without screens. One Views object acts as
 * both presenters' view. The test runs its own BackendServer, whose base URL is set as the
 * consultation.server property. Each step creates a fresh Views, calls a presenter, and uses await
 * to pump the main looper until any callback sets done. The sequence is an SMS login for a phone
 * not yet registered, then registration, then a second SMS login after the token is cleared. The
 * second login must reach the same user id.
 */
package com.za.consultation.login.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.talreren.device.UserPrefs;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.za.consultation.login.callback.LoginContract;
import com.za.consultation.register.contract.RegisterContract;
import com.za.consultation.register.presenter.RegisterPresenter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.backend.BackendServer;

/** A phone registers with its SMS code and a password, then logs in with a new SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {
    /**
     * Every step uses this one phone, so the registration and both logins refer to the same
     * account.
     */
    static final String PHONE = "13800000077";
    static BackendServer backend;
    static String base;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer("127.0.0.1:1");
        // The port is whatever start returns.
        base = "http://127.0.0.1:" + backend.start(0);
        System.setProperty("consultation.server", base);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** What the captcha step and IdentifyCodePresenter do before a code can be typed in. */
    static String smsCode() throws Exception {
        // Each call requests a fresh code, so lastSmsCode returns the one just sent. The response
        // is closed because only its side effect matters.
        new OkHttpClient().newCall(new Request.Builder().url(base + "/api/business/smscode/sendMobileCode.do")
                .post(new FormBody.Builder().add("phone", PHONE).build()).build()).execute().close();
        return backend.lastSmsCode(PHONE);
    }

    static void await(boolean[] done) throws InterruptedException {
        // Allows up to 100 rounds of 50 ms, about 5 s, idling the main looper so that posted
        // callbacks run. On timeout it returns without failing and leaves the assertions to catch
        // it.
        for (int i = 0; i < 100 && !done[0]; i++) {
            TimeUnit.MILLISECONDS.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Every callback sets done, so await stops at the first callback of any kind. Toasts and
     * errors both land in error.
     */
    static class Views implements LoginContract.LoginView, RegisterContract.RegisterView {
        final boolean[] done = {false};
        String error;
        boolean unregistered;

        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public LifecycleProvider getLifecycleProvider() { return null; }
        public void onPhoneUnregistered() { unregistered = true; done[0] = true; }
        public void onLoginModeChanged(boolean isPwdLogin) { done[0] = true; }
        public void hideLoading() { done[0] = true; }
        public void showToast(String msg) { error = msg; done[0] = true; }
        public void showError(String error) { this.error = error; done[0] = true; }
        public void showPhoneRegistered(String phone) { done[0] = true; }
        public void requestConfig() { done[0] = true; }
    }

    @Test
    public void registeredPhoneLogsInWithSmsCode() throws Exception {
        Views views = new Views();
        new LoginPresenter(views, 1).identityLogin(PHONE, smsCode(), "sign");
        // Only onPhoneUnregistered sets unregistered, so the assertion below checks which callback
        // ended the wait.
        await(views.done);
        assertTrue(views.unregistered);

        views = new Views();
        new RegisterPresenter(views).register(PHONE, smsCode(), "abc123456", "sign");
        await(views.done);
        // A null error means neither showToast nor showError was called during registration.
        assertEquals(null, views.error);
        long registeredId = backend.userIdOfToken(UserPrefs.getUserToken());

        // The token is cleared so that the token checked below must come from the second login.
        UserPrefs.setUserToken("");
        views = new Views();
        new LoginPresenter(views, 1).identityLogin(PHONE, smsCode(), "sign");
        await(views.done);
        assertFalse(views.unregistered);
        assertNotNull(backend.userIdOfToken(UserPrefs.getUserToken()));
        assertEquals(registeredId, (long) backend.userIdOfToken(UserPrefs.getUserToken()));
        // A new presenter still reports the phone, so the last login phone is not kept on the
        // first presenter instance.
        assertEquals(PHONE, new LoginPresenter(views, 1).getLastLoginPhone());
    }
}
