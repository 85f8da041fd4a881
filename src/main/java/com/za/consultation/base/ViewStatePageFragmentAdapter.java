/*
 * ViewPager adapter whose pages come from a list of FragmentPageInfo entries, each with a tag, a
 * title, a fragment class and arguments. It binds itself to the pager in its constructor. getItem
 * instantiates a page's fragment on first request and caches it by tag, and because
 * getItemPosition always answers POSITION_NONE, every notifyDataSetChanged makes the pager rebuild
 * all pages.
 */
package com.za.consultation.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Description 动态加载、添加指定Adapter
 */
@SuppressLint("Recycle")
public class ViewStatePageFragmentAdapter extends FragmentStatePagerAdapter {

    public ArrayList<FragmentPageInfo> pages;
    private Map<String, Fragment> fragments;
    private final Context context;
    private final ViewPager viewPager;

    public ViewStatePageFragmentAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
        // The collections exist before setAdapter, which can query getCount right away.
        pages = new ArrayList<>();
        fragments = new ArrayMap<>();
        this.context = viewPager.getContext();
        this.viewPager = viewPager;
        this.viewPager.setAdapter(this);
    }

    public void addPage(String tag, String title, Class<?> cls, Bundle args) {
        appendPage(new FragmentPageInfo(tag, title, cls, args));
    }

    /**
     * Adds every page and notifies only once; null entries are skipped.
     */
    public void addPages(ArrayList<FragmentPageInfo> pages) {
        Iterator<FragmentPageInfo> iterator = pages.iterator();
        while (iterator.hasNext()) {
            addPageSilently(iterator.next());
        }

        notifyDataSetChanged();
    }


    private void appendPage(FragmentPageInfo info) {
        if (info == null) {
            return;
        }
        pages.add(info);
        notifyDataSetChanged();
    }

    private void addPageSilently(FragmentPageInfo info) {
        if (info == null) {
            return;
        }
        pages.add(info);
    }

    public void clearPages() {
        // With nothing to clear, no change is announced.
        if (pages.isEmpty()) {
            return;
        }
        fragments.clear();
        pages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        FragmentPageInfo info = pages.get(position);
        // Pages with the same tag map to the same cached fragment.
        Fragment f = fragments.get(info.tag);
        if (null == f) {
            // Builds the fragment through its no-arg constructor and attaches info.args.
            f = Fragment.instantiate(context, info.clss.getName(), info.args);
            fragments.put(info.tag, f);
        }
        return f;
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
        // Forces the pager to rebuild every page on each change; getItem still returns fragments
        // cached by tag.
        return POSITION_NONE;
    }

}
