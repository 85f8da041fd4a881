/*
 * Binds recommended courses into RecyclerView cards that show a title, a badge and a rounded
 * thumbnail. Each holder styles its badge background once when it is created. Tapping a card
 * routes to the item's page and reports a statistic.
 */
package com.za.consultation.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.home.entity.HomeRecommendItemEntity;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.router.Router;

import java.util.ArrayList;
import java.util.List;

public class CourseItemAdapter extends RecyclerView.Adapter<CourseItemAdapter.CourseViewHolder> {
    private List<HomeRecommendItemEntity> items = new ArrayList<>();

    /**
     * A null argument leaves the empty list in place. Otherwise the caller's list itself is held,
     * not copied, so later changes to it appear after a notify call.
     */
    public CourseItemAdapter(List<HomeRecommendItemEntity> items) {
        this.items.clear();
        if (items != null) {
            this.items = items;
        }
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item, parent, false);
        //并且传给viewHolder
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        HomeRecommendItemEntity item = items.get(position);
        // A null entry is skipped, which leaves the recycled holder showing whatever it last
        // displayed.
        if (item == null) {
            return;
        }
        holder.title.setText(items.get(position).getTitle());
        // The badge uses the label when there is one. With an empty label it falls back to the
        // current price plus the 琌币 suffix, so a price of 30 shows as "30琌币".
        if (!TextUtils.isEmpty(items.get(position).getLabel())) {
            holder.badge.setText(items.get(position).getLabel());
        } else {
            holder.badge.setText(items.get(position).getCurrentPrice() + "琌币");
        }
        // The thumbnail URL asks for a 150dp square center crop, drawn with 8dp rounded corners
        // and the default teacher image as placeholder.
        ImageDisplayUtils.displayRoundImage(holder.picture,
                ImageUrlUtils.centerCropUrl(items.get(position).getThumbnailURL(), DensityUtils.dp2px(150.0F), DensityUtils.dp2px(150.0F)),
                DensityUtils.dp2px(8.0F), R.drawable.teacher_img_default);
        // The throttled listener captures this bind's item, and each bind replaces it, so a
        // recycled holder never acts on a stale entry.
        ViewUtils.setThrottledClickListener(holder.itemView, view -> {
            onItemClick(item, view);
        });
    }

    private static void onItemClick(HomeRecommendItemEntity item, View view) {
        // Routes with the source tag shouye_tuijian, then reports the tap using the item's
        // business recommend id.
        Router.routePageMessage(item, "shouye_tuijian");
        StatisticsReporter.reportHomepageTuijianKechengAdButton(item.getBusinessRecommendID());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public TextView title;
        private TextView badge;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.img_course_pic);
            title=itemView.findViewById(com.talreren.third_lib.R.id.tv_title);
            badge=itemView.findViewById(R.id.tv_tag);
            // The badge background is applied only when a holder is created, not on each bind.
            applyCardStyle(R.color.color_cc_black,R.color.color_cc_black,badge,8);
        }
    }
    /**
     * Both colour ids passed here are the same, so the gradient draws as a single colour. The
     * radius is converted from dp and passed in the second and fourth of the four radius slots.
     */
    private static void applyCardStyle(int start, int end, View view, float radius) {
        me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless()
                .shape(1)
                .fillMode(2)
                .colorGradient(ResourceUtils.getColor(start), ResourceUtils.getColor(end))
                .linearGradientOrientation(0).radius(0, DensityUtils.dp2px(radius), 0, DensityUtils.dp2px(radius))
                .asBackground(view);
    }

}
