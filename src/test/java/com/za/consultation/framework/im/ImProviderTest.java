package com.za.consultation.framework.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talreren.UserManager;
import com.talreren.android.im.business.ImConfig;
import com.talreren.android.im.business.connect.IMManager;
import com.talreren.device.UserPrefs;
import com.talreren.im.api.model.ConnectState;
import com.za.consultation.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;
import standin.im.ImServer;

/**
 * The IM that the app sets up at its start (ImInitTask with ImProvider) logs a signed-in user in
 * at the address of the backend's server list, as MainActivity starts it; the IM server's kick logs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class ImProviderTest {
    private BackendServer backend;
    private final ImServer im = new ImServer(token -> backend.userIdOfToken(token));

    @After
    public void tearDown() {
        backend.stop();
        im.stop();
    }

    @Test
    public void kickLogsTheUserOut() throws Exception {
        backend = Screens.startBackend("127.0.0.1:" + im.start(0));
        Screens.signUp();

        ImConfig.login(UserManager.getInstance().getUserId());
        assertTrue(Screens.settle(() -> IMManager.getInstance().getConnectState() == ConnectState.LOGIN_IM_SERVER_SUCCESS));
        im.kick(backend.userIdOfToken(UserPrefs.getUserToken()));
        assertTrue(Screens.settle(() -> !UserPrefs.isLoggedIn()));
        assertEquals("com.za.consultation.splash.SplashActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

}
