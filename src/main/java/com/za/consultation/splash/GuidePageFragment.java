/*
 * A splash-time guide that shows four full-width images in a ViewPager with a circle indicator.
 * The start button appears only on the last page. setupPager sizes the pager from the first
 * image's aspect ratio, builds one ImageView per image into a list that the adapter shares, then
 * attaches the adapter, the page listener and the indicator in that order. A throttled click on
 * the start button reports true through the inherited callBack, and onDestroy detaches the page
 * listener.
 */
package com.za.consultation.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.talreren.base.frame.fragment.BaseFragment;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.log.Logger;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

/**
 * 启动引导页
 */

public class GuidePageFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private TextView startButton;
    private ArrayList<View> pageViews;
    //引导图片资源
    private int[] guideImages = new int[]{
            R.drawable.bg_guide_page_one, R.drawable.bg_guide_page_two,
            R.drawable.bg_guide_page_three, R.drawable.bg_guide_page_four};

    private CircleIndicator indicator;
    private GuidePageAdapter adapter;

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findView(R.id.vp_guide);
        startButton = (TextView) findView(R.id.tv_start);
        indicator = (CircleIndicator) findView(R.id.indicators);
    }

    @Override
    public void initListener() {
        ViewUtils.setThrottledClickListener(startButton, this);
    }

    @Override
    public void initEvents() {
        setupPager();
    }

    /**
     * The adapter is only created inside createPageViews, so that call must come before
     * setAdapter. The indicator is attached last, once the pager has its adapter and pages.
     */
    private void setupPager() {
        adjustViewPagerSize();
        createPageViews();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        indicator.setViewPager(viewPager);
    }

    /**
     * Removes the page listener that setupPager registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
    }

    /**
     * The adapter holds the same list object that the loop fills, so it sees the views added after
     * it was constructed.
     */
    private void createPageViews() {
        try {
            final LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pageViews = new ArrayList<>();
            adapter = new GuidePageAdapter(pageViews);
            for (int guideImage : guideImages) {
                ImageView iv = new ImageView(getActivity());
                iv.setLayoutParams(layoutParams);
                iv.setBackgroundResource(guideImage);
                pageViews.add(iv);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the first guide image only to read its size. The height is then scaled so the pager
     * keeps that image's aspect ratio at full screen width.
     */
    private void adjustViewPagerSize() {
        try {
            final ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), guideImages[0]);
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            final int screenWidth = DensityUtils.getScreenWidth(getContext());
            // Multiplying before dividing keeps integer precision. A 750×1334 image on a 1080 px
            // screen gives 1334 × 1080 / 750 = 1920 px, with the fraction truncated.
            int screenHeight = imageHeight * screenWidth / imageWidth;
            Logger.info("initGuideVp  vpGuide = width = " + screenWidth + "  height = " + screenHeight);
            layoutParams.height = screenHeight;
            layoutParams.width = screenWidth;
            viewPager.setLayoutParams(layoutParams);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages are the prebuilt views from the shared list, so nothing is inflated on demand.
     */
    class GuidePageAdapter extends PagerAdapter {

        private ArrayList<View> views;

        public GuidePageAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            if (views != null) {
                return views.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view. It stays in the list and is re-added if the page comes back.
            container.removeView(views.get(position));
        }

    }

    /**
     * position is the page at the left edge of the scroll. The button shows only while it equals
     * the last index (3 for four images) and hides as soon as the user drags back toward page 2.
     * INVISIBLE keeps the button's layout space.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == guideImages.length - 1) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The start button is the only view given this listener. The inherited callBack receives
        // true if one is set.
        if (v.getId() == R.id.tv_start) {
            if (callBack != null) {
                callBack.callBack(true);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_page;
    }
}
