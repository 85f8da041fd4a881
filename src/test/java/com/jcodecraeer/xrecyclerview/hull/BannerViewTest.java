package com.jcodecraeer.xrecyclerview.hull;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A banner given its ratio as width and height weights is as high as those weights say. */
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    @Test
    public void widthAndHeightWeightsSetTheBannersHeight() {
        BannerView banner = new BannerView(RuntimeEnvironment.getApplication());
        banner.setBannerAspectRatio(16, 9);

        View header = (View) banner.getViewPager().getParent();
        header.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(900, header.getMeasuredHeight());
    }
}
