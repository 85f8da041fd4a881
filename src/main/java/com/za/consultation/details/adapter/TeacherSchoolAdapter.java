/*
 * Shows a teacher's courses in a RecyclerView. setCourses replaces the adapter's own list, each
 * row is a CourseHolder inflated from teacher_school_item, and bindCourse fills it with the
 * thumbnail, course name and play count. A tap on a row is forwarded to the optional
 * SchoolAdapter.OnItemClickListener with the row's position and course.
 */
package com.za.consultation.details.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.school.adapter.SchoolAdapter;
import com.za.consultation.school.model.Course;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewsUtil;

import java.util.ArrayList;
import java.util.List;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

public class TeacherSchoolAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter and never null; setCourses copies entries into it instead of keeping
     * the caller's list.
     */
    private List<Course> courses = new ArrayList<>();

    private SchoolAdapter.OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CourseHolder.
        this.bindCourse((CourseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCourseHolder(parent, viewType);
    }

    public void setCourses(List<Course> courses){
        // Clears first, so a null or empty argument leaves the list empty; notifyDataSetChanged
        // then redraws every row.
        this.courses.clear();
        if (courses != null && courses.size() > 0){
            this.courses.addAll(courses);
        }
        notifyDataSetChanged();
    }

    /**
     * 创建培训holder
     */
    public CourseHolder createCourseHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_school_item, parent, false);
        return new CourseHolder(v);
    }

    /**
     * 绑定item数据（培训）
     */
    public void bindCourse(CourseHolder holder, int position) {
        // A null entry returns early and leaves the recycled holder showing its previous course.
        final Course course = this.courses.get(position);
        if (course == null) {
            return;
        }
        // The thumbnail is requested at 144 by 83 dp converted to pixels, with an 8 dp corner
        // radius.
        ImageDisplayUtils.displayRoundImage(holder.thumbView,
                ImageUrlUtils.resizeUrl(course.courseThumbnailURL, DensityUtils.dp2px(144.0F), DensityUtils.dp2px(83.0F)),
                DensityUtils.dp2px(8.0F), R.drawable.teacher_img_default);
        holder.titleView.setText(course.courseName);
        // contentView also shows the course name; titleView is given it too but stays hidden by
        // the holder constructor.
        holder.contentView.setText(course.courseName);
        holder.timeView.setText(course.coursePlayNum);
        // The lambda captures position and course at bind time, and these are what the listener
        // receives.
        ViewsUtil.setThrottledClickListener(holder.itemView, (v) -> onCourseClick(position, course, v));
    }

    private void onCourseClick(int position, Course course, View v) {
        // Read once into a local; with no listener set the tap does nothing.
        SchoolAdapter.OnItemClickListener listener = this.itemClickListener;
        if (listener != null){
            listener.onItemClick(position, course);
        }
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    public void setOnItemClickListener(SchoolAdapter.OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public static class CourseHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;

        public CourseHolder(View v) {
            super(v);
            thumbView = (ImageView) ViewsUtil.findView(v, R.id.iv_school_avatar);
            titleView = (TextView) ViewsUtil.findView(v, R.id.tv_cases_title);
            // This id comes from the com.talreren R class, while the other three come from this
            // app's R.
            contentView = (TextView) ViewsUtil.findView(v, com.talreren.R.id.tv_content);
            timeView = (TextView) ViewsUtil.findView(v, R.id.tv_school_voide_time);

            titleView.setVisibility(View.GONE);

            // Both gradient colors are color_4d_000, giving a flat fill behind the play-count
            // text; the radius call passes 8 dp for two of its four values and 0 for the other
            // two.
            UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(
                    ResourceUtils.getColor(R.color.color_4d_000),
                    ResourceUtils.getColor(R.color.color_4d_000))
                    .linearGradientOrientation(0).radius(DensityUtils.dp2px(8.0F), 0, DensityUtils.dp2px(8.0F), 0).asBackground(timeView);
        }
    }
}
