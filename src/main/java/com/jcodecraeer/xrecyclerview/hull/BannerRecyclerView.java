/*
 * Adds a filling DragRecyclerView to the banner layout and moves the view pager's parent into it
 * as its first header view, so the banner scrolls with the list.
 */
package com.jcodecraeer.xrecyclerview.hull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link DragRecyclerView} whose first header is the banner of {@link BannerView}.
 */
public class BannerRecyclerView extends BannerView {
  private DragRecyclerView dragRecyclerView;

  public BannerRecyclerView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public BannerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    dragRecyclerView = new DragRecyclerView(context);
    addView(dragRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    View bannerHeader = (View) getViewPager().getParent();
    // RecyclerView.LayoutParams are needed because the view becomes a child of the list, full
    // width and as tall as its content.
    bannerHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    dragRecyclerView.addHeaderView(bannerHeader);
  }

  public DragRecyclerView getDragRecyclerView() {
    return dragRecyclerView;
  }
}
