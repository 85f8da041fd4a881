/*
 * Gives each grid cell of a RecyclerView its left, right, top and bottom spacing from its adapter
 * position, so that every column gets the same total width of gaps. With includeEdge the outer
 * edges of the grid get spacing as well; without it, only the gaps between cells do.
 */
package com.za.consultation.advisory.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * 目前只适用于间隔相同，且宫格数量相同的情况
 */
public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkParameterIsNotNull(outRect, "outRect");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(state, "state");
        int position = parent.getChildAdapterPosition(view);
        // The column comes from position alone, so every row must hold exactly spanCount items, as
        // the class note says.
        int column = position % spanCount;
        if (includeEdge) {
            // Left plus right equals spacing*(spanCount+1)/spanCount. For example, spanCount 3 and
            // spacing 30 give columns 0, 1 and 2 a left of 30, 20, 10 and a right of 10, 20, 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Here the sum is spacing*(spanCount-1)/spanCount. With spanCount 3 and spacing 30,
            // left is 0, 10, 20 and right is 20, 10, 0, so the outer edges stay flush.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only rows after the first get a top gap, and this branch never sets a bottom gap.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
