/*
 * Shows my questions and my answers as two pages. Tab titles come from a string array, and the
 * fragments are added in the same order. A CommonNavigator builds a coloured title view for each
 * tab and a rounded line indicator, and the MagicIndicator is then bound to the ViewPager. Title
 * taps move the pager, and the binding moves the indicator when the pager changes.
 */
package com.za.consultation.mine;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.za.consultation.R;
import com.za.consultation.base.ViewPageFragmentAdapter;
import com.za.consultation.mine.fragment.MyAnswerFragment;
import com.za.consultation.mine.fragment.MyQuestionFragment;
import com.za.consultation.widget.HXLinePagerIndicator;
import com.za.consultation.widget.magic_indicator.MagicIndicator;
import com.za.consultation.widget.magic_indicator.ViewPagerBinder;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.CommonNavigator;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;

import java.util.ArrayList;

/**
 * 我的问答: my questions and my answers in two tabs (route /base/MyPublishActivity).
 */
public final class MyPublishActivity extends BaseTitleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_publish;
    }

    @Override
    public void initTitleBar() {
        getTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, null);
        getTitleBar().setTitleText(getString(R.string.my_publish_title));
    }

    @Override
    public void onInitData() {
        // getCount uses this array's length, so the array must hold exactly two entries to match
        // the two fragments added below.
        final String[] titles = getResources().getStringArray(R.array.my_publish_arrays);
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Same order as the titles: questions, then answers.
        fragments.add(new MyQuestionFragment());
        fragments.add(new MyAnswerFragment());
        // Declared final because the title click listeners capture it.
        final ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ViewPageFragmentAdapter(getSupportFragmentManager(), fragments));
        MagicIndicator indicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(titles[index]);
                // Unselected titles are drawn in the lighter grey and the selected title in the
                // darker one.
                titleView.setNormalColor(ResourceUtils.getColor(R.color.color_999999));
                titleView.setSelectedColor(ResourceUtils.getColor(R.color.color_333333));
                // The index is captured per title, and a tap jumps to that page without a scroll
                // animation.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index, false));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HXLinePagerIndicator lineIndicator = new HXLinePagerIndicator(context);
                lineIndicator.setMode(2);
                // Sizes are given in dp and converted to pixels, so the line looks the same on
                // every screen density.
                lineIndicator.setLineHeight(DensityUtils.dp2px(4f));
                lineIndicator.setLineWidth(DensityUtils.dp2px(30f));
                lineIndicator.setRoundRadius(DensityUtils.dp2px(3f));
                return lineIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Keeps the indicator in step when the pager is swiped.
        ViewPagerBinder.bindViewPager(indicator, viewPager);
    }
}
