/*
 * Shows the comments of a lesson in a RecyclerView with two row layouts: entries whose topType is
 * 2 get the teacher layout, and all others get the detail layout. createItemViewHolder inflates a
 * holder by view type, and bindItem picks a bind method by topType and holder class. Each bind
 * method ends by setting the audit label through the matching update method. Row clicks report an
 * event carrying the commentId field, then pass the row's entity to the OnItemClickListener if one
 * is set. On teacher rows, the avatar and the name also open the commenter's page.
 */
package com.za.consultation.fm.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.fm.entity.LessonCommentEntity;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.MyBaseInfoCache;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewsUtil;

public final class LessonCommentListAdapter extends BaseRecyclerAdapter<LessonCommentEntity> {

    public static final Companion Companion = new Companion();

    /**
     * Sent as the parameter of the fm_ec_detail event on every row click. It is read when the
     * click happens, so a later setCommentId also affects rows already bound. It stays 0 until
     * set.
     */
    private long commentId;

    public final void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    /**
     * View type 2 inflates the teacher layout and every other value inflates the detail layout.
     * The parent is passed with attachToRoot false, so the RecyclerView attaches the row itself.
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 2) {
            View inflate = LayoutInflater.from(viewGroup != null ? viewGroup.getContext() : null).inflate(R.layout.fm_teacher_comment_item, viewGroup, false);
            return new TeacherCommentViewHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(viewGroup != null ? viewGroup.getContext() : null).inflate(R.layout.fm_comment_detail_item, viewGroup, false);
            return new CommentDetailViewHolder(inflate);
        }
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, LessonCommentEntity lessonCommentEntity, int position) {
        // The layout is chosen here from the entity's topType, not from the view type, and the
        // instanceof checks leave the row unbound when the holder class does not match. A null
        // entity takes the detail branch, whose binder copes with null fields.
        if (lessonCommentEntity != null && lessonCommentEntity.getTopType() == 2) {
            if (viewHolder instanceof TeacherCommentViewHolder) {
                bindTeacherViewHolder((TeacherCommentViewHolder) viewHolder, lessonCommentEntity);
            }
        } else {
            if (viewHolder instanceof CommentDetailViewHolder) {
                bindDetailViewHolder((CommentDetailViewHolder) viewHolder, lessonCommentEntity, position);
            }
        }
    }

    /**
     * Fills a normal comment row in this order: names, reply target, reply button, click handling,
     * content, time, bottom divider, avatar, then the audit label. Every entity read is
     * null-guarded, so a null entity gives empty texts, a visible reply button and the
     * review-failed label.
     */
    private final void bindDetailViewHolder(final CommentDetailViewHolder commentDetailViewHolder, final LessonCommentEntity entity, int position) {
        commentDetailViewHolder.getUsernameView().setText(entity != null ? entity.getCommentNickName() : null);
        // The reply-to name is shown only when there is a parent comment with a non-empty
        // nickname. For example, a top-level comment with no parent hides the view with GONE, so
        // it takes no space.
        if (TextUtils.isEmpty(entity != null ? entity.getParentLessonComment() != null ? entity.getParentLessonComment().getCommentNickName() : null : null)) {
            commentDetailViewHolder.getReplyUsernameView().setVisibility(View.GONE);
        } else {
            commentDetailViewHolder.getReplyUsernameView().setVisibility(View.VISIBLE);
            commentDetailViewHolder.getReplyUsernameView().setText(entity != null ? entity.getParentLessonComment() != null ? entity.getParentLessonComment().getCommentNickName() : null : null);
            if (entity != null) {
                // A parent whose topType is 2, the same value that selects the teacher layout,
                // gets the color_FE4A3A tint, and any other parent gets color_666666. Both
                // branches set a color, so a reused row never keeps the previous item's tint.
                if (entity.getParentLessonComment() != null && entity.getParentLessonComment().getTopType() == 2) {
                    commentDetailViewHolder.getReplyUsernameView().setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A));
                } else {
                    commentDetailViewHolder.getReplyUsernameView().setTextColor(ResourceUtils.getColor(R.color.color_666666));
                }
            } else {
                commentDetailViewHolder.getReplyUsernameView().setTextColor(ResourceUtils.getColor(R.color.color_666666));
            }
        }
        // The reply button is hidden on the signed-in user's own comments, found by comparing the
        // cached user ID with the comment user ID. The else branch shows it again because holders
        // are reused.
        long currentUserId = MyBaseInfoCache.getInstance().getUserId();
        if (entity != null && currentUserId == entity.getCommentUserID()) {
            commentDetailViewHolder.getReplyView().setVisibility(View.GONE);
        } else {
            commentDetailViewHolder.getReplyView().setVisibility(View.VISIBLE);
        }

        // The listener is replaced on each bind and captures this row's entity, so a reused holder
        // reports the item it now shows.
        ViewsUtil.setOnClickListener(commentDetailViewHolder.getRootView(), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The event is reported before the item listener runs, and it is reported even
                // when no listener is set.
                StatisticsReporter.reportEvent("fm_ec_detail", String.valueOf(commentId));
                if (getItemClickListener() != null) {
                    OnItemClickListener listener = getItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(entity);
                    }
                }
            }
        });
        commentDetailViewHolder.getDescView().setText(entity != null ? entity.getContent() : null);
        commentDetailViewHolder.getTimeView().setText(entity != null ? entity.getCommentTime() : null);
        // On the last row the divider is INVISIBLE rather than GONE, so the row keeps its height.
        // For example, with 5 comments, position 4 hides it and positions 0 to 3 show it. An empty
        // data list hides it too.
        if (AppUtils.isEmpty(getDataList()) || getDataList().size() - 1 == position) {
            commentDetailViewHolder.getLineBottomView().setVisibility(View.INVISIBLE);
        } else {
            commentDetailViewHolder.getLineBottomView().setVisibility(View.VISIBLE);
        }
        ImageDisplayUtils.displayCircleImage(commentDetailViewHolder.getAvatar(), entity != null ? entity.getCommentAvatar() : null, R.drawable.img_avatar_default_circle);
        updateDetailStatus(entity, commentDetailViewHolder);
    }

    /**
     * Fills a teacher row the same way as a detail row for names, reply target, reply button and
     * row clicks. It differs in three ways: it shows the content in contentView and the comment
     * abstracts in descView, it has no bottom divider, and its avatar and username open the
     * commenter's user page.
     */
    private final void bindTeacherViewHolder(final TeacherCommentViewHolder teacherCommentViewHolder, final LessonCommentEntity entity) {
        teacherCommentViewHolder.getUsernameView().setText(entity != null ? entity.getCommentNickName() : null);
        if (TextUtils.isEmpty(entity != null ? entity.getParentLessonComment() != null ? entity.getParentLessonComment().getCommentNickName() : null : null)) {
            teacherCommentViewHolder.getReplyUsernameView().setVisibility(View.GONE);
        } else {
            teacherCommentViewHolder.getReplyUsernameView().setVisibility(View.VISIBLE);
            teacherCommentViewHolder.getReplyUsernameView().setText(entity != null ? entity.getParentLessonComment() != null ? entity.getParentLessonComment().getCommentNickName() : null : null);
            if (entity != null) {
                if (entity.getParentLessonComment() != null && entity.getParentLessonComment().getTopType() == 2) {
                    teacherCommentViewHolder.getReplyUsernameView().setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A));
                } else {
                    teacherCommentViewHolder.getReplyUsernameView().setTextColor(ResourceUtils.getColor(R.color.color_666666));
                }
            } else {
                teacherCommentViewHolder.getReplyUsernameView().setTextColor(ResourceUtils.getColor(R.color.color_666666));
            }
        }
        long currentUserId = MyBaseInfoCache.getInstance().getUserId();
        if (entity != null && currentUserId == entity.getCommentUserID()) {
            teacherCommentViewHolder.getReplyView().setVisibility(View.GONE);
        } else {
            teacherCommentViewHolder.getReplyView().setVisibility(View.VISIBLE);
        }

        ViewsUtil.setOnClickListener(teacherCommentViewHolder.getRootView(), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                StatisticsReporter.reportEvent("fm_ec_detail", String.valueOf(commentId));
                if (getItemClickListener() != null) {
                    OnItemClickListener listener = getItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(entity);
                    }
                }
            }
        });
        teacherCommentViewHolder.getContentView().setText(entity != null ? entity.getContent() : null);
        teacherCommentViewHolder.getTimeView().setText(entity != null ? entity.getCommentTime() : null);
        teacherCommentViewHolder.getDescView().setText(entity != null ? entity.getCommentAbstracts() : null);
        // Both listeners are replaced on each bind, so a reused row opens the user page of the
        // comment it now shows.
        ViewsUtil.setOnClickListener(teacherCommentViewHolder.getAvatar(), new AvatarClickListener(entity));
        ViewsUtil.setOnClickListener(teacherCommentViewHolder.getUsernameView(), new UsernameClickListener(entity));
        ImageDisplayUtils.displayCircleImage(teacherCommentViewHolder.getAvatar(), entity != null ? entity.getCommentAvatar() : null, R.drawable.img_avatar_default_circle);
        updateTeacherStatus(entity, teacherCommentViewHolder);
    }

    /**
     * Maps auditStatus to the verify label: 1 hides it, 0 shows the reviewing text, and any other
     * value shows the review-failed text. A null entity is passed as -1, so it lands in the failed
     * case; a status of 2 also shows the failed text.
     */
    private final void updateDetailStatus(LessonCommentEntity entity, CommentDetailViewHolder commentDetailViewHolder) {
        if (isApproved(entity != null ? entity.getAuditStatus() : -1)) {
            commentDetailViewHolder.getVerifyView().setVisibility(View.GONE);
        } else {
            commentDetailViewHolder.getVerifyView().setVisibility(View.VISIBLE);
            if (isPending(entity != null ? entity.getAuditStatus() : -1)) {
                commentDetailViewHolder.getVerifyView().setText(ResourceUtils.getString(R.string.inter_locution_reviewing));
            } else {
                commentDetailViewHolder.getVerifyView().setText(ResourceUtils.getString(R.string.inter_locution_review_fail));
            }
        }
    }

    /**
     * Same mapping as updateDetailStatus, applied to the teacher row's verify view.
     */
    private final void updateTeacherStatus(LessonCommentEntity entity, TeacherCommentViewHolder teacherCommentViewHolder) {
        if (isApproved(entity != null ? entity.getAuditStatus() : -1)) {
            teacherCommentViewHolder.getVerifyView().setVisibility(View.GONE);
        } else {
            teacherCommentViewHolder.getVerifyView().setVisibility(View.VISIBLE);
            if (isPending(entity != null ? entity.getAuditStatus() : -1)) {
                teacherCommentViewHolder.getVerifyView().setText(ResourceUtils.getString(R.string.inter_locution_reviewing));
            } else {
                teacherCommentViewHolder.getVerifyView().setText(ResourceUtils.getString(R.string.inter_locution_review_fail));
            }
        }
    }

    /**
     * Audit status 0 counts as pending review.
     */
    private final boolean isPending(int i) {
        return i == 0;
    }

    /**
     * Audit status 1 counts as approved, and only this value hides the verify label.
     */
    private final boolean isApproved(int i) {
        return i == 1;
    }

    /**
     * Public, and also set through the setter. While it is null, row clicks only report the event.
     */
    public OnItemClickListener itemClickListener;

    /**
     * Receives the entity of the clicked row, which is null when the bound entity was null.
     */
    public interface OnItemClickListener {
        void onItemClick(LessonCommentEntity entity);
    }

    public final void setItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public final OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding only reads the
     * fields. In this holder descView is tv_content and holds the comment text.
     */
    private static final class CommentDetailViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView avatar;
        private final TextView descView;
        private final View lineBottomView;
        private final TextView replyUsernameView;
        private final TextView replyView;
        private final View rootView;
        private final TextView timeView;
        private final TextView usernameView;
        private final TextView verifyView;

        public final SimpleDraweeView getAvatar() {
            return this.avatar;
        }

        public final TextView getDescView() {
            return this.descView;
        }

        public final View getLineBottomView() {
            return this.lineBottomView;
        }

        public final TextView getReplyUsernameView() {
            return this.replyUsernameView;
        }

        public final TextView getReplyView() {
            return this.replyView;
        }

        public final View getRootView() {
            return this.rootView;
        }

        public final TextView getTimeView() {
            return this.timeView;
        }

        public final TextView getUsernameView() {
            return this.usernameView;
        }

        public final TextView getVerifyView() {
            return this.verifyView;
        }

        public CommentDetailViewHolder(View view) {
            super(view);
            rootView = (View) ViewsUtil.findView(view, R.id.root_view);
            avatar = (SimpleDraweeView) ViewsUtil.findView(view, R.id.iv_user_avathor);
            usernameView = (TextView) ViewsUtil.findView(view, R.id.tv_username);
            timeView = (TextView) ViewsUtil.findView(view, R.id.tv_time);
            descView = (TextView) ViewsUtil.findView(view, R.id.tv_content);
            lineBottomView = (View) ViewsUtil.findView(view, R.id.line_bottom_view);
            verifyView = (TextView) ViewsUtil.findView(view, R.id.tv_verify);
            replyUsernameView = (TextView) ViewsUtil.findView(view, R.id.tv_replay_username);
            replyView = (TextView) ViewsUtil.findView(view, R.id.tv_replay);
        }
    }

    /**
     * Same lookups as the detail holder, except that tv_content goes to contentView and descView
     * is tv_teacher_desc, which bindTeacherViewHolder fills with the comment abstracts. This
     * holder has no bottom divider.
     */
    static final class TeacherCommentViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView avatar;
        private final TextView contentView;
        private final TextView descView;
        private final TextView replyUsernameView;
        private final TextView replyView;
        private final View rootView;
        private final TextView timeView;
        private final TextView usernameView;
        private final TextView verifyView;

        public final SimpleDraweeView getAvatar() {
            return this.avatar;
        }

        public final TextView getContentView() {
            return this.contentView;
        }

        public final TextView getDescView() {
            return this.descView;
        }

        public final TextView getReplyUsernameView() {
            return this.replyUsernameView;
        }

        public final TextView getReplyView() {
            return this.replyView;
        }

        public final View getRootView() {
            return this.rootView;
        }

        public final TextView getTimeView() {
            return this.timeView;
        }

        public final TextView getUsernameView() {
            return this.usernameView;
        }

        public final TextView getVerifyView() {
            return this.verifyView;
        }

        public TeacherCommentViewHolder(View view) {
            super(view);
            rootView = (View) ViewsUtil.findView(view, R.id.root_view);
            avatar = (SimpleDraweeView) ViewsUtil.findView(view, R.id.iv_user_avathor);
            usernameView = (TextView) ViewsUtil.findView(view, R.id.tv_username);
            timeView = (TextView) ViewsUtil.findView(view, R.id.tv_time);
            descView = (TextView) ViewsUtil.findView(view, R.id.tv_teacher_desc);
            contentView = (TextView) ViewsUtil.findView(view, R.id.tv_content);
            verifyView = (TextView) ViewsUtil.findView(view, R.id.tv_verify);
            replyUsernameView = (TextView) ViewsUtil.findView(view, R.id.tv_replay_username);
            replyView = (TextView) ViewsUtil.findView(view, R.id.tv_replay);
        }
    }

    /**
     * Has no members, and the private constructor makes the static Companion field its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
