/*
 * Shows a live room's ranking as RecyclerView rows with avatar, rank number, nickname and score.
 * The rank number comes from the row's adapter position, not from the entry, so the data list must
 * already be in rank order. Only the last row shows a blank filler view; every other row hides it.
 */
package com.za.consultation.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.live.entity.RankingEntry;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;

/**
 * 直播间排行
 *
 */
public final class VideoLiveRoomRankingListAdapter extends BaseRecyclerAdapter<RankingEntry> {


    public final class VideoLiveRankingListHolder extends RecyclerView.ViewHolder {

        /**
         * 头像
         */
        private final ImageView cover;

        public final ImageView getCover() {
            return this.cover;
        }
        /**
         * 编号
         */
        private final TextView rank;

        public final TextView getRank() {
            return rank;
        }
        /**
         * 用户昵称
         */
        private final TextView userName;

        public final TextView getUserName() {
            return userName;
        }
        /**
         * 数量
         */
        private final TextView countText;

        public final TextView getCountText() {
            return countText;
        }
        /**
         * 填充
         */
        private final View blankView;

        public final View getBlankView() {
            return blankView;
        }

        public VideoLiveRankingListHolder(View itemView) {
            super(itemView);

            View findViewById = itemView.findViewById(R.id.iv_pic);
            this.cover = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.tv_no);
            this.rank = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.tv_user_name);
            this.userName = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.tv_num);
            this.countText = (TextView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.v_blank);
            // Kept as a plain View because it is only shown or hidden.
            this.blankView = findViewById5;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, RankingEntry entity, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof VideoLiveRankingListHolder) {
            bindRanking((VideoLiveRankingListHolder) holder, entity, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent != null ? parent.getContext() : null);
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.video_live_room_ranking_item, parent, false);
        return new VideoLiveRankingListHolder(view);
    }

    private void bindRanking(VideoLiveRankingListHolder viewHolder, RankingEntry entity, int position) {
        // A null entry binds nothing. Otherwise the avatar loads as a 40dp circle with the default
        // round avatar as fallback, and the rank is position + 1, so position 0 shows "1".
        if (entity != null) {
            //头像
            ImageDisplayUtils.displayCircleImage(viewHolder.getCover(), ImageUrlUtils.resizeSquareUrl(entity.getAvatar(), DensityUtils.dp2px(40F)), R.drawable.img_avatar_default_circle);
            //编号
            viewHolder.getRank().setText(String.valueOf(position + 1));
            //用户昵称
            viewHolder.getUserName().setText(entity.getNickname());
            //累计数量
            viewHolder.getCountText().setText(String.valueOf(entity.getScore()));
            //填充处理
            if (position == getDataList().size() - 1) {
                // For a list of 5 entries, only position 4 shows the filler, adding space after
                // the last row.
                viewHolder.getBlankView().setVisibility(View.VISIBLE);
            } else {
                // Set to GONE explicitly because a recycled holder may have been the last row
                // before and still show the filler.
                viewHolder.getBlankView().setVisibility(View.GONE);
            }
        }

    }

}
