package com.za.consultation.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talreren.router.Router;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.fm.FMDetailActivity;
import com.za.consultation.order.ConsultingOrderListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 73: the developer options (opened by their route, as the settings screen does) list the sample screens and open them. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperOptionsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void rowsOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        Router.buildPostcard("/base/DevelopOptionsActivity").navigation();
        DeveloperOptionsActivity options = Screens.open(DeveloperOptionsActivity.class, shadowOf(app).getNextStartedActivity());
        String shown = Screens.text(options);
        assertTrue(shown, shown.contains("订单列表") && shown.contains("FM详情") && shown.contains("语音直播预约"));

        options.findViewById(R.id.order_list).performClick();
        assertEquals(ConsultingOrderListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        options.findViewById(R.id.fm_details).performClick();
        Intent fm = shadowOf(app).getNextStartedActivity();
        assertEquals(FMDetailActivity.class.getName(), fm.getComponent().getClassName());
        assertEquals(166L, fm.getLongExtra("fm_id", 0));
    }
}
