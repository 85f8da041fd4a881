/*
 * Splits a list of options into pages of rows × columns cells and shows each page as a GridView
 * inside a ViewPager. getCount works out the page count by rounding the division up.
 * instantiateItem builds a page's grid from the matching sub-list the first time that page is
 * requested and caches it by position in pages. destroyItem only detaches the grid from the
 * container, so returning to a page reuses the cached grid.
 */
package com.za.consultation.supremepackage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.za.consultation.common.options.OptionEntity;
import com.talreren.base.widget.AtMostGridView;

import kotlin.ranges.RangesKt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class OptionPagerAdapter extends PagerAdapter {

    private List<OptionEntity> options;
    private List<GridView> pages;
    private int columns;
    private int rows;

    public OptionPagerAdapter(List<OptionEntity> options, int rows, int columns) {
        this.options = options;
        this.rows = rows;
        this.columns = columns;
        // getCount here reads rows and columns, so they must be assigned first; the result is only
        // a capacity hint, and the list starts empty.
        pages = new ArrayList(getCount());
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object obj) {
        // Each page's key object is its GridView itself, so a view and a key match only when they
        // are the same instance.
        return Intrinsics.areEqual(view, obj);
    }

    @Override
    public int getCount() {
        int listSize = options != null ? options.size() : null;
        if (listSize <= 0) {
            return 0;
        }
        // rows and columns must both be positive, since the count divides by their product; e.g.
        // 10 options at 2 × 4 = 8 per page gives 10 / 8 = 1, remainder 2, so 2 pages.
        int pageMaxSize = rows * columns;
        int pageMinSize = listSize / pageMaxSize;
        if (listSize % pageMaxSize > 0) {
            pageMinSize += 1;
        }
        return pageMinSize;
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        GridView grid;
        // The cache is indexed by position; slots for pages not yet built hold null.
        if (pages.size() > position && pages.get(position) != null) {
            grid = pages.get(position);
        } else {
            int pageMax = rows * columns;
            int listSize = options != null ? options.size() : null;
            // E.g. page 1 with 8 cells per page and 10 options gives from = 8 and to = min(16, 10)
            // = 10, so the last page holds 2 options.
            int from = position * pageMax;
            // end index is capped at the list size for the last page
            int to = RangesKt.coerceAtMost(pageMax + from, listSize);
            List<OptionEntity> pageList = options != null ? options.subList(from, to) : null;
            grid = createGrid(container.getContext(), pageList, position);
            grid.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.MATCH_PARENT));
            // Pads with nulls so that set() works even when a later page is built before the
            // earlier ones.
            while (pages.size() <= position) {
                pages.add(null);
            }
            pages.set(position, grid);
        }
        container.addView(grid);
        return grid;
    }

    private GridView createGrid(Context context, List<OptionEntity> pageList, int page) {
        GridView grid = new AtMostGridView(context);
        grid.setNumColumns(columns);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        OptionPagerImpl optionPager = pageList != null ? new OptionPagerImpl(pageList, 0, page) : null;
        grid.setAdapter(optionPager);
        return grid;
    }

    @Override
    public void destroyItem(@NotNull View container, int position, @NotNull Object object) {
        // Only detaches the view; the grid stays cached in pages for the next instantiateItem.
        if (container instanceof ViewGroup)
            ((ViewGroup) container).removeView(pages.get(position));
    }
}
