package com.talreren.base.widget.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 复用页面视图的 PagerAdapter：移出的页面视图交给下一次 getView；cycle 时页数无限，循环显示 getItemCount() 项
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    protected boolean cycle;
    private final List<View> recycled = new ArrayList<>();

    /**
     * 实际的项数
     */
    public abstract int getItemCount();

    /**
     * @param position 页面位置，cycle 时未折算到项的范围内
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    public boolean isCycle() {
        return cycle;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    @Override
    public int getCount() {
        return cycle && getItemCount() > 0 ? Integer.MAX_VALUE : getItemCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.add(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
