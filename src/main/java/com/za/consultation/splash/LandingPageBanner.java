/*
 * An auto-scrolling banner whose pages show a LandingPageItem: a background image, a title and a
 * subtitle. The constructors store the context and install an adapter from createAdapter. That
 * adapter inflates the item layout and reuses views through a tag-held ViewHolder. Each page is
 * bound from the inherited list by position.
 */
package com.za.consultation.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.za.consultation.R;
import com.za.consultation.widget.autosrcoll_banner_listview.AutoScrollBanner;
import com.za.consultation.widget.autosrcoll_banner_listview.BannerAdapter;
import com.talreren.base.model.BaseModel;

public class LandingPageBanner extends AutoScrollBanner<LandingPageBanner.LandingPageItem> {

    private Context context;

    public LandingPageBanner(Context context) {
        super(context);
        initBanner(context);
    }

    public LandingPageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBanner(context);
    }

    /**
     * resDra is a drawable resource ID applied as the image's background, not its source.
     */
    public static class LandingPageItem extends BaseModel {
        public int resDra;
        public String title;
        public String subTitle;
    }

    private void initBanner(Context context) {
        this.context = context;
        // adapter is inherited, and the items are its list. The adapter is built and set in the
        // constructor, so it exists before any items are bound.
        adapter = createAdapter();
        setBannerAdapter(adapter);
    }

    /**
     * Protected, so a subclass can supply a different page adapter.
     */
    protected BannerAdapter createAdapter() {

        return new BannerAdapter<LandingPageItem>() {

            @Override
            public View createView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    // Inflated without a parent, so the view is only built when no recycled view
                    // is offered. After that the holder in its tag is reused.
                    convertView = LayoutInflater.from(LandingPageBanner.this.context).inflate(R.layout.landing_page_banner_item, null);
                    holder = new ViewHolder();
                    holder.imageView = (ImageView) convertView.findViewById(R.id.iv_banner);
                    // The title id comes from the third_lib resource class, unlike the other two
                    // ids.
                    holder.titleView = (TextView) convertView.findViewById(com.talreren.third_lib.R.id.tv_title);
                    holder.subTitleView = (TextView) convertView.findViewById(R.id.tv_sub_title);
                    holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Binds from list, which the adapter inherits from BannerAdapter. position must be
                // within that list's range.
                holder.titleView.setText(list.get(position).title);
                holder.subTitleView.setText(list.get(position).subTitle);
                holder.imageView.setBackgroundResource(list.get(position).resDra);
                return convertView;
            }
        };
    }

    private static class ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public TextView subTitleView;
    }
}
