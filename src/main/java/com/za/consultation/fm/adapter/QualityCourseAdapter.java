/*
 * Lists quality courses in a RecyclerView with a single row layout. createItemViewHolder inflates
 * that layout, and bindItem hands CourseViewHolder rows to the binder. The binder fills the
 * poster, title, teacher avatar and name, course type, label and a price area, and makes the row
 * open the course detail page. The source field is set from outside and passed along on each row
 * click.
 */
package com.za.consultation.fm.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.fm.entity.QualityCourseEntity;
import com.za.consultation.utils.ImageDisplayUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewsUtil;

public final class QualityCourseAdapter extends BaseRecyclerAdapter<QualityCourseEntity> {



    /**
     * The view type is ignored, and every row uses quality_course_item.
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup != null ? viewGroup.getContext() : null).inflate(R.layout.quality_course_item, viewGroup, false);
        return new CourseViewHolder(inflate);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, QualityCourseEntity qualityCourseEntity, int i) {
        if (viewHolder instanceof CourseViewHolder) {
            bindCourseViewHolder((CourseViewHolder) viewHolder, qualityCourseEntity, i);
        }
    }

    private final void bindCourseViewHolder(CourseViewHolder courseViewHolder, final QualityCourseEntity entity, int i) {
        // 17 = strike-through + anti-alias
        courseViewHolder.getPriceView().setPaintFlags(17);
        // The listener captures this row's entity and reads source at click time, so a setSource
        // call after binding still affects the next click. A null entity opens the detail page
        // with a null course ID.
        ViewsUtil.setOnClickListener(courseViewHolder.getItemView(), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                Navigator.openCourseDetail(entity != null ? entity.getSupremeCourseID() : null, getSource());
            }
        });
        // Poster corners are rounded by 4dp converted to pixels, and comment_img_default is passed
        // as the default drawable.
        ImageDisplayUtils.displayRoundImage(courseViewHolder.getPosterView(), entity != null ? entity.getThumbnailURL() : null, DensityUtils.dp2px(4.0f), R.drawable.comment_img_default);
        // Suffix appended after the main price: a space and then the money string. Only this part
        // is sized by the span below.
        String str = " " + ResourceUtils.getString(R.string.money);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(14.0f));
        // The label view is hidden with GONE when the entity has no label type name, and is shown
        // with the name otherwise.
        if (TextUtils.isEmpty(entity != null ? entity.getLabelTypeName() : null)) {
            courseViewHolder.getLabelTypeNameView().setVisibility(View.GONE);
        } else {
            courseViewHolder.getLabelTypeNameView().setVisibility(View.VISIBLE);
            TextView labelTypeNameView = courseViewHolder.getLabelTypeNameView();
            if (labelTypeNameView != null) {
                labelTypeNameView.setText(entity != null ? entity.getLabelTypeName() : null);
            }
        }
        String valueOf;
        // A current price that is empty or the literal text "null" counts as missing. In that case
        // the struck-through view is hidden and the original price becomes the main price. The
        // course_money text set in this branch is overwritten below by the spannable.
        if (TextUtils.isEmpty(entity != null ? entity.getCurrentPrice() : null) || TextUtils.equals(entity != null ? entity.getCurrentPrice() : null, "null")) {
            courseViewHolder.getPriceView().setVisibility(View.GONE);
            valueOf = String.valueOf(entity != null ? entity.getOriginalPrice() : null);
            courseViewHolder.getNowPriceView().setText(ResourceUtils.formatString(R.string.course_money, entity != null ? entity.getOriginalPrice() : null));
        } else {
            // When there is a current price, the original price is shown struck through in
            // origin_order_money format and the current price becomes the main price.
            courseViewHolder.getPriceView().setVisibility(View.VISIBLE);
            courseViewHolder.getPriceView().setText(ResourceUtils.formatString(R.string.origin_order_money, entity != null ? entity.getOriginalPrice() : null));
            valueOf = String.valueOf(entity != null ? entity.getCurrentPrice() : null);
        }
        // The span runs from the end of the number to the end of the text, so only the suffix gets
        // 14sp; for "99" it starts at index 2. Flag 18 is SPAN_INCLUSIVE_INCLUSIVE.
        SpannableString spannableString = new SpannableString(valueOf + str);
        spannableString.setSpan(absoluteSizeSpan, valueOf.length(), spannableString.length(), 18);
        courseViewHolder.getNowPriceView().setText(spannableString);
        courseViewHolder.getTitleView().setText(entity != null ? entity.getCourseName() : null);
        ImageDisplayUtils.displayCircleImage(courseViewHolder.getAvatarView(), entity != null ? entity.getTeacherAvatar() : null, R.drawable.img_avatar_default_circle);
        courseViewHolder.getSubDescView().setText(entity != null ? entity.getTeacherNickName() : null);
        courseViewHolder.getPlayCountView().setText(entity != null ? entity.getCourseTypeName() : null);
        // Only the last row gets 15dp of bottom padding. Other rows are reset to 0 because holders
        // are reused and may still carry the last row's padding.
        if (i == getDataSize() - 1) {
            courseViewHolder.getItemView().setPadding(0, 0, 0, DensityUtils.dp2px(15.0f));
        } else {
            courseViewHolder.getItemView().setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Passed to Navigator.openCourseDetail on row clicks, and empty until setSource is called.
     */
    private String source = "";

    public final String getSource() {
        return source;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    /**
     * Finds the row's child views once at construction. itemView keeps the root view passed in,
     * which binding uses for the click listener and the padding.
     */
    private static final class CourseViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final View itemView;
        private final TextView labelTypeNameView;
        private final TextView nowPriceView;
        private final TextView playCountView;
        private final ImageView posterView;
        private final TextView priceView;
        private final TextView subDescView;
        private final TextView titleView;

        public final ImageView getAvatarView() {
            return this.avatarView;
        }

        public final View getItemView() {
            return this.itemView;
        }

        public final TextView getLabelTypeNameView() {
            return this.labelTypeNameView;
        }

        public final TextView getNowPriceView() {
            return this.nowPriceView;
        }

        public final TextView getPlayCountView() {
            return this.playCountView;
        }

        public final ImageView getPosterView() {
            return this.posterView;
        }

        public final TextView getPriceView() {
            return this.priceView;
        }

        public final TextView getSubDescView() {
            return this.subDescView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public CourseViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.posterView = (ImageView) ViewsUtil.findView(view, R.id.iv_poster);
            this.titleView = (TextView) ViewsUtil.findView(view, R.id.tv_title);
            this.priceView = (TextView) ViewsUtil.findView(view, R.id.tv_price);
            this.nowPriceView = (TextView) ViewsUtil.findView(view, R.id.tv_now_price);
            this.avatarView = (ImageView) ViewsUtil.findView(view, R.id.iv_user_avathor);
            this.subDescView = (TextView) ViewsUtil.findView(view, R.id.tv_sub_des);
            this.playCountView = (TextView) ViewsUtil.findView(view, R.id.tv_play_count);
            this.labelTypeNameView = (TextView) ViewsUtil.findView(view, R.id.tv_label_type_name);
        }
    }
}
