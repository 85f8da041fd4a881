package com.za.consultation.framework.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.talreren.UserManager;
import com.talreren.android.im.business.ImConfig;
import com.talreren.android.im.business.connect.IMManager;
import com.talreren.device.UserPrefs;
import com.talreren.im.api.model.ConnectState;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.za.consultation.register.contract.RegisterContract;
import com.za.consultation.register.presenter.RegisterPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.backend.BackendServer;
import standin.im.ImServer;

/**
 * Jobs 81 and 9: the IM that the app sets up at its start (ImInitTask with ImProvider) logs a signed-in user in
 * at the address of the backend's server list, as MainActivity starts it; the IM server's kick logs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class ImProviderTest {
    private static final String PHONE = "13800000081";
    private BackendServer backend;
    private final ImServer im = new ImServer(token -> backend.userIdOfToken(token));

    @After
    public void tearDown() {
        backend.stop();
        im.stop();
    }

    @Test
    public void kickLogsTheUserOut() throws Exception {
        backend = new BackendServer("127.0.0.1:" + im.start(0));
        String base = "http://127.0.0.1:" + backend.start(0);
        System.setProperty("consultation.server", base);
        new OkHttpClient().newCall(new Request.Builder().url(base + "/api/business/smscode/sendMobileCode.do")
                .post(new FormBody.Builder().add("phone", PHONE).build()).build()).execute().close();
        new RegisterPresenter(new RegisterContract.RegisterView() {
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public LifecycleProvider getLifecycleProvider() { return null; }
            public void showError(String error) { }
            public void showPhoneRegistered(String phone) { }
            public void requestConfig() { }
        }).register(PHONE, backend.lastSmsCode(PHONE), "abc123456", "sign");
        await(UserPrefs::isLoggedIn);

        ImConfig.login(UserManager.getInstance().getUserId());
        await(() -> IMManager.getInstance().getConnectState() == ConnectState.LOGIN_IM_SERVER_SUCCESS);
        im.kick(backend.userIdOfToken(UserPrefs.getUserToken()));
        await(() -> !UserPrefs.isLoggedIn());
        assertEquals("com.za.consultation.splash.SplashActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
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
