/*
 * Binds question rows for a question list. onCreateItemViewHolder makes a question holder for view
 * type 0 and a footer holder for any other type, and the public bindItem forwards only question
 * holders to the private bindItem. That method fills the avatar, names, content, type tag and
 * counts. It also shows or hides the picture grid, poll area and topic label per item, and wires
 * three clicks. The row click always ends in the question detail, while the vote button and topic
 * label branch on enableStatistics. Each question-detail navigation passes source, or "asklist"
 * when source is empty, together with defaultSource.
 */
package com.za.consultation.interlocution.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.framework.moments.MomentsMediaConfig;
import com.za.consultation.interlocution.model.InterlocutionQuestion;
import com.za.consultation.poll.widget.PollResultView;
import com.za.consultation.utils.FormatUtils;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.widget.DisEnableClickRecyclerView;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.statistics.event.ExpReporter;
import com.talreren.widget.DrawableCenterTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InterlocutionAdapter extends BaseRecyclerAdapter<InterlocutionQuestion> {

    public static final Companion Companion = new Companion();

    /**
     * Passed as the last argument to every openQuestionDetail call in this adapter.
     */
    private String defaultSource = "question";

    /**
     * Page name used for navigation and statistics; wherever it is read, an empty value is
     * replaced by "asklist".
     */
    private String source = "";

    public static final class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    public static final class InterlocutionHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        private final LinearLayout tagLayout;
        private final SimpleDraweeView avatarView;
        private final TextView usernameView;
        private final TextView contentView;
        private final ImageView tagIconView;
        private final TextView tagView;
        private final TextView likeView;
        private final TextView commentView;
        private final DisEnableClickRecyclerView picRecycler;
        private final PollResultView pollView;
        private final DrawableCenterTextView voteButton;
        private final TextView topicTitleView;

        public final View getRootView() {
            return this.rootView;
        }

        public final SimpleDraweeView getAvatarView() {
            return this.avatarView;
        }

        public final TextView getUsernameView() {
            return this.usernameView;
        }

        public final TextView getContentView() {
            return this.contentView;
        }

        public final ImageView getTagIconView() {
            return this.tagIconView;
        }

        public final TextView getTagView() {
            return this.tagView;
        }

        public final TextView getLikeView() {
            return this.likeView;
        }

        public final TextView getCommentView() {
            return this.commentView;
        }

        public final DisEnableClickRecyclerView getPicRecyclerView() {
            return this.picRecycler;
        }

        public final PollResultView getPollView() {
            return this.pollView;
        }

        public final DrawableCenterTextView getVoteButton() {
            return this.voteButton;
        }

        public final TextView getTopicTitleView() {
            return this.topicTitleView;
        }

        public InterlocutionHolder(View itemView) {
            super(itemView);

            this.rootView = itemView.findViewById(com.talreren.third_lib.R.id.root_view);
            this.tagLayout = itemView.findViewById(R.id.lin_tag);
            this.avatarView = itemView.findViewById(R.id.iv_useravathor);
            this.usernameView = itemView.findViewById(R.id.tv_username);
            this.contentView = itemView.findViewById(com.talreren.R.id.tv_content);
            this.tagIconView = itemView.findViewById(R.id.iv_tag);
            this.tagView = itemView.findViewById(R.id.tv_tag);
            this.likeView = itemView.findViewById(R.id.tv_like);
            this.commentView = itemView.findViewById(R.id.tv_comment);
            this.picRecycler = itemView.findViewById(R.id.rv_pic);
            this.pollView = itemView.findViewById(R.id.pollResultView);
            this.voteButton = itemView.findViewById(R.id.tv_poll);
            this.topicTitleView = itemView.findViewById(R.id.tv_topic_title);
        }
    }

    public final void setSource(String source) {
        this.source = source;
    }

    /**
     * Chooses the click targets. When true, the vote button opens the poll list and the topic
     * title opens the topic page after an exposure report. When false, both open the question
     * detail.
     */
    private boolean enableStatistics = true;

    public final void setEnableStatistics(boolean statistics) {
        this.enableStatistics = statistics;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, InterlocutionQuestion item, int position) {
        // Footer holders also arrive here and are left unbound.
        if (!(holder instanceof InterlocutionHolder)) {
            return;
        }
        bindItem((InterlocutionHolder) holder, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Only view type 0 is a question row; any other value gets the footer layout.
        if (viewType != 0) {
            View itemView = LayoutInflater.from(parent == null ? null : parent.getContext()).inflate(R.layout.home_footer_item, parent, false);
            return new FooterHolder(itemView);
        }

        View itemView = LayoutInflater.from(parent == null ? null : parent.getContext()).inflate(R.layout.home_interlocution_list_item, parent, false);
        return new InterlocutionHolder(itemView);
    }

    private final void bindItem(InterlocutionHolder holder, InterlocutionQuestion item) {

        // Requests a square, center-cropped avatar sized to 30dp in pixels and shows it as a
        // circle with a default placeholder; a null item passes null along here, as it does in the
        // text setters below.
        String twenty = ImageUrlUtils.centerCropSquareUrl(item == null ? null : item.getQuestionAvatar(), DensityUtils.dp2px(30.0f));
        ImageDisplayUtils.displayCircleImage(holder.getAvatarView(), twenty, R.drawable.img_avatar_default_circle);
        holder.getUsernameView().setText(item == null ? null : item.getQuestionNickName());
        holder.getContentView().setText(item == null ? null : item.getContent());
        ImageDisplayUtils.displayImage(holder.getTagIconView(), item == null ? null : item.getQuestionTypeIconURL(), R.drawable.icon_inter_tag);
        holder.getTagView().setText(item == null ? null : item.getQuestionTypeName());
        // A null item shows the formatted count of 0 for both likes and comments.
        holder.getLikeView().setText(FormatUtils.formatCount(item == null ? 0L : item.getApplaudNum()));
        holder.getCommentView().setText(FormatUtils.formatCount(item == null ? 0L : item.getAnswerNum()));


        // The listener captures item and reads source at click time, so a setSource call made
        // after binding still changes where the click goes.
        ViewUtils.setThrottledClickListener(holder.getRootView(), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View it) {
                VdsAgent.onClick(this, it);

                // Poll questions (type 1) also report the vote-button statistic with the same
                // source fallback, whatever enableStatistics holds.
                if (item != null && item.getQuestionType() == 1) {
                    String fromSource = source;
                    if (TextUtils.isEmpty(fromSource)) {
                        fromSource = "asklist";
                    }
                    StatisticsReporter.reportWendaVoteButton(fromSource);
                }
                // Both IDs fall back to 0 when item is null.
                long questionID = item == null ? 0L : item.getQuestionID();
                long questionTypeID = item == null ? 0L : item.getQuestionTypeID();
                String str = "asklist";
                String sourcePage = TextUtils.isEmpty(source) ? str : source;
                Navigator.openQuestionDetail(questionID, questionTypeID, sourcePage, defaultSource);
            }
        });

        // Holders are recycled, so the picture grid is hidden explicitly when this item has no
        // images; otherwise an earlier item's pictures would remain.
        if (!AppUtils.isCollectionEmpty(item == null ? null : item.getImageURLs())) {
            bindImages(holder, item);
        } else {
            holder.getPicRecyclerView().setVisibility(View.GONE);
        }

        // Type 1 marks a poll question, and only then are the vote button and poll result shown
        // and bound; other types hide both for the same recycling reason.
        if (item != null && item.getQuestionType() == 1) {
            holder.getVoteButton().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View it) {
                    VdsAgent.onClick(this, it);

                    if (enableStatistics) {
                        Navigator.openPollList();
                    } else {
                        Navigator.openQuestionDetail(item == null ? null : item.getQuestionID(), (item == null ? null : Long.valueOf(item.getQuestionTypeID())).longValue(), TextUtils.isEmpty(source) ? "asklist" : source, defaultSource);
                    }
                }
            });

            holder.getVoteButton().setVisibility(View.VISIBLE);
            holder.getPollView().setVisibility(View.VISIBLE);
            // The poll view receives the options, whether the user has voted, the total vote count
            // and the asker's user ID.
            holder.getPollView().bindData(item.getVoteOptions(), item.isVoted(), item.getVoteTotalNum(), item.getQuestionUserID());

        } else {
            holder.getVoteButton().setVisibility(View.GONE);
            holder.getPollView().setVisibility(View.GONE);

        }
        // The topic label is shown only for a non-empty topic name.
        if (!TextUtils.isEmpty(item == null ? null : item.getQuestionTopicName())) {
            holder.getTopicTitleView().setText(item == null ? null : item.getQuestionTopicName());
            holder.getTopicTitleView().setVisibility(View.VISIBLE);
        } else {
            holder.getTopicTitleView().setVisibility(View.GONE);
        }

        // The click handler is attached even when the label is hidden, and baseEntity pins the
        // item bound at this moment.
        ViewClickKt.clickWithTrigger(holder.getTopicTitleView(), new Function1<View, Unit>() {

            final InterlocutionQuestion baseEntity = item;

            @Override
            public Unit invoke(View view) {
                trackClick(view);
                return Unit.INSTANCE;
            }

            public final void trackClick(View it) {
                if (enableStatistics) {
                    // The exposure record carries a fixed button key, the type's sort name, and
                    // "vote" or "question" depending on the question type.
                    ExpReporter.create()
                            .setExpParams2("app_wenda_list_tag_btn")
                            .setExpParams4(baseEntity == null ? null : baseEntity.getQuestionTypeSortName())
                            .setExpParams1(baseEntity != null && baseEntity.getQuestionType() == 1 ? "vote" : "question")
                            .buildBean();
                    // A null entity opens topic -1 with a null name.
                    Navigator.openTopic(baseEntity == null ? -1 : baseEntity.getQuestionTopicID(), baseEntity == null ? null : baseEntity.getQuestionTopicName());
                } else {
                    Navigator.openQuestionDetail(baseEntity == null ? 0L : baseEntity.getQuestionID(), baseEntity == null ? 0L : baseEntity.getQuestionTypeID(), TextUtils.isEmpty(source) ? "asklist" : source, defaultSource);
                }
            }
        });

    }

    private final void bindImages(InterlocutionHolder holder, InterlocutionQuestion t) {
        // A new image adapter is built on every bind, capped at 3 images, with its item width
        // taken from the media config.
        ImageChooseAdapter adapter = new ImageChooseAdapter();
        adapter.setMaxCount(3);
        adapter.setItemWidth(MomentsMediaConfig.gridItemHeight);
        // The column count comes from MomentsMediaConfig.maxMediaCount.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(holder.getPicRecyclerView().getContext(), MomentsMediaConfig.maxMediaCount);
        holder.getPicRecyclerView().setLayoutManager(gridLayoutManager);
        holder.getPicRecyclerView().setAdapter(adapter);
        holder.getPicRecyclerView().setVisibility(View.VISIBLE);
        holder.getPicRecyclerView().setFocusableInTouchMode(false);
        holder.getPicRecyclerView().requestFocus();
        // The URLs are converted to image items, which replace the adapter's contents.
        adapter.replaceAll(adapter.toImageItems(t == null ? null : t.getImageURLs()), true);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
