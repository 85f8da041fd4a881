/*
 * Pager adapter that builds its pages from a list of page descriptions, each holding a tag, a
 * title, a Fragment class and arguments. The constructor installs the adapter on the given
 * ViewPager, and each addPage appends an entry and notifies the pager. getItem creates a page's
 * Fragment on first request and caches it by tag. getItemPosition reports every page as changed,
 * so the pager rebuilds them after each notify.
 */
package com.talreren.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("Recycle")
public class ViewStatePageFragmentAdapter extends FragmentStatePagerAdapter {
    public ArrayList<PageInfo> pages = new ArrayList<PageInfo>();
    private Map<String, Fragment> fragmentCache = new HashMap<>();
    private final Context context;
    private final ViewPager viewPager;

    public ViewStatePageFragmentAdapter(FragmentManager fm, final ViewPager viewPager) {
        super(fm);
        context = viewPager.getContext();
        this.viewPager = viewPager;
        this.viewPager.setAdapter(this);
    }


    public void addPage(String tag, String title, Class<?> cls, Bundle args) {
        addPageInfo(new PageInfo(tag, title, cls, args));
    }

    /**
     * Same as addPage, with title and tag in the other order.
     */
    public void addFragment(String title, String tag, Class<?> cls, Bundle args) {
        addPage(tag, title, cls, args);
    }

    private void addPageInfo(PageInfo pageInfo) {
        if (pageInfo == null) {
            return;
        }

        pages.add(pageInfo);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        PageInfo pageInfo = pages.get(position);
        Fragment fragment = fragmentCache.get(pageInfo.tag);
        // Pages that share a tag share one cached Fragment; Fragment.instantiate creates it from
        // the class name through the no-argument constructor.
        if (fragment == null) {
            fragment = Fragment.instantiate(context, pageInfo.clss.getName(), pageInfo.args);
            fragmentCache.put(pageInfo.tag, fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
