/*
 * Signs up, pays for course "3002" directly through CommonService.toPay, then follows the
 * "/base/MineCourseActivity" route through ZARouter. It opens the started intent as the screen and
 * waits until that course and the free course are listed. The backend comes from Screens for the
 * class.
 */
package com.za.consultation.supremepackage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talreren.network.NetworkManager;
import com.za.consultation.Screens;
import com.za.consultation.common.api.CommonService;
import com.za.consultation.framework.router.ZARouter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My purchased courses. */
@RunWith(RobolectricTestRunner.class)
public class MineCourseTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** A course the user bought (as the course page pays it) is listed on the screen the personal centre's route opens. */
    @Test
    public void boughtCourseIsListed() {
        Screens.signUp();
        // blockingFirst waits for the payment reply, and isError must be false, so the course is
        // bought before the list loads.
        assertFalse(NetworkManager.getService(CommonService.class).toPay(1, "3002").blockingFirst().isError);

        ZARouter.gotoActivity("/base/MineCourseActivity");
        // ZARouter only starts the activity. The test takes the queued intent and opens the screen
        // with it, so any extras the route adds are kept.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MineCourseActivity screen = Screens.open(MineCourseActivity.class, next);
        Screens.settleUntil(screen, () -> Screens.text(screen).contains("认识你的情绪"));
        assertTrue(Screens.text(screen).contains("免费入门课"));
    }
}
