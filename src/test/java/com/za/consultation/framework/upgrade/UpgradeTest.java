/*
 * Publishes a 9.0.0 release with a known package body on the shared backend, then opens the main
 * screen as a newly signed-up user with storage permissions granted. The test waits for the update
 * offer dialog, checks it shows the release notes, and taps its right button. It then waits for an
 * ACTION_VIEW intent of APK type and compares the file at the path DownloadRequestFactory gives
 * for the package URL with the bytes that were served.
 */
package com.za.consultation.framework.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.main.MainActivity;
import com.za.consultation.utils.DownloadRequestFactory;
import com.za.consultation.widget.dialog.SimpleDialog;
import com.talreren.network.fileLoad.cache.model.CacheRecord;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The main screen's update check offers the newer version that the backend serves, and downloads its package from there to install it. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // The bytes are arbitrary; they only have to match the downloaded file byte for byte at
        // the end.
        byte[] apk = "a package of version 9.0.0".getBytes("UTF-8");
        Screens.backend.release("9.0.0", "9.0.0 新版本：咨询预约更方便", false, apk);
        Screens.signUp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Screens.open(MainActivity.class, new Intent());

        // Other dialogs may show first, so the wait holds until the latest dialog is a showing
        // SimpleDialog.
        Screens.settleUntil(main, () -> ShadowDialog.getLatestDialog() instanceof SimpleDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog's whole text is the failure message, so a mismatch shows what was offered
        // instead.
        assertTrue(Screens.text(offer), Screens.text(offer).contains("9.0.0 新版本：咨询预约更方便"));

        // The right button accepts the offer and starts the download.
        offer.findViewById(R.id.dialog_right_button_layout).performClick();
        Intent[] install = new Intent[1];
        // Started intents are popped until an ACTION_VIEW one, the install request, appears.
        Screens.settleUntil(main, () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The record is rebuilt from the same URL the backend serves the package at, so its save
        // path and file name point at the downloaded file.
        CacheRecord record = DownloadRequestFactory.buildFileRequest(Screens.base + "/cos/apk/consultation-9.0.0.apk", 4);
        assertArrayEquals(apk, Files.readAllBytes(new File(record.fileSavePath, record.fileName).toPath()));
    }
}
