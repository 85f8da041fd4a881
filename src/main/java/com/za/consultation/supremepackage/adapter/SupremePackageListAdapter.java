/*
 * Renders a package screen as a list made of a header and course cards. The header shows the
 * package name, description and a blurred circular poster. Each course card shows a sort number,
 * name, description, buyer count, price and poster. onCreateItemViewHolder inflates the header
 * layout for view type 100 and the course-card layout for any other type. bindItem fills a holder
 * only when both the holder class and the model class match. The packageId and flag given to the
 * constructor are used only when a course card is tapped: flag becomes the last argument of
 * Navigator.openCourse, and packageId goes into the click statistics.
 */
package com.za.consultation.supremepackage.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.supremepackage.course.SupremeCourse;
import com.za.consultation.supremepackage.course.SupremePackage;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.model.BaseModel;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewsUtil;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Des:至尊套餐列表适配器
 */
public final class SupremePackageListAdapter extends BaseRecyclerAdapter<BaseModel> {
    public static final Companion COMPANION = new Companion(null);
    /**
     * Nullable; String.valueOf turns a null ID into the text "null" in the click report.
     */
    private final Long packageId;
    /**
     * Nullable; the click handler treats null as false.
     */
    private final Boolean flag;

    public SupremePackageListAdapter(Long packageId,Boolean flag) {
        this.packageId = packageId;
        this.flag = flag;
    }

    @Override
    public void bindItem(@Nullable RecyclerView.ViewHolder holder, @NotNull BaseModel item, int position) {
        SupremePackageHeaderHolder headerHolder;
        SupremePackageItemHolder itemHolder;

        // Both the holder and the model type must match; any other pairing falls through both
        // branches and leaves the holder unbound.
        if(holder instanceof SupremePackageHeaderHolder && item instanceof SupremePackage) {
            headerHolder = (SupremePackageHeaderHolder) holder;
            headerHolder.getTitleView().setText(((SupremePackage) item).getPackageName());
            headerHolder.getContentView().setText(((SupremePackage) item).getDescription());
            ImageDisplayUtils.displayBlurCircleImage(headerHolder.getPosterView(), ((SupremePackage) item).getThumbnailURL(), 5, R.drawable.comment_img_default);
        }

        if(holder instanceof SupremePackageItemHolder && item instanceof SupremeCourse) {
            // Both backgrounds are rebuilt on every bind: the color_FFF5E7 fill with 4dp corners
            // behind the card, and the color_EEC887 fill with 11dp corners behind the look label.
            UniversalDrawableFactory.createStateless().
                    shape(1).fillMode(2).
                    colorGradient(ResourceUtils.getColor(R.color.color_FFF5E7), ResourceUtils
                            .getColor(R.color.color_FFF5E7)).
                    linearGradientOrientation(0).radius(DensityUtils.dp2px(4.0F)).
                    asBackground(((SupremePackageItemHolder) holder).getRootView());
            UniversalDrawableFactory.createStateless().
                    shape(1).fillMode(2).
                    colorGradient(ResourceUtils.getColor(R.color.color_EEC887), ResourceUtils
                            .getColor(R.color.color_EEC887)).
                    linearGradientOrientation(0).radius(DensityUtils.dp2px(11.0F)).
                    asBackground(((SupremePackageItemHolder) holder).getLookView());

            ((SupremePackageItemHolder) holder).getNumberView().setText(String.valueOf(((SupremeCourse)item).getSortNo()));
            ((SupremePackageItemHolder) holder).getItemTitleView().setText(((SupremeCourse) item).getCourseName());
            ((SupremePackageItemHolder) holder).getDescView().setText(((SupremeCourse) item).getDescription());
            ((SupremePackageItemHolder) holder).getBuyNumView().setText(ResourceUtils.
                    getFormattedString(R.string.supreme_package_buy_num, Long.valueOf(((SupremeCourse) item).getPayNum())));

            // the currency suffix is drawn in a smaller size than the price
            String text = ((SupremeCourse) item).getOriginalPrice();
            String currency = ResourceUtils.getString(R.string.money);
            // E.g. a price "199" plus a one-character currency gives a 4-char string; the span
            // runs from index 3 to 4, so only the currency is drawn at 13sp.
            SpannableString span = new SpannableString(text + currency);
            AbsoluteSizeSpan size = new AbsoluteSizeSpan(DensityUtils.
                    sp2px(13.0F));
            span.setSpan(size, text.length(), span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            itemHolder = (SupremePackageItemHolder) holder;
            if (itemHolder.getPriceView() != null) {
                itemHolder.getPriceView().setText(span);
            }
            ImageDisplayUtils.displayCroppedImage(((SupremePackageItemHolder) holder).getItemPosterView(), ((SupremeCourse) item).getThumbnailURL(), DensityUtils.dp2px(4.0F),
                    DensityUtils.dp2px(4.0F), 0, 0, R.drawable.comment_img_default);

            // mask 1 leaves the trigger delay at its default value
            ViewClickKt.clickWithTrigger(((SupremePackageItemHolder) holder).getRootView(), (view) -> {
                    // The course is opened with its ID as a string, the fixed type
                    // "supermepackage" and the flag; the click is reported afterwards with both
                    // IDs.
                    String id = String.valueOf(((SupremeCourse) item).getSupremeCourseID());
                    String  type = "supermepackage";
                    boolean f = flag != null && flag;
                    Navigator.openCourse(id,type, f);
                StatisticsReporter.reportZhutitaokeYinpinKechengButton(
                        String.valueOf(packageId),
                        String.valueOf(((SupremeCourse) item).getSupremeCourseID()));
                    // The callback has to return Unit.INSTANCE to satisfy the Kotlin function type
                    // that clickWithTrigger accepts.
                    return Unit.INSTANCE;
                });
        }
    }

    @Nullable
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(@Nullable ViewGroup parent, int viewType) {
        // 100 is the header view type
        if (viewType == 100) {
            View view = LayoutInflater.from(parent != null ? parent.getContext() : null)
                    .inflate(R.layout.supreme_package_header_view, parent, false);
            return new SupremePackageHeaderHolder(view);
        } else {
            // Every view type other than 100 gets the course-card layout, including types that
            // bindItem would not fill.
            View view = LayoutInflater.from(parent != null ? parent.getContext() : null)
                    .inflate(R.layout.supreme_package_item_view, parent, false);
            return new SupremePackageItemHolder(view);
        }
    }

    /**
     * Looks up its three views once at construction; the ids come from three different R classes,
     * and the casts fail with ClassCastException if the layout holds other widget types.
     */
    public static final class SupremePackageHeaderHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView contentView;
        private final SimpleDraweeView posterView;

        public final TextView getTitleView() {
            return titleView;
        }

        public final TextView getContentView() {
            return contentView;
        }

        public final SimpleDraweeView getPosterView() {
            return posterView;
        }

        public SupremePackageHeaderHolder(@NotNull View itemView) {
            super(itemView);
            View findView = ViewsUtil.findView(itemView, com.talreren.third_lib.R.id.tv_title);
            this.titleView = (TextView) findView;
            findView = ViewsUtil.findView(itemView, com.talreren.R.id.tv_content);
            this.contentView = (TextView) findView;
            findView = ViewsUtil.findView(itemView, R.id.iv_poster);
            this.posterView = (SimpleDraweeView) findView;
        }
    }

    /**
     * Caches the card's eight views at construction so bindItem does not search the layout again
     * on every bind; each cast assumes the layout's widget type matches.
     */
    public static final class SupremePackageItemHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView lookView;
        private final TextView itemTitleView;
        private final TextView descView;
        private final TextView buyNumView;
        private final ImageView itemPosterView;
        private final TextView priceView;
        private final TextView numberView;

        @NotNull
        public final View getRootView() {
            return rootView;
        }

        @NotNull
        public final TextView getLookView() {
            return lookView;
        }

        @NotNull
        public final TextView getItemTitleView() {
            return itemTitleView;
        }

        @NotNull
        public final TextView getDescView() {
            return descView;
        }

        @NotNull
        public final TextView getBuyNumView() {
            return buyNumView;
        }

        @NotNull
        public final ImageView getItemPosterView() {
            return itemPosterView;
        }

        @NotNull
        public final TextView getPriceView() {
            return priceView;
        }

        @NotNull
        public final TextView getNumberView() {
            return numberView;
        }

        public SupremePackageItemHolder(@NotNull View itemView) {
            super(itemView);
            View findView = ViewsUtil.findView(itemView, R.id.rootView);
            this.rootView = findView;
            findView = ViewsUtil.findView(itemView, R.id.tv_look);
            this.lookView = (TextView) findView;
            findView = ViewsUtil.findView(itemView, com.talreren.third_lib.R.id.tv_title);
            this.itemTitleView = (TextView) findView;
            findView = ViewsUtil.findView(itemView, R.id.tv_des);
            this.descView = (TextView) findView;
            findView = ViewsUtil.findView(itemView, R.id.tv_buy_num);
            this.buyNumView = (TextView) findView;
            findView = ViewsUtil.findView(itemView, R.id.iv_poster);
            this.itemPosterView = (ImageView) findView;
            findView = ViewsUtil.findView(itemView, R.id.tv_price);
            this.priceView = (TextView) findView;
            findView = ViewsUtil.findView(itemView, R.id.tv_number);
            this.numberView = (TextView) findView;
        }
    }

    /**
     * Has no members; the public constructor taking a DefaultConstructorMarker only forwards to
     * the private one, which is how COMPANION is built with a null argument.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
