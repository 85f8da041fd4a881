/*
 * Lists the courses related to a live room as RecyclerView rows showing cover, title, price and
 * purchase count. A course with openType 0 is shown as free and its buy button is hidden. Paid
 * courses show the price and a buy button styled by whether isOpen is 1. Tapping a row posts a
 * ConsultRoomEvent on the event bus, tagged with the room id given at construction. Tapping buy
 * reaches the OnClickBuyListener only for paid courses not yet bought.
 */
package com.za.consultation.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.event.ConsultRoomEvent;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.live.entity.LiveRoomCourse;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.log.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 相关课程
 */
public final class VideoLiveRoomCoursesAdapter extends BaseRecyclerAdapter<LiveRoomCourse> {

    /**
     * Fixed at construction and sent with every row-click event, so each adapter instance serves a
     * single room.
     */
    private String roomId;

    public VideoLiveRoomCoursesAdapter(String roomID) {
        super();
        this.roomId = roomID;
    };

    public final String getRoomId() {
        return roomId;
    }

    public final class VideoLiveCourseHolder extends RecyclerView.ViewHolder {

        /**
         * 封面
         */
        private final ImageView cover;

        public final ImageView getCover() {
            return cover;
        }

        /**
         * 标题
         */
        private final TextView title;

        public final TextView getTitle() {
            return title;
        }

        /**
         * 价格
         */
        private final TextView coinText;

        public final TextView getCoinText() {
            return coinText;
        }

        /**
         * 人买
         */
        private final TextView peopleBuyText;

        public final TextView getPeopleBuyText() {
            return peopleBuyText;
        }

        /**
         * 购买
         */
        private final TextView buyButton;

        public final TextView getBuyButton() {
            return buyButton;
        }

        public VideoLiveCourseHolder (View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.iv_pic);
            this.cover = (ImageView) findViewById;
            // The title id is taken from the live module's R class, while the other views use the
            // app's R.
            View findViewById2 = itemView.findViewById(com.za.consultation.live.R.id.tv_title);
            this.title = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.tv_coin);
            this.coinText = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.tv_people_buy);
            this.peopleBuyText = (TextView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.tv_buy);
            this.buyButton = (TextView) findViewById5;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, LiveRoomCourse entity, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof VideoLiveCourseHolder) {
            bindCourse((VideoLiveCourseHolder) holder, entity);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent != null ? parent.getContext() : null);
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the layout params of the item root apply.
        View view = inflater.inflate(R.layout.video_live_course_item, parent, false);
        return new VideoLiveCourseHolder(view);
    }

    private void bindCourse(VideoLiveCourseHolder viewHolder, LiveRoomCourse entity) {
        // A null entity binds nothing. Otherwise the cover is loaded at a 75dp square size with
        // 8dp rounded corners and falls back to the default teacher image.
        if (entity != null) {
           //封面
            ImageDisplayUtils.displayRoundImage(viewHolder.getCover(), ImageUrlUtils.resizeSquareUrl(entity.getThumbnailURL(), DensityUtils.dp2px(75F)),
                    DensityUtils.dp2px(8F),R.drawable.teacher_img_default);
            //标题
            viewHolder.getTitle().setText(entity.getCourseName());
            //价格
            if (entity.getOpenType() == 0) {
                // openType 0 marks a free course. The count reads as learners rather than buyers,
                // and INVISIBLE hides the button while keeping its space in the row.
                viewHolder.getCoinText().setText("免费");
                viewHolder.getPeopleBuyText().setText(entity.getPayNum() + "人学习");
                viewHolder.getBuyButton().setVisibility(View.INVISIBLE);
            } else {
                // For example, a current price of "30" displays as "30珍情币" and a payNum of 12 as
                // "12人购买".
                viewHolder.getCoinText().setText(entity.getCurrentPrice() + "珍情币");
                viewHolder.getPeopleBuyText().setText(entity.getPayNum() + "人购买");

                // Set back to VISIBLE because a recycled holder may have been bound to a free
                // course that hid it.
                viewHolder.getBuyButton().setVisibility(View.VISIBLE);
                // isOpen 1 marks a course already bought, shown as a grey ghost button. Any other
                // value gets the red purchase style.
                if (entity.getIsOpen() == 1) {
                    viewHolder.getBuyButton().setText("已购买");
                    viewHolder.getBuyButton().setTextColor(ResourceUtils.getColor(com.za.consultation.live.R.color.color_999999));
                    viewHolder.getBuyButton().setBackgroundResource(R.drawable.btn_ghost_33999);
                } else {
                    viewHolder.getBuyButton().setText("立即购买");
                    viewHolder.getBuyButton().setTextColor(ResourceUtils.getColor(com.za.consultation.live.R.color.color_FE4A3A));
                    viewHolder.getBuyButton().setBackgroundResource(R.drawable.btn_ghost_red);
                }
            }

            // 默认参数调用：掩码 1 表示使用默认的点击间隔
            ViewClickKt.clickWithTrigger(viewHolder.itemView, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    onClick(view);
                    return Unit.INSTANCE;
                }

                public final void onClick(View it) {
                    Logger.info("viewHolder.itemView.clickWithTrigger------");

                    // The event carries code 100, the course id, the source tag "livevideo" and
                    // this adapter's room id. The entity is captured from this bind.
                    EventBusUtils.post(new ConsultRoomEvent(100, entity.getSupremeCourseID(),
                            "livevideo",getRoomId()));
                }
            });

            //点击功能
            ViewClickKt.clickWithTrigger(viewHolder.getBuyButton(), new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                   onBuyClick(view);
                    return Unit.INSTANCE;
                }
                public final void onBuyClick(View it) {
                    // The button stays visible for bought courses, so the bind-time condition is
                    // checked again here to ignore taps on them.
                    if (entity.getOpenType() != 0 && entity.getIsOpen() != 1) {
                        if (clickBuyListener != null) {
                            clickBuyListener.onClickBuy(entity.getCurrentPrice(),entity.getSupremeCourseID());
                        }
                    }
                }
            });
        }


    }

    public interface OnClickBuyListener {
        /**
         * coin receives the course's current price as a string, and curriculumId receives its
         * supreme course id.
         */
        void onClickBuy(String coin,String curriculumId);
    }

    /**
     * Stays null until set, and buy taps are then ignored.
     */
    private OnClickBuyListener clickBuyListener;

    public final void setClickBuyListener(VideoLiveRoomCoursesAdapter.OnClickBuyListener clickBuyListener) {
        this.clickBuyListener = clickBuyListener;
    }
}
