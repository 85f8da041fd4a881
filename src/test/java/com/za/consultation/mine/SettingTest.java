package com.za.consultation.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import com.talreren.MyBaseInfoCache;
import com.talreren.network.NetworkManager;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.mine.api.MineService;
import com.za.consultation.widget.ItemLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Job 70: the settings screen shows the cache size and clears the cache; the recommendation switch reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsItEmpty() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "pages/page.html");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity activity = Screens.open(SettingActivity.class, new Intent());
        ItemLayout item = activity.findViewById(R.id.il_clear_cache);
        Screens.settleUntil(activity, () -> item.getRightText().getText().toString().endsWith("KB")
                && Float.parseFloat(item.getRightText().getText().toString().replace("KB", "")) >= 300);

        item.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick();

        Screens.settleUntil(activity, () -> !cached.exists() && Screens.text(activity).contains("0KB"));
    }

    @Test
    public void recommendationSwitchReachesTheBackend() {
        Screens.signUp();
        MyBaseInfoCache.getInstance().setRecommendParam(1);
        SettingRecommendActivity activity = Screens.open(SettingRecommendActivity.class, new Intent());
        CheckBox box = activity.findViewById(R.id.cb_anonymous);
        assertTrue(box.isChecked());

        box.performClick();

        Screens.settleUntil(activity, () -> MyBaseInfoCache.getInstance().getRecommendParam() == 0);
        assertFalse(box.isChecked());
        assertEquals(0, NetworkManager.getService(MineService.class).getMyBaseProfile().blockingFirst().data.recommendParam);
    }
}
