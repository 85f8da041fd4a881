package com.talreren.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.talreren.statistics.service.StatisticsReportService;
import com.za.consultation.Screens;
import com.za.consultation.framework.router.ZARouter;
import com.za.consultation.integral.activity.IntegralActivity;
import com.za.consultation.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** An event that a screen reports is kept, and the main screen's report schedule posts it, with the network it was made on, to the statistics endpoint. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void aReportedEventReachesTheStatisticsEndpoint() {
        Screens.signUp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        // As MineActivity opens it; the points page reports its entry.
        ZARouter.gotoActivity("/base/IntegralActivity");
        Screens.open(IntegralActivity.class, shadowOf(app).getNextStartedActivity());

        // The schedule's turn comes (every 20 s); the system starts the service it asks for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Intent report = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (StatisticsReportService.class.getName().equals(started.getComponent().getClassName())) {
                report = started;
            }
        }
        assertTrue("the report service was not started", report != null);
        Robolectric.buildService(StatisticsReportService.class, report).create().startCommand(0, 1);

        Screens.settleUntil(main, () -> Screens.backend.kept("statistics").toString().contains("app_myspace_point_enter"));
        for (String kept : Screens.backend.kept("statistics")) {
            String data = new JsonParser().parse(kept).getAsJsonObject().get("data").getAsString();
            for (JsonElement sent : new JsonParser().parse(data).getAsJsonArray()) {
                String body = sent.getAsJsonObject().get("body").getAsString();
                if (body.contains("app_myspace_point_enter")) {
                    // The header's fields: ..., mobile model, platform, network, version.
                    assertEquals(body, String.valueOf(ConnectivityManager.TYPE_WIFI), body.split("\u0001")[9]);
                }
            }
        }
    }
}
