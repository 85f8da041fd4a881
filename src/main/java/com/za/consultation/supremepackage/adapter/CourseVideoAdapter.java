/*
 * Shows a list of course videos as a two-column grid of cards, each with a cover image, a title
 * and a duration label. Each view holder sizes its cover to half the screen width minus 40dp and
 * writes that width into the adapter's shared columnWidth field. bindItem reuses that width to
 * request a center-cropped thumbnail 105dp tall. Tapping a card posts an InteractiveEvent on the
 * default EventBus and then reports a statistics event.
 */
package com.za.consultation.supremepackage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.supremepackage.course.CourseVideo;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewsUtil;
import com.talreren.event.InteractiveEvent;

import java.util.ArrayList;
import java.util.List;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

import org.greenrobot.eventbus.EventBus;

public class CourseVideoAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the constructor with the caller's list reference, so getItemCount and bindItem
     * read the caller's list directly.
     */
    private List<CourseVideo> items = new ArrayList<>();

    public CourseVideoAdapter(List<CourseVideo> data) {
        items = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is the only place holders are created, and it
        // always returns a VideoViewHolder.
        bindItem((VideoViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView duration, title;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_film_cover);
            duration = itemView.findViewById(R.id.tv_time);
            title = itemView.findViewById(com.talreren.third_lib.R.id.tv_title);

            // Integer division truncates, e.g. a 1080px screen at density 3 gives (1080 - 120) / 2
            // = 480px per column.
            columnWidth = (DensityUtils.getScreenWidth(cover.getContext()) - DensityUtils.dp2px(40.0F)) / 2;

            ViewGroup.LayoutParams coverLp = cover.getLayoutParams();
            coverLp.width = columnWidth;
            cover.setLayoutParams(coverLp);

            // translucent background behind the duration label
            UniversalDrawableFactory.createStateless().
                    shape(1).fillMode(2).
                    colorGradient(ResourceUtils.getColor(R.color.color_4d_000),
                            ResourceUtils.getColor(R.color.color_4d_000)).
                    linearGradientOrientation(0).radius(DensityUtils.dp2px(8.0F), 0,
                    DensityUtils.dp2px(8.0F), 0).
                    asBackground(duration);
        }
    }

    /**
     * One value shared by all holders; each holder constructor overwrites it with the same figure,
     * and bindItem fills it in only while it is still zero.
     */
    private int columnWidth;

    public VideoViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emotion_course_video_item, parent, false);
        return new VideoViewHolder(itemView);
    }

    public void bindItem(final VideoViewHolder holder, int position) {
        // A null entry returns early, so the recycled holder keeps whatever it last showed.
        final CourseVideo courseVideo = items.get(position);
        if (courseVideo == null) {
            return;
        }


        // Fallback for when no holder has set the width yet; the thumbnail URL needs a non-zero
        // width to crop to.
        if (columnWidth == 0) {
            columnWidth = (DensityUtils.getScreenWidth(holder.cover.getContext()) - DensityUtils.dp2px(40.0F)) / 2;
        }

        ImageDisplayUtils.displayImageWithFallback(holder.cover, ImageUrlUtils.centerCropUrl(courseVideo
                .getCourseThumbnailURL(), columnWidth, DensityUtils.dp2px(105.0F)), DensityUtils.dp2px(8.0F),
                R.drawable.teacher_img_default);
        holder.title.setText(courseVideo.getCourseName());
        holder.duration.setText(courseVideo.getCourseDuration());

        // The lambda captures this position's item, so each rebind replaces the listener on the
        // recycled view.
        ViewsUtil.setThrottledClickListener(holder.itemView, v -> openVideoList(courseVideo, v));

        // the first row of the two-column grid has no top padding
        if (position == 0 || position == 1) {
            holder.itemView.setPadding(DensityUtils.dp2px(6.0F), DensityUtils.dp2px(0.0F), DensityUtils.dp2px(0.0F), 0);
        } else {
            holder.itemView.setPadding(DensityUtils.dp2px(6.0F), DensityUtils.dp2px(14.0F), DensityUtils.dp2px(0.0F), 0);
        }
    }

    /**
     * Event type 1001 and source "videolist" are what EventBus subscribers see; the event is
     * posted before the course ID is reported as a string.
     */
    private static void openVideoList(CourseVideo courseVideo, View v) {
        InteractiveEvent event = new InteractiveEvent();
        event.type = 1001;
        event.courseId = courseVideo.getCourseID();
        event.source = "videolist";
        EventBus.getDefault().post(event);
        StatisticsReporter.reportXuetangTuijianShipinButton(String.valueOf(courseVideo
                .getCourseID()));
    }
}
