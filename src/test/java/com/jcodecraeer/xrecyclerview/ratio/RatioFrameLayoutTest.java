/*
 * Checks that RatioFrameLayout sets its height from its width and aspect ratio, and that a ratio
 * changed after the frame is on screen takes effect once the main looper runs the pending layout.
 */
package com.jcodecraeer.xrecyclerview.ratio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A frame whose ratio changes while it is on screen takes the new height at the next layout. */
@RunWith(RobolectricTestRunner.class)
public class RatioFrameLayoutTest {

    @Test
    public void aRatioGivenOnScreenResizesTheFrame() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        RatioFrameLayout frame = new RatioFrameLayout(screen);
        frame.setAspectRatio(16, 9);
        screen.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();
        int width = frame.getWidth();
        // For 16:9 the height is width × 9/16, so a width of 480 gives 270; after 4:3 the same
        // width gives 360.
        assertEquals((int) (width * 0.5625f), frame.getHeight());

        frame.setAspectRatio(4, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((int) (width * 0.75f), frame.getHeight());
    }
}
