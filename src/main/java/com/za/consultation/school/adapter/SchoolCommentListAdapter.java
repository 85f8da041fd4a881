/*
 * Renders a list of course comments in a RecyclerView, using two holder layouts: one for comments
 * whose topType is 2 (the teacher layout) and one for all others. bindItem picks the branch from
 * the comment's topType and fills the matching holder with the nickname, the reply target,
 * content, time, avatar and audit label. The reply button first reports a statistics event tagged
 * with courseId and then hands the comment to the OnCommentClickListener. Tapping the avatar, or
 * the name in the teacher layout, opens the commenter's profile. setCourseId and setClickListener
 * should be called before users start tapping, since both values are read only at click time.
 */
package com.za.consultation.school.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.school.model.CourseComment;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.UserManager;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

/**
 * Both holder classes expose the same getter names, so the two bind paths mirror each other line
 * for line. The differences are which text goes into which view, whether there is a divider, and
 * how the audit label treats unknown statuses.
 */
public final class SchoolCommentListAdapter extends BaseRecyclerAdapter<CourseComment> {
    public static final Companion Companion = new Companion(null);
    /**
     * Stays 0 until setCourseId is called, and is used only as the string id in the reply
     * statistics event.
     */
    private long courseId;
    /**
     * Nullable; it is read again on every reply tap rather than captured at bind time.
     */
    private OnCommentClickListener clickListener;

    // View type 2 is a teacher comment (topType == 2)
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 2) {
            View view = LayoutInflater.from(parent != null ? parent.getContext() : null)
                    .inflate(R.layout.interlocution_teacher_comment_item, parent, false);
            // Fails immediately with an exception if inflation produced null, instead of building
            // a holder around a null view.
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…ment_item, parent, false)");
            holder = new TeacherCommentHolder(view);
        } else {
            View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.interlocution_comment_detail_item, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…tail_item, parent, false)");
            holder = new CommentHolder(view);
        }
        return holder;
    }

    public final void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, CourseComment comment, int position) {
        // The branch follows the data's topType, not the holder's view type, so a topType 2
        // comment bound to a CommentHolder is left unbound. A null comment takes the
        // regular-comment path.
        if (comment != null && comment.topType == 2) {
            if (holder instanceof TeacherCommentHolder) {
                bindTeacherCommentHolder((TeacherCommentHolder) holder, comment);
            }
        } else if (holder instanceof CommentHolder) {
            bindCommentHolder((CommentHolder) holder, comment, position);
        }
    }

    /**
     * Fills the teacher layout: the nickname, the reply target, the reply button, content,
     * abstracts, time, avatar and audit label. The name and avatar both get profile-opening
     * listeners.
     */
    private final void bindTeacherCommentHolder(TeacherCommentHolder holder, CourseComment comment) {
        holder.getNameView().setText(comment != null ? comment.commentatorNickName : null);
        // The like area is hidden on every bind and never shown by this adapter.
        holder.getLikeLayout().setVisibility(View.GONE);
        String parentName = comment != null && comment.parentCourseComment != null ? comment.parentCourseComment.commentatorNickName : null;
        // The reply-target name appears only when the parent comment exists and has a non-empty
        // nickname. A null parent gives a null name, which TextUtils.isEmpty treats as empty.
        if (TextUtils.isEmpty(parentName)) {
            holder.getReplyNameView().setVisibility(View.GONE);
        } else {
            holder.getReplyNameView().setVisibility(View.VISIBLE);
            // The color is set in both branches because holders are recycled, and a view colored
            // for a teacher parent would otherwise keep that color on the next item.
            holder.getReplyNameView().setText(comment != null && comment.parentCourseComment != null ? comment.parentCourseComment.commentatorNickName : null);
            if (comment != null && comment.parentCourseComment != null && comment.parentCourseComment.topType == 2) {
                holder.getReplyNameView().setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A));
            } else {
                holder.getReplyNameView().setTextColor(ResourceUtils.getColor(R.color.color_666666));
            }
        }
        // No reply button on the user's own comments
        long userId = UserManager.getInstance().getUserId();
        // With a null comment the comparison is skipped and the reply button stays visible.
        if (comment != null && userId == comment.commentatorUserID) {
            holder.getReplyView().setVisibility(View.GONE);
        } else {
            holder.getReplyView().setVisibility(View.VISIBLE);
        }
        // Every bind installs a fresh listener that captures this comment, replacing the one from
        // the holder's previous item.
        ViewUtils.setOnClickListener(holder.getReplyView(), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The statistics event is sent on every tap, even when no click listener has been
                // set.
                StatisticsReporter.reportCommentReply("video_detail", String.valueOf(courseId));
                if (getClickListener() != null) {
                    OnCommentClickListener listener = getClickListener();
                    if (listener != null) {
                        listener.onCommentClick(comment);
                    }
                }
            }
        });
        // In the teacher layout the comment body goes to contentView, and descView shows the
        // separate abstracts field.
        holder.getContentView().setText(comment != null ? comment.content : null);
        holder.getTimeView().setText(comment != null ? comment.createTime : null);
        holder.getDescView().setText(comment != null ? comment.abstracts : null);
        // Both listeners keep the comment from this bind and open the commenter's profile, passing
        // 0 when the comment is null.
        ViewUtils.setOnClickListener(holder.getAvatarView(), new AvatarClickListener(comment));
        ViewUtils.setOnClickListener(holder.getNameView(), new NameClickListener(comment));
        // An empty or null avatar URL shows the default circle drawable directly. Both branches
        // set an image, so a recycled holder never keeps the previous user's avatar.
        if (!TextUtils.isEmpty(comment != null ? comment.commentatorAvatar : null)) {
            ImageDisplayUtils.displayCircleImage(holder.getAvatarView(), comment != null ? comment.commentatorAvatar : null, R.drawable.img_avatar_default_circle);
        } else {
            holder.getAvatarView().setImageDrawable(ResourceUtils.getDrawable(R.drawable.img_avatar_default_circle));
        }
        bindTeacherAuditStatus(comment, holder);
    }

    /**
     * Status 1 hides the label. Otherwise the label is shown, with the reviewing text set for
     * status 0 and the failed text set for status 2.
     */
    private final void bindTeacherAuditStatus(CourseComment comment, TeacherCommentHolder holder) {
        // -1 is the fallback status for a null comment, and it matches none of the three status
        // codes.
        int status = -1;
        if (isPassed(comment != null ? comment.auditStatus : -1)) {
            holder.getVerifyView().setVisibility(View.GONE);
        } else {
            holder.getVerifyView().setVisibility(View.VISIBLE);
            if (isReviewing(comment != null ? comment.auditStatus : status)) {
                holder.getVerifyView().setText(ResourceUtils.getString(R.string.inter_locution_reviewing));
            } else if (isRejected(comment != null ? comment.auditStatus : -1)) {
                holder.getVerifyView().setText(ResourceUtils.getString(R.string.inter_locution_review_fail));
            }
        }
    }

    /**
     * Same flow as the teacher binding, except that the body text goes into descView and a bottom
     * divider is toggled by position. There is also no name listener and no abstracts line.
     */
    private final void bindCommentHolder(CommentHolder holder, CourseComment comment, int position) {
        holder.getNameView().setText(comment != null ? comment.commentatorNickName : null);
        holder.getLikeLayout().setVisibility(View.GONE);
        String parentName = comment != null && comment.parentCourseComment != null ? comment.parentCourseComment.commentatorNickName : null;
        if (TextUtils.isEmpty(parentName)) {
            holder.getReplyNameView().setVisibility(View.GONE);
        } else {
            holder.getReplyNameView().setVisibility(View.VISIBLE);
            holder.getReplyNameView().setText(comment != null && comment.parentCourseComment != null ? comment.parentCourseComment.commentatorNickName : null);
            if (comment != null && comment.parentCourseComment != null && comment.parentCourseComment.topType == 2) {
                holder.getReplyNameView().setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A));
            } else {
                holder.getReplyNameView().setTextColor(ResourceUtils.getColor(R.color.color_666666));
            }
        }
        // No reply button on the user's own comments
        long userId = UserManager.getInstance().getUserId();
        if (comment != null && userId == comment.commentatorUserID) {
            holder.getReplyView().setVisibility(View.GONE);
        } else {
            holder.getReplyView().setVisibility(View.VISIBLE);
        }
        ViewUtils.setOnClickListener(holder.getReplyView(), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View v) {
                VdsAgent.onClick(this, v);
                StatisticsReporter.reportCommentReply("video_detail", String.valueOf(courseId));
                if (getClickListener() != null) {
                    OnCommentClickListener listener = getClickListener();
                    if (listener != null) {
                        listener.onCommentClick(comment);
                    }
                }
            }
        });
        // descView here is the tv_content view, so the regular layout shows the comment body and
        // has no abstracts field.
        holder.getDescView().setText(comment != null ? comment.content : null);
        holder.getTimeView().setText(comment != null ? comment.createTime : null);
        // The last item has no bottom divider
        if (AppUtils.isCollectionEmpty((Collection) getDataList()) || getDataList().size() - 1 == position) {
            holder.getLineBottomView().setVisibility(View.INVISIBLE);
        } else {
            holder.getLineBottomView().setVisibility(View.VISIBLE);
        }
        // The avatar is handled as in the teacher binding: a default drawable when the URL is
        // empty, so recycled holders are always overwritten.
        if (!TextUtils.isEmpty(comment != null ? comment.commentatorAvatar : null)) {
            ImageDisplayUtils.displayCircleImage(holder.getAvatarView(), comment != null ? comment.commentatorAvatar : null, R.drawable.img_avatar_default_circle);
        } else {
            holder.getAvatarView().setImageDrawable(ResourceUtils.getDrawable(R.drawable.img_avatar_default_circle));
        }
        bindCommentAuditStatus(comment, holder);
    }

    /**
     * Unlike the teacher version, every status other than 1 and 0 gets the failed text, including
     * the -1 used for a null comment.
     */
    private final void bindCommentAuditStatus(CourseComment comment, CommentHolder holder) {
        // The fallback for a null comment is -1, which lands in the failed-text branch.
        int status = -1;
        if (isPassed(comment != null ? comment.auditStatus : -1)) {
            holder.getVerifyView().setVisibility(View.GONE);
        } else {
            holder.getVerifyView().setVisibility(View.VISIBLE);
            if (isReviewing(comment != null ? comment.auditStatus : status)) {
                holder.getVerifyView().setText(ResourceUtils.getString(R.string.inter_locution_reviewing));
            } else {
                holder.getVerifyView().setText(ResourceUtils.getString(R.string.inter_locution_review_fail));
            }
        }
    }

    public final OnCommentClickListener getClickListener() {
        return this.clickListener;
    }

    /**
     * A null argument throws, so this setter can replace the listener but cannot clear it.
     */
    public final void setClickListener(OnCommentClickListener clickListener) {
        Intrinsics.checkParameterIsNotNull(clickListener, "clickListener");
        this.clickListener = clickListener;
    }

    /**
     * Audit status codes used by both bind paths: 1 is passed, 0 is under review, 2 is rejected.
     */
    private final boolean isPassed(int status) {
        return status == 1;
    }

    private final boolean isReviewing(int status) {
        return status == 0;
    }

    private final boolean isRejected(int status) {
        return status == 2;
    }

    /**
     * Declares no members of its own; the single instance lives in the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Receives the comment whose reply button was tapped; that comment may be null if a null item
     * was bound.
     */
    public interface OnCommentClickListener {
        void onCommentClick(CourseComment commentBean);
    }

    /**
     * Looks up every child view once when the holder is built. Each lookup is checked for null and
     * then cast to the expected widget type, so a layout missing an id or using another widget
     * type fails at creation rather than at bind time.
     */
    private static final class CommentHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView avatarView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView descView;
        /**
         * likeCountView and likeAnimationView are resolved and stored but have no getters, so the
         * bind methods never touch them.
         */
        private final TextView likeCountView;
        private final View lineBottomView;
        private final LottieAnimationView likeAnimationView;
        private final LinearLayout likeLayout;
        private final TextView verifyView;
        private final TextView replyNameView;
        private final TextView replyView;

        public final SimpleDraweeView getAvatarView() {
            return this.avatarView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getTimeView() {
            return this.timeView;
        }

        public final TextView getDescView() {
            return this.descView;
        }

        public final View getLineBottomView() {
            return this.lineBottomView;
        }

        public final LinearLayout getLikeLayout() {
            return this.likeLayout;
        }

        public final TextView getVerifyView() {
            return this.verifyView;
        }

        public final TextView getReplyNameView() {
            return this.replyNameView;
        }

        public final TextView getReplyView() {
            return this.replyView;
        }

        public CommentHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            // An id missing from the inflated layout makes the null check throw here, before the
            // cast.
            View avatar = ViewUtils.findView(itemView, R.id.iv_user_avathor);
            Intrinsics.checkExpressionValueIsNotNull(avatar, "ViewsUtil.findView(itemView, R.id.iv_user_avathor)");
            avatarView = (SimpleDraweeView) avatar;
            View userName = ViewUtils.findView(itemView, R.id.tv_username);
            Intrinsics.checkExpressionValueIsNotNull(userName, "ViewsUtil.findView(itemView, R.id.tv_username)");
            nameView = (TextView) userName;
            View time = ViewUtils.findView(itemView, R.id.tv_time);
            Intrinsics.checkExpressionValueIsNotNull(time, "ViewsUtil.findView(itemView, R.id.tv_time)");
            timeView = (TextView) time;
            // tv_content is resolved from com.talreren.R, not from the app's R.
            View content = ViewUtils.findView(itemView, com.talreren.R.id.tv_content);
            Intrinsics.checkExpressionValueIsNotNull(content, "ViewsUtil.findView(itemView, R.id.tv_content)");
            descView = (TextView) content;
            View likeNumber = ViewUtils.findView(itemView, R.id.tv_like_number);
            Intrinsics.checkExpressionValueIsNotNull(likeNumber, "ViewsUtil.findView(itemView, R.id.tv_like_number)");
            likeCountView = (TextView) likeNumber;
            View lineBottom = ViewUtils.findView(itemView, R.id.line_bottom_view);
            // The divider stays a plain View with no cast, so any widget type works for
            // line_bottom_view.
            Intrinsics.checkExpressionValueIsNotNull(lineBottom, "ViewsUtil.findView(itemV…w, R.id.line_bottom_view)");
            lineBottomView = lineBottom;
            View likeAnimation = ViewUtils.findView(itemView, R.id.lav_like);
            Intrinsics.checkExpressionValueIsNotNull(likeAnimation, "ViewsUtil.findView(itemView, R.id.lav_like)");
            likeAnimationView = (LottieAnimationView) likeAnimation;
            View like = ViewUtils.findView(itemView, R.id.ll_like);
            Intrinsics.checkExpressionValueIsNotNull(like, "ViewsUtil.findView(itemView, R.id.ll_like)");
            likeLayout = (LinearLayout) like;
            View verify = ViewUtils.findView(itemView, R.id.tv_verify);
            Intrinsics.checkExpressionValueIsNotNull(verify, "ViewsUtil.findView(itemView, R.id.tv_verify)");
            verifyView = (TextView) verify;
            View replyName = ViewUtils.findView(itemView, R.id.tv_replay_username);
            Intrinsics.checkExpressionValueIsNotNull(replyName, "ViewsUtil.findView(itemV… R.id.tv_replay_username)");
            replyNameView = (TextView) replyName;
            View reply = ViewUtils.findView(itemView, R.id.tv_replay);
            Intrinsics.checkExpressionValueIsNotNull(reply, "ViewsUtil.findView(itemView, R.id.tv_replay)");
            replyView = (TextView) reply;
        }
    }

    /**
     * Built from the teacher layout. It has the same ids as CommentHolder plus tv_teacher_desc and
     * no bottom divider; tv_content becomes contentView here rather than descView.
     */
    static final class TeacherCommentHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView avatarView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView descView;
        private final TextView contentView;
        private final TextView likeCountView;
        private final LottieAnimationView likeAnimationView;
        private final LinearLayout likeLayout;
        private final TextView verifyView;
        private final TextView replyNameView;
        private final TextView replyView;

        public final SimpleDraweeView getAvatarView() {
            return this.avatarView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getTimeView() {
            return this.timeView;
        }

        public final TextView getDescView() {
            return this.descView;
        }

        public final TextView getContentView() {
            return this.contentView;
        }

        public final LinearLayout getLikeLayout() {
            return this.likeLayout;
        }

        public final TextView getVerifyView() {
            return this.verifyView;
        }

        public final TextView getReplyNameView() {
            return this.replyNameView;
        }

        public final TextView getReplyView() {
            return this.replyView;
        }

        public TeacherCommentHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View avatar = ViewUtils.findView(itemView, R.id.iv_user_avathor);
            Intrinsics.checkExpressionValueIsNotNull(avatar, "ViewsUtil.findView(itemView, R.id.iv_user_avathor)");
            avatarView = (SimpleDraweeView) avatar;
            View userName = ViewUtils.findView(itemView, R.id.tv_username);
            Intrinsics.checkExpressionValueIsNotNull(userName, "ViewsUtil.findView(itemView, R.id.tv_username)");
            nameView = (TextView) userName;
            View time = ViewUtils.findView(itemView, R.id.tv_time);
            Intrinsics.checkExpressionValueIsNotNull(time, "ViewsUtil.findView(itemView, R.id.tv_time)");
            timeView = (TextView) time;
            View teacherDesc = ViewUtils.findView(itemView, R.id.tv_teacher_desc);
            Intrinsics.checkExpressionValueIsNotNull(teacherDesc, "ViewsUtil.findView(itemView, R.id.tv_teacher_desc)");
            descView = (TextView) teacherDesc;
            // As in CommentHolder, tv_content comes from com.talreren.R, so the teacher layout has
            // to use that library id for its content view.
            View content = ViewUtils.findView(itemView, com.talreren.R.id.tv_content);
            Intrinsics.checkExpressionValueIsNotNull(content, "ViewsUtil.findView(itemView, R.id.tv_content)");
            contentView = (TextView) content;
            View likeNumber = ViewUtils.findView(itemView, R.id.tv_like_number);
            Intrinsics.checkExpressionValueIsNotNull(likeNumber, "ViewsUtil.findView(itemView, R.id.tv_like_number)");
            likeCountView = (TextView) likeNumber;
            View likeAnimation = ViewUtils.findView(itemView, R.id.lav_like);
            Intrinsics.checkExpressionValueIsNotNull(likeAnimation, "ViewsUtil.findView(itemView, R.id.lav_like)");
            likeAnimationView = (LottieAnimationView) likeAnimation;
            View like = ViewUtils.findView(itemView, R.id.ll_like);
            Intrinsics.checkExpressionValueIsNotNull(like, "ViewsUtil.findView(itemView, R.id.ll_like)");
            likeLayout = (LinearLayout) like;
            View verify = ViewUtils.findView(itemView, R.id.tv_verify);
            Intrinsics.checkExpressionValueIsNotNull(verify, "ViewsUtil.findView(itemView, R.id.tv_verify)");
            verifyView = (TextView) verify;
            View replyName = ViewUtils.findView(itemView, R.id.tv_replay_username);
            Intrinsics.checkExpressionValueIsNotNull(replyName, "ViewsUtil.findView(itemV… R.id.tv_replay_username)");
            replyNameView = (TextView) replyName;
            View reply = ViewUtils.findView(itemView, R.id.tv_replay);
            Intrinsics.checkExpressionValueIsNotNull(reply, "ViewsUtil.findView(itemView, R.id.tv_replay)");
            replyView = (TextView) reply;
        }
    }

    /**
     * Keeps the comment from the bind that created it, so a tap always refers to that item even
     * after the holder is rebound with a new listener.
     */
    private static final class AvatarClickListener implements View.OnClickListener {
        final CourseComment comment;

        @Override
        @Instrumented
        public final void onClick(View view) {
            VdsAgent.onClick(this, view);
            CourseComment courseComment = this.comment;
            // A null comment opens the profile with user id 0L.
            Navigator.openUserProfile(courseComment != null ? courseComment.commentatorUserID : 0L);
        }

        AvatarClickListener(CourseComment courseComment) {
            this.comment = courseComment;
        }
    }

    /**
     * Behaves the same as AvatarClickListener; it is attached only to the teacher layout's name
     * view.
     */
    private static final class NameClickListener implements View.OnClickListener {
        final CourseComment comment;

        @Override
        @Instrumented
        public final void onClick(View view) {
            VdsAgent.onClick(this, view);
            CourseComment courseComment = this.comment;
            Navigator.openUserProfile(courseComment != null ? courseComment.commentatorUserID : 0L);
        }

        NameClickListener(CourseComment courseComment) {
            this.comment = courseComment;
        }
    }
}
