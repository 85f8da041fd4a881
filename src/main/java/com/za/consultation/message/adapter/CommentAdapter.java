/*
 * Renders comment session messages as rows. onCreateItemViewHolder inflates a row into a
 * CommentHolder, and bindItem fills the name, remark, avatar, content, business content and time
 * from the message's comment vo and entity. A red dot shows while the entity's visible field is 1,
 * and the last row hides its bottom line. Tapping a row routes a PushDataEntity when the push
 * direct ID is not -1; after that, a row still marked 1 is set to 0, its sid is posted through
 * MessagePresenter.postReadState and the whole list is redrawn.
 */
package com.za.consultation.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.framework.push.PushDataEntity;
import com.za.consultation.message.model.CommentSessionMessage;
import com.za.consultation.message.session.MessagePresenter;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.widget.CircleView;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.ViewUtils;
import com.talreren.router.Router;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Gives BaseRecyclerAdapter row binding and creation for CommentSessionMessage items; the read
 * flag it changes lives on each message's entity, not in the adapter.
 */
public final class CommentAdapter extends BaseRecyclerAdapter<CommentSessionMessage> {


    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final CommentSessionMessage message, final int position) {
        // A holder of any other type is left untouched.
        if (holder instanceof CommentHolder) {
            ((CommentHolder)holder).getNameText().setText(message !=  null&&( message.getCommentSessionVo())!=null?message.getCommentSessionVo().getObjectName():null);
            ((CommentHolder)holder).getDesText().setText(message !=  null&&( message.getCommentSessionVo())!=null?message.getCommentSessionVo().getRemark():null);
            // The default circle drawable is handed to ImageDisplayUtils with the avatar URL,
            // which is null when the vo is missing.
            ImageDisplayUtils.displayCircleImage(((CommentHolder)holder).getAvatar(), message !=  null&&( message.getCommentSessionVo())!=null?message.getCommentSessionVo().getObjectAvatar():null, R.drawable.img_avatar_default_circle);
            ((CommentHolder)holder).getContentText().setText(message !=  null&&( message.getCommentSessionVo())!=null?message.getCommentSessionVo().getContent():null);
            ((CommentHolder)holder).getOriginalContentText().setText(message !=  null&&( message.getCommentSessionVo())!=null?message.getCommentSessionVo().getBusinessContent():null);
            ((CommentHolder)holder).getTimeText().setText(message != null&&( message.getMessageEntity())!=null ?message.getMessageEntity().getShowTime():null);
            // The last row hides its bottom line with INVISIBLE, which keeps its space, unlike
            // GONE.
            if (position + 1== this.getDataSize()) {
                ((CommentHolder)holder).getBottomLine().setVisibility(View.INVISIBLE);
            } else {
                ((CommentHolder)holder).getBottomLine().setVisibility(View.VISIBLE);
            }

            // visible == 1 is the flag the click handler clears after posting the read state; any
            // other value, or a missing entity, hides the dot with GONE.
            if (message != null&&( message.getMessageEntity())!=null&& message.getMessageEntity().visible == 1) {
                ((CommentHolder)holder).getRedView().setVisibility(View.VISIBLE);
            } else {
                ((CommentHolder)holder).getRedView().setVisibility(View.GONE);
            }
            // The listener sits on the row root, so a tap anywhere on the row triggers it.
            ViewUtils.setThrottledClickListener(((CommentHolder)holder).getRoot(), new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    PushDataEntity pushData = new PushDataEntity();
                    // -1 stands for no target when the message or vo is missing.
                    pushData.directType = message != null&&( message.getCommentSessionVo())!=null ? message.getCommentSessionVo().getPushDirectID() : -1;
                    pushData.params = message != null&&( message.getCommentSessionVo())!=null ?message.getCommentSessionVo().getPushDirectParams() : null;
                    // A -1 ID skips both routing and the read-state change, so the red dot stays.
                    if (pushData.directType != -1) {
                        Router.routePageMessage(pushData, "comment_session_type");

                        // Only a row still flagged 1 is changed, so a tap on a row already at 0
                        // routes without posting the read state again.
                        if (message != null&& (message.getMessageEntity())!=null &&message.getMessageEntity().visible == 1) {
                            // The flag is cleared on the message object itself, so the rebind
                            // below reads 0 and hides the red dot.
                            message.getMessageEntity().visible = 0;
                            // The sid is sent in a one-element list.
                            MessagePresenter.postReadState(message.getMessageEntity().uid, new ArrayList<Long>(Arrays.asList(
                                    new Long[]{ message.getMessageEntity().getSid() })));
                            // Rebinds every row so that this row's red dot is hidden.
                            CommentAdapter.this.notifyDataSetChanged();
                        }
                    }

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent only
        // supplies layout params.
        View itemView = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.comment_list_item_view, parent, false);
        return new CommentHolder(itemView);
    }

    /**
     * Caches the row views: the root, avatar, red dot, name, description, time,
     * content, original content and bottom line.
     */
    public static final class CommentHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final SimpleDraweeView avatar;
        private final CircleView redView;
        private final TextView nameText;
        private final TextView desText;
        private final TextView timeText;
        private final TextView contentText;
        private final TextView originalContentText;
        private final View bottomLine;
        public final View getRoot() {
            return this.root;
        }
        public final SimpleDraweeView getAvatar() {
            return this.avatar;
        }
        public final CircleView getRedView() {
            return this.redView;
        }
        public final TextView getNameText() {
            return this.nameText;
        }
        public final TextView getDesText() {
            return this.desText;
        }
        public final TextView getTimeText() {
            return this.timeText;
        }
        public final TextView getContentText() {
            return this.contentText;
        }
        public final TextView getOriginalContentText() {
            return this.originalContentText;
        }
        public final View getBottomLine() {
            return this.bottomLine;
        }
        /**
         * Each child is looked up once by id here so that binds reuse the cached views; root is
         * the inflated row itself.
         */
        public CommentHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.avatar = ViewUtils.findView(itemView, R.id.iv_avatar);
            this.redView = ViewUtils.findView(itemView, R.id.red_view);
            this.nameText = ViewUtils.findView(itemView, R.id.tv_username);
            this.desText = ViewUtils.findView(itemView, R.id.tv_username_des);
            this.timeText = ViewUtils.findView(itemView, R.id.tv_date);
            this.contentText = ViewUtils.findView(itemView, R.id.tv_content);
            this.originalContentText = ViewUtils.findView(itemView, R.id.tv_original_content);
            this.bottomLine = ViewUtils.findView(itemView, R.id.view_bottom_line);
        }

    }


}
