/*
 * Checks what MainActivity does for a signed-up user with notifications turned off. On receiving a
 * new intent it must show NotificationOpenDialog, and the dialog's settings button must start the
 * system screen for this app's details. The backend is started once for the class and stopped
 * after it.
 */
package com.za.consultation.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** With notifications off, the main screen reminds the user after an entry and leads to the app's settings. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRemindTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void theReminderOpensTheAppSettings() {
        Screens.signUp();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's NotificationManager shadow makes the app find notifications disabled.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // setup takes the activity through create, start and resume before the new intent arrives.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = controller.get();

        // The app is brought back with a new entry (a push, a link).
        controller.newIntent(new Intent(app, MainActivity.class));

        Screens.settleUntil(main, () -> ShadowDialog.getLatestDialog() instanceof NotificationOpenDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog reminder = ShadowDialog.getLatestDialog();
        reminder.findViewById(R.id.tv_setting).performClick();

        // The settings intent must be the first activity started since the test began; any earlier
        // start would be read here instead.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The app details screen is addressed by a package: URI that holds this app's package
        // name.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
