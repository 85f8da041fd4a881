/*
 * Feeds a RecyclerView from one flat list built out of three sections in a fixed order: live
 * items, then upcoming items, then history items. Each section has its own setter, and
 * rebuildItems merges them before a full refresh. Each row's liveStatus picks both the holder and
 * the bind method, and the section boundaries decide where header tips, top lines and bottom lines
 * appear. Upcoming rows register their countdown view, start time and position under their room
 * id, and live rows with notices register their scroller and notice list the same way. The host
 * then drives both through refreshCountdowns and refreshNoticeTexts, and each bind first detaches
 * a recycled view from the room that used it before.
 */
package com.za.consultation.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.za.consultation.R;
import com.za.consultation.home.MediaPlaybackManager;
import com.za.consultation.home.entity.HomeLiveResponse;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.za.consultation.utils.TimeUtils;
import com.za.consultation.widget.AutoVerticalScrollView;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = LiveListAdapter.class.getSimpleName();

    /**
     * Section lists owned by the adapter and refilled by copying. Positions index only into
     * allItems, which is their concatenation.
     */
    private List<HomeLiveResponse.HomeLiveItemEntity> liveList;
    private List<HomeLiveResponse.HomeLiveItemEntity> historyList;
    private List<HomeLiveResponse.HomeLiveItemEntity> upcomingList;
    private List<HomeLiveResponse.HomeLiveItemEntity> allItems;
    private Context context;
    /**
     * Maps a room id to the adapter position, as a string, of each upcoming row whose countdown is
     * still running. The host reads it through getPositionMap, and notifyCountdownChanged reports
     * whether it is empty.
     */
    private Map<Long, String> positionMap;
    /**
     * Holds the countdown TextView and the start time in epoch millis per room id. The three
     * countdown maps are filled and emptied together.
     */
    private Map<Long, TextView> countdownViews;
    private Map<Long, Long> countdownTimes;
    /**
     * Holds the notice scroller, its container and its notice list per room id of a live row.
     * Recycling a view drops only the first two, so noticeContents can keep rooms that are no
     * longer on screen.
     */
    private Map<Long, AutoVerticalScrollView> noticeScrollViews;
    private Map<Long, LinearLayout> noticeContainers;
    private Map<Long, ArrayList<HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity>> noticeContents;
    /**
     * Shared rotation counter for notices: every live row shows the entry at refreshIndex modulo
     * its list size. Rows therefore advance in step but wrap separately; for example, index 5
     * shows entry 2 of a 3-item list and entry 1 of a 4-item list.
     */
    private int refreshIndex;
    private OnCountdownListener countdownListener;
    private OnItemActionListener itemActionListener;
    private OnRoomIdListener roomIdListener;

    public LiveListAdapter(Context context) {
        this.context = context;
        allItems = new ArrayList<>();
        liveList = new ArrayList<>();
        upcomingList = new ArrayList<>();
        historyList = new ArrayList<>();
        positionMap = new HashMap<>();
        countdownViews = new HashMap<>();
        countdownTimes = new HashMap<>();
        noticeScrollViews = new HashMap<>();
        noticeContainers = new HashMap<>();
        noticeContents = new HashMap<>();
    }

    /**
     * Replaces the live and upcoming sections but keeps history, and a null or empty argument
     * leaves that section empty. The countdown maps are emptied because positions shift, and
     * upcoming rows register again when bound. The notice maps are not cleared here.
     */
    public void updateLiveLists(List<HomeLiveResponse.HomeLiveItemEntity> payingList, List<HomeLiveResponse.HomeLiveItemEntity> upcomingList) {
        liveList.clear();
        this.upcomingList.clear();
        if (!AppUtils.isCollectionEmpty(payingList)) {
            liveList.addAll(payingList);
        }
        if (!AppUtils.isCollectionEmpty(upcomingList)) {
            this.upcomingList.addAll(upcomingList);
        }
        clearCountdownMaps();
        rebuildItems();
    }

    /**
     * Empties the three countdown maps without notifying countdownListener.
     */
    private void clearCountdownMaps() {
        if (positionMap != null) {
            positionMap.clear();
        }
        if (countdownViews != null) {
            countdownViews.clear();
        }
        if (countdownTimes != null) {
            countdownTimes.clear();
        }
    }

    /**
     * Swaps the live entry at position for payingItem. Position indexes liveList, which matches
     * the adapter position because live items come first. A null item leaves the list unchanged,
     * and an out-of-range position throws from ArrayList.remove.
     */
    public void updateLiveItem(HomeLiveResponse.HomeLiveItemEntity payingItem, int position) {
        if (payingItem != null) {
            liveList.remove(position);
            liveList.add(position, payingItem);
            rebuildItems();
        }
    }

    /**
     * Does the same replacement as updateLiveItem, with index pointing into liveList.
     */
    public void refreshLiveItem(HomeLiveResponse.HomeLiveItemEntity itemEntity, int index) {
        if (itemEntity != null) {
            liveList.remove(index);
            liveList.add(index, itemEntity);
            rebuildItems();
        }
    }

    /**
     * Replaces only the history section; countdown and notice state are left as they are.
     */
    public void setHistoryItems(List<HomeLiveResponse.HomeLiveItemEntity> history) {
        historyList.clear();
        if (!AppUtils.isCollectionEmpty(history)) {
            historyList.addAll(history);
        }
        rebuildItems();
    }

    /**
     * Concatenates the sections as live, upcoming, history. The bind methods rely on this order
     * when they subtract the earlier sections' sizes from a position; for example, with 2 live and
     * 3 upcoming items, adapter position 6 is history index 1.
     */
    private void rebuildItems() {
        allItems.clear();
        if (!AppUtils.isCollectionEmpty(liveList)) {
            allItems.addAll(liveList);
        }
        if (!AppUtils.isCollectionEmpty(upcomingList)) {
            allItems.addAll(upcomingList);
        }
        if (!AppUtils.isCollectionEmpty(historyList)) {
            allItems.addAll(historyList);
        }
        Logger.info(allItems.size());
        // Full refresh, so visible rows are bound again and register their countdown and notice
        // views again.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    /**
     * Returns the adapter's own map rather than a copy, so callers see later changes.
     */
    public Map<Long, String> getPositionMap() {
        return positionMap;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's liveStatus serves both as the view type and as the key of the bind switch.
        return allItems.get(position).liveStatus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.debug(TAG, "viewType=" + viewType);
        // liveStatus: 1 and 2 live now, 0 upcoming, anything else history
        if (viewType == 1 || viewType == 2) {
            return new PayingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_list_paying_item, parent, false));
        } else if (viewType == 0) {
            return new UpcomingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_list_upcoming_pay_item, parent, false));
        } else {
            return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_list_history_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeLiveResponse.HomeLiveItemEntity item = allItems.get(position);
        int liveStatus = getItemViewType(position);
        // showTopLine is true when this row starts a new section, meaning the previous row's
        // status differs. Position 0 never gets it, and the last row follows the same rule as any
        // other; for example, statuses 1, 0, 0, 3 give true at positions 1 and 3.
        boolean showTopLine = false;
        int listSize = allItems.size();
        int lastPos = listSize - 1;
        if (position == lastPos) {
            if (position != 0 && liveStatus != getItemViewType(position - 1)) {
                showTopLine = true;
            }
        } else {
            if (position != 0 && liveStatus != getItemViewType(position - 1)) {
                showTopLine = true;
            }
        }
        switch (liveStatus) {
            case 0:
                bindUpcomingItem((UpcomingViewHolder) holder, position, item, showTopLine);
                break;
            case 1:
            case 2:
                bindPayingItem((PayingViewHolder) holder, position, item);
                break;
            case 3:
                bindHistoryItem((HistoryViewHolder) holder, position, item, showTopLine);
                break;
            default:
                break;
        }
        // The position is stored as a tag so the shared click handler can find the item. It is
        // written on every bind because a recycled view still carries its previous tag.
        holder.itemView.setTag(R.id.position, position);
        ViewUtils.setThrottledClickListener(holder.itemView, v -> onItemViewClick(v));
    }

    /**
     * Reads the tag set during binding and looks the item up in allItems at click time.
     */
    private void onItemViewClick(View v) {
        int position = (int) v.getTag(R.id.position);
        if (itemActionListener != null) {
            itemActionListener.onItemClick(position, allItems.get(position));
        }
    }

    /**
     * Binds a live row. The header tip and title icon show only at position 0, where the live
     * section starts, and the bottom line is hidden on the last live row. The scroller is first
     * detached from any room that used it, then registered under this room so refreshNoticeTexts
     * can rotate it.
     */
    private void bindPayingItem(PayingViewHolder holder, int position, HomeLiveResponse.HomeLiveItemEntity item) {
        holder.statusTips.setText(ResourceUtils.getString(R.string.home_live_paying));
        String header = ImageUrlUtils.centerCropUrl(item.teacherAvatar, 190, 190);
        ImageDisplayUtils.displayImageWithFallback(holder.header, header, DensityUtils.dp2px(8f), R.drawable.bg_live_default);
        holder.title.setText(item.liveTopic);
        holder.teacher.setText(context.getResources().getString(R.string.live_list_teacher_nick_name, item.teacherNickname));
        holder.joinCount.setText(context.getResources().getString(R.string.live_list_live_line_num, item.onlineNum));
        if (position == 0) {
            holder.headerTip.setVisibility(View.VISIBLE);
            holder.titleIcon.setVisibility(View.VISIBLE);
        } else {
            holder.headerTip.setVisibility(View.GONE);
            holder.titleIcon.setVisibility(View.GONE);
        }
        if (!AppUtils.isCollectionEmpty(liveList)) {
            holder.bottomLine.setVisibility(position == liveList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        }
        unregisterNoticeView(holder.noticeScroll);
        if (!AppUtils.isCollectionEmpty(item.contentList)) {
            noticeScrollViews.put(item.roomId, holder.noticeScroll);
            noticeContainers.put(item.roomId, holder.noticeContainer);
            noticeContents.put(item.roomId, item.contentList);
            holder.noticeContainer.setVisibility(View.VISIBLE);
            try {
                // The first notice shown uses the shared refreshIndex, so it matches the other
                // live rows; for example, refreshIndex 7 with 3 notices shows entry 1.
                int index = getRefreshIndex();
                index = index % item.contentList.size();
                HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity entity = item.contentList.get(index);
                if (entity != null) {
                    holder.noticeScroll.setText(entity.content);
                }
            } catch (IndexOutOfBoundsException exception) {
                exception.printStackTrace();
            }
            // The room id listener is called only for live rows that have notices.
            notifyRoomIdListener(item);
        } else {
            // Without notices the room is removed from all three notice maps, so
            // refreshNoticeTexts no longer touches it.
            noticeScrollViews.remove(item.roomId);
            noticeContainers.remove(item.roomId);
            noticeContents.remove(item.roomId);
            holder.noticeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Drops only the view entries of the room that last used this holder. Its notices stay in
     * noticeContents, which the host reads to add or remove notices of rooms not on screen.
     */
    private void unregisterNoticeView(AutoVerticalScrollView view) {
        Iterator<Map.Entry<Long, AutoVerticalScrollView>> it = noticeScrollViews.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, AutoVerticalScrollView> entry = it.next();
            if (entry.getValue() == view) {
                noticeContainers.remove(entry.getKey());
                it.remove();
            }
        }
    }

    /**
     * Detaches a recycled countdown view from the room that last used it and removes that room
     * from all three countdown maps. After this, refreshCountdowns cannot write into a view that
     * now shows another room. countdownListener is not notified here.
     */
    private void unregisterCountdownView(TextView view) {
        Iterator<Map.Entry<Long, TextView>> it = countdownViews.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, TextView> entry = it.next();
            if (entry.getValue() == view) {
                positionMap.remove(entry.getKey());
                countdownTimes.remove(entry.getKey());
                it.remove();
            }
        }
    }

    private void notifyRoomIdListener(HomeLiveResponse.HomeLiveItemEntity item) {
        if (roomIdListener != null) {
            roomIdListener.onRoomId(item.roomId);
        }
    }

    /**
     * Binds an upcoming row. reserveType 0 shows the reserve button, which calls onReserveClick;
     * any other value shows the reserved state, and the button then acts like a row click.
     */
    private void bindUpcomingItem(UpcomingViewHolder holder, int position, HomeLiveResponse.HomeLiveItemEntity item, boolean showTopLine) {
        holder.statusTips.setText(ResourceUtils.getString(R.string.home_upcoming_live));
        String header = ImageUrlUtils.centerCropUrl(item.teacherAvatar, 190, 190);
        ImageDisplayUtils.displayImageWithFallback(holder.header, header, DensityUtils.dp2px(8f), R.drawable.bg_live_default);
        if (item.isShowDate) {
            holder.date.setText(item.liveDate);
            holder.date.setVisibility(View.VISIBLE);
        } else {
            holder.date.setVisibility(View.GONE);
        }
        if (item.reserveType == 0) {
            holder.button.setBackgroundResource(R.drawable.shape_bg_continue_play);
            holder.button.setText(R.string.reservation_live);
            ViewUtils.setThrottledClickListener(holder.button, view -> onReserveClick(item, view));
        } else {
            ViewUtils.setThrottledClickListener(holder.button, view -> onReservedItemClick(position, item, view));
            holder.button.setBackgroundResource(R.drawable.shape_bg_reservation_selected);
            holder.button.setText(R.string.reservation_live_already);
        }
        holder.time.setText(item.livePeriod);
        holder.title.setText(item.liveTopic);
        holder.teacher.setText(context.getResources().getString(R.string.live_list_teacher_nick_name, item.teacherNickname));
        holder.joinCount.setText(context.getResources().getString(R.string.live_list_live_reserve_num, item.liveReserveNum));
        if (!AppUtils.isCollectionEmpty(upcomingList)) {
            // The upcoming index is position minus the size of liveList, and the bottom line is
            // hidden on the last upcoming row. For example, with 2 live and 3 upcoming items,
            // position 4 is upcoming index 2, the last one.
            holder.bottomLine.setVisibility(position - liveList.size() == upcomingList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        }
        // Away from position 0, the header tip and icon show only where the upcoming section
        // starts. At position 0 they always show, and lineTop shows only when liveList has items.
        if (position != 0) {
            holder.headerTip.setVisibility(showTopLine ? View.VISIBLE : View.GONE);
            holder.titleIcon.setVisibility(showTopLine ? View.VISIBLE : View.GONE);
        } else {
            holder.headerTip.setVisibility(View.VISIBLE);
            holder.titleIcon.setVisibility(View.VISIBLE);
            if (liveList != null && !liveList.isEmpty()) {
                holder.lineTop.setVisibility(View.VISIBLE);
            } else {
                holder.lineTop.setVisibility(View.GONE);
            }
        }
        unregisterCountdownView(holder.countdown);
        // distance is the number of milliseconds until liveTime. A start time that has already
        // passed shows zeros and is not registered, so refreshCountdowns never sees it. Otherwise
        // the room is put into all three maps and countdownListener is notified before the text is
        // set.
        long distance = item.liveTime - System.currentTimeMillis();
        if (distance <= 0) {
            holder.countdown.setText(AppUtils.highlightText(R.string.live_list_left_time, "00:00:00", 4, context.getResources().getColor(R.color.color_FE4A3A)));
        } else {
            positionMap.put(item.roomId, position + "");
            countdownViews.put(item.roomId, holder.countdown);
            countdownTimes.put(item.roomId, item.liveTime);
            notifyCountdownChanged();
            holder.countdown.setText(AppUtils.highlightText(R.string.live_list_left_time, TimeUtils.formatDurationDays(distance), 4, context.getResources().getColor(R.color.color_FE4A3A)));
        }
    }

    private void onReserveClick(HomeLiveResponse.HomeLiveItemEntity item, View view) {
        if (itemActionListener != null) {
            itemActionListener.onReserveClick(item);
        }
    }

    private void onReservedItemClick(int position, HomeLiveResponse.HomeLiveItemEntity item, View view) {
        if (itemActionListener != null) {
            itemActionListener.onItemClick(position, item);
        }
    }

    /**
     * Binds a history row. Its index in historyList is position minus the sizes of both earlier
     * sections, and the bottom line is hidden on the last one. The top line, tip and icon appear
     * where history follows another section; at position 0 the tip and icon show without the top
     * line.
     */
    private void bindHistoryItem(HistoryViewHolder holder, int position, HomeLiveResponse.HomeLiveItemEntity item, boolean showTopLine) {
        holder.title.setText(item.liveTopic);
        holder.teacher.setText(context.getResources().getString(R.string.live_list_teacher_nick_name, item.teacherNickname));
        holder.joinCount.setText(context.getResources().getString(R.string.live_list_live_participation_num, item.liveParticipationNum));
        if (!AppUtils.isCollectionEmpty(historyList)) {
            holder.bottomLine.setVisibility(position - liveList.size() - upcomingList.size() == historyList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        }
        if (position != 0) {
            holder.titleIcon.setVisibility(showTopLine ? View.VISIBLE : View.GONE);
            holder.headerTip.setVisibility(showTopLine ? View.VISIBLE : View.GONE);
            holder.topLine.setVisibility(showTopLine ? View.VISIBLE : View.GONE);
        } else {
            holder.topLine.setVisibility(View.GONE);
            holder.titleIcon.setVisibility(View.VISIBLE);
            holder.headerTip.setVisibility(View.VISIBLE);
        }
        // The playback button follows liveMediaUrl: red with red text when it is set, gray with
        // pale text when it is null or empty.
        holder.playbackButton.setBackgroundResource(TextUtils.isEmpty(item.liveMediaUrl) ? R.drawable.btn_ghost_gray : R.drawable.btn_ghost_red);
        if (!TextUtils.isEmpty(item.liveMediaUrl)) {
            holder.playbackButton.setBackgroundResource(R.drawable.btn_ghost_red);
            holder.playbackButton.setTextColor(context.getResources().getColor(R.color.color_FE4A3A));
        } else {
            holder.playbackButton.setBackgroundResource(R.drawable.btn_ghost_gray);
            holder.playbackButton.setTextColor(context.getResources().getColor(R.color.color_80_FF8C87));
        }
        // The row whose room MediaPlaybackManager reports as current gets the pressed icon and a
        // red title. This is read at bind time, so a change shows only after the row is bound
        // again.
        if (MediaPlaybackManager.getInstance().isCurrentMedia(item.roomId)) {
            holder.header.setBackgroundResource(R.drawable.icon_pay_press);
            holder.title.setTextColor(ResourceUtils.getColor(R.color.red));
        } else {
            holder.header.setBackgroundResource(R.drawable.icon_pay_nor);
            holder.title.setTextColor(ResourceUtils.getColor(R.color.black));
        }
    }

    public int getRefreshIndex() {
        return refreshIndex;
    }

    /**
     * Increments by one; refreshNoticeTexts calls it once per tick before choosing texts.
     */
    public void advanceRefreshIndex() {
        refreshIndex += 1;
    }

    /**
     * Rewrites every registered countdown with the time left until its stored start. Rooms that
     * reach zero show zeros and are collected first, then removed after the loop, because removing
     * entries while iterating the HashMap would throw ConcurrentModificationException. After that
     * removal, countdownListener is told whether any countdown is left.
     */
    public void refreshCountdowns() {
        if (!AppUtils.isMapEmpty(countdownViews)) {
            List<Long> remove = new ArrayList<>();
            for (Map.Entry<Long, TextView> entry : countdownViews.entrySet()) {
                Long key = entry.getKey();
                Long time = countdownTimes.get(key);
                long distance = time - System.currentTimeMillis();
                if (distance <= 0) {
                    countdownViews.get(key).setText(AppUtils.highlightText(R.string.live_list_left_time, "00:00:00", 4,
                            ResourceUtils.getColor(R.color.color_FE4A3A)));
                    remove.add(key);
                } else {
                    countdownViews.get(key).setText(AppUtils.highlightText(R.string.live_list_left_time, TimeUtils.formatDurationDays(distance), 4,
                            ResourceUtils.getColor(R.color.color_FE4A3A)));
                }
            }
            if (!AppUtils.isCollectionEmpty(remove)) {
                for (int i = 0; i < remove.size(); i++) {
                    positionMap.remove(remove.get(i));
                    countdownViews.remove(remove.get(i));
                    countdownTimes.remove(remove.get(i));
                }
                notifyCountdownChanged();
            }
        }
    }

    /**
     * Returns the adapter's own map rather than a copy.
     */
    public Map<Long, AutoVerticalScrollView> getNoticeScrollViews() {
        return noticeScrollViews;
    }

    /**
     * Returns the adapter's own map rather than a copy, including rooms whose views were recycled.
     */
    public Map<Long, ArrayList<HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity>> getNoticeContents() {
        return noticeContents;
    }

    /**
     * Returns early when no room has notices. Otherwise it advances the shared index once, then
     * for each registered scroller with a non-empty list calls next() and sets the entry at index
     * modulo the list size.
     */
    public void refreshNoticeTexts() {
        if (AppUtils.isMapEmpty(noticeContents)) {
            return;
        }
        advanceRefreshIndex();
        for (Map.Entry<Long, AutoVerticalScrollView> entry : noticeScrollViews.entrySet()) {
            Long key = entry.getKey();
            AutoVerticalScrollView tvNotice = noticeScrollViews.get(key);
            ArrayList<HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity> contentList = noticeContents.get(key);
            if (!AppUtils.isCollectionEmpty(contentList)) {
                tvNotice.next();
                try {
                    int index = getRefreshIndex();
                    index = index % contentList.size();
                    HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity entity = contentList.get(index);
                    if (entity != null) {
                        Logger.info("refreshAutoTextView  刷新数据了  index = " + index + "  content= " + entity.content);
                        tvNotice.setText(entity.content);
                    }
                } catch (IndexOutOfBoundsException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes true when positionMap is empty, that is, when no countdown is running.
     */
    private void notifyCountdownChanged() {
        if (countdownListener != null) {
            countdownListener.onCountdownChanged(AppUtils.isMapEmpty(positionMap));
        }
    }

    public void setCountdownListener(OnCountdownListener listener) {
        countdownListener = listener;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.itemActionListener = listener;
    }

    public void setRoomIdListener(OnRoomIdListener roomIdListener) {
        this.roomIdListener = roomIdListener;
    }

    /**
     * Views of a live row; the Lottie animation speed is set once here, to 1.5 times normal.
     */
    private static class PayingViewHolder extends RecyclerView.ViewHolder {

        private TextView headerTip;
        private ImageView header;
        private TextView title;
        private TextView teacher;
        private TextView joinCount;
        private AutoVerticalScrollView noticeScroll;
        private LinearLayout noticeContainer;
        //分割线
        private View bottomLine;
        private ImageView titleIcon;
        private TextView statusTips;
        private LottieAnimationView liveAnimation;

        private PayingViewHolder(View view) {
            super(view);
            headerTip = ViewUtils.findView(view, R.id.tv_header_tip);
            header = ViewUtils.findView(view, R.id.iv_header);
            title = ViewUtils.findView(view, com.talreren.third_lib.R.id.tv_title);
            teacher = ViewUtils.findView(view, R.id.tv_teacher);
            joinCount = ViewUtils.findView(view, R.id.tv_join_people_count);
            noticeScroll = ViewUtils.findView(view, R.id.auto_sv_notice_tips);
            noticeContainer = ViewUtils.findView(view, R.id.ll_tips);
            bottomLine = ViewUtils.findView(view, R.id.v_bottom_line);
            titleIcon = ViewUtils.findView(view, R.id.iv_title);
            statusTips = ViewUtils.findView(view, R.id.tv_live_status_tips);
            liveAnimation = ViewUtils.findView(view, R.id.live_webview);
            liveAnimation.setSpeed(1.5f);
        }
    }

    private static class UpcomingViewHolder extends RecyclerView.ViewHolder {
        private TextView headerTip;
        private ImageView header;
        private TextView title;
        private TextView teacher;
        private TextView joinCount;
        private TextView countdown;
        //分割线
        private View bottomLine;
        private ImageView titleIcon;
        private TextView statusTips;
        private TextView date;
        private TextView time;
        private TextView button;
        private View lineTop;

        private UpcomingViewHolder(View view) {
            super(view);
            headerTip = ViewUtils.findView(view, R.id.tv_header_tip);
            header = ViewUtils.findView(view, R.id.iv_header);
            title = ViewUtils.findView(view, com.talreren.third_lib.R.id.tv_title);
            teacher = ViewUtils.findView(view, R.id.tv_teacher);
            titleIcon = ViewUtils.findView(view, R.id.iv_title);
            joinCount = ViewUtils.findView(view, R.id.tv_join_people_count);
            countdown = ViewUtils.findView(view, R.id.tv_pay_left_time);
            bottomLine = ViewUtils.findView(view, R.id.v_bottom_line);
            statusTips = ViewUtils.findView(view, R.id.tv_live_status_tips);
            date = ViewUtils.findView(view, R.id.tv_date);
            time = ViewUtils.findView(view, R.id.tv_time);
            button = ViewUtils.findView(view, R.id.btn_reservation);
            lineTop = ViewUtils.findView(view, R.id.line_top);
        }
    }

    private static class HistoryViewHolder extends RecyclerView.ViewHolder {
        private View topLine;
        private TextView headerTip;
        private ImageView header;
        private TextView title;
        private TextView teacher;
        private TextView joinCount;
        private TextView playbackButton;
        //分割线
        private View bottomLine;
        private ImageView titleIcon;

        private HistoryViewHolder(View view) {
            super(view);
            topLine = ViewUtils.findView(view, R.id.v_top_line);
            headerTip = ViewUtils.findView(view, R.id.tv_header_tip);
            header = ViewUtils.findView(view, R.id.iv_header);
            title = ViewUtils.findView(view, com.talreren.third_lib.R.id.tv_title);
            teacher = ViewUtils.findView(view, R.id.tv_teacher);
            joinCount = ViewUtils.findView(view, R.id.tv_join_people_count);
            playbackButton = ViewUtils.findView(view, R.id.tv_view_playback);
            bottomLine = ViewUtils.findView(view, R.id.v_bottom_line);
            titleIcon = ViewUtils.findView(view, R.id.iv_title);
        }
    }

    /**
     * mapCountIsEmpty is true when no upcoming row has a running countdown.
     */
    public interface OnCountdownListener {
        void onCountdownChanged(boolean mapCountIsEmpty);
    }

    /**
     * onItemClick receives the adapter position both for row clicks and for clicks on the reserved
     * button.
     */
    public interface OnItemActionListener {
        void onReserveClick(HomeLiveResponse.HomeLiveItemEntity item);

        void onItemClick(int pos, HomeLiveResponse.HomeLiveItemEntity item);
    }

    /**
     * Called with the room id each time a live row with notices is bound, so repeated binds repeat
     * the call.
     */
    public interface OnRoomIdListener {
        void onRoomId(long roomId);
    }
}
