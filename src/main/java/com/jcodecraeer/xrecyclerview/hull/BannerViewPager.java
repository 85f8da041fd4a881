/*
 * A ViewPager that clears the pager's private mFirstLayout flag by reflection each time it is
 * attached to a window. The write runs after super.onAttachedToWindow, so the cleared value is
 * what the following layouts see. If the field cannot be found or written, the error is logged and
 * the pager keeps the stock behaviour.
 */
package com.jcodecraeer.xrecyclerview.hull;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.talreren.log.Logger;

import java.lang.reflect.Field;

public class BannerViewPager extends ViewPager {

  public BannerViewPager(@NonNull Context context) {
    super(context);
  }

  public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * 通过反射将ViewPager的mFirstLayout置为false
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    try {
      Field field = ViewPager.class.getDeclaredField("mFirstLayout");
      if (field != null) {
        field.setAccessible(true);
        field.set(this, false);
      }
    } catch (Exception e) {
      Logger.error("BannerViewPager","onAttachedToWindow",e);
    }
  }
}
