/*
 * Writes a blank 300x400 JPEG as the taken photo, opens the crop screen on it with upload in the
 * foreground, and waits until the crop view has produced output. Tapping OK crops and uploads;
 * once the screen finishes, the profile read back from the backend must carry an avatar URL under
 * its /cos/ storage path.
 */
package com.za.consultation.framework.upload;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.talreren.cropview.CropView;
import com.talreren.network.NetworkManager;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.framework.upload.activity.CropAvatarActivity;
import com.za.consultation.mine.api.MineService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The photo taken for the avatar is cropped, uploaded and becomes the user's avatar. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void theCroppedPhotoBecomesTheAvatar() throws Exception {
        Screens.signUp();
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the photo is written and the crop screen reads
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getFilesDir(), "photo.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            // The bitmap's content does not matter; only a readable JPEG file at this path is
            // needed.
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // As the camera page opens it, waiting for the upload.
        CropAvatarActivity crop = Screens.open(CropAvatarActivity.class, new Intent()
                .putExtra("arg_origin_image_path", photo.getPath()).putExtra("isUploadInBgService", false).putExtra("source", 1));
        // The crop output is produced after layout, so OK is tapped only once it exists.
        Screens.settleUntil(crop, () -> ((CropView) crop.findViewById(R.id.crop_view)).getOutput() != null);

        crop.findViewById(R.id.btn_ok).performClick();

        // With isUploadInBgService false the screen stays open through the upload, so finishing
        // marks that the upload is done.
        Screens.settleUntil(crop, crop::isFinishing);
        // blockingFirst waits for the profile answer from the backend on this thread.
        String avatar = NetworkManager.getService(MineService.class).getMyBaseProfile().blockingFirst().data.avatar;
        assertTrue(avatar, avatar.contains("/cos/"));
    }
}
