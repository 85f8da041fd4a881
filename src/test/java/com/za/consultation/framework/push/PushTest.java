package com.za.consultation.framework.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talreren.push.PushMessageReceiver;
import com.za.consultation.Screens;
import com.za.consultation.fm.QualityCourseActivity;
import com.za.consultation.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 78 (and 77's route by code): a push shows a notification; tapping it opens the screen its route code names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void aPushNotificationOpensItsTarget() throws Exception {
        Screens.signUp();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        // Route code 19: the quality-course list.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("package", app.getPackageName())
                .putExtra("data", "{\"directType\":19,\"params\":\"{}\",\"title\":\"精品课上新\",\"msg\":\"走出失恋的21天\",\"sendTime\":1}"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.settleUntil(main, () -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("精品课上新", notification.extras.getString(Notification.EXTRA_TITLE));

        notification.contentIntent.send();

        Intent[] next = {null};
        Screens.settleUntil(main, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && QualityCourseActivity.class.getName().equals(next[0].getComponent().getClassName()));
        QualityCourseActivity courses = Screens.open(QualityCourseActivity.class, next[0]);
        Screens.settleUntil(courses, () -> Screens.text(courses).contains("走出失恋的21天"));
    }
}
