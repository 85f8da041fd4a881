/*
 * Binds the user's own answers into a RecyclerView list, one mine_answer_item row per
 * CommentEntity. Each row shows the date, a quoted line above and the user's text below; which
 * quote and prefix are used depends on whether the entry replies to another answer. Both text
 * lines open detail pages on tap, with listeners replaced on every bind because holders are
 * recycled.
 */
package com.za.consultation.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.interlocution.model.CommentEntity;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.ViewsUtil;

/**
 * 我的回答的Adapter
 */
public final class MineAnswerAdapter extends BaseRecyclerAdapter<CommentEntity> {

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to parent, since RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null)
                .inflate(R.layout.mine_answer_item, parent, false);
        return new AnswerViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, CommentEntity item, final int position) {
        if (holder instanceof AnswerViewHolder) {
            bindAnswerItem(((AnswerViewHolder) holder), item, position);
        }
    }

    /**
     * A non-null parentQuestionAnswer marks a reply to an answer: the upper line then quotes that
     * answer's content and the lower line uses the comment prefix. Otherwise the upper line quotes
     * the question content and the lower line uses the answer prefix. A missing nickname becomes
     * an empty string, so the line starts with the full-width colon.
     */
    private final void bindAnswerItem(AnswerViewHolder viewHolder, final CommentEntity item, int position) {
        viewHolder.getDateText().setText(item != null ? item.getAnswerTime() : null);
        //如果自己回答的子评论
        String tips;
        if ((item != null ? item.getParentQuestionAnswer() : null) != null) {
            tips = viewHolder.getQuestionText().getContext().getString(R.string.mine_comment_tips);
            viewHolder.getQuestionText().setText((item.getQuestionNickName() != null ? item.getQuestionNickName() : "") + "：" + item.getParentQuestionAnswer().getContent());
        } else {
            tips = viewHolder.getQuestionText().getContext().getString(R.string.mine_answer_tips);
            viewHolder.getQuestionText().setText((item != null && item.getQuestionNickName() != null ? item.getQuestionNickName() : "") + "：" + (item != null ? item.getQuestionContent() : null));
        }

        viewHolder.getAnswerText().setText(tips + (item != null && item.getQuestionNickName() != null ? item.getQuestionNickName() : "") + "：" + (item != null ? item.getContent() : null));
        // Hides the divider on the last row only; with 3 items, position 2 hides it while
        // positions 0 and 1 show it.
        if (position == getDataList().size() - 1) {
            viewHolder.getBottomLine().setVisibility(View.INVISIBLE);
        } else {
            viewHolder.getBottomLine().setVisibility(View.VISIBLE);
        }
        // Tapping the user's text opens the answer detail for this question and answer id; a null
        // item falls back to id 0.
        ViewsUtil.setThrottledClickListener(viewHolder.getAnswerText(), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View it) {
                VdsAgent.onClick(this, it);
                Navigator.toAnswerDetail(item != null ? item.getQuestionID() : 0, item != null ? item.getQuestionAnswerID() : 0, -1
                        , "", "question");
            }
        });

        ViewsUtil.setThrottledClickListener(viewHolder.getQuestionText(), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View it) {
                VdsAgent.onClick(this, it);
                // Repeats the reply check from binding: a reply opens the answer detail, a plain
                // answer opens the question detail.
                if ((item != null ? item.getParentQuestionAnswer() : null) != null) {
                    Navigator.toAnswerDetail((item != null ? item.getQuestionID() : null),
                            (item != null ? item.getQuestionAnswerID() : null),
                            -1,
                            "",
                            "question");
                } else {
                    Navigator.toQuestionDetail(item != null ? item.getQuestionID() : 0, -1, "",
                            "question");
                }
            }
        });
    }


    /**
     * Looks up the four row views once at creation so each bind does not search the view tree
     * again.
     */
    static final class AnswerViewHolder extends RecyclerView.ViewHolder {
        private final TextView answerText;
        private final TextView questionText;
        private final TextView dateText;
        private final View bottomLine;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            Object found = ViewsUtil.findView(itemView, R.id.tv_answer);
            this.answerText = (TextView) found;
            found = ViewsUtil.findView(itemView, R.id.tv_question);
            this.questionText = (TextView) found;
            found = ViewsUtil.findView(itemView, R.id.tv_date);
            this.dateText = (TextView) found;
            found = ViewsUtil.findView(itemView, R.id.v_bottom);
            this.bottomLine = (View) found;
        }


        public final TextView getAnswerText() {
            return this.answerText;
        }

        public final TextView getQuestionText() {
            return this.questionText;
        }

        public final TextView getDateText() {
            return this.dateText;
        }

        public final View getBottomLine() {
            return this.bottomLine;
        }
    }
}
