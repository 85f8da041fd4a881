/*
 * Binds course items in the classify-question page's horizontal list. Each row shows a poster, a
 * name and a formatted current price. A row click opens the course detail for that item's
 * supremeCourseID. Every field read tolerates a null item: the views get null values and the click
 * does nothing.
 */
package com.za.consultation.details.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.interlocution.model.ClassifyQuestionFMEntity;
import com.za.consultation.utils.ImageDisplayUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewsUtil;

/**
 * 分类问题页横向课程列表，点击进入精品课详情
 */
public final class ClassifyQuestionFMAdapter extends BaseRecyclerAdapter<ClassifyQuestionFMEntity> {

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null)
                .inflate(R.layout.classify_question_fm_item, parent, false);
        return new CourseHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final ClassifyQuestionFMEntity course, int position) {
        // Other holder types are skipped, so only holders made by onCreateItemViewHolder are
        // bound.
        if (!(holder instanceof CourseHolder)) {
            return;
        }
        CourseHolder courseHolder = (CourseHolder) holder;
        // 4 dp is converted to pixels for the corner radius. A null course passes a null URL,
        // leaving comment_img_default on show.
        ImageDisplayUtils.displayRoundImage(courseHolder.posterView, course != null ? course.getThumbnailMainURL() : null, DensityUtils.dp2px(4.0f), R.drawable.comment_img_default);
        courseHolder.titleView.setText(course != null ? course.getCourseName() : null);
        // The price goes into the course_money format string; a null course passes null into the
        // format.
        courseHolder.priceView.setText(ResourceUtils.formatString(R.string.course_money, course != null ? course.getCurrentPrice() : null));
        // Set on every bind, so a recycled row opens the course currently bound to it, not an
        // earlier one.
        ViewsUtil.setThrottledClickListener(courseHolder.itemView, new View.OnClickListener() {
            public final void onClick(View it) {
                if (course != null)
                    Navigator.openCourseDetail(course.getSupremeCourseID(), "ClassifyQuestionFMAdapter");
            }
        });
    }

    /**
     * Looks up the three row views once per inflated row, so binding does not search the tree
     * again.
     */
    public static final class CourseHolder extends RecyclerView.ViewHolder {
        private final ImageView posterView;
        private final TextView titleView;
        private final TextView priceView;

        public CourseHolder(View view) {
            super(view);
            posterView = ViewsUtil.findView(view, R.id.iv_poster); //封面
            titleView = ViewsUtil.findView(view, R.id.tv_title); //课程名
            priceView = ViewsUtil.findView(view, R.id.tv_now_price); //现价
        }
    }
}
