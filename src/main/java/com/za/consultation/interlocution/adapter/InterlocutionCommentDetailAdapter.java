/*
 * Binds a list of CommentEntity items into a RecyclerView using two row layouts: a teacher row
 * with an extra description line, and a plain comment row with a bottom divider.
 * onCreateItemViewHolder picks the layout from the view type. onBindItemViewHolder routes each
 * entity by its top type to a bind method that fills text, tags, avatar and like state, then sets
 * the like-area click behaviour from the audit status. A like tap goes through toggleLike, which
 * checks login, flips the entity's like flag and count in place, refreshes the icon, plays a
 * Lottie animation on liking and reports to the LikeClickListener. Row taps go to the
 * CommentClickListener; avatar and name taps on teacher rows open the user profile.
 */
package com.za.consultation.interlocution.adapter;

import android.animation.Animator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.interlocution.model.CommentEntity;
import com.za.consultation.interlocution.model.ParentComment;
import com.za.consultation.utils.FormatUtils;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.UserManager;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InterlocutionCommentDetailAdapter extends BaseRecyclerAdapter<CommentEntity> {
    /**
     * Static companion instance; the Companion type holds nothing but its constructors.
     */
    public static final Companion COMPANION = new Companion(null);
    
    /**
     * Id of the comment this detail screen is about. It is read only when a teacher row is tapped,
     * where it is reported with the "ask_detail" source, and it stays 0 until setCommentId is
     * called.
     */
    private long commentId;
    /**
     * Passed to the LoginGuard created on each like tap, so the guard can act on this screen.
     */
    private Activity activity;
    /**
     * Receives row taps and may be null; then a tap only reaches the analytics hook and, on
     * teacher rows, the statistics report.
     */
    private CommentClickListener clickListener;
    /**
     * Also gates liking: toggleLike does nothing at all while this is null, so it must be set for
     * likes to work.
     */
    private LikeClickListener likeClickListener;
    
    /**
     * Implemented by the host to react to a tap on a whole row; it receives that row's entity,
     * which may be null.
     */
    public interface CommentClickListener {
        void onCommentClick(CommentEntity entity);
    }
    
    /**
     * Called after the entity's like state has already changed locally; commentId is the entity's
     * question-answer id, or -1 when the entity is null.
     */
    public interface LikeClickListener {
        void onLikeChanged(long commentId, boolean isLike);
    }
    
    public InterlocutionCommentDetailAdapter(Activity activity) {
        this.activity = activity;
    }
    
    /**
     * Static accessor to commentId, kept beside the static toggleLike bridge for use from outside
     * the instance.
     */
    public static final long getCommentId(InterlocutionCommentDetailAdapter adapter) {
        return adapter.commentId;
    }
    
    /**
     * Static bridge to the private toggleLike; the like-layout listeners call it with the
     * enclosing adapter as the first argument.
     */
    public static final void toggleLike(InterlocutionCommentDetailAdapter adapter, CommentEntity entity,
                                                                LottieAnimationView likeView, TextView likeNumberView) {
        adapter.toggleLike(entity, likeView, likeNumberView);
    }
    
    public final void setCommentId(long commentId) {
        this.commentId = commentId;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // View type 2 gets the teacher layout; every other value gets the plain comment layout.
        if (viewType == 2) {
            View itemView = LayoutInflater.from(parent == null ? null : parent.getContext())
                    .inflate(R.layout.interlocution_teacher_comment_item, parent, false);
            return new TeacherViewHolder(itemView);
        }
        
        View itemView = LayoutInflater.from(parent == null ? null : parent.getContext())
                .inflate(R.layout.interlocution_comment_detail_item, parent, false);
        return new CommentViewHolder(itemView);
    }
    
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, CommentEntity entity, int position) {
        // The holder is chosen by view type, but the bind branch is chosen by the entity's top
        // type, and each branch binds only when the holder class matches. So the view type for a
        // position must agree with that entity's top type (2 for teacher rows) for the row to be
        // filled. A null entity takes the comment branch.
        if (entity != null && entity.getTopType() == 2) {
            if (holder instanceof TeacherViewHolder) {
                bindTeacherViewHolder((TeacherViewHolder) holder, entity);
            }
        } else {
            if (holder instanceof CommentViewHolder) {
                bindCommentViewHolder((CommentViewHolder) holder, entity, position);
            }
        }
    }
    
    /**
     * All reads are null-checked, so a null entity gives empty texts, hidden tags, a visible reply
     * button, a count of 0, the default avatar, the un-liked icon, the review-failed label and
     * profile links with user id 0.
     */
    private void bindTeacherViewHolder(TeacherViewHolder holder, CommentEntity entity) {
        holder.getUsername().setText(entity == null ? null : entity.getAnswerNickName());
        
        ParentComment parent = entity == null ? null : entity.getParentQuestionAnswer();
        String parentName = parent == null ? null : parent.getAnswerNickName();
        
        // The reply-to name and its publisher tag show only when the parent comment has a
        // non-empty nickname; a missing parent counts as empty.
        if (TextUtils.isEmpty(parentName)) {
            holder.getReplyUsername().setVisibility(View.GONE);
            holder.getReplyUsernameTag().setVisibility(View.GONE);
        } else {
            holder.getReplyUsername().setVisibility(View.VISIBLE);
            parent = entity == null ? null : entity.getParentQuestionAnswer();
            holder.getReplyUsername().setText(parent == null ? null : parent.getAnswerNickName());
            
            parent = entity == null ? null : entity.getParentQuestionAnswer();
            // A parent with top type 2 gets its name in color_FE4A3A. Any other parent, including
            // the 0 used for a missing parent, gets color_666666.
            int topType = parent == null ? 0 : parent.getTopType();
            
            if (topType == 2) {
                holder.getReplyUsername().setTextColor(
                        ResourceUtils.getColor(R.color.color_FE4A3A));
            } else {
                holder.getReplyUsername().setTextColor(
                        ResourceUtils.getColor(R.color.color_666666));
            }
            
            //被回复者的发布者标签
            parent = entity == null ? null : entity.getParentQuestionAnswer();
            // Only the value 1 counts. Any other value hides the tag explicitly, so a recycled
            // view never keeps the previous row's tag.
            if (parent != null && parent.getIsPublisher() == 1) {
                holder.getReplyUsernameTag().setVisibility(View.VISIBLE);
            } else {
                holder.getReplyUsernameTag().setVisibility(View.GONE);
            }
        }
        
        //发布者标签
        if (entity != null && entity.getIsPublisher() == 1) {
            holder.getUsernameTag().setVisibility(View.VISIBLE);
        } else {
            holder.getUsernameTag().setVisibility(View.GONE);
        }
        
        //自己的评论隐藏回复
        long userId = UserManager.getInstance().getUserId();
        // Compares the logged-in user's id with the answer author's id and hides the reply button
        // on a match. Both outcomes set visibility because holders are reused between rows.
        if (entity != null && userId == entity.getAnswerUserID()) {
            holder.getReply().setVisibility(View.GONE);
        } else {
            holder.getReply().setVisibility(View.VISIBLE);
        }
        
        //评论点击监听
        ViewUtils.setThrottledClickListener(holder.getItemView(), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View it) {
                VdsAgent.onClick(this, it);
                // Reports the tap with the adapter's commentId before the host listener runs. Only
                // teacher rows send this report; plain comment rows do not.
                StatisticsReporter.reportCommentReplyButton("ask_detail",
                        String.valueOf(commentId));
    
                // The listener is looked up when the tap happens, not at bind time, so a listener
                // set after binding still receives taps.
                if (getClickListener() != null) {
                    CommentClickListener listener = getClickListener();
                    if (listener != null) {
                        listener.onCommentClick(entity);
                    }
                }
            }
        });
        
        //评论内容
        holder.getContent().setText(entity == null ? null : entity.getContent());
        //点赞数量
        holder.getLikeNumber().setText(FormatUtils.formatCount(entity == null ? 0L : entity.getApplaudNum()));
        //回答时间
        holder.getTime().setText(entity == null ? null : entity.getAnswerTime());
        //老师简介
        holder.getTeacherDesc().setText(entity == null ? null : entity.getAbstracts());
        
        //跳转主页
        ViewUtils.setThrottledClickListener(holder.getAvatar(), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View it) {
                VdsAgent.onClick(this, it);
                Navigator.toUserProfile(entity == null ? 0L : entity.getAnswerUserID());
            }
        });
        ViewUtils.setThrottledClickListener(holder.getUsername(), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View it) {
                VdsAgent.onClick(this, it);
                Navigator.toUserProfile(entity == null ? 0L : entity.getAnswerUserID());
            }
        });
        
        //头像
        ImageDisplayUtils.displayCircleImage(holder.getAvatar(),
                entity == null ? null : entity.getAnswerAvatar(),
                R.drawable.img_avatar_default_circle);
        //点赞图标
        updateLikeIcon(entity, holder.getLikeAnimation());
        
        // Runs last, and its like-layout listener replaces whichever one the holder carried from
        // an earlier binding.
        bindTeacherReviewStatus(entity, holder);
    }
    
    /**
     * Audit status 1 enables liking and hides the label. Status 0 shows the reviewing text. Any
     * other value, including the -1 used for a null entity, shows the review-failed text.
     */
    private void bindTeacherReviewStatus(CommentEntity entity, TeacherViewHolder holder) {
        //审核状态
        int status = entity == null ? -1 : entity.getAuditStatus();
        if (isPassed(status)) {
            // Like taps go through a throttled listener with a 500 ms interval, so rapid repeated
            // taps do not all reach toggleLike.
            ViewUtils.setThrottledClickListenerWithInterval(holder.getLikeLayout(), 500L, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View it) {
                    VdsAgent.onClick(this, it);
                    //点赞按钮
                    toggleLike(InterlocutionCommentDetailAdapter.this, entity,
                            holder.getLikeAnimation(), holder.getLikeNumber());
                }
            });
            holder.getVerify().setVisibility(View.GONE);
        } else {
            // A no-op listener is still installed so that a reused view that was bound to an
            // approved comment no longer toggles likes; taps here reach only the analytics hook.
            ViewUtils.setThrottledClickListenerWithInterval(holder.getLikeLayout(), 500L, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View it) {
                    VdsAgent.onClick(this, it);
                }
            });
            holder.getVerify().setVisibility(View.VISIBLE);
            // Status is re-read from the entity with the same -1 default, so the null-entity case
            // lands on the failure text.
            if(isReviewing(entity == null ? -1 : entity.getAuditStatus())) {
                holder.getVerify().setText(ResourceUtils.getString(R.string.inter_locution_reviewing));
            } else {
                holder.getVerify().setText(ResourceUtils.getString(R.string.inter_locution_review_fail));
            }
        }
    }
    
    /**
     * Follows the same steps as the teacher row, but without the statistics report, profile links
     * and description, and with a bottom divider added.
     */
    private void bindCommentViewHolder(CommentViewHolder holder, CommentEntity entity, int position) {
        holder.getUsername().setText(entity == null ? null : entity.getAnswerNickName());
        
        ParentComment parent = entity == null ? null : entity.getParentQuestionAnswer();
        String parentName = parent == null ? null : parent.getAnswerNickName();
        
        if (TextUtils.isEmpty(parentName)) {
            holder.getReplyUsername().setVisibility(View.GONE);
            holder.getReplyUsernameTag().setVisibility(View.GONE);
        } else {
            holder.getReplyUsername().setVisibility(View.VISIBLE);
            parent = entity == null ? null : entity.getParentQuestionAnswer();
            holder.getReplyUsername().setText(parent == null ? null : parent.getAnswerNickName());
            
            parent = entity == null ? null : entity.getParentQuestionAnswer();
            int topType = parent == null ? 0 : parent.getTopType();
            
            if (topType == 2) {
                holder.getReplyUsername().setTextColor(
                        ResourceUtils.getColor(R.color.color_FE4A3A));
            } else {
                holder.getReplyUsername().setTextColor(
                        ResourceUtils.getColor(R.color.color_666666));
            }
            
            //被回复者的发布者标签
            parent = entity == null ? null : entity.getParentQuestionAnswer();
            if (parent != null && parent.getIsPublisher() == 1) {
                holder.getReplyUsernameTag().setVisibility(View.VISIBLE);
            } else {
                holder.getReplyUsernameTag().setVisibility(View.GONE);
            }
        }
        
        //发布者标签
        if (entity != null && entity.getIsPublisher() == 1) {
            holder.getUsernameTag().setVisibility(View.VISIBLE);
        } else {
            holder.getUsernameTag().setVisibility(View.GONE);
        }
        
        //自己的评论隐藏回复
        long userId = UserManager.getInstance().getUserId();
        if (entity != null && userId == entity.getAnswerUserID()) {
            holder.getReply().setVisibility(View.GONE);
        } else {
            holder.getReply().setVisibility(View.VISIBLE);
        }
        //评论内容点击监听
        ViewUtils.setThrottledClickListener(holder.getItemView(), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View it) {
                VdsAgent.onClick(this, it);
                // As on teacher rows, the listener is fetched at tap time and may be absent.
                if (getClickListener() != null) {
                    CommentClickListener listener = getClickListener();
                    if (listener != null) {
                        listener.onCommentClick(entity);
                    }
                }
            }
        });
        
        holder.getContent().setText(entity == null ? null : entity.getContent());
        holder.getLikeNumber().setText(FormatUtils.formatCount(entity == null ? 0L : entity.getApplaudNum()));
        holder.getTime().setText(entity == null ? null : entity.getAnswerTime());
        
        // The divider becomes INVISIBLE, which keeps its space, at the last position or when the
        // data list is empty. For example, with 3 items, position 2 hides it and positions 0 and 1
        // show it.
        if (AppUtils.isCollectionEmpty(getDataList()) || getDataList().size() - 1 == position) {
            holder.getLineBottomView().setVisibility(View.INVISIBLE);
        } else {
            holder.getLineBottomView().setVisibility(View.VISIBLE);
        }
        
        ImageDisplayUtils.displayCircleImage(holder.getAvatar(),
                entity == null ? null : entity.getAnswerAvatar(),
                R.drawable.img_avatar_default_circle);
        
        updateLikeIcon(entity, holder.getLikeAnimation());
        
        // Binds the like-layout listener and review label last, with the same status rules as
        // teacher rows.
        bindCommentReviewStatus(entity, holder);
    }
    
    /**
     * Mirrors bindTeacherReviewStatus for the plain comment holder, with the same status values
     * and the same 500 ms throttle.
     */
    private void bindCommentReviewStatus(CommentEntity entity, CommentViewHolder holder) {
        //审核状态
        int status = entity == null ? -1 : entity.getAuditStatus();
        if (isPassed(status)) {
            ViewUtils.setThrottledClickListenerWithInterval(holder.getLikeLayout(), 500L, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View it) {
                    VdsAgent.onClick(this, it);
                    //点赞按钮
                    toggleLike(InterlocutionCommentDetailAdapter.this, entity,
                            holder.getLikeAnimation(), holder.getLikeNumber());
                }
            });
            holder.getVerify().setVisibility(View.GONE);
        } else {
            ViewUtils.setThrottledClickListenerWithInterval(holder.getLikeLayout(), 500L, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View it) {
                    VdsAgent.onClick(this, it);
                }
            });
            holder.getVerify().setVisibility(View.VISIBLE);
            if(isReviewing(entity == null ? -1 : entity.getAuditStatus())) {
                holder.getVerify().setText(ResourceUtils.getString(R.string.inter_locution_reviewing));
            } else {
                holder.getVerify().setText(ResourceUtils.getString(R.string.inter_locution_review_fail));
            }
        }
    }
    
    /**
     * Shows the static icon for the entity's current state: icon_like_red when its applaud flag is
     * exactly 1, and icon_like_cancel otherwise, including for a null entity. The cancel must come
     * first: a listener from playLikeAnimation that is still attached sets the red icon on cancel,
     * so the image set afterwards is the one that shows.
     */
    private void updateLikeIcon(CommentEntity entity, LottieAnimationView likeView) {
        boolean isLike = entity != null && entity.getIsApplaud() == 1L;
        if (isLike) {
            likeView.cancelAnimation();
            likeView.setImageResource(R.drawable.icon_like_red);
        } else {
            likeView.cancelAnimation();
            likeView.setImageResource(R.drawable.icon_like_cancel);
        }
    }
    
    /**
     * Does nothing unless a LikeClickListener is set. When the login check fails, guard.run() is
     * called instead and the entity and views are left unchanged.
     */
    private void toggleLike(CommentEntity entity, LottieAnimationView likeView, TextView likeNumberView) {
        if (likeClickListener != null) {
            LoginGuard guard = new LoginGuard(activity, "ask_detail");
            if (guard.check()) {
                // 切换状态
                boolean isLike;
                
                // Flips the flag and adjusts the count in place on the shared entity, so later
                // rebinds show the new state. For example, flag 1 with count 5 becomes flag 0 with
                // count 4, and flag 0 with count 5 becomes flag 1 with count 6. A null entity
                // takes the second branch and is reported as a like.
                if (entity != null && entity.getIsApplaud() == 1L) {
                    entity.setIsApplaud(0L);
                    isLike = false;
                    entity.setApplaudNum(entity.getApplaudNum() - 1L);
                } else {
                    if (entity != null) {
                        entity.setIsApplaud(1L);
                    }
                    isLike = true;
                    if (entity != null) {
                        entity.setApplaudNum(entity.getApplaudNum() + 1L);
                    }
                }
                
                // The count text and the icon are updated directly on the tapped views, without
                // asking the adapter to rebind the row.
                likeNumberView.setText(FormatUtils.formatCount(entity == null ? 0L : entity.getApplaudNum()));
                // 根据当前状态重新设置LottieAnimationView
                updateLikeIcon(entity, likeView);
                // 点赞动画
                likeView.cancelAnimation();
                // At this point updateLikeIcon has already set the static icon. A new like then
                // plays the animation, which restores icon_like_red when it ends or is cancelled;
                // an unlike only sets the cancel icon.
                if (entity != null && entity.getIsApplaud() == 1L) {
                    playLikeAnimation(likeView);
                } else {
                    likeView.setImageResource(R.drawable.icon_like_cancel);
                }
                
                if (likeClickListener != null) {
                    // Reported after the local change, with isLike as the new state. The id is the
                    // entity's question-answer id, not the adapter's commentId.
                    likeClickListener.onLikeChanged(entity == null ? -1L : entity.getQuestionAnswerID(), isLike);
                }
            } else {
                guard.run();
            }
        }
    }
    
    /**
     * Loads the animation asynchronously from the asset file animation/data.json, with its images
     * taken from the images/comment_like folder. Until loading finishes, the view shows the static
     * red icon set just before. If the load yields no composition, nothing further happens and
     * that icon stays.
     */
    private void playLikeAnimation(LottieAnimationView likeView) {
        likeView.setImageAssetsFolder("images/comment_like");
        
        LottieComposition.Factory.fromAssetFileName(likeView.getContext(), "animation/data.json", new OnCompositionLoadedListener() {
            @Override
            public final void onCompositionLoaded(LottieComposition composition) {
                if (composition != null) {
                    // Progress is reset to 0 before the composition is attached, so playback
                    // starts from the first frame.
                    likeView.setProgress(0f);
                    likeView.setComposition(composition);
                    
                    // Playback and listener registration are skipped while the view is already
                    // animating, so each playback has at most one listener from here.
                    if (!likeView.isAnimating()) {
                        likeView.playAnimation();
                        likeView.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                            }
                            
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // The listener removes itself on end or cancel so that listeners
                                // do not pile up across likes. It then puts back the static red
                                // icon in place of the animation's last frame.
                                likeView.removeAnimatorListener(this);
                                if (likeView != null)
                                    likeView.setImageResource(R.drawable.icon_like_red);
                            }
                            
                            @Override
                            public void onAnimationCancel(Animator animator) {
                                likeView.removeAnimatorListener(this);
                                if (likeView != null)
                                    likeView.setImageResource(R.drawable.icon_like_red);
                            }
                            
                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }
                        });
                    }
                    
                    // Set on every successful load, whether or not playback was started above.
                    likeView.setSpeed(1.2f);
                }
            }
        });
    }
    
    /**
     * Passing null turns off liking entirely, because toggleLike checks this listener before doing
     * anything.
     */
    public final void setLikeClickListener(LikeClickListener likeClickListener) {
        this.likeClickListener = likeClickListener;
    }
    
    public final CommentClickListener getClickListener() {
        return clickListener;
    }
    
    public final void setClickListener(CommentClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    /**
     * Only status 1 counts as passed.
     */
    private boolean isPassed(int status) {
        return status == 1;
    }
    
    /**
     * Only status 0 counts as reviewing; every value other than 0 and 1 falls through to the
     * failure label.
     */
    private boolean isReviewing(int status) {
        return status ==0;
    }
    
    /**
     * Looks up the teacher layout's views once per holder, so binding does no lookups. None of the
     * fields are reassigned after construction.
     */
    static final class TeacherViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final SimpleDraweeView avatar;
        private final TextView username;
        private final TextView time;
        private final TextView teacherDesc;
        private final TextView content;
        private final TextView likeNumber;
        private final LottieAnimationView likeAnimation;
        private final LinearLayout likeLayout;
        private final TextView verify;
        private final TextView replyUsername;
        private final TextView reply;
        private final TextView replyUsernameTag;
        private final TextView usernameTag;
        
        public final View getItemView() {
            return this.itemView;
        }
        
        public final SimpleDraweeView getAvatar() {
            return this.avatar;
        }
        
        public final TextView getUsername() {
            return this.username;
        }
        
        public final TextView getTime() {
            return this.time;
        }
        
        public final TextView getTeacherDesc() {
            return this.teacherDesc;
        }
        
        public final TextView getContent() {
            return this.content;
        }
        
        public final TextView getLikeNumber() {
            return this.likeNumber;
        }
        
        public final LottieAnimationView getLikeAnimation() {
            return this.likeAnimation;
        }
        
        public final LinearLayout getLikeLayout() {
            return this.likeLayout;
        }
        
        public final TextView getVerify() {
            return this.verify;
        }
        
        public final TextView getReplyUsername() {
            return this.replyUsername;
        }
        
        public final TextView getReply() {
            return this.reply;
        }
        
        public final TextView getReplyUsernameTag() {
            return this.replyUsernameTag;
        }
        
        public final TextView getUsernameTag() {
            return this.usernameTag;
        }
        
        public TeacherViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            
            // Each lookup result is cast to the expected view class, so a layout whose id points
            // to a different view class makes the constructor throw a ClassCastException.
            Object view = ViewUtils.findView(itemView, R.id.iv_user_avathor);
            this.avatar = (SimpleDraweeView) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.tv_username);
            this.username = (TextView) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.tv_time);
            this.time = (TextView) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.tv_teacher_desc);
            this.teacherDesc = (TextView) ((View) view);
            
            // The content id comes from com.talreren.R, not the app's own R, and both layouts must
            // define it.
            view = ViewUtils.findView(itemView, com.talreren.R.id.tv_content);
            this.content = (TextView) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.tv_like_number);
            this.likeNumber = (TextView) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.lav_like);
            this.likeAnimation = (LottieAnimationView) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.ll_like);
            this.likeLayout = (LinearLayout) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.tv_verify);
            this.verify = (TextView) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.tv_replay_username);
            this.replyUsername = (TextView) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.tv_replay);
            this.reply = (TextView) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.tv_replay_username_tag);
            this.replyUsernameTag = (TextView) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.tv_username_tag);
            this.usernameTag = (TextView) ((View) view);
        }
    }
    
    /**
     * Caches views the same way for the plain comment layout, which adds the bottom divider and
     * has no teacher description.
     */
    static final class CommentViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final SimpleDraweeView avatar;
        private final TextView username;
        private final TextView time;
        private final TextView content;
        private final TextView likeNumber;
        private final View lineBottomView;
        private final LottieAnimationView likeAnimation;
        private final LinearLayout likeLayout;
        private final TextView verify;
        private final TextView replyUsername;
        private final TextView reply;
        private final TextView usernameTag;
        private final TextView replyUsernameTag;
        
        public final View getItemView() {
            return this.itemView;
        }
        
        public final SimpleDraweeView getAvatar() {
            return this.avatar;
        }
        
        public final TextView getUsername() {
            return this.username;
        }
        
        public final TextView getTime() {
            return this.time;
        }
        
        public final TextView getContent() {
            return this.content;
        }
        
        public final TextView getLikeNumber() {
            return this.likeNumber;
        }
        
        public final View getLineBottomView() {
            return this.lineBottomView;
        }
        
        public final LottieAnimationView getLikeAnimation() {
            return this.likeAnimation;
        }
        
        public final LinearLayout getLikeLayout() {
            return this.likeLayout;
        }
        
        public final TextView getVerify() {
            return this.verify;
        }
        
        public final TextView getReplyUsername() {
            return this.replyUsername;
        }
        
        public final TextView getReply() {
            return this.reply;
        }
        
        public final TextView getUsernameTag() {
            return this.usernameTag;
        }
        
        public final TextView getReplyUsernameTag() {
            return this.replyUsernameTag;
        }
        
        public CommentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            
            Object view = ViewUtils.findView(itemView, R.id.iv_user_avathor);
            this.avatar = (SimpleDraweeView) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.tv_username);
            this.username = (TextView) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.tv_time);
            this.time = (TextView) ((View) view);
            
            view = ViewUtils.findView(itemView, com.talreren.R.id.tv_content);
            this.content = (TextView) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.tv_like_number);
            this.likeNumber = (TextView) ((View) view);
            
            // The divider is kept as a plain View because binding only changes its visibility.
            view = ViewUtils.findView(itemView, R.id.line_bottom_view);
            this.lineBottomView = (View) view;
            
            view = ViewUtils.findView(itemView, R.id.lav_like);
            this.likeAnimation = (LottieAnimationView) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.ll_like);
            this.likeLayout = (LinearLayout) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.tv_verify);
            this.verify = (TextView) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.tv_replay_username);
            this.replyUsername = (TextView) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.tv_replay);
            this.reply = (TextView) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.tv_username_tag);
            this.usernameTag = (TextView) ((View) view);
            
            view = ViewUtils.findView(itemView, R.id.tv_replay_username_tag);
            this.replyUsernameTag = (TextView) ((View) view);
        }
    }
    
    /**
     * Has no members besides its constructors; the public one ignores its marker argument and
     * delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
