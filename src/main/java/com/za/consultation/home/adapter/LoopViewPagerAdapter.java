/*
 * Supplies banner pages from a list of adverts to a looping ViewPager base adapter and keeps a row
 * of dot indicators in step with them. setAdverts replaces the list and drops cached views, and
 * the overridden notifyDataSetChanged rebuilds the dots before the base refresh runs. A banner
 * click goes through the default action chain with a login guard before routing the advert and
 * reporting an exposure event tagged with source. onPageItemSelected moves the activated state
 * from the previous dot to the new one.
 */
package com.za.consultation.home.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.jcodecraeer.xrecyclerview.adapter.BaseLoopPagerAdapter;
import com.za.consultation.R;
import com.za.consultation.framework.advert.model.AdvertResponse;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.base.ActivityStackManager;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.router.Router;
import com.talreren.statistics.event.ExpReporter;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPagerAdapter extends BaseLoopPagerAdapter {

    private final ViewGroup indicatorContainer;
    private final List<AdvertResponse.Advert> adverts;
    /**
     * Index of the activated dot, starting at 0; onPageItemSelected deactivates this dot before
     * activating the new page's dot.
     */
    private int currentPosition;
    /**
     * Source tag passed to routing, the login guard and reporting; a null or empty value falls
     * back to a fixed default in the constructor.
     */
    private String source;

    @Override
    public Object getItem(int position) {
        // Returns the advert at position; an out-of-range position throws from the list.
        return getAdvert(position);
    }

    public LoopViewPagerAdapter(ViewPager viewPager, ViewGroup indicatorContainer, String source) {
        super(viewPager);
        this.indicatorContainer = indicatorContainer;
        adverts = new ArrayList<>();
        this.source = source;
        if (TextUtils.isEmpty(this.source)) {
            this.source = "shouyebanner";
        }
    }

    /**
     * 更新轮播数据
     *
     * @param adverts 广告数据
     */
    public void setAdverts(List<AdvertResponse.Advert> adverts) {
        // A null or empty list is ignored, so the current banners stay on screen.
        if (adverts != null && adverts.size() > 0) {
            //清除所有view缓存
            clearViews();
            this.adverts.clear();
            this.adverts.addAll(adverts);
            notifyDataSetChanged();
        }
    }

    /**
     * 更新指示器
     */
    private void updateIndicators() {
        // Dots are rebuilt only when their count differs from the advert count. A single advert
        // gets no dots, so the count stays 0 against 1 and each refresh clears the container
        // again.
        if (indicatorContainer.getChildCount() != adverts.size()) {
            indicatorContainer.removeAllViews();
            if (adverts.size() > 1) {
                Resources res = indicatorContainer.getResources();
                int size = res.getDimensionPixelOffset(R.dimen.indicator_size);
                int margin = res.getDimensionPixelOffset(R.dimen.indicator_margin);
                for (int i = 0; i < this.getPagerCount(); i++) {
                    ImageView imageView = new ImageView(indicatorContainer.getContext());
                    // Each dot uses the selector drawable at alpha 180 out of 255, with a fixed
                    // size and left margin taken from dimension resources.
                    imageView.setImageAlpha(180);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    params.setMargins(margin, 0, 0, 0);
                    params.gravity = Gravity.CENTER;
                    imageView.setLayoutParams(params);
                    imageView.setImageDrawable(res.getDrawable(R.drawable.selector_indicator));
                    indicatorContainer.addView(imageView);
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Dots are rebuilt first, then the base adapter refreshes its pages.
        updateIndicators();
        super.notifyDataSetChanged();
    }

    @Override
    public int getPagerCount() {
        return adverts.size();
    }

    public AdvertResponse.Advert getAdvert(int position) {
        return adverts.get(position);
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // Reuses the holder stored on convertView when one is given, so only new views are
        // inflated. The click listener is set on every call so it points at this position's
        // advert.
        final AdvertResponse.Advert advert = adverts.get(position);
        BannerViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_viewpager, container, false);
            holder = new BannerViewHolder();
            holder.imageView = convertView.findViewById(R.id.ivBanner);
            convertView.setTag(holder);
        } else {
            holder = (BannerViewHolder) convertView.getTag();
        }
        ImageDisplayUtils.displayFitCenterImage(holder.imageView, ImageUrlUtils.addWebpFormat(advert.advertURL), R.drawable.banner_loading_default);
        convertView.setOnClickListener(v -> onBannerClick(advert, v));
        return convertView;
    }

    private void onBannerClick(AdvertResponse.Advert advert, View v) {
        // The login guard is added as a precondition, and openBanner runs as the chain's action
        // once the chain proceeds past it.
        ActionChain.DEFAULT.getChain()
                .addAction(() -> openBanner(advert))
                .addPrecondition(new LoginGuard(ActivityStackManager.getInstance().getTopActivity(), source))
                .runNext();
    }

    private void openBanner(AdvertResponse.Advert advert) {
        // Routes to the advert's target page with source, then reports the advert id as an
        // exposure event.
        Router.routePageMessage(advert, source);
        //轮播图点击埋点
        ExpReporter.create()
                .setExpParams1(String.valueOf(advert.id))
                .setExpParams2("app_" + "banner")
                .setExpParams4(source)
                .report();
    }

    @Override
    public void onPageItemSelected(int position) {
        // Dots are toggled through setActivated. Both indices are checked against the current dot
        // count, so a missing dot is skipped, and currentPosition is updated in any case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (indicatorContainer != null) {
                if (currentPosition >= 0 && currentPosition < indicatorContainer.getChildCount()) {
                    indicatorContainer.getChildAt(currentPosition).setActivated(false);
                }
                if (position >= 0 && position < indicatorContainer.getChildCount()) {
                    indicatorContainer.getChildAt(position).setActivated(true);
                }
            }
        }
        currentPosition = position;
    }

    public static class BannerViewHolder {
        ImageView imageView;
    }

}
