/*
 * Drives VideoLiveViewModel directly, with no screen, against a local backend whose address the
 * class puts into the consultation.server property. The test signs up through the app's own
 * services, loads room 5001's mic applicants, applies, and loads them again. Each LiveData result
 * is awaited by idling the main looper until it holds a value, so the three calls run strictly one
 * after another.
 */
package com.za.consultation.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.talreren.base.Resource;
import com.talreren.network.NetworkManager;
import com.talreren.network.config.DefaultNetworkConfig;
import com.za.consultation.framework.identifycode.api.IdentifyCodeService;
import com.za.consultation.framework.identifycode.model.CheckSmsResult;
import com.za.consultation.live.entity.ApplyOpenMicUsersVo;
import com.za.consultation.live.viewmodel.VideoLiveViewModel;
import com.za.consultation.register.api.RegisterService;
import com.za.consultation.register.entity.RegisterData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** A viewer of a video live room applies for the mic and shows up in the room's applicant list. */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveMicTest {
    private static final long ROOM = 5001;
    private static final String PHONE = "13800000047";
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer("127.0.0.1:1");
        // The port returned by start(0) goes into the URL, so the app's calls reach this server.
        System.setProperty("consultation.server", "http://127.0.0.1:" + backend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        // Clearing the property keeps later test classes from reaching the stopped server.
        System.clearProperty("consultation.server");
    }

    @Test
    public void applyForMicListsTheViewerAsApplicant() {
        // Must run before register, which fetches its services from NetworkManager.
        NetworkManager.init(RuntimeEnvironment.getApplication(), new DefaultNetworkConfig());
        long userId = register();
        VideoLiveViewModel viewModel = new VideoLiveViewModel();

        Resource<ApplyOpenMicUsersVo> before = await(viewModel.loadOpenMicUsers(ROOM, 1, 20));
        assertTrue(before.isSuccess());
        // The flag is false before applying, so its true value afterwards comes from applyOpenMic.
        assertFalse(before.getData().isApplyOpenMic());

        assertTrue(await(viewModel.applyOpenMic(ROOM, 0)).isSuccess());

        ApplyOpenMicUsersVo after = await(viewModel.loadOpenMicUsers(ROOM, 1, 20)).getData();
        assertTrue(after.isApplyOpenMic());
        assertEquals(1, after.getList().size());
        // The one applicant must be the user who registered, so the apply ran under that user's
        // cookie.
        assertEquals(userId, after.getList().get(0).getUserID());
    }

    /** Signs up through the app's own services; the token cookie stays in the app's cookie jar. */
    private static long register() {
        IdentifyCodeService codes = NetworkManager.getService(IdentifyCodeService.class);
        // The order matters: the check yields a sign and time, the identity call turns them into a
        // new sign, and registration pairs that sign with the code the backend last sent to PHONE.
        CheckSmsResult check = codes.checkSmsCode(PHONE).blockingFirst().data;
        String sign = codes.sendPhoneIdentityNew(PHONE, check.getSign(), check.getTime(), 1, null, null, null, "register").blockingFirst().data.getSign();
        RegisterData data = NetworkManager.getService(RegisterService.class)
                .userRegister(PHONE, backend.lastSmsCode(PHONE), "secret1", sign).blockingFirst().data;
        return data.getUserID();
    }

    private static <T> Resource<T> await(LiveData<Resource<T>> liveData) {
        // The no-op observer makes the LiveData active so its source starts emitting; it is never
        // removed.
        liveData.observeForever(resource -> { });
        long end = System.currentTimeMillis() + 15000;
        // Polls for at most 15 seconds, idling the main looper to deliver posted values; on
        // timeout the value stays null and assertNotNull fails.
        while (liveData.getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertNotNull(liveData.getValue());
        return liveData.getValue();
    }
}
