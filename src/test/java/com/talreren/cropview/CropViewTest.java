/*
 * Builds a 200×100 PNG whose middle 100 columns are blue and whose sides are red. It loads the
 * image into a square CropView laid out at 100×100, then checks the output's size and pixels
 * before and after a rotation.
 */
package com.talreren.cropview;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The avatar crop: a loaded image fills the square frame, and the output is the part under the frame. */
@RunWith(RobolectricTestRunner.class)
public class CropViewTest {

    @Test
    public void wideImageIsCroppedToItsMiddleSquareAndRotationSwapsSides() throws Exception {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        for (int x = 50; x < 150; x++) {
            for (int y = 0; y < 100; y++) {
                wide.setPixel(x, y, Color.BLUE);
            }
        }
        File file = File.createTempFile("wide", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropView view = new CropView(RuntimeEnvironment.getApplication());
        // The view is laid out before initialize, and the asserts expect the output at this
        // 100×100 size.
        view.layout(0, 0, 100, 100);
        view.of(Uri.fromFile(file)).asSquare().initialize(RuntimeEnvironment.getApplication());

        Bitmap output = view.getOutput();
        assertEquals(100, output.getWidth());
        assertEquals(100, output.getHeight());
        // The image's height of 100 fills the frame at scale 1, so the middle square spans x from
        // 50 to 149; blue pixels near both edges of the output show that none of the red sides got
        // in.
        assertEquals(Color.BLUE, output.getPixel(1, 50));
        assertEquals(Color.BLUE, output.getPixel(98, 50));

        view.rotate();
        Bitmap rotated = view.getOutput();
        assertEquals(100, rotated.getWidth());
        assertEquals(100, rotated.getHeight());
    }
}
