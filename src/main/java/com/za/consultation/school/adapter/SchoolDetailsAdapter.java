/*
 * Builds the rows of a course detail list from CourseItem entries. onCreateItemViewHolder picks a
 * layout and holder from the view type, and onBindItemViewHolder dispatches on the holder's class
 * to fill it. The course info row shows teacher and course fields and wires its expand, avatar and
 * consult taps. The other-courses row and the recommendation row each host a nested list and pass
 * item taps to the OnCourseItemClickListener with a source tag. Unknown view types fall back to an
 * empty row that binds nothing.
 */
package com.za.consultation.school.adapter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.school.model.Course;
import com.za.consultation.school.model.CourseItem;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.applog.LoggerFactory;
import com.talreren.base.ActivityStackManager;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.device.UserPrefs;
import com.talreren.framework.manager.stack.ActionChain;

public class SchoolDetailsAdapter extends BaseRecyclerAdapter<CourseItem> {
    /**
     * One flag for the whole adapter, flipped by the expand tap in bindVideoInfo. bindVideoInfo
     * never sets the expand label or description visibility at bind time; it changes them only
     * inside the tap handler.
     */
    private boolean expanded;
    /**
     * Passed to the cases and recommend holders at bind time and may be null; both holders check
     * it before calling it.
     */
    private OnCourseItemClickListener courseItemClickListener;

    public SchoolDetailsAdapter() {
    }

    /**
     * Takes effect only for rows bound after this call, because each nested list's click lambda
     * keeps the listener value it was given at bind time.
     */
    public void setCourseItemClickListener(OnCourseItemClickListener listener) {
        courseItemClickListener = listener;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, CourseItem courseItem, int position) {
        // Dispatch is by holder class, not view type; an empty holder, or any other holder, falls
        // through and gets nothing bound.
        if (holder instanceof VideoInfoHolder) {
            bindVideoInfo(courseItem, (VideoInfoHolder) holder);
        } else if (holder instanceof VideoTeacherCasesHolder) {
            ((VideoTeacherCasesHolder) holder).bind(courseItem, courseItemClickListener);
        } else if (holder instanceof VideoTeacherRecommendHolder) {
            ((VideoTeacherRecommendHolder) holder).bind(courseItem, courseItemClickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Each view type maps to one layout and holder pair; for example VIEW_TYPE_RECOMMEND
        // inflates detail_teacher_cases_item into a VideoTeacherRecommendHolder. Passing false for
        // attachToRoot leaves attaching the view to RecyclerView.
        if (viewType == CourseItem.VIEW_TYPE_COURSE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_video_info, parent, false);
            return new VideoInfoHolder(view);
        } else if (viewType == CourseItem.VIEW_TYPE_OTHER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_detail_teacher_cases_item, parent, false);
            return new VideoTeacherCasesHolder(view);
        } else if (viewType == CourseItem.VIEW_TYPE_RECOMMEND) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_teacher_cases_item, parent, false);
            return new VideoTeacherRecommendHolder(view);
        } else {
            // Any other view type yields a placeholder row with the common empty layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_empty_view, parent, false);
            return new VideoCommentEmptyHolder(view);
        }
    }

    /**
     * Fills the info row's text from the entity and installs three click handlers. A null entity
     * returns at once, so the holder keeps the texts and listeners from its previous binding.
     */
    public void bindVideoInfo(final CourseItem entity, final VideoInfoHolder holder) {
        if (entity == null) {
            return;
        }
        // 老师
        ImageDisplayUtils.displayAvatar(holder.avatarView, entity.getTeacherAvatar());
        holder.titleView.setText(entity.getTeacherNickName());
        holder.contentView.setText(entity.getTeacherTitle());
        holder.topicView.setText(entity.getCourseName());
        holder.tagView.setText(entity.getCourseTypeName());
        // The play count is shown as its decimal string, so 1200 is displayed as "1200".
        holder.playCountView.setText(String.valueOf(entity.getCoursePlayNum()));
        holder.descView.setText(entity.getCourseIntroduction());
        holder.consultButton.setText(R.string.immediate_consultation);

        // Each tap flips the adapter-wide flag, then sets the label, arrow icon and description
        // visibility to match. When expanding, the divider and description appear only if the
        // introduction is non-empty, so an empty introduction keeps both hidden.
        holder.expandView.setOnClickListener((v) -> {
            expanded = !expanded;
            if (expanded) {
                // The unfold event is reported only on the collapsed-to-expanded change, never
                // when collapsing.
                StatisticsReporter.reportVideoDetailUnfold();
                holder.expandView.setText(ResourceUtils.getString(R.string.expand_up));
                holder.setExpandIcon(R.drawable.icon_expand_up);
                if (!TextUtils.isEmpty(entity.getCourseIntroduction())) {
                    holder.lineView.setVisibility(View.VISIBLE);
                    holder.descView.setVisibility(View.VISIBLE);
                } else {
                    holder.lineView.setVisibility(View.GONE);
                    holder.descView.setVisibility(View.GONE);
                }
            } else {
                holder.expandView.setText(ResourceUtils.getString(R.string.expand_down));
                holder.setExpandIcon(R.drawable.icon_expand_down);
                holder.lineView.setVisibility(View.GONE);
                holder.descView.setVisibility(View.GONE);
            }
        });

        // Reports the advisor tap, then navigates with the teacher ID of the entity captured when
        // this row was bound.
        holder.avatarView.setOnClickListener((v) -> {
            //跳转到老师个人页面
            if (entity != null) {
                StatisticsReporter.reportVideoDetailAdvisor();
                Navigator.openCourseDetail(entity.getTeacherID());
            }
        });

        // Branches on login state. When logged in, it reports the ask event, logs the kefu ID and
        // name, and opens the consultation with the "xuetangshipin" source. When logged out, it
        // builds an action chain whose LoginGuard precondition uses the current top activity and
        // the same source tag.
        holder.nameView.setOnClickListener((v) -> {
            if (UserPrefs.isLoggedIn()) {
                // 进入聊天页
                if (entity != null) {
                    StatisticsReporter.reportVideoDetailAsk();
                    LoggerFactory.create("message").info("SchoolDetailsAdapter onItemClick sessionId=" + entity.getKefuID() + ",nickname =" + entity.getKefuName());
                    // Argument order is teacher ID, kefu ID, kefu name, a null fourth argument,
                    // the professional flag and the source tag.
                    Navigator.openConsultation(entity.getTeacherID(), entity.getKefuID(), entity.getKefuName(), null, entity.isProfessional(), "xuetangshipin");
                }
            } else {
                ActionChain.DEFAULT.getChain()
                        .addAction(() -> {
                        })
                        .addPrecondition(new LoginGuard(ActivityStackManager.getInstance().getTopActivity(), "xuetangshipin"))
                        .runNext();
            }
        });
    }

    /**
     * Looks up the info row's views once per inflated row so that later binds reuse them; the
     * fields are package-private so the adapter can set them directly.
     */
    public static class VideoInfoHolder
            extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameView;
        TextView titleView;
        TextView contentView;
        TextView topicView;
        TextView tagView;
        TextView playCountView;
        TextView consultButton;
        TextView expandView;
        TextView descView;
        View lineView;

        VideoInfoHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.iv_teacher_avathor);
            nameView = itemView.findViewById(R.id.tv_teacher_name);
            titleView = itemView.findViewById(R.id.tv_teacher_title);
            contentView = itemView.findViewById(R.id.tv_teacher_content);
            topicView = itemView.findViewById(R.id.video_topic);
            tagView = itemView.findViewById(R.id.video_tag);
            playCountView = itemView.findViewById(R.id.tv_video_play_count);
            consultButton = itemView.findViewById(R.id.tv_teacher_name);
            expandView = itemView.findViewById(R.id.tv_expand_collapse);
            descView = itemView.findViewById(R.id.tv_desc);
            lineView = itemView.findViewById(R.id.v_line);
        }

        /**
         * Loads the drawable and sets its bounds from its minimum size before placing it to the
         * right of the label. setCompoundDrawables needs bounds already set on the drawable, which
         * is why setBounds must come first.
         */
        private void setExpandIcon(int iconResId) {
            Drawable drawable = ResourceUtils.getDrawable(iconResId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            expandView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Placeholder row; it caches no views, and onBindItemViewHolder binds nothing to it.
     */
    public static class VideoCommentEmptyHolder
            extends RecyclerView.ViewHolder {

        VideoCommentEmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row with a horizontal nested list of the teacher's other courses. The layout manager,
     * spacing and inner adapter are created once in the constructor, so rebinding only swaps the
     * data and the click listener.
     */
    public static class VideoTeacherCasesHolder
            extends RecyclerView.ViewHolder {

        TextView titleView;
        RecyclerView casesList;
        SchoolCourseVideoAdapter adapter;

        VideoTeacherCasesHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(com.talreren.third_lib.R.id.tv_title);
            casesList = itemView.findViewById(R.id.rv_cases_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            casesList.setLayoutManager(layoutManager);
            // The 15dp gap is converted to pixels for the current screen before it is handed to
            // the decoration.
            casesList.addItemDecoration(new SpacesItemDecoration(DensityUtils.dp2px(15.0F)));
            adapter = new SchoolCourseVideoAdapter();
            casesList.setAdapter(adapter);
        }

        public void bind(CourseItem courseItem, OnCourseItemClickListener listener) {
            // The title is set only when the nickname is non-empty; otherwise a recycled row keeps
            // its previous title text.
            if (courseItem != null && !TextUtils.isEmpty(courseItem.getTeacherNickName())) {
                titleView.setText(ZAApplication.getContext().getString(R.string.school_details_teacher_other_scholl, courseItem.getTeacherNickName()));
            }
            // With a null other-course list, the inner adapter keeps its old data and old click
            // listener.
            if (courseItem == null || adapter == null || courseItem.mOtherEntities == null) {
                return;
            }
            adapter.setCourses(courseItem.mOtherEntities);
            adapter.notifyDataSetChanged();
            // Statistics get a 1-based position, so tapping the first card reports 1. The listener
            // receives the tapped course with the "laoshituijian" source.
            adapter.setOnItemClickListener((position, entity) -> {
                StatisticsReporter.reportVideoDetailOtherVideo(position + 1);
                if (listener != null) {
                    listener.onCourseItemClick(entity, "laoshituijian");
                }
            });
        }
    }

    /**
     * Row with a vertical nested list of recommended courses that shows each course's type. The
     * fixed title is set once in the constructor, not on each bind.
     */
    public static class VideoTeacherRecommendHolder
            extends RecyclerView.ViewHolder {

        TextView titleView;
        RecyclerView casesList;
        SchoolAdapter adapter;

        VideoTeacherRecommendHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(com.talreren.third_lib.R.id.tv_title);
            casesList = itemView.findViewById(R.id.rv_cases_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            casesList.setLayoutManager(layoutManager);
            titleView.setText(R.string.school_details_recommend);
            adapter = new SchoolAdapter();
            adapter.setShowCourseType(true);
            casesList.setAdapter(adapter);
        }

        public void bind(CourseItem courseItem, OnCourseItemClickListener listener) {
            // A null item or a null recommend list returns before the inner adapter is touched, so
            // the adapter keeps its previous courses.
            if (courseItem == null || courseItem.mRecommendEntities == null) {
                return;
            }
            if (adapter == null) {
                return;
            }
            adapter.setCourses(courseItem.mRecommendEntities);
            adapter.notifyDataSetChanged();
            // As in the other-courses row, the reported position is 1-based, and the listener gets
            // the "tuijian" source tag.
            adapter.setOnItemClickListener((position, entity) -> {
                StatisticsReporter.reportVideoDetailRecommend(position + 1);
                if (listener != null) {
                    listener.onCourseItemClick(entity, "tuijian");
                }
            });
        }
    }

    /**
     * Sets only a left offset; RecyclerView passes an all-zero rect, so every other side and every
     * later item stays at zero.
     */
    public static class SpacesItemDecoration
            extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacesItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With a spacing of 45 px, the first card starts 45 px from the list's left edge, and
            // the cards after it get no added offset.
            if (parent.getChildLayoutPosition(view) == 0) {
                // Only the first item gets the left spacing
                outRect.left = spacing;
            }
        }
    }

    /**
     * Callback for taps in the nested course lists; from carries the source tag of the row where
     * the tap happened.
     */
    public interface OnCourseItemClickListener {
        void onCourseItemClick(Course course, String from);
    }
}
