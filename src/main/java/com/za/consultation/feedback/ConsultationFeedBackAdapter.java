/*
 * Binds consultation feedback entries to list rows and forwards row taps to a listener.
 * createItemViewHolder inflates the row layout into a FeedBackHolder, which finds its text views
 * once. bindItem then fills in the title, the feedback state, the content, the time and a
 * three-line summary of the consultant and the consultation times. A null item is bound as empty
 * or placeholder values rather than skipped. A throttled click listener on the row root passes the
 * bound item to the listener.
 */
package com.za.consultation.feedback;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.feedback.model.FeedBackDetail;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.TimeUtils;
import com.talreren.base.util.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ConsultationFeedBackAdapter extends BaseRecyclerAdapter<FeedBackDetail> {
    /**
     * Implemented by the hosting screen to react when a feedback item is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(FeedBackDetail itemBean);
    }

    /**
     * Receives row taps; it is set only by the constructor and may be null.
     */
    private OnItemClickListener listener;

    public ConsultationFeedBackAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder,
                         final FeedBackDetail bean, int position) {
        if (holder instanceof FeedBackHolder) {
            // With no greetings the title is the nickname alone. Otherwise the greetings are
            // joined directly to the nickname, with no separator.
            if (TextUtils.isEmpty(bean != null ? bean.getGreetings() : null)) {
                ((FeedBackHolder) holder).getTitleView().
                        setText(bean != null ? bean.getNickName() : null);
            } else {
                ((FeedBackHolder) holder).getTitleView().
                        setText(Intrinsics.stringPlus(bean != null ? bean.getNickName() : null,
                                (bean != null ? bean.getGreetings() : null)));
            }

            // Only isFeedback == 1 counts as fed back. Any other value, or a null item, shows the
            // comment prompt label.
            if (bean != null && bean.getIsFeedback() == 1) {
                //已评论
                ((FeedBackHolder) holder).getEvaluationView().
                        setText(ResourceUtils.getString(R.string.has_consultation));
            } else {
                //待评论
                ((FeedBackHolder) holder).getEvaluationView().
                        setText(ResourceUtils.getString(R.string.consultation_comment));
            }
            ((FeedBackHolder) holder).getContentView().
                    setText(bean != null ? bean.getTitle() : null);
            ((FeedBackHolder) holder).getTimeView().
                    setText(TimeUtils.formatTime(bean != null ? bean.getTimestamp() : 0L));

            // Builds three lines separated by newlines: the consultant label with the nickname,
            // the begin-time label with its value, and the end-time label with its value.
            StringBuilder sb = new StringBuilder();
            sb.append(ResourceUtils.getString(R.string.consultation_professnal));
            sb.append(bean != null ? bean.getTeacherNickName() : null);
            sb.append('\n');
            sb.append(ResourceUtils.getString(R.string.consultation_begin_time));
            sb.append(bean != null ? bean.getConsulateBeginTime() : null);
            sb.append('\n');
            sb.append(ResourceUtils.getString(R.string.consultation_end_time));
            sb.append(bean != null ? bean.getConsulateEndTime() : null);


            ((FeedBackHolder) holder).getReplyView().setText(sb);
            // The click handler captures the item bound in this call, and the throttling is left
            // to ViewUtils.
            ViewUtils.setThrottledClickListener(((FeedBackHolder) holder).getRoot(), new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View it) {
                    VdsAgent.onClick(this, it);
                    // With no listener set, taps are ignored.
                    if (listener != null) {
                        listener.onItemClick(bean);
                    }
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent,
                                                       int viewType) {

        // Inflating with attachToRoot false lets RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        View v = LayoutInflater.from(parent != null ? parent.getContext() : null)
                .inflate(R.layout.feed_back_list_item_view, parent, false);
        // Throws if inflation yields null, so the holder always receives a view.
        Intrinsics.checkExpressionValueIsNotNull(v, "LayoutInflater.from(pare…item_view, parent, false)");
        return new FeedBackHolder(v);
    }


    /**
     * Keeps the row's views that were found at construction, so binding does not search the layout
     * again.
     */
    public static final class FeedBackHolder extends RecyclerView.ViewHolder {

        private View root;
        private TextView titleView;
        private TextView contentView;
        private TextView replyView;
        private TextView evaluationView;
        private TextView timeView;


        public final View getRoot() {
            return this.root;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getContentView() {
            return this.contentView;
        }

        public final TextView getReplyView() {
            return this.replyView;
        }

        public final TextView getEvaluationView() {
            return this.evaluationView;
        }

        public final TextView getTimeView() {
            return this.timeView;
        }

        public FeedBackHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            this.root = itemView;

            // The title and content ids come from other libraries' R classes, while the rest come
            // from this app's R. Each lookup must find a view, or its null check throws.
            View view = ViewUtils.findView(itemView, com.talreren.third_lib.R.id.tv_title);
            Intrinsics.checkExpressionValueIsNotNull(view, "ViewsUtil.findView(itemView, R.id.tv_title)");
            this.titleView = (TextView) view;

            view = ViewUtils.findView(itemView, com.talreren.R.id.tv_content);
            Intrinsics.checkExpressionValueIsNotNull(view, "ViewsUtil.findView(itemView, R.id.tv_content)");
            this.contentView = (TextView) view;

            view = ViewUtils.findView(itemView, R.id.tv_replay);
            Intrinsics.checkExpressionValueIsNotNull(view, "ViewsUtil.findView(itemView, R.id.tv_replay)");
            this.replyView = (TextView) view;

            view = ViewUtils.findView(itemView, R.id.tv_evaluation);
            Intrinsics.checkExpressionValueIsNotNull(view, "ViewsUtil.findView(itemView, R.id.tv_evaluation)");
            this.evaluationView = (TextView) view;

            view = ViewUtils.findView(itemView, R.id.tv_time);
            Intrinsics.checkExpressionValueIsNotNull(view, "ViewsUtil.findView(itemView, R.id.tv_time)");
            this.timeView = (TextView) view;
        }
    }
}
