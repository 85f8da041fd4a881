/*
 * Wraps a banner header inflated from a layout resource and gives callers its ViewPager, indicator
 * group and loading image. Every constructor runs init, so the three child lookups happen once and
 * each getter or setter below works on the same views. setBannerVisible shows or collapses the
 * header through its RecyclerView layout params. The aspect-ratio setters pass straight to the
 * RatioFrameLayout root, which derives the header height from its width.
 */
package com.jcodecraeer.xrecyclerview.hull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jcodecraeer.xrecyclerview.R;
import com.jcodecraeer.xrecyclerview.ratio.RatioFrameLayout;

public class BannerView extends FrameLayout {
  private RatioFrameLayout bannerHeader;  //!Banner Header
  private ViewPager viewPager;  //!ViewPager
  private ViewGroup indicators;  //!Indicators
  private ImageView ivLoading;


  public BannerView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  //Init
  private void init(Context context) {
    // The layout's root must be a RatioFrameLayout, and the three lookups below search only inside
    // it, so a missing id leaves that field null and the matching setter would then throw a
    // NullPointerException.
    bannerHeader = (RatioFrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_viewpager,
            (ViewGroup) findViewById(android.R.id.content), false);
    viewPager = (ViewPager) bannerHeader.findViewById(R.id.viewPager);
    indicators = (ViewGroup) bannerHeader.findViewById(R.id.indicators);
    ivLoading = (ImageView) bannerHeader.findViewById(R.id.iv_back_loading);
  }

  //Get viewpager
  public ViewPager getViewPager() {
    return viewPager;
  }

  //Get indicators
  public ViewGroup getIndicators() {
    return indicators;
  }

  //Set indicators visibility
  public void setIndicatorsVisibility(int visibility) {
    indicators.setVisibility(visibility);
  }

  public void setBannerLoading(int visibility) {
    ivLoading.setVisibility(visibility);
  }

  //Set banner visible
  public void setBannerVisible(boolean visible){
    if(bannerHeader != null) {
      // The cast requires the header to sit directly in a RecyclerView; when it has no params yet
      // the method returns and leaves the header untouched.
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) bannerHeader.getLayoutParams();
      if (layoutParams == null) {
        return;
      }
      if (visible) {
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        bannerHeader.setVisibility(View.VISIBLE);
      } else {
        // Hiding uses both GONE and a 0 by 0 size so the row takes no room; showing restores
        // wrap-content height and full width.
        bannerHeader.setVisibility(View.GONE);
        layoutParams.height = 0;
        layoutParams.width = 0;
      }
      // Reassigning the params is what makes the changed height and width take effect in the next
      // layout pass.
      bannerHeader.setLayoutParams(layoutParams);
    }
  }

  //Set banner aspect ratio
  public void setBannerAspectRatio(@FloatRange(from = 0) float aspectRatio) {
    // A ratio of 0 falls back to 1 inside RatioFrameLayout, giving a square header.
    this.bannerHeader.setAspectRatio(aspectRatio);
  }

  //Set banner aspect ratio
  public void setBannerAspectRatio(@IntRange(from = 0) int widthWeight, @IntRange(from = 0) int heightWeight) {
    this.bannerHeader.setAspectRatio(widthWeight, heightWeight);
  }

}
