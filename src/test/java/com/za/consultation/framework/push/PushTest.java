/*
 * Drives the app's push handling under Robolectric against one backend that Screens starts before
 * the class and stops after it. The first test broadcasts a message to PushMessageReceiver's
 * action, waits for the posted notification, checks its title and fires its content intent, then
 * follows the started activity to the quality-course list. The second test empties the user token,
 * sends a route entity straight to PushNotificationClickReceiver, expects the identify-login
 * screen first, logs in by password there and then expects the chat with the pushed user id.
 */
package com.za.consultation.framework.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talreren.device.UserPrefs;
import com.talreren.push.PushMessageReceiver;
import com.za.consultation.AppStart;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.fm.QualityCourseActivity;
import com.za.consultation.login.IdentifyLoginActivity;
import com.za.consultation.login.PwdLoginActivity;
import com.za.consultation.main.MainActivity;
import com.za.consultation.message.P2PChatSessionActivity;
import com.za.consultation.widget.InputItemLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push shows a notification; tapping it opens the screen its route code names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Both tests share this one backend, and each test signs up or registers its own user on it.
     */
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
        // A signed-in user is needed before MainActivity opens, because the main screen serves as
        // the activity that every settleUntil below drives.
        Screens.signUp();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        // Route code 19: the quality-course list.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("package", app.getPackageName())
                .putExtra("data", "{\"directType\":19,\"params\":\"{}\",\"title\":\"精品课上新\",\"msg\":\"走出失恋的21天\",\"sendTime\":1}"));

        // The notification is posted after the broadcast is handled, so the shadow manager is
        // polled until it holds one.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.settleUntil(main, () -> !shadowOf(manager).getAllNotifications().isEmpty());
        // Taking index 0 assumes this push is the only notification posted in the test.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("精品课上新", notification.extras.getString(Notification.EXTRA_TITLE));

        // Firing the PendingIntent stands in for the user's tap on the notification.
        notification.contentIntent.send();

        // A one-element array lets the lambda keep the intent it popped, since a captured local
        // cannot be reassigned.
        Intent[] next = {null};
        Screens.settleUntil(main, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && QualityCourseActivity.class.getName().equals(next[0].getComponent().getClassName()));
        // The list is opened from the very intent the tap started, so the extras of the route
        // reach it.
        QualityCourseActivity courses = Screens.open(QualityCourseActivity.class, next[0]);
        Screens.settleUntil(courses, () -> Screens.text(courses).contains("走出失恋的21天"));
    }

    /** A chat push (route code 1) tapped while logged out asks for the login first; once logged in there, the chat opens. */
    @Test
    public void aChatPushTappedLoggedOutOpensTheChatAfterTheLogin() throws Exception {
        // The same phone and password are used again below for the password login.
        String phone = "13800000093";
        Screens.register(phone, "abc123456");
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        // Emptying the token makes the user count as logged out while the main screen stays open.
        UserPrefs.setUserToken("");
        // The entity is built by hand, as the notification tap would deliver it; userID 1001 must
        // come out again in the chat intent.
        PushDataEntity push = new PushDataEntity();
        push.directType = 1;
        push.params = "{\"userID\":1001,\"nickName\":\"林老师\"}";
        app.sendBroadcast(new Intent(app, PushNotificationClickReceiver.class).putExtra("router_entity", push));

        Intent[] next = {null};
        // getNextStartedActivity pops intents in start order, so the first one started after the
        // tap must be the login screen.
        Screens.settleUntil(main, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(IdentifyLoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The login screen's password login, as it starts it for a guard (no going home).
        PwdLoginActivity login = Robolectric.buildActivity(PwdLoginActivity.class, new Intent(app, PwdLoginActivity.class)
                .putExtra("phone_num", phone).putExtra("is_need_go_home", false)).setup().get();
        ((InputItemLayout) login.findViewById(R.id.et_login_pwd)).setContentText("abc123456");
        // The click submits phone and password, and the pending chat route is expected to resume
        // once the login succeeds.
        AppStart.seen(login.findViewById(R.id.tv_login)).performClick();

        // Started activities are popped and discarded until the chat screen's intent turns up.
        Screens.settleUntil(main, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && P2PChatSessionActivity.class.getName().equals(next[0].getComponent().getClassName()));
        // 1001 is the userID from the push params, passed on as a long extra.
        assertEquals(1001L, next[0].getLongExtra("userID", 0));
    }
}
