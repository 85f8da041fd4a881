/*
 * Renders a list of FmCommentEntity rows in two layouts: entities whose topType is 2 use the
 * teacher layout and all others use the detail layout. createItemViewHolder picks the layout from
 * viewType, and bindItem picks the binder from the entity. If the two disagree, the row is left
 * unbound. Both binders fill in the name, reply target, reply button, content, time and avatar,
 * and then set the audit badge. Row clicks go to the single itemClickListener field, which is read
 * when the click happens rather than when the row is bound.
 */
package com.za.consultation.fm.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.fm.entity.FmCommentEntity;
import com.za.consultation.utils.ImageDisplayUtils;
import com.talreren.MyBaseInfoCache;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewsUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class FmCommentListAdapter extends BaseRecyclerAdapter<FmCommentEntity> {
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, FmCommentEntity entity, int position) {
        // A null entity falls through to the detail branch, and the detail binder handles null
        // fields on its own.
        if (entity!=null&&entity.getTopType()==2) {
            if (holder instanceof TeacherCommentHolder) {
                bindTeacherItem((TeacherCommentHolder) holder,entity);
            }
        } else {
            if (holder instanceof CommentDetailHolder) {
                bindDetailItem((CommentDetailHolder) holder,entity,position);
            }
        }
    }

    /**
     * Companion has no members; it is built once through the constructor that takes a marker
     * argument.
     */
    public static final FmCommentListAdapter.Companion Companion = new FmCommentListAdapter.Companion(null);

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only viewType 2 gets the teacher layout; every other value, including 0, gets the detail
        // layout.
        if (viewType == 2) {
            View convertView = LayoutInflater.from(parent == null ? null : parent.getContext()).inflate(R.layout.fm_teacher_comment_item, parent, false);
            holder = new TeacherCommentHolder(convertView);
        } else {
            View convertView = LayoutInflater.from(parent == null ? null : parent.getContext()).inflate(R.layout.fm_comment_detail_item, parent, false);
            holder = new CommentDetailHolder(convertView);
        }
        return holder;
    }

    /**
     * Fills one ordinary comment row. Unlike the teacher row, it draws a divider under every row
     * except the last, and the avatar and name do not open a profile.
     */
    private final void bindDetailItem(CommentDetailHolder detailHolder,FmCommentEntity entity, int position) {
        detailHolder.getUsername().setText(entity == null ? null : entity.getCommentNickName());
        // TextUtils.isEmpty is true for null, so the reply target is hidden when the entity is
        // null, when it has no parent comment, or when the parent's nickname is null or empty.
        if (TextUtils.isEmpty(entity == null || entity.getParentFmComment() == null ? null : entity.getParentFmComment().getCommentNickName())) {
            detailHolder.getReplayUsername().setVisibility(View.GONE);
        } else {
            detailHolder.getReplayUsername().setVisibility(View.VISIBLE);
            detailHolder.getReplayUsername().setText(entity == null ? null : (entity.getParentFmComment() == null) ? null : entity.getParentFmComment().getCommentNickName());
            // A reply to a comment whose topType is 2 shows the name in color_FE4A3A; replies to
            // other comments use color_666666. Both branches set the color explicitly so a
            // recycled view never keeps the previous row's color.
            if (entity != null && entity.getParentFmComment() != null && entity.getParentFmComment().getTopType() == 2) {
                detailHolder.getReplayUsername().setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A));
            } else {
                detailHolder.getReplayUsername().setTextColor(ResourceUtils.getColor(R.color.color_666666));
            }
        }
        // The reply control is hidden on the signed-in user's own comments; a null entity compares
        // as not own, so the control stays visible.
        long userId = MyBaseInfoCache.getInstance().getUserId();
        if (entity != null && userId == entity.getCommentUserID()) {
            detailHolder.getReplay().setVisibility(View.GONE);
        } else {
            detailHolder.getReplay().setVisibility(View.VISIBLE);
        }
        // The listener is fetched inside onClick, so a listener set after binding still receives
        // clicks, and while it is null a tap does nothing.
        ViewsUtil.setThrottledClickListener(detailHolder.getRootView(), new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                if (getItemClickListener() != null) {
                    OnItemClickListener listener = getItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(entity);
                    }
                }
            }
        });
        detailHolder.getContent().setText(entity == null ? null : entity.getContent());
        detailHolder.getTime().setText(entity == null ? null : entity.getCommentTime());
        // The divider is shown on every row but the last. With 5 items, positions 0 to 3 show it
        // and position 4 gets INVISIBLE, which keeps the space the line takes up. An empty data
        // list also gives INVISIBLE.
        if (!AppUtils.isCollectionEmpty(getDataList()) && getDataList().size() - 1 != position) {
            detailHolder.getLineBottom().setVisibility(View.VISIBLE);
        } else {
            detailHolder.getLineBottom().setVisibility(View.INVISIBLE);
        }
        // Passes the comment's avatar URL (null for a null entity) along with the default circle
        // avatar resource.
        ImageDisplayUtils.displayCircleImage(detailHolder.getAvatar(), entity == null ? null : entity.getCommentAvatar(), R.drawable.img_avatar_default_circle);
        // Sets the badge last, after the rest of the row is filled in.
        this.updateDetailStatus(entity, detailHolder);
    }

    /**
     * Fills a teacher comment row. Compared with the detail row it also shows the commentAbstracts
     * text, and both the avatar and the name open the commenter's profile. It has no bottom
     * divider.
     */
    private final void bindTeacherItem(TeacherCommentHolder teacherHolder, FmCommentEntity entity) {
        teacherHolder.getUsername().setText(entity == null ? null : entity.getCommentNickName());
        if (TextUtils.isEmpty(entity == null || entity.getParentFmComment() == null ? null : entity.getParentFmComment().getCommentNickName())) {
            teacherHolder.getReplayUsername().setVisibility(View.GONE);
        } else {
            teacherHolder.getReplayUsername().setVisibility(View.VISIBLE);
            teacherHolder.getReplayUsername().setText(entity == null ? null : (entity.getParentFmComment() == null) ? null : entity.getParentFmComment().getCommentNickName());
            if (entity != null && entity.getParentFmComment() != null && entity.getParentFmComment().getTopType() == 2) {
                teacherHolder.getReplayUsername().setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A));
            } else {
                teacherHolder.getReplayUsername().setTextColor(ResourceUtils.getColor(R.color.color_666666));
            }
        }
        long userId = MyBaseInfoCache.getInstance().getUserId();
        if (entity != null && userId == entity.getCommentUserID()) {
            teacherHolder.getReplay().setVisibility(View.GONE);
        } else {
            teacherHolder.getReplay().setVisibility(View.VISIBLE);
        }
        ViewsUtil.setThrottledClickListener(teacherHolder.getRootView(), new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                if (getItemClickListener() != null) {
                    OnItemClickListener listener = getItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(entity);
                    }
                }
            }
        });
        teacherHolder.getContent().setText(entity == null ? null : entity.getContent());
        teacherHolder.getTime().setText(entity == null ? null : entity.getCommentTime());
        // The teacher description comes from commentAbstracts, not from content.
        teacherHolder.getTeacherDesc().setText(entity == null ? null : entity.getCommentAbstracts());
        ViewsUtil.setThrottledClickListener(teacherHolder.getAvatar(), new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                // A null entity opens the profile for user id 0.
                Navigator.openUserHome(entity == null ? 0L : entity.getCommentUserID());
            }
        });
        // The name gets the same profile action as the avatar, so either one can be tapped.
        ViewsUtil.setThrottledClickListener(teacherHolder.getUsername(), new View.OnClickListener() {
            
            @Override
            public final void onClick(View it) {
                Navigator.openUserHome(entity == null ? 0L : entity.getCommentUserID());
            }
        });
        ImageDisplayUtils.displayCircleImage(teacherHolder.getAvatar(), entity == null ? null : entity.getCommentAvatar(), R.drawable.img_avatar_default_circle);
        this.updateTeacherStatus(entity, teacherHolder);
    }

    /**
     * Turns the audit status into the badge; a null entity counts as -1. For example, status 1
     * hides the badge, 0 shows the reviewing text, and 2 or -1 shows the review-failed text.
     */
    private final void updateDetailStatus(FmCommentEntity entity, CommentDetailHolder holder) {
        if (this.isApproved(entity != null ? entity.getAuditStatus() : -1)) {
            holder.getVerify().setVisibility(View.GONE);
        } else {
            holder.getVerify().setVisibility(View.VISIBLE);
            if (this.isPending(entity != null ? entity.getAuditStatus() : -1)) {
                holder.getVerify().setText(ResourceUtils.getString(R.string.inter_locution_reviewing));
            } else {
                holder.getVerify().setText(ResourceUtils.getString(R.string.inter_locution_review_fail));
            }
        }
    }


    /**
     * Applies the same status-to-badge rule as updateDetailStatus, but to the teacher holder's
     * badge view.
     */
    private final void updateTeacherStatus(FmCommentEntity entity, TeacherCommentHolder holder) {
        if (this.isApproved(entity != null ? entity.getAuditStatus() : -1)) {
            holder.getVerify().setVisibility(View.GONE);
        } else {
            holder.getVerify().setVisibility(View.VISIBLE);
            if (this.isPending(entity != null ? entity.getAuditStatus() : -1)) {
                holder.getVerify().setText(ResourceUtils.getString(R.string.inter_locution_reviewing));
            } else {
                holder.getVerify().setText(ResourceUtils.getString(R.string.inter_locution_review_fail));
            }
        }
    }

    /**
     * Only one listener is held; setting a new one replaces the previous one.
     */
    public final void setItemClickListener(@NotNull FmCommentListAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public final OnItemClickListener getItemClickListener() {
        return this.itemClickListener;
    }

    /**
     * Only status 1 counts as approved.
     */
    private final boolean isApproved(int status) {
        return status == 1;
    }

    /**
     * Only status 0 counts as pending; every value other than 0 and 1 falls into the review-failed
     * case.
     */
    private final boolean isPending(int status) {
        return status == 0;
    }

    /**
     * The callback receives the entity bound to the tapped row, which may be null.
     */
    public interface OnItemClickListener {
       void onItemClick(FmCommentEntity entity);

    }

    /**
     * Looks up every child view once, when the holder is created; the root and content ids come
     * from the com.talreren.third_lib and com.talreren R classes, so the detail layout must define
     * them. Each cast throws ClassCastException if the layout uses a different view type.
     */
    private static final class CommentDetailHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final View rootView;
        @NotNull
        private final SimpleDraweeView avatar;
        @NotNull
        private final TextView username;
        @NotNull
        private final TextView time;
        @NotNull
        private final TextView content;
        @NotNull
        private final View lineBottom;
        @NotNull
        private final TextView verify;
        @NotNull
        private final TextView replayUsername;
        @NotNull
        private final TextView replay;

        @NotNull
        public final SimpleDraweeView getAvatar() {
            return this.avatar;
        }

        @NotNull
        public final TextView getUsername() {
            return this.username;
        }

        @NotNull
        public final TextView getTime() {
            return this.time;
        }

        @NotNull
        public final TextView getContent() {
            return this.content;
        }

        @NotNull
        public final View getLineBottom() {
            return this.lineBottom;
        }

        @NotNull
        public final TextView getVerify() {
            return this.verify;
        }

        @NotNull
        public final TextView getReplayUsername() {
            return this.replayUsername;
        }

        @NotNull
        public final TextView getReplay() {
            return this.replay;
        }

        @NotNull
        public final View getRootView() {
            return this.rootView;
        }

        public CommentDetailHolder(@NotNull View itemView) {
            super(itemView);
            View view = ViewsUtil.findView(itemView, com.talreren.third_lib.R.id.root_view);
            this.rootView = view;
            view = ViewsUtil.findView(itemView, R.id.iv_user_avathor);
            this.avatar = (SimpleDraweeView) view;
            view = ViewsUtil.findView(itemView, R.id.tv_username);
            this.username = (TextView) view;
            view = ViewsUtil.findView(itemView, R.id.tv_time);
            this.time = (TextView) view;
            view = ViewsUtil.findView(itemView, com.talreren.R.id.tv_content);
            this.content = (TextView) view;
            view = ViewsUtil.findView(itemView, R.id.line_bottom_view);
            this.lineBottom = view;
            view = ViewsUtil.findView(itemView, R.id.tv_verify);
            this.verify = (TextView) view;
            view = ViewsUtil.findView(itemView, R.id.tv_replay_username);
            this.replayUsername = (TextView) view;
            view = ViewsUtil.findView(itemView, R.id.tv_replay);
            this.replay = (TextView) view;
        }
    }

    /**
     * Has the same lookups as CommentDetailHolder, plus tv_teacher_desc and without the bottom
     * divider, so the teacher layout must contain exactly these ids.
     */
    static final class TeacherCommentHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final View rootView;
        @NotNull
        private final SimpleDraweeView avatar;
        @NotNull
        private final TextView username;
        @NotNull
        private final TextView time;
        @NotNull
        private final TextView teacherDesc;
        @NotNull
        private final TextView content;
        @NotNull
        private final TextView verify;
        @NotNull
        private final TextView replayUsername;
        @NotNull
        private final TextView replay;

        @NotNull
        public final SimpleDraweeView getAvatar() {
            return this.avatar;
        }

        @NotNull
        public final TextView getUsername() {
            return this.username;
        }

        @NotNull
        public final TextView getTime() {
            return this.time;
        }

        @NotNull
        public final TextView getTeacherDesc() {
            return this.teacherDesc;
        }

        @NotNull
        public final TextView getContent() {
            return this.content;
        }

        @NotNull
        public final TextView getVerify() {
            return this.verify;
        }

        @NotNull
        public final TextView getReplayUsername() {
            return this.replayUsername;
        }

        @NotNull
        public final TextView getReplay() {
            return this.replay;
        }

        @NotNull
        public final View getRootView() {
            return this.rootView;
        }

        public TeacherCommentHolder(@NotNull View itemView) {
            super(itemView);
            View view = ViewsUtil.findView(itemView, com.talreren.third_lib.R.id.root_view);
            this.rootView = view;
            view = ViewsUtil.findView(itemView, R.id.iv_user_avathor);
            this.avatar = (SimpleDraweeView) view;
            view = ViewsUtil.findView(itemView, R.id.tv_username);
            this.username = (TextView) view;
            view = ViewsUtil.findView(itemView, R.id.tv_time);
            this.time = (TextView) view;
            view = ViewsUtil.findView(itemView, R.id.tv_teacher_desc);
            this.teacherDesc = (TextView) view;
            view = ViewsUtil.findView(itemView, com.talreren.R.id.tv_content);
            this.content = (TextView) view;
            view = ViewsUtil.findView(itemView, R.id.tv_verify);
            this.verify = (TextView) view;
            view = ViewsUtil.findView(itemView, R.id.tv_replay_username);
            this.replayUsername = (TextView) view;
            view = ViewsUtil.findView(itemView, R.id.tv_replay);
            this.replay = (TextView) view;
        }
    }

    /**
     * Public and null until a listener is set, either through setItemClickListener or by assigning
     * it directly.
     */
    public FmCommentListAdapter.OnItemClickListener itemClickListener;

    /**
     * Holds no state or methods.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
