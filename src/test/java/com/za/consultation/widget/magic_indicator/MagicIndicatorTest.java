/*
 * Builds a vertical layout in a Robolectric activity, with a MagicIndicator above a three-page
 * ViewPager. The indicator gets a CommonNavigator whose adapter creates three
 * SimplePagerTitleViews, gray when normal and red when selected, and keeps them in an array.
 * ViewPagerBinder then links the indicator and the pager. The test switches pages twice and checks
 * that the current page's title is red and the page just left is gray.
 */
package com.za.consultation.widget.magic_indicator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.za.consultation.widget.HXLinePagerIndicator;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.CommonNavigator;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tab titles over a pager, bound as the tab pages bind them: the title of the shown page is the selected one. */
@RunWith(RobolectricTestRunner.class)
public class MagicIndicatorTest {
    /**
     * Filled by getTitleView as the navigator builds its titles, so the test can read their
     * colours. Its length of three is also the title count, which matches the pager's three pages.
     */
    private final SimplePagerTitleView[] titles = new SimplePagerTitleView[3];

    @Test
    public void titleOfTheShownPageIsSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        MagicIndicator magicIndicator = new MagicIndicator(activity);
        root.addView(magicIndicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        ViewPager viewPager = new ViewPager(activity);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // A page object is its own view, because instantiateItem returns the view it
                // added.
                return view == object;
            }
        });
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        activity.setContentView(root);
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                titles[index] = new SimplePagerTitleView(context);
                titles[index].setText("tab " + index);
                titles[index].setNormalColor(Color.GRAY);
                titles[index].setSelectedColor(Color.RED);
                return titles[index];
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return new HXLinePagerIndicator(context);
            }
        });
        magicIndicator.setNavigator(navigator);
        // ViewPagerBinder links the pager to the indicator, and this link is how page changes
        // reach the titles.
        ViewPagerBinder.bindViewPager(magicIndicator, viewPager);

        // Passing false switches without a smooth scroll, so page 2 is the current page at once.
        viewPager.setCurrentItem(2, false);
        // Runs queued main-looper work, such as the layout that follows setContentView, before the
        // colours are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Color.RED, titles[2].getCurrentTextColor());
        assertEquals(Color.GRAY, titles[0].getCurrentTextColor());
        // No idle follows this switch, so the title colours must change within the setCurrentItem
        // call, with nothing posted.
        viewPager.setCurrentItem(1, false);
        assertEquals(Color.RED, titles[1].getCurrentTextColor());
        assertEquals(Color.GRAY, titles[2].getCurrentTextColor());
    }
}
