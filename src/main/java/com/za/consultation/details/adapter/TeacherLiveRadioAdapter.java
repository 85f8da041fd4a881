/*
 * Shows a teacher's live broadcasts as cards whose lower section depends on each item's live
 * status: an upcoming countdown, a live indicator, or a pay-type badge with participation count.
 * Items still counting down are tracked in three maps keyed by room id, holding the row position,
 * the TextView showing the time and the start time. Countdown text changes only when bindCountdown
 * or the public refreshCountdowns runs, so a caller must invoke refreshCountdowns repeatedly to
 * make it tick. Additions and expiries are reported to the PayLeftTimeListener, and tapping a card
 * posts an InteractiveEvent on the default EventBus.
 */
package com.za.consultation.details.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.details.teacher.LiveRadio;
import com.za.consultation.live.widget.LivingIndicatorView;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.za.consultation.utils.TimeUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.event.InteractiveEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 老师直播推荐列表
 */
public final class TeacherLiveRadioAdapter extends BaseRecyclerAdapter<LiveRadio> {
    //记录需要直播支付倒计时的位置
    private final Map<Long, String> positionsById = new LinkedHashMap<>();
    //控件倒计时
    private final Map<Long, TextView> countdownViews = new LinkedHashMap<>();
    //结束时间
    private final Map<Long, Long> endTimes = new LinkedHashMap<>();
    /**
     * Stays null until setPayLeftTimeListener is called, and notifications are skipped while it is
     * null.
     */
    private PayLeftTimeListener payLeftTimeListener;
    
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null)
                .inflate(R.layout.teacher_live_radio_item, parent, false);
        return new RadioHolder(view);
    }
    
    @Override
    public void appendAll(List<LiveRadio> data) {
        // Replaces rather than appends: the old list is cleared first, and a null or empty
        // argument leaves the adapter empty but still notifies. The countdown maps are not touched
        // here.
        dataList.clear();
        if (!AppUtils.isEmpty(data)) {
            appendRange(data);
        }
        notifyDataSetChanged();
    }
    
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, LiveRadio liveRadio, int position) {
        if (holder instanceof RadioHolder) {
            RadioHolder radioHolder = (RadioHolder) holder;
            bindRadio(liveRadio, radioHolder, position);
        }
    }
    
    /**
     * A null item leaves the holder untouched, including any countdown registration for its time
     * view.
     */
    private void bindRadio(@Nullable LiveRadio liveRadio, @NonNull RadioHolder holder, int position) {
        if (liveRadio != null) {
            // A recycled holder may still be registered under the room id it showed before.
            // Dropping every entry that points at its time view stops refreshCountdowns from
            // writing that room's time into this row. This runs before the status switch, which
            // may register the view again under the new room id.
            unregisterCountdownView(holder.getUpcomingTimeView());
            // A new listener is set on each bind so the tap always posts the room id of the item
            // now shown.
            holder.getContentLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    postTeacherDetailEvent(liveRadio);
                }
            });
            // The avatar crop size is converted from 144 by 83 dp to pixels, with an 8dp corner
            // radius.
            ImageDisplayUtils.displayRoundImage(holder.getAvatarView(), ImageUrlUtils.centerCropUrl(
                    liveRadio.getSmallAvatar(), DensityUtils.dp2px(144.0F), DensityUtils.dp2px(83.0F)),
                    DensityUtils.dp2px(8.0F), R.drawable.teacher_img_default);
            holder.getContentView().setText(liveRadio.getLiveTopic());
            
            // Status 0 shows the countdown, 1 and 2 share the live layout, and 3 shows the pay
            // type. Any other value changes no visibility, so a recycled row keeps the previous
            // item's layout.
            switch (liveRadio.getLiveStatus()) {
                case 0:
                    bindCountdown(holder, liveRadio, position);
                    break;
                case 1:
                case 2:
                    showLivePaying(holder);
                    break;
                case 3:
                    showPayType(holder, liveRadio);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * 给老师详情发送事件
     */
    private void postTeacherDetailEvent(LiveRadio liveRadio) {
        InteractiveEvent interactiveEvent = new InteractiveEvent();
        interactiveEvent.roomId = liveRadio.getRoomId();
        interactiveEvent.source = "teacherdetail";
        interactiveEvent.type = 1000;
        // Posted on the default EventBus with the room id. Source and type are the same for every
        // item.
        EventBus.getDefault().post(interactiveEvent);
    }
    
    /**
     * 显示支付方式
     *
     * @param holder 控件
     */
    private void showPayType(@NonNull RadioHolder holder, @NonNull LiveRadio liveRadio) {
        // Each of the three status layouts sets all five section visibilities, so the result does
        // not depend on what a recycled row showed before.
        holder.getLivingView().setVisibility(View.GONE);
        holder.getPayingLayout().setVisibility(View.GONE);
        holder.getUpcomingLayout().setVisibility(View.GONE);
        holder.getPayTypeView().setVisibility(View.VISIBLE);
        holder.getTimesView().setText(liveRadio.getLiveParticipationNum());
        holder.getTimesView().setVisibility(View.VISIBLE);
    }
    
    /**
     * 即将开始倒计时
     *
     * @param holder 控件
     */
    private void bindCountdown(@NonNull RadioHolder holder, @NonNull LiveRadio liveRadio, int position) {
        holder.getLivingView().setVisibility(View.GONE);
        holder.getPayingLayout().setVisibility(View.GONE);
        holder.getUpcomingLayout().setVisibility(View.VISIBLE);
        holder.getPayTypeView().setVisibility(View.GONE);
        holder.getTimesView().setVisibility(View.GONE);
        // The live time is used as an epoch-millisecond timestamp, since
        // System.currentTimeMillis() is subtracted from it.
        long endTime = liveRadio.getLiveTime();
        long leftTime = endTime - System.currentTimeMillis();
        // A start time already reached shows the live layout and registers nothing, so the row
        // never enters the countdown maps.
        if (leftTime <= 0L) {
            showLivePaying(holder);
        } else {
            // The same room id overwrites its earlier entries, so each room has at most one
            // tracked view. For example, a live time 90,000 ms ahead on row 3 stores "3", the view
            // and the time, then shows 90,000 ms formatted.
            positionsById.put(liveRadio.getRoomId(), String.valueOf(position));
            countdownViews.put(liveRadio.getRoomId(), holder.getUpcomingTimeView());
            endTimes.put(liveRadio.getRoomId(), endTime);
            // Runs after the maps are filled, so the listener sees a non-empty position map.
            notifyPayLeftTime();
            holder.getUpcomingTimeView().setText(TimeUtils.formatDurationDays(leftTime));
        }
    }
    
    /**
     * 直播中UI
     *
     * @param holder RadioHolder
     */
    private void showLivePaying(@NonNull RadioHolder holder) {
        holder.getLivingView().setVisibility(View.VISIBLE);
        holder.getPayingLayout().setVisibility(View.VISIBLE);
        holder.getUpcomingLayout().setVisibility(View.GONE);
        holder.getPayTypeView().setVisibility(View.GONE);
        holder.getTimesView().setVisibility(View.GONE);
    }
    
    /**
     * 刷新倒计时，移除已结束的条目
     */
    public void refreshCountdowns() {
        if (!AppUtils.isMapEmpty(countdownViews)) {
            // Collects expired room ids to remove after the loop, because removing from
            // countdownViews while iterating its entry set would throw
            // ConcurrentModificationException.
            List<Long> removePositions = new ArrayList<>();
            for (Map.Entry<Long, TextView> entry : countdownViews.entrySet()) {
                long liveId = entry.getKey();
                // A room with no stored time counts as 0, so it is treated as finished and
                // removed.
                long endTime = endTimes.get(liveId) == null ? 0 : endTimes.get(liveId);
                long leftTime = endTime - System.currentTimeMillis();
                if (leftTime <= 0L) {
                    // The full rebind makes bindCountdown see that the time has passed and switch
                    // that row to the live layout.
                    notifyDataSetChanged();
                    // This call runs before the removal, so the listener still sees the entry; the
                    // call after the removal loop reports the updated state.
                    notifyPayLeftTime();
                    removePositions.add(liveId);
                } else {
                    TextView view = countdownViews.get(liveId);
                    if (view != null) {
                        view.setText(TimeUtils.formatDurationDays(leftTime));
                    }
                }
            }
            if (!AppUtils.isEmpty(removePositions)) {
                for (int i = 0, size = removePositions.size(); i < size; i++) {
                    positionsById.remove(removePositions.get(i));
                    countdownViews.remove(removePositions.get(i));
                    endTimes.remove(removePositions.get(i));
                }
                notifyPayLeftTime();
            }
        }
    }
    
    /**
     * Compares by identity, so only entries for this exact TextView instance are removed; the
     * iterator's remove keeps the loop valid while deleting.
     */
    private void unregisterCountdownView(TextView view) {
        Iterator<Map.Entry<Long, TextView>> iterator = countdownViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, TextView> entry = iterator.next();
            if (entry.getValue() == view) {
                positionsById.remove(entry.getKey());
                endTimes.remove(entry.getKey());
                iterator.remove();
            }
        }
    }
    
    /**
     * 通知支付剩余时间监听
     */
    private void notifyPayLeftTime() {
        if (payLeftTimeListener != null) {
            // The listener receives true when no countdown is tracked and false while at least one
            // is.
            payLeftTimeListener.needRefreshPayLeftTime(AppUtils.isMapEmpty(positionsById));
        }
    }
    
    /**
     * 设置支付监听
     *
     * @param payLeftTimeListener PayLeftTimeListener
     */
    public void setPayLeftTimeListener(@NonNull PayLeftTimeListener payLeftTimeListener) {
        this.payLeftTimeListener = payLeftTimeListener;
    }
    
    public interface PayLeftTimeListener {
        void needRefreshPayLeftTime(boolean needRefresh);
    }
    
    /**
     * Finds the card's views once, and its getters give bindRadio access to them.
     */
    public static final class RadioHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout contentLayout;
        private final ImageView avatarView;
        private final TextView contentView;
        private final ImageView payTypeView;
        private final TextView timesView;
        private final LinearLayout upcomingLayout;
        private final TextView upcomingTimeView;
        private final LinearLayout payingLayout;
        private final LivingIndicatorView livingView;
        
        public RadioHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = ViewUtils.findView(itemView, R.id.cl_content);
            avatarView = ViewUtils.findView(itemView, R.id.iv_radio_avatar);
            timesView = ViewUtils.findView(itemView, R.id.tv_radio_times);
            // The content text id comes from the com.talreren R class rather than this module's.
            contentView = ViewUtils.findView(itemView, com.talreren.R.id.tv_content);
            payTypeView = ViewUtils.findView(itemView, R.id.iv_pay_type);
            upcomingLayout = ViewUtils.findView(itemView, R.id.ll_upcoming);
            upcomingTimeView = ViewUtils.findView(itemView, R.id.tv_up_coming_time);
            payingLayout = ViewUtils.findView(itemView, R.id.ll_live_paying);
            livingView = ViewUtils.findView(itemView, R.id.liv_live_pay);
            
            // Gives the times view a background built in code, with the same color at both
            // gradient ends so it shows a single color, and an 8dp radius passed for two of the
            // four corner arguments.
            me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless()
                    .shape(1)
                    .fillMode(2)
                    .colorGradient(ResourceUtils.getColor(R.color.color_4d_000), ResourceUtils.getColor(R.color.color_4d_000))
                    .linearGradientOrientation(0)
                    .radius(DensityUtils.dp2px(8.0F), 0, DensityUtils.dp2px(8.0F), 0)
                    .asBackground(timesView);
        }
        
        public ConstraintLayout getContentLayout() {
            return contentLayout;
        }
        
        public ImageView getAvatarView() {
            return avatarView;
        }
        
        public TextView getTimesView() {
            return timesView;
        }
        
        public TextView getContentView() {
            return contentView;
        }
        
        public ImageView getPayTypeView() {
            return payTypeView;
        }
        
        public LinearLayout getUpcomingLayout() {
            return upcomingLayout;
        }
        
        public TextView getUpcomingTimeView() {
            return upcomingTimeView;
        }
        
        public LinearLayout getPayingLayout() {
            return payingLayout;
        }
        
        public LivingIndicatorView getLivingView() {
            return livingView;
        }
    }
}
