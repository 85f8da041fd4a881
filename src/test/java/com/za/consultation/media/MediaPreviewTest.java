/*
 * Tests picture deletion from the feedback screen's preview under Robolectric, with the backend
 * started once for the class. The test writes two small PNG files, hands them to
 * MyFeedBackActivity through onImagesPicked and lays out the picture list. It then taps the first
 * picture, opens the preview from the started intent, deletes the picture through the operation
 * icon and dialog, and checks the preview counter and the feedback adapter.
 */
package com.za.consultation.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.mine.MyFeedBackActivity;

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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pictures picked for a post are previewed one by one, and one deleted there leaves the post. */
@RunWith(RobolectricTestRunner.class)
public class MediaPreviewTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /**
     * Writes a 40x40 ARGB bitmap as PNG into the cache directory and returns its path;
     * try-with-resources closes the stream before the path is handed on.
     */
    static String picture(Application app, String name) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Walks the tree depth first and appends each view with the id, the root included, in child
     * order, so found.get(0) is the first picture.
     */
    static void views(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void aPickedPictureIsPreviewedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyFeedBackActivity feedback = Screens.open(MyFeedBackActivity.class, new Intent());
        RecyclerView pictures = feedback.findViewById(R.id.rv_pic);
        // Items already in the list, such as any add cell, are counted so the final check reads
        // before + 2 picked - 1 deleted = before + 1.
        int before = pictures.getAdapter().getItemCount();
        feedback.onImagesPicked(Arrays.asList(picture(app, "a.png"), picture(app, "b.png")));
        // The RecyclerView creates its item views only on measure and layout, so without this pass
        // the search would find no picture.
        pictures.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 1080, 1920);
        List<View> shown = new ArrayList<>();
        views(pictures, R.id.iv_pic, shown);

        shown.get(0).performClick();
        // A one-element array lets the lambda store the started intent for use after settling.
        Intent[] next = {null};
        Screens.settleUntil(feedback, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        MediaPreviewActivity preview = Screens.open(MediaPreviewActivity.class, next[0]);
        assertTrue(Screens.text(preview).contains("1/2"));

        preview.findViewById(R.id.iv_operation_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick();

        Screens.settleUntil(preview, () -> Screens.text(preview).contains("1/1"));
        // The deletion in the preview must also reach the feedback screen's adapter.
        assertEquals(before + 1, pictures.getAdapter().getItemCount());
    }
}
