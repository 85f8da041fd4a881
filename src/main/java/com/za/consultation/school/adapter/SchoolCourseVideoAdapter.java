/*
 * Shows a list of courses in a RecyclerView with a single item layout. setCourses replaces the
 * adapter's own copy of the list and refreshes every row. Each bind fills in a cropped rounded
 * thumbnail, the course name and the play count, and wires the row click. Clicks go to a
 * SchoolAdapter.OnItemClickListener together with the bound position and course.
 */
package com.za.consultation.school.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.school.model.Course;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

public class SchoolCourseVideoAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list: setCourses copies entries into it, so later changes to the caller's
     * list are not seen.
     */
    private List<Course> courseList;
    private SchoolAdapter.OnItemClickListener onItemClickListener;

    public SchoolCourseVideoAdapter() {
        this.courseList = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder came from createCourseHolder, which holds for all view
        // types since the viewType argument is ignored.
        bindCourseHolder((CourseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCourseHolder(parent, viewType);
    }

    public void setCourses(List<Course> courses) {
        this.courseList.clear();
        // A null or empty argument leaves the list cleared, so the view shows no rows after the
        // refresh.
        if (courses != null && courses.size() > 0) {
            this.courseList.addAll(courses);
        }
        notifyDataSetChanged();
    }

    public CourseHolder createCourseHolder(ViewGroup viewGroup, int viewType) {
        return new CourseHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.school_course_video_item, viewGroup, false));
    }

    public void bindCourseHolder(CourseHolder viewHolder, final int position) {
        // A null entry skips all binding, so the row keeps whatever a recycled holder last showed.
        final Course course = courseList.get(position);
        if (course != null) {

            // The image URL asks for a center crop of 144x83 dp converted to pixels, drawn with an
            // 8 dp corner radius and the teacher placeholder as the default.
            ImageDisplayUtils.displayRoundImage(viewHolder.thumbnailView,
                    ImageUrlUtils.centerCropUrl(course.courseThumbnailURL, DensityUtils.dp2px(144F), DensityUtils.dp2px(83F)),
                    DensityUtils.dp2px(8F),
                    R.drawable.teacher_img_default);
            viewHolder.titleView.setText(course.courseName);
            // The title view is hidden when the holder is built, so the course name is visible
            // only through the subtitle view.
            viewHolder.subtitleView.setText(course.courseName);
            viewHolder.playNumView.setText(course.coursePlayNum);

            // The lambda captures the position from this bind; it is reinstalled on every bind, so
            // the position is refreshed whenever the row is bound again.
            ViewUtils.setOnClickListener(viewHolder.itemView, (view) -> {
                dispatchItemClick(position, course, view);
            });
        }
    }

    private void dispatchItemClick(int position, Course course, View view) {
        // With no listener set the click is dropped; the view argument is not used.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, course);
        }
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }


    public void setOnItemClickListener(SchoolAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class CourseHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView playNumView;

        public CourseHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) ViewUtils.findView(itemView, R.id.iv_school_avatar);
            titleView = (TextView) ViewUtils.findView(itemView, R.id.tv_cases_title);
            subtitleView = (TextView) ViewUtils.findView(itemView, com.talreren.R.id.tv_content);
            playNumView = (TextView) ViewUtils.findView(itemView, R.id.tv_school_voide_time);

            // Hidden once at creation and never shown again by this adapter.
            titleView.setVisibility(View.GONE);

            // Rounded translucent background behind the play count
            UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(R.color.color_4d_000), ResourceUtils.getColor(R.color.color_4d_000))
                    .linearGradientOrientation(0).radius(DensityUtils.dp2px(8F), 0, DensityUtils.dp2px(8F), 0).asBackground(playNumView);
        }
    }
}
