/*
 * Base Fragment that shows tabbed pages in a ViewPager under a TabLayout. initView finds both
 * views. initEvents then builds the adapter, which attaches itself to the pager, links the tabs to
 * the pager, and hands the adapter to initPages, where subclasses add their pages.
 */
package com.talreren.base;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talreren.R;
import com.talreren.base.frame.fragment.BaseTitleFragment;

public abstract class BaseViewPagerFragment extends BaseTitleFragment {
    private ViewStatePageFragmentAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_view_pager;
    }


    @Override
    public void initView() {
        tabLayout = (TabLayout) findView(R.id.tab_layout_indicator);
        viewPager = (ViewPager) findView(R.id.view_pager);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {
        // Relies on initView having run first, because the adapter reads the pager's context.
        pagerAdapter = new ViewStatePageFragmentAdapter(getChildFragmentManager(), viewPager);
        tabLayout.setupWithViewPager(viewPager);
        initPages(pagerAdapter);
    }

    protected abstract void initPages(ViewStatePageFragmentAdapter pagerAdapter);
}
