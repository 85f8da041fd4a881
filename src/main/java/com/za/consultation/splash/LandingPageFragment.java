/*
 * Builds one banner item for each image and hands the whole list to LandingPageBanner in
 * initEvents. initEvents uses the banner view found in initView, so initView has to run first.
 */
package com.za.consultation.splash;

import com.za.consultation.R;
import com.talreren.base.frame.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 落地页上方的介绍轮播
 */
public class LandingPageFragment extends BaseFragment {

    /**
     * The three arrays are read by the same index, so they must keep the same length and order.
     * IMAGES sets how many items are built.
     */
    private static final int[] IMAGES = {R.drawable.bg_landing_page_one, R.drawable.bg_landing_page_two,
            R.drawable.bg_landing_page_three};
    private static final int[] TITLES = {R.string.landing_page_title_one, R.string.landing_page_title_two,
            R.string.landing_page_title_three};
    private static final int[] SUB_TITLES = {R.string.landing_page_sub_title_one,
            R.string.landing_page_sub_title_two, R.string.landing_page_sub_title_three};

    private LandingPageBanner banner;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_landing_page;
    }

    @Override
    public void initView() {
        banner = findView(R.id.landing_page_banner);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initEvents() {
        List<LandingPageBanner.LandingPageItem> items = new ArrayList<>();
        for (int i = 0; i < IMAGES.length; i++) {
            LandingPageBanner.LandingPageItem item = new LandingPageBanner.LandingPageItem();
            item.resDra = IMAGES[i];
            item.title = getString(TITLES[i]);
            item.subTitle = getString(SUB_TITLES[i]);
            items.add(item);
        }
        // Passes the full list in a single call.
        banner.setBannerData(items);
    }
}
