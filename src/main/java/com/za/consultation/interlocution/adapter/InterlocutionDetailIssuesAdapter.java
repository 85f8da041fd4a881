/*
 * Shows a list of InterlocutionQuestion items as rows inflated from
 * interlocution_detail_question_list_item, each held by a RecommendIssuesHolder that looks up its
 * child views once. onBindItemViewHolder hands each row to bindIssue, which fills in the avatar,
 * content, nickname and formatted applaud and answer counts. bindIssue also hides the divider on
 * the last row and attaches a QuestionClickListener that opens the question detail screen. When
 * the item has image URLs, bindImages builds a nested grid for up to three images; otherwise the
 * picture list is hidden. Null items are tolerated: texts get null, counts get 0, and a click
 * passes -1 as both IDs.
 */
package com.za.consultation.interlocution.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.framework.moments.MomentsMediaConfig;
import com.za.consultation.interlocution.model.InterlocutionQuestion;
import com.za.consultation.utils.FormatUtils;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.widget.DisEnableClickRecyclerView;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.AppUtils;

import java.util.Collection;
import java.util.List;

public final class InterlocutionDetailIssuesAdapter extends BaseRecyclerAdapter<InterlocutionQuestion> {
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, so the RecyclerView attaches it itself
        // while the parent still supplies layout params.
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.interlocution_detail_question_list_item, parent, false);
        return new RecommendIssuesHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, InterlocutionQuestion item, int position) {
        // Only holders of this adapter's own type are bound; any other holder is left as it is.
        if (holder instanceof RecommendIssuesHolder) {
            bindIssue((RecommendIssuesHolder)holder, item, position);
        }
    }

    private final void bindIssue(RecommendIssuesHolder holder, InterlocutionQuestion item, int position) {
        // 最后一项隐藏底部视图
        if (position != this.getDataList().size() - 1) {
            holder.getBottomView().setVisibility(View.VISIBLE);
        } else {
            holder.getBottomView().setVisibility(View.INVISIBLE);
        }

        ImageDisplayUtils.displayAvatar((ImageView)holder.getAvatar(), item != null ? item.getQuestionAvatar() : null);
        holder.getContent().setText(item != null ? item.getContent() : null);
        holder.getUserName().setText(item != null ? item.getQuestionNickName() : null);
        // Both counts go through FormatUtils.formatCount; a null item shows the formatted form of
        // 0.
        holder.getLike().setText(FormatUtils.formatCount(item != null ? item.getApplaudNum() : 0L));
        holder.getComment().setText(FormatUtils.formatCount(item != null ? item.getAnswerNum() : 0L));
        // A new listener is made on each bind and captures this item, so a recycled row opens the
        // question it currently shows.
        holder.getRootView().setOnClickListener((View.OnClickListener)(new InterlocutionDetailIssuesAdapter
                .RecommendIssuesHolder.QuestionClickListener(item)));
        // A null list and an empty list both hide the grid; setting GONE here matters because a
        // recycled holder may still show the previous item's images.
        if (!AppUtils.isCollectionEmpty((Collection)(item != null ? item.getImageURLs() : null))) {
            bindImages(holder, item);
        } else {
            holder.getPicList().setVisibility(View.GONE);
        }

    }

    private final void bindImages(RecommendIssuesHolder holder, InterlocutionQuestion item) {
        // A new image adapter and layout manager are made on every bind, so the grid holds only
        // this item's images.
        ImageChooseAdapter mMediaChooseAdapter = new ImageChooseAdapter();
        // At most three images are shown; the item width comes from
        // MomentsMediaConfig.gridItemHeight.
        mMediaChooseAdapter.setMaxCount(3);
        mMediaChooseAdapter.setItemWidth(MomentsMediaConfig.gridItemHeight);
        // The grid's span count is MomentsMediaConfig.maxMediaCount.
        GridLayoutManager layoutManager = new GridLayoutManager(holder.getPicList().getContext(), MomentsMediaConfig
                .maxMediaCount);
        holder.getPicList().setLayoutManager((RecyclerView.LayoutManager)layoutManager);
        holder.getPicList().setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter)mMediaChooseAdapter);
        holder.getPicList().setVisibility(View.VISIBLE);
        // The URLs are turned into the image adapter's item model before replaceAll puts them in,
        // with true passed as its second argument.
        List modelList = mMediaChooseAdapter.toImageItems((List)(item != null ? item.getImageURLs() : null));
        mMediaChooseAdapter.replaceAll(modelList, true);
    }

    /**
     * Holds every child view that bindIssue writes to, looked up once in the constructor so
     * binding does not repeat findViewById.
     */
    public static final class RecommendIssuesHolder extends RecyclerView.ViewHolder {
        private final View lineTop;
        private final SimpleDraweeView avatar;
        private final TextView userName;
        private final TextView content;
        private final TextView like;
        private final TextView comment;
        private final View bottomView;
        private final ConstraintLayout rootView;
        private final DisEnableClickRecyclerView picList;

        public final SimpleDraweeView getAvatar() {
            return this.avatar;
        }

        public final TextView getUserName() {
            return this.userName;
        }

        public final TextView getContent() {
            return this.content;
        }

        public final TextView getLike() {
            return this.like;
        }

        public final TextView getComment() {
            return this.comment;
        }

        public final View getBottomView() {
            return this.bottomView;
        }

        public final ConstraintLayout getRootView() {
            return this.rootView;
        }

        public final DisEnableClickRecyclerView getPicList() {
            return this.picList;
        }

        /**
         * The IDs come from this module's R, from two library R classes and from literal resource
         * IDs. Each cast expects the view at that ID to have the matching type; otherwise a
         * ClassCastException is thrown when the holder is built.
         */
        public RecommendIssuesHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.line_top);
            this.lineTop = view;
            view = itemView.findViewById(R.id.iv_useravathor);
            this.avatar = (SimpleDraweeView)view;
            view = itemView.findViewById(2131297804);
            this.userName = (TextView)view;
            view = itemView.findViewById(com.talreren.R.id.tv_content);
            this.content = (TextView)view;
            view = itemView.findViewById(R.id.tv_like);
            this.like = (TextView)view;
            view = itemView.findViewById(2131297423);
            this.comment = (TextView)view;
            view = itemView.findViewById(R.id.v_bottom);
            this.bottomView = view;
            view = itemView.findViewById(com.talreren.third_lib.R.id.root_view);
            this.rootView = (ConstraintLayout)view;
            view = itemView.findViewById(2131297210);
            this.picList = (DisEnableClickRecyclerView)view;
        }

        /**
         * Keeps the question bound to the row; a null question still responds to clicks.
         */
        static final class QuestionClickListener implements View.OnClickListener {
            final InterlocutionQuestion question;

            @Override
            @Instrumented
            public final void onClick(View it) {
                // The click is reported to VdsAgent first, then navigation follows.
                VdsAgent.onClick(this, it);
                // Passes the question ID and question type ID, or -1 for each when the question is
                // null, along with the fixed arguments "" and "question".
                Navigator.openQuestionDetail((long)(this.question != null ? this.question.getQuestionID() : -1L), (long)(this.question != null ?
                        this.question.getQuestionTypeID() : -1L), "", "question");
            }

            QuestionClickListener(InterlocutionQuestion question) {
                this.question = question;
            }
        }
    }
}
