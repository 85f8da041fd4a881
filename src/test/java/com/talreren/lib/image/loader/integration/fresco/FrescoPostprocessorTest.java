package com.talreren.lib.image.loader.integration.fresco;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.talreren.lib.image.loader.ImageConfig.ImageOptions;
import com.talreren.lib.image.loader.util.BitmapTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A blurred image request: the pipeline's copy of the picture is blurred once, with the request's radius. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrescoPostprocessorTest {

    @Test
    public void thePipelinesCopyIsBlurredOnce() {
        Bitmap picture = Bitmap.createBitmap(12, 4, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 12; x++) {
            for (int y = 0; y < 4; y++) {
                picture.setPixel(x, y, x < 6 ? Color.BLACK : Color.WHITE);
            }
        }
        Bitmap blurredOnce = BitmapTransformer.apply(picture, 2, false);
        // As Fresco's BasePostprocessor hands it on: a new bitmap to fill, then the decoded picture.
        Bitmap copy = Bitmap.createBitmap(12, 4, Bitmap.Config.ARGB_8888);

        new FrescoPostprocessor(new ImageOptions(2, 1f, null), "/a.jpg").process(copy, picture);

        for (int x = 0; x < 12; x++) {
            assertEquals("x=" + x, blurredOnce.getPixel(x, 1), copy.getPixel(x, 1));
        }
    }
}
