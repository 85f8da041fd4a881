/*
 * Shows a list of courses in a RecyclerView. setCourses copies the given list into courseItems,
 * and refreshDisplayItems mirrors that into displayItems and redraws every row. getItemViewType
 * picks the type per position: a Course gives 0 and the course row layout, anything else gives 1
 * and an unbound footer layout. Since only entries from setCourses reach displayItems, a footer
 * appears only for a null entry. A tap on a course row is passed to the optional click listener
 * with its position and course.
 */
package com.za.consultation.school.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.school.model.Course;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.base.model.BaseModel;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies every position and count, and is rebuilt from courseItems on each setCourses call.
     */
    private List<BaseModel> displayItems = new ArrayList<>();
    /**
     * Holds a copy of the last list given to setCourses and is cleared first, so empty input
     * empties the adapter.
     */
    private List<Course> courseItems = new ArrayList<>();

    private boolean showCourseType;
    private boolean hideLastDivider;
    private OnItemClickListener itemClickListener;

    public void setCourses(List<Course> courses) {
        this.courseItems.clear();
        if (!AppUtils.isCollectionEmpty(courses)) {
            this.courseItems.addAll(courses);
        }
        // notifyDataSetChanged rebinds every row, which refreshes the positions captured by click
        // listeners.
        refreshDisplayItems();
    }

    private void refreshDisplayItems() {
        displayItems.clear();
        if (!AppUtils.isCollectionEmpty(courseItems)) {
            displayItems.addAll(courseItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Issues no notify, so the flag shows only on rows bound later; call it before setCourses to
     * affect the first draw.
     */
    public void setShowCourseType(boolean showCourseType) {
        this.showCourseType = showCourseType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 is the Course type from getItemViewType, and any other value gets the footer layout.
        if (viewType == 0) {
            return new CourseHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.school_list_type_item, parent, false));

        }
        return new FooterHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.school_list_footer, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BaseModel courseModel = displayItems.get(position);
        // A null entry binds nothing.
        if (courseModel == null) {
            return;
        }

        // Footer rows have no data to bind.
        if (getItemViewType(position) == 0) {
            final Course item = (Course) courseModel;
            bindCourseHolder((CourseHolder) holder, item, position);
        }
    }


    private void bindCourseHolder(CourseHolder holder, final Course item, final int pos) {
        // Asks for the thumbnail at 128 by 72 through ImageUrlUtils, passing teacher_img_default
        // as the default image.
        ImageDisplayUtils.displayImage(holder.teacherAvatar, ImageUrlUtils.resizeUrl(item.courseThumbnailURL, 128, 72), R.drawable.teacher_img_default);
        holder.titleText.setText(item.courseName);
        holder.descText.setText(item.courseIntroduction);
        // The text is cleared for an empty nickname so a recycled row does not keep the previous
        // teacher's name.
        if (!TextUtils.isEmpty(item.teacherNickName)) {
            holder.teacherNameText.setText(ZAApplication.getAppContext().getResources().
                    getString(R.string.school_course_teacher, item.teacherNickName));
        } else {
            holder.teacherNameText.setText("");
        }
        holder.durationText.setText(item.courseDuration);
        holder.playTimesText.setText(String.valueOf(item.coursePlayNum));
        // INVISIBLE keeps the label's space, so rows keep the same layout whether or not a type is
        // shown.
        if (showCourseType && !TextUtils.isEmpty(item.courseTypeName)) {
            holder.typeLabel.setText(item.courseTypeName);
            holder.typeLabel.setVisibility(View.VISIBLE);
        } else {
            holder.typeLabel.setVisibility(View.INVISIBLE);
        }

        // The last row never shows a divider. With 5 items, position 4 hides it, and if
        // hideLastDivider is set, position 3 hides it as well.
        if (pos == displayItems.size() - 1) {
            holder.dividerLine.setVisibility(View.INVISIBLE);
        } else {
            if (hideLastDivider && pos == displayItems.size() - 1 - 1) {
                holder.dividerLine.setVisibility(View.INVISIBLE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
        }

        // The lambda captures pos and item as bound for this row.
        ViewUtils.setThrottledClickListener(holder.itemView, view -> dispatchItemClick(pos, item, view));
    }

    private void dispatchItemClick(int pos, Course item, View view) {
        // The listener is optional, and taps are ignored while it is null.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(pos, item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A Course gives 0. A null entry or any other BaseModel gives 1.
        final BaseModel schoolModel = displayItems.get(position);
        if (schoolModel instanceof Course) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }


    public static class CourseHolder extends RecyclerView.ViewHolder {
        private ImageView teacherAvatar;
        private TextView typeLabel;
        private TextView durationText;
        private TextView titleText;
        private TextView descText;
        private TextView teacherNameText;
        private TextView playTimesText;

        private View dividerLine;

        /**
         * The private constructor means only code inside SchoolAdapter creates holders.
         */
        private CourseHolder(View itemView) {
            super(itemView);
            // Each child view is looked up once per holder, so binding does no view searches.
            teacherAvatar = ViewUtils.findView(itemView, R.id.iv_teacher_avathor);
            typeLabel = ViewUtils.findView(itemView, R.id.tv_type);
            durationText = ViewUtils.findView(itemView, R.id.tv_video_time);
            titleText = ViewUtils.findView(itemView, R.id.tv_title);
            descText = ViewUtils.findView(itemView, R.id.tv_desc);
            teacherNameText = ViewUtils.findView(itemView, R.id.tv_nick_name);
            playTimesText = ViewUtils.findView(itemView, R.id.tv_play_times);
            dividerLine = ViewUtils.findView(itemView, R.id.v_line);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        private FooterHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * pos is the adapter position captured when the row was bound.
         */
        void onItemClick(int pos, Course item);
    }
}
