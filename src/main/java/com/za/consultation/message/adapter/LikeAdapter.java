/*
 * Renders like session messages as rows. onCreateItemViewHolder inflates a row into a LikeHolder,
 * and bindItem sets the name, remark, avatar, content and time from the like vo and message
 * entity. The text colors depend on the entity's visible field: 1 gives the first color set, and
 * anything else, a missing entity included, gives the second. Tapping a row logs the push params
 * and, when the push direct ID is not -1, clears a visible flag of 1 to 0, redraws the list and
 * then routes the PushDataEntity.
 */
package com.za.consultation.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.framework.push.PushDataEntity;
import com.za.consultation.message.model.LikeSessionMessage;
import com.za.consultation.utils.ImageDisplayUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.log.Logger;
import com.talreren.router.Router;

/**
 * Gives BaseRecyclerAdapter row binding and creation for LikeSessionMessage items; like the other
 * adapters here, it keeps its row flag on each message's entity.
 */
public final class LikeAdapter extends BaseRecyclerAdapter<LikeSessionMessage> {

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final LikeSessionMessage message, final int position) {
        // A holder of any other type is left untouched.
        if (holder instanceof LikeHolder) {
            // A missing message or entity takes the else branch, the same as a visible value other
            // than 1.
            if (message !=null && (message.getMessageEntity())!=null && message.getMessageEntity().visible == 1) {
                ((LikeHolder)holder).getNameText().setTextColor(ResourceUtils.getColor(R.color.color_333333));
                ((LikeHolder)holder).getDesText().setTextColor(ResourceUtils.getColor(R.color.color_666666));
            } else {
                ((LikeHolder)holder).getNameText().setTextColor(ResourceUtils.getColor(R.color.color_7f333333));
                ((LikeHolder)holder).getDesText().setTextColor(ResourceUtils.getColor(R.color.color_7f666666));
            }

            ((LikeHolder)holder).getNameText().setText(message != null&&( message.getLikeSessionVo())!=null?message.getLikeSessionVo().getObjectName():null);
            ((LikeHolder)holder).getDesText().setText(message != null&&( message.getLikeSessionVo())!=null?message.getLikeSessionVo().getRemark():null);
            // The default circle drawable is passed along with an avatar URL that is null when the
            // vo is missing.
            ImageDisplayUtils.displayCircleImage(((LikeHolder)holder).getAvatar(),message != null&&( message.getLikeSessionVo())!=null? message.getLikeSessionVo().getObjectAvatar():null, R.drawable.img_avatar_default_circle);
            ((LikeHolder)holder).getContentText().setText(message !=null&&( message.getLikeSessionVo())!=null?message.getLikeSessionVo().getContent():null);
            ((LikeHolder)holder).getTimeText().setText(message!=null &&(message.getMessageEntity())!=null? message.getMessageEntity().getShowTime():null);
            // Colors are set on every bind, in both branches, because a recycled holder keeps the
            // colors of the item it showed before.
            if (message != null&&( message.getMessageEntity())!=null&&  message.getMessageEntity().visible == 1) {
                ((LikeHolder)holder).getContentText().setTextColor(ResourceUtils.getColor(R.color.color_666666));
                ((LikeHolder)holder).getTimeText().setTextColor(ResourceUtils.getColor(R.color.color_4a4a4a));
            } else {
                ((LikeHolder)holder).getContentText().setTextColor(ResourceUtils.getColor(R.color.color_ABABAB));
                ((LikeHolder)holder).getTimeText().setTextColor(ResourceUtils.getColor(R.color.color_999999));
            }
            // The listener is on the row root, so a tap anywhere on the row triggers it.
            ViewUtils.setThrottledClickListener(((LikeHolder)holder).getRoot(), new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Logs the push params before routing; the value logged is null when the
                    // message or vo is missing.
                    Logger.info(BaseRecyclerAdapter.TAG, "pushDirectParams = " + (message != null&&( message.getLikeSessionVo())!=null ?message.getLikeSessionVo().getPushDirectParams() : null));
                    PushDataEntity pushData = new PushDataEntity();
                    // -1 stands for no target when the message or vo is missing.
                    pushData.directType = message!=null &&(message.getLikeSessionVo()) != null ? message.getLikeSessionVo().getPushDirectID() : -1;
                    // Gives the same result as the other null checks: null when either the message
                    // or its vo is null.
                    pushData.params = message != null ?(message.getLikeSessionVo()!= null? message.getLikeSessionVo().getPushDirectParams() : null): null;
                    if (pushData.directType != -1) {
                        // Unlike CommentAdapter, this clears the flag only on the local message
                        // and posts no read state.
                        if (message !=null&&  (message.getMessageEntity())!=null && message.getMessageEntity().visible == 1) {
                            message.getMessageEntity().visible = 0;
                            // The list is rebound before routing, so the row shows the second
                            // color set once the flag is 0.
                            LikeAdapter.this.notifyDataSetChanged();
                        }
                        // "like_session_type" is passed to Router together with the push data.
                        Router.routePageMessage(pushData, "like_session_type");
                    }

                }
            });
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.like_list_item_view, parent, false);
        return new LikeHolder(itemView);
    }

    /**
     * Caches the row views: the root, avatar, name, description, time and content.
     */
    public static final class LikeHolder extends RecyclerView.ViewHolder {
        private View root;
        private final ImageView avatar;
        private final TextView nameText;
        private final TextView desText;
        private final TextView timeText;
        private final TextView contentText;
        public final View getRoot() {
            return this.root;
        }
        public final ImageView getAvatar() {
            return this.avatar;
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
        /**
         * Each child is looked up once by id so that binds reuse the cached views; root is the
         * inflated row itself.
         */
        public LikeHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.avatar = ViewUtils.findView(itemView, R.id.iv_avatar);
            this.nameText = ViewUtils.findView(itemView, R.id.tv_username);
            this.desText = ViewUtils.findView(itemView, R.id.tv_username_des);
            this.timeText = ViewUtils.findView(itemView, R.id.tv_date);
            this.contentText = ViewUtils.findView(itemView, R.id.tv_content);
        }

    }



}
