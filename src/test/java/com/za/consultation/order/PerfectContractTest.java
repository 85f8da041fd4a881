package com.za.consultation.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sensetime.liveness.motion.MotionLivenessActivity;
import com.tencent.smtt.sdk.WebView;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.framework.html.BaseHtmlActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The contract page shows the contract H5, uploads the certificate photos and liveness video it is handed, and
 * runs its face check.
 */
@RunWith(RobolectricTestRunner.class)
public class PerfectContractTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** A photo (a small JPEG) or, for any other name, a file holding its name. */
    private static String file(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (name.endsWith(".jpg")) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(name.getBytes());
            }
        }
        return file.getPath();
    }

    @Test
    public void contractPageUploadsTheCertificate() throws Exception {
        Screens.signUp();
        String contract = System.getProperty("consultation.server") + "/h5/compact.html";
        // The intent that its Launcher.start builds (the order lists open it through Navigator.toWebPage).
        PerfectContractActivity page = Screens.open(PerfectContractActivity.class, new Intent().putExtra("URL", contract).putExtra("title", "服务合同"));
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(contract, web.getUrl());
        assertTrue(Screens.text(page).contains("服务合同"));

        // What the certificate capture hands back for request 257: the photos, the liveness video, the certificate id.
        page.onActivityResult(257, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("data_result_local_path", new ArrayList<>(Arrays.asList(file("front.jpg"), file("back.jpg"))))
                .putExtra("data_result_liveness_path", file("liveness.mp4"))
                .putExtra("data_result_id", "cert7"));
        Screens.settleUntil(page, () -> web.getUrl().contains("cert7"));
    }

    /** A liveness video that is gone by the time the photos are uploaded is told to the user. */
    @Test
    public void missingLivenessVideoIsTold() throws Exception {
        Screens.signUp();
        PerfectContractActivity page = Screens.open(PerfectContractActivity.class,
                new Intent().putExtra("URL", System.getProperty("consultation.server") + "/h5/compact.html").putExtra("title", "服务合同"));
        page.onActivityResult(257, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("data_result_local_path", new ArrayList<>(Arrays.asList(file("front.jpg"), file("back.jpg"))))
                .putExtra("data_result_liveness_path", new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4").getPath())
                .putExtra("data_result_id", "cert9"));
        Screens.settleUntil(page, () -> page.getString(R.string.file_no_exists).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The page's face check, which the stand-in answers "not passed", is told to the user and the page. */
    @Test
    public void faceCheckNotPassedIsTold() {
        Screens.signUp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PerfectContractActivity page = Screens.open(PerfectContractActivity.class, new Intent().putExtra("URL", System.getProperty("consultation.server") + "/h5/compact.html"));
        WebView web = page.findViewById(R.id.web_view);
        ((BaseHtmlActivity) shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("ZAApp"))
                .call("startZMCertification", "{\"id\":\"cert8\"}", "onCertified");

        Intent[] check = {null};
        Screens.settleUntil(page, () -> (check[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(MotionLivenessActivity.class.getName(), check[0].getComponent().getClassName());
        shadowOf(page).receiveResult(check[0], Activity.RESULT_CANCELED, null);
        Screens.settleUntil(page, () -> String.valueOf(shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl())
                .startsWith("javascript:ZAJsBridge(\"onCertified\", {\"result\":\"not passed\"}"));
        assertEquals(page.getString(R.string.liveness_not_passed), ShadowToast.getTextOfLatestToast());
    }
}
