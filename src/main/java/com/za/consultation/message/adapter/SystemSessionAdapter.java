/*
 * Binds SystemMessage items into a system message list that has two row kinds, live and video.
 * Each row shows a poster, content text and a time label, and the last row gets bottom padding.
 * onCreateItemViewHolder maps view type 8 to the live layout and every other type to the video
 * layout, and bindItem fills whichever holder it receives. Each value read from an item is
 * null-checked on the item and its nested objects, and null is passed to the view when anything is
 * missing. Clicks are attached with ViewsUtil.setThrottledClickListener through a per-row listener
 * that routes by the item's push target.
 */
package com.za.consultation.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.message.model.SystemMessage;
import com.za.consultation.utils.ImageDisplayUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ViewsUtil;

/**
 *   系统消息列表adapter
 */
public final class SystemSessionAdapter extends BaseRecyclerAdapter< SystemMessage> {

    /**
     * The two instanceof checks are independent, but a holder is an instance of only one of the
     * two holder classes, so at most one block runs.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, SystemMessage item, int position) {
        /** 直播item */
        if (holder instanceof SystemSessionLiveHolder) {
            SystemSessionLiveHolder liveHolder = (SystemSessionLiveHolder) holder;

            // A null item or a null getSystemSessionVo yields a null poster URL and null content
            // text.
            ImageDisplayUtils.displayImage(liveHolder.getPosterView(), item != null && item.getSystemSessionVo() != null ? item.getSystemSessionVo().getBgUrl() : null);

            liveHolder.getContentView().setText(item != null && item.getSystemSessionVo() != null ? item.getSystemSessionVo().getContent() : null);
            // The live row shows its time only when the message entity's isShowTime flag is set,
            // and otherwise hides it so a recycled holder keeps no stale timestamp.
            if (item != null && item.getMessageEntity() != null && item.getMessageEntity().isShowTime) {
                liveHolder.getTimeView().setVisibility(View.VISIBLE);
                liveHolder.getTimeView().setText(item.getMessageEntity() != null ? item.getMessageEntity().getShowTime() : null);
            } else {
                liveHolder.getTimeView().setVisibility(View.GONE);
            }

            // Only the last row, where position + 1 equals getDataSize(), gets 16dp of bottom
            // padding; with 5 items only position 4 is padded. Other rows are reset to zero
            // because holders are reused.
            if (position + 1 == getDataSize()) {
                liveHolder.getRootView().setPadding(0,0,0, DensityUtils.dp2px(16f));
            } else {
                liveHolder.getRootView().setPadding(0,0,0, 0);
            }

            // Each bind installs a new listener tied to this row's item.
            ViewsUtil.setThrottledClickListener(liveHolder.getRootView(), new SystemSessionLiveClickListener(item));

        }
        /**
         * 视频item
         */
        if( holder instanceof SystemSessionVideoHolder){
            SystemSessionVideoHolder systemSessionVideoHolder = (SystemSessionVideoHolder) holder;

            ImageDisplayUtils.displayImage(systemSessionVideoHolder.getPosterView(), item != null && item.getSystemSessionVo() != null ? item.getSystemSessionVo().getBgUrl() : null);

            systemSessionVideoHolder.getContentView().setText(item != null && item.getSystemSessionVo() != null ? item.getSystemSessionVo().getContent() : null);

            // Unlike the live row, the video row's time view is never hidden; it only receives the
            // time text or null.
            systemSessionVideoHolder.getTimeView().setText(item != null && item.getMessageEntity() != null ? item.getMessageEntity().getShowTime() : null);

            if (position + 1 == getDataSize()) {
                systemSessionVideoHolder.getRootView().setPadding(0,0,0, DensityUtils.dp2px(16f));
            } else {
                systemSessionVideoHolder.getRootView().setPadding(0,0,0, 0);
            }

            ViewsUtil.setThrottledClickListener(systemSessionVideoHolder.getRootView(), new SystemSessionVideoClickListener(item));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Only 8 selects the live layout; 9 and any other value inflate the video layout, so an
        // unknown type still renders as a video row.
        switch (viewType) {
            case 8:    //直播item
                // A null parent becomes a null context for LayoutInflater.from, not an early
                // rejection.
                View liveView = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.system_session_list_live_item_view, parent, false);
                return new SystemSessionLiveHolder(liveView);
            case 9:    //视频item
                View videoView = LayoutInflater.from(parent != null?parent.getContext():null).inflate(R.layout.system_session_list_video_item_view,parent,false);
                return new SystemSessionVideoHolder(videoView);

            default:
                View defaultVideoView = LayoutInflater.from(parent != null?parent.getContext():null).inflate(R.layout.system_session_list_video_item_view,parent,false);
                return new SystemSessionVideoHolder(defaultVideoView);
        }

    }

    /**
     * The whole item view is kept as rootView so binding can set padding and the click listener on
     * it.
     */
    public static final class SystemSessionLiveHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView posterView;
        private final TextView contentView;
        private final TextView timeView;
        private FrameLayout bottomLayout;

        public final View getRootView() {
            return rootView;
        }

        public final TextView getTimeView() {
            return timeView;
        }

        public final ImageView getPosterView() {
            return posterView;
        }

        public final TextView getContentView() {
            return contentView;
        }

        public SystemSessionLiveHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;
            timeView = ViewsUtil.findView(itemView, R.id.tv_time);
            posterView = ViewsUtil.findView(itemView, R.id.iv_poster);
            contentView = ViewsUtil.findView(itemView, R.id.tv_content);
            bottomLayout = ViewsUtil.findView(itemView, R.id.fra_bottom);
        }
    }

    /**
     * Holds the same set of views as the live holder, but looked up in the video layout, plus the
     * play icon.
     */
    public static final class SystemSessionVideoHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView posterView;
        private final TextView contentView;
        private final TextView timeView;
        private ImageView playButton;

        public final View getRootView() {
            return rootView;
        }

        public final TextView getTimeView() {
            return timeView;
        }

        public final ImageView getPosterView() {
            return posterView;
        }

        public final TextView getContentView() {
            return contentView;
        }


        public SystemSessionVideoHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;   //根视图
            timeView = ViewsUtil.findView(itemView, R.id.tv_time);  //时间
            posterView = ViewsUtil.findView(itemView, R.id.iv_poster);  //封面
            contentView = ViewsUtil.findView(itemView, R.id.tv_content);    //内容
            playButton = ViewsUtil.findView(itemView, R.id.iv_play);  //播放
        }
    }
}
