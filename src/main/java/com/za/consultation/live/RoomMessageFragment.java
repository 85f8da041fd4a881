/*
 * Shows one live room's message list, limited to the bubble category in roomType, and keeps it
 * current from EventBus events. onCreate registers on the bus and reads a LiveRoomState from the
 * arguments. initView then adds edge shadows, a "new messages" tip, a reservation badge and a
 * notice banner, with several placements changed when liveType is 102. Pull-to-refresh posts a
 * ChatRecordState request keyed by the oldest loaded sid, and ImStatus pages whose count matches
 * the room's number are prepended by handleRoomMessages. Live messages go through addMessage,
 * which either scrolls to the bottom or marks them unread and shows the tip.
 */
package com.za.consultation.live;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.event.ChatRecordState;
import com.za.consultation.event.EmptyHolder;
import com.za.consultation.event.GuestListEvent;
import com.za.consultation.event.ImStatus;
import com.za.consultation.event.LiveEntityEvent;
import com.za.consultation.event.LiveEntityHolder;
import com.za.consultation.event.LongValueHolder;
import com.za.consultation.event.MediaInfo;
import com.za.consultation.event.MediaItemInfo;
import com.za.consultation.event.PlaceholderEvent;
import com.za.consultation.event.SendMessageResponseEvent;
import com.za.consultation.event.ShowFlag;
import com.za.consultation.event.StatusHolder;
import com.za.consultation.event.UrlHolder;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.live.adapter.RoomMessageAdapter;
import com.za.consultation.live.entity.ImMessageWrapper;
import com.za.consultation.live.entity.LiveRoomState;
import com.za.consultation.live.listener.OnVerticalScrollListener;
import com.za.consultation.live.widget.ReservationDetailsView;
import com.za.consultation.utils.LogUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.base.BaseListViewFragment;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.thread.MainHandler;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.NetworkUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.manager.stack.ActionChain;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:
 * 1，房间滚动消息
 * 2，房间聊天气泡消息
 */
public class RoomMessageFragment extends BaseListViewFragment<ImMessageWrapper> {
    private static final String TAG5 = "RoomMessageFragment";
    protected String notice;
    /**
     * Defaults to ZhuJiang when no bundle entity is supplied; it decides which group messages,
     * history pages and scroll events this instance accepts.
     */
    protected RoomType roomType = RoomType.ZhuJiang;
    protected LiveRoomState bundleEntity;

    /**
     * Set in createAdapter and is the same object as the base class adapter; it is kept with its
     * own type so onGuestEvent can call setUserIds.
     */
    protected RoomMessageAdapter messageAdapter;
    /**
     * Null until onGuestEvent stores a non-empty list; the value at adapter creation time is what
     * the adapter starts with.
     */
    protected List<Long> guestIds;
    /**
     * Session string handed to LoginGuard; it stays empty unless setSid is called before a
     * reservation click.
     */
    private String sid = "";
    /**
     * Defaults to 100 when no bundle is given; layout offsets, click routing, count updates and
     * guest updates all branch on it.
     */
    protected int liveType = 100;
    private BaseLiveActivity.LiveType liveState;
    protected long roomId;
    /**
     * Starts from the bundle count and is read when the badge is built; updateReservationNumber
     * keeps it current for liveType 100.
     */
    private long reservationNumber;
    private TextView newMessageTips;
    private ReservationDetailsView reservationView;
    private View topShadowView;
    private View bottomShadowView;
    private String teacherAvatar;

    /**
     * keyboardShown and hasUnreadMessages together decide the tip: addMessage sets the unread flag
     * for off-screen arrivals, scrollToBottom clears it, an open keyboard hides the tip and
     * closing it brings the tip back while unread remains.
     */
    private boolean keyboardShown = false;
    private boolean hasUnreadMessages = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before initView, so handlers can run while views such as
        // reservationView or newMessageTips are still null; several handlers check for that.
        EventBusUtils.register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments or this key, every field keeps its default: ZhuJiang room,
            // liveType 100, roomId 0.
            bundleEntity = (LiveRoomState) arguments.getSerializable("live_room_bundle_entity");
            if (bundleEntity != null) {
                //房间当前气泡消息类型
                roomType = bundleEntity.getType();
                //当前直播的状态
                liveState = bundleEntity.getState();
                //初始化预约人数
                reservationNumber = bundleEntity.getCount();
                teacherAvatar = bundleEntity.getAvathor();
                roomId = bundleEntity.getRoomId();
                liveType = bundleEntity.getLiveType();
                notice = bundleEntity.getNotice();
                LogUtils.logDebug(TAG5, "onCreate mType =" + bundleEntity.getType()
                        + ",mLiveState =" + bundleEntity.getState()
                        + ",mTeacherAvathor =" + bundleEntity.getAvathor()
                        + ",mRoomId =" + bundleEntity.getRoomId()
                        + ",mLiveType =" + bundleEntity.getLiveType());
            } else {
                LogUtils.logDebug(TAG5, "onCreate mBundleEntity == null");
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void initData() {
    }

    @Override
    protected BaseRecyclerAdapter<ImMessageWrapper> createAdapter() {
        // The adapter captures roomType, liveType and guestIds as they are now; guestIds reach it
        // later only through setUserIds in onGuestEvent.
        messageAdapter = new RoomMessageAdapter(new ArrayList<>(), roomType, liveType, guestIds);
        return messageAdapter;
    }

    @Override
    public void initView() {
        super.initView();
        // Clears any messages held from an earlier view creation so the list starts empty.
        if (adapter != null) {
            adapter.clearData();
        }
        // Removing the previous shadow first keeps a single shadow per edge if initView runs again
        // on the same rootLayout.
        if (topShadowView != null) rootLayout.removeView(topShadowView);
        topShadowView = new View(getContext());
        topShadowView.setBackgroundResource(R.drawable.shape_bg_shadow_down);
        FrameLayout.LayoutParams topShadow = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(12f));
        topShadow.gravity = Gravity.TOP;
        topShadowView.setLayoutParams(topShadow);
        // Index 0 places the top shadow under the other children of rootLayout; the bottom shadow
        // is appended and so drawn above them.
        rootLayout.addView(topShadowView, 0);

        if (bottomShadowView != null) rootLayout.removeView(bottomShadowView);
        bottomShadowView = new View(getContext());
        bottomShadowView.setBackgroundResource(R.drawable.shape_bg_shadow_up);
        FrameLayout.LayoutParams bottomShadow = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(12f));
        bottomShadow.gravity = Gravity.BOTTOM;
        // For liveType 102 the bottom shadow, the tip and the list padding are all lifted by the
        // same 55dp, keeping them aligned with each other.
        if (liveType == 102) {
            bottomShadow.bottomMargin = DensityUtils.dp2px(55f);
        }
        bottomShadowView.setLayoutParams(bottomShadow);
        rootLayout.addView(bottomShadowView);

        //添加有新消息提示
        newMessageTips = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_new_message_layout,
                rootLayout).findViewById(R.id.tv_new_message_tips);
        if (liveType == 102) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) newMessageTips.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dp2px(55f);
            newMessageTips.setLayoutParams(layoutParams);
        }
        // The badge is skipped for liveType 102; initReservationView further limits it to HuDong
        // rooms.
        if (liveType != 102) {
            initReservationView();
        }
        if (liveType == 102) {
            if (recyclerView != null) {
                recyclerView.setPadding(0, 0, 0, DensityUtils.dp2px(55f));
                recyclerView.setBackgroundResource(R.color.color_f4f4f4);
            }
        }
        //显示公告
        showNoticeBanner();
    }

    /**
     * Only liveType 102 with a non-empty notice gets a banner; the close button sets it to GONE
     * and leaves it attached.
     */
    private void showNoticeBanner() {
        if (liveType == 102) {
            if (!TextUtils.isEmpty(notice)) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_notice_layout,
                        rootLayout);
                TextView noticeTv = view.findViewById(R.id.tv_notice);
                View rootView = view.findViewById(R.id.root_view);
                noticeTv.setText(notice);
                View closeImg = view.findViewById(R.id.img_close);
                closeImg.setOnClickListener(v -> hideView(rootView, v));
                // Selected state lets a marquee ellipsize setting in the layout scroll long
                // notices.
                noticeTv.setSelected(true);
            }
        }
    }

    private static void hideView(View root, View v) {
        if (root != null) {
            root.setVisibility(View.GONE);
        }
    }


    /**
     * The tip appears only when the list is not at the bottom; callers handle the keyboard and
     * unread checks.
     */
    protected void showNewMessageTips() {
        if (!isAtBottom()) {
            if (newMessageTips != null) {
                newMessageTips.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void hideNewMessageTips() {
        if (newMessageTips != null) {
            newMessageTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        // The badge shows while scrolling and hides when idle; reaching the bottom hides the tip
        // but leaves hasUnreadMessages as it is.
        recyclerView.getRecyclerView().addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrollStarted() {
                if (RoomMessageFragment.this.reservationView != null) {
                    RoomMessageFragment.this.reservationView.show();
                }
            }

            @Override
            public void onScrollIdle() {
                if (RoomMessageFragment.this.reservationView != null) {
                    RoomMessageFragment.this.reservationView.hide();
                }
            }

            @Override
            public void onReachBottom() {
                hideNewMessageTips();
            }
        });
        // Depends on newMessageTips created in initView; before that it is null and this line
        // would throw.
        newMessageTips.setOnClickListener(this::onNewMessageTipsClick);
    }

    /**
     * scrollToBottom clears hasUnreadMessages through the override below, so the tip stays hidden
     * after the keyboard closes.
     */
    private void onNewMessageTipsClick(View view) {
        scrollToBottom();
        hideNewMessageTips();
    }

    @Override
    public void initEvents() {
        // With load-more off, older history arrives only through onRefresh.
        recyclerView.setTextContainerVisible(false);
        recyclerView.setLoadMoreEnable(false);
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Builds the badge only for HuDong rooms and replaces any previous one. RESERVATION state uses
     * the white style. liveType 101 shows fixed recruiting text and an icon; other types show the
     * count and the teacher avatar. The badge is anchored top-right, 13dp down.
     */
    private void initReservationView() {
        if (roomType == RoomType.HuDong) {
            if (reservationView != null) rootLayout.removeView(reservationView);
            reservationView = new ReservationDetailsView(getContext());
            ViewUtils.setThrottledClickListener(reservationView, this::onReservationClick);
            if (liveState == BaseLiveActivity.LiveType.RESERVATION) {
                //预约中
                reservationView.setWhiteStyle();
            }
            if (liveType == 101) {
                reservationView.setContent("招募中");
                LinearLayout.LayoutParams recruitmentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                recruitmentLayoutParams.leftMargin = DensityUtils.dp2px(5f);
                recruitmentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                reservationView.setAvatarWithParams(R.drawable.icon_recruitment, recruitmentLayoutParams);
                reservationView.setBackgroundResource(R.drawable.shape_bg_recruitment);
            } else {
                reservationView.setNumber(reservationNumber);
                reservationView.loadAvatar(teacherAvatar);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT;
            params.topMargin = DensityUtils.dp2px(13f);
            rootLayout.addView(reservationView, params);
        }
    }

    /**
     * 预约或直播中点击事件
     */
    private void onReservationClick(View v) {
        // liveType 100 runs jumpToBookPage through the ActionChain only after the LoginGuard
        // precondition passes; 101 opens the group join page directly; the rest report the click,
        // post EmptyHolder and open the booking web page.
        if (100 == liveType) {
            ActionChain.DEFAULT.getChain()
                    .addAction(this::jumpToBookPage)
                    .addPrecondition(new LoginGuard(getActivity(), this.sid))
                    .execute();
        } else if (liveType == 101) {
            StatisticsReporter.reportGroupLivingJoinButton(roomId);
            Navigator.toGroupLivingJoinPage();
        } else {
            StatisticsReporter.reportLiveConsultingButton(liveState, String.valueOf(roomId));
            FragmentActivity activity = getActivity();
            if (activity != null) {
                EventBusUtils.post(new EmptyHolder());
                String bookUrl = ConfigLoader.getUrl(UrlKeys.UrlKeyType.BOOK);
                // The query is appended as is, so a configured base of /book and roomId 42 give
                // /book?originType=4&roomId=42.
                Navigator.toWebView(activity, bookUrl + "?originType=4&roomId=" + roomId, true);
            }
        }
    }

    /**
     * Action run by the chain for liveType 100 once LoginGuard allows it; the navigation matches
     * the non-100 branches of onReservationClick.
     */
    private void jumpToBookPage() {
        if (liveType == 101) {
            StatisticsReporter.reportGroupLivingJoinButton(roomId);
            Navigator.toGroupLivingJoinPage();
        } else {
            StatisticsReporter.reportLiveConsultingButton(liveState, String.valueOf(roomId));
            FragmentActivity activity = getActivity();
            if (activity != null) {
                EventBusUtils.post(new EmptyHolder());
                String bookUrl = ConfigLoader.getUrl(UrlKeys.UrlKeyType.BOOK);
                Navigator.toWebView(activity, bookUrl + "?originType=4&roomId=" + roomId, true);
            }
        }
    }

    @Override
    public void onRefresh() {
        Context context = ZAApplication.getAppContext();
        // Without a network, completeRefresh ends the pull indicator and no request is posted.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showResId(getContext(), R.string.common_no_network_tips);
            completeRefresh();
            return;
        }
        // The cursor is the sid of the first, oldest row, or 0 when the list is empty; for
        // example, a first row with sid 1050 sends timestamp 1050.
        ImMessageWrapper firstItem = adapter.getFirstItem();
        long sid;
        if (firstItem == null) {
            sid = 0;
        } else {
            sid = firstItem.getSid();
        }

        //type：消息类型；1、互动气泡；2、主讲气泡；3、上墙气泡
        int type = 1;
        if (roomType == RoomType.ZhuJiang) {
            type = 2;
        } else if (roomType == RoomType.ShangQiang) {
            type = 3;
        }
        // The fields are reused: timestamp carries the sid cursor and count carries the bubble
        // number, and onGetRoomMessageResponse later accepts only pages whose count equals this
        // room's number.
        ChatRecordState chatRecordState = new ChatRecordState();
        //sid：消息id
        chatRecordState.timestamp = sid;
        chatRecordState.count = type;
        chatRecordState.isSent = true;
        //获取消息列表
        EventBusUtils.post(chatRecordState);

        StringBuilder builder = new StringBuilder();
        builder.append("onRefresh")
                .append(" -----------------------")
                .append(" sid =").append(sid)
                .append(",subMsgType =").append(type);
        LogUtils.logDebug(TAG5, builder.toString());
    }


    /**
     * 更新对话预约人数
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateReservationNumber(LongValueHolder event) {
        // Ignored without a badge or outside liveType 100, and in those cases the stored count is
        // left unchanged too.
        if (reservationView == null || event == null || liveType != 100) {
            return;
        }
        reservationNumber = event.value;
        reservationView.setNumber(event.value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLiveState(BaseLiveActivity.LiveType state) {
        LogUtils.logDebug(TAG5, "updateLiveState state =" + state);
        if (state == null) return;
        // The state is stored even when no badge exists, so a badge built later by
        // initReservationView picks up the current style.
        this.liveState = state;
        //切换预约或直播状态
        switch (liveState) {
            case RESERVATION:
                //预约中
                if (reservationView != null) {
                    reservationView.setWhiteStyle();
                }
                break;
            case LIVE:
                //直播中
                if (reservationView != null) {
                    reservationView.setRedStyle();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 接收公共群组聊天消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGroupMessage(LiveEntityHolder event) {
        if (this.roomType == null) {
            return;
        }
        if (event == null || event.entity == null) {
            return;
        }
        if (event.entity.mGroupEntity == null) {
            return;
        }

        switch (this.roomType) {
            case ZhuJiang:
                if (event.entity.mGroupEntity.isZhuJiangShowType() || event.entity.mGroupEntity.isALlShowType()) {
                    // Measured before the row is added, so it reflects where the user was before
                    // the insertion.
                    boolean isAtBottom = isAtBottom();
                    addMessage(event.entity, event.visible, isAtBottom);
                }
                break;
            case HuDong:
                if (event.entity.mGroupEntity.isHuDongShowType() || event.entity.mGroupEntity.isALlShowType()) {
                    boolean isAtBottom = isAtBottom();
                    addMessage(event.entity, event.visible, isAtBottom);
                }
                break;
            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftMessageEvent(LiveEntityEvent event) {
        if (this.roomType == null || this.roomType != RoomType.HuDong) return;
        if (event == null || event.entity == null) return;
        boolean isVisibleInBottom = isAtBottom();
        addMessage(event.entity, false, isVisibleInBottom);
    }

    @Override
    public void scrollToBottom() {
        // Every path that scrolls down, such as tip clicks, sends and first history loads, clears
        // the unread flag here.
        super.scrollToBottom();
        hasUnreadMessages = false;
    }

    /**
     * 刷新列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyDataChange(PlaceholderEvent event) {
        refreshAdapter();
    }

    /**
     * 直播间消息列表获取返回
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRoomMessageResponse(ImStatus event) {
        if (event == null) {
            return;
        }
        // The refresh indicator stops before any filtering, so it also ends for empty pages and
        // pages meant for another room.
        completeRefresh();
        if (event.message == null) {
            return;
        }

        if (this.roomType == null) {
            return;
        }
        // Page numbers follow onRefresh: 1 for HuDong, 2 for ZhuJiang, 3 for ShangQiang; other
        // pages are ignored.
        switch (this.roomType) {
            case HuDong:
                if (event.count == 1) {
                    handleRoomMessages(event);
                }
                break;
            case ZhuJiang:
                if (event.count == 2) {
                    handleRoomMessages(event);
                }
                break;
            case ShangQiang:
                if (event.count == 3) {
                    handleRoomMessages(event);
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scroll2BottomEvent(StatusHolder event) {
        if (event == null) {
            return;
        }

        if (this.roomType == null) {
            return;
        }
        // StatusHolder.status picks the room that scrolls: 2 for ZhuJiang, 1 for HuDong;
        // ShangQiang never scrolls here.
        switch (this.roomType) {
            case ZhuJiang:
                if (event.status == 2) {
                    scrollToBottom();
                }
                break;
            case HuDong:
                if (event.status == 1) {
                    scrollToBottom();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 审核通过气泡消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageVerifyPassEvent(MediaItemInfo event) {
        if (event == null) {
            return;
        }
        LogUtils.logDebug(TAG5, "onMessageVerifyPassEvent"
                + " event id =" + event.title + ",sid =" + event.id
                + ",msg =" + event.url);
        // ZhuJiang rooms ignore approvals. event.title carries the message id and event.id the
        // sid, as the log above shows.
        if (this.roomType == null || this.roomType == RoomType.ZhuJiang) return;
        if (isDataEmpty()) {
            return;
        }
        List<ImMessageWrapper> messageList = getDataList();
        ImMessageWrapper messageWrapper = null;
        for (ImMessageWrapper item : messageList) {
            if (item.isSameId(event.title)) {
                messageWrapper = item;
                //重置发送的状态
                item.resetSendState();
                break;
            }
        }
        // Removing and then adding again moves the first matching message to the end of the list
        // with its send state reset.
        if (messageWrapper != null) {
            //移除消息
            removeItem(messageWrapper);
            //插入到消息的尾部
            addItem(messageWrapper);
        }
    }

    /**
     * 删除消息，广播
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageDeleteEvent(MediaInfo event) {
        if (event == null) {
            return;
        }
        LogUtils.logDebug(TAG5, "onMessageDeleteEvent"
                + " event id =" + event.title + ",sid =" + event.id
                + ",msg =" + event.url);
        if (this.roomType == null) {
            return;
        }
        if (isDataEmpty()) {
            return;
        }
        // event.title carries the message id; deletion applies to every non-null room type.
        String id = event.title;
        removeMessage(id);
    }

    /**
     * Only the first row with a matching id is removed; when none matches, nothing changes and no
     * refresh happens.
     */
    protected void removeMessage(String id) {
        ImMessageWrapper del = null;
        for (ImMessageWrapper entity : adapter.getDataList()) {
            if (entity.isSameId(id)) {
                del = entity;
                break;
            }
        }
        if (del != null) {
            LogUtils.logDebug(TAG5, "onMessageDeleteEvent entity id =" + del.mEntity.id + ",msg =" + del.mGroupEntity.msg);
            removeItem(del);
            refreshAdapter();
        }
    }


    /**
     * 显示互动气泡消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserOnLineEvent(UrlHolder event) {
        if (event == null) {
            return;
        }
        if (this.roomType == null) return;
        if (adapter == null) {
            return;
        }
        // Only HuDong rooms get these rows: a template row with messageType 3 whose nickname is
        // taken from event.url. It scrolls only if the list was at the bottom and never marks
        // messages unread.
        if (this.roomType == RoomType.ZhuJiang || this.roomType == RoomType.ShangQiang) return;
        boolean isVisibleInBottom = isAtBottom();
        ImMessageWrapper entity = new ImMessageWrapper(null);
        //气泡模版
        entity.messageType = 3;
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.nickname = event.url;
        entity.mEntity = chatMessage;
        addItem(entity);
        if (isVisibleInBottom) {
            scrollToBottom();
        }
    }

    /**
     * 更新嘉宾列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuestEvent(GuestListEvent event) {
        // Only liveType 101 accepts guest lists; a null or empty list keeps the previous guestIds,
        // and a non-empty one replaces them and redraws every row.
        if (event == null ||
                (liveType != 101)) {
            return;
        }
        List<Long> guests = event.getGuests();

        if (event.getGuests() == null) {
            return;
        }

        if (guests != null && !CollectionUtils.isEmpty(guests)) {
            guestIds = guests;
            if (messageAdapter != null) {
                messageAdapter.setUserIds(guestIds);
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 发送消息广播
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendMessageResponseEvent(SendMessageResponseEvent event) {
        if (event == null) {
            return;
        }

        if (adapter == null || event.message == null) {
            return;
        }

        // An unsent or failed message is only redrawn to show its state; after 100ms the list
        // scrolls down if it is at the bottom.
        if (!event.sent || !event.success) {
            refreshAdapter();
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAtBottom()) {
                        scrollToBottom();
                    }
                }
            }, 100L);
            return;
        }
        //先删除，再添加
        removeItem(event.message);
        addItem(event.message);
        scrollToBottom();
    }

    /**
     * 键盘监听事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardEvent(ShowFlag event) {
        if (event == null) {
            return;
        }
        // flag true means the keyboard is open; the tip is hidden then and shown again on close
        // only if unread messages remain.
        keyboardShown = event.flag;
        if (event.flag) {
            hideNewMessageTips();
        } else if (hasUnreadMessages) {
            showNewMessageTips();
        }
    }

    private void handleRoomMessages(ImStatus event) {
        // A busy status or a missing payload shows a failure toast, and the page is dropped.
        if (!event.isIdle() || event.message == null) {
            ToastUtils.showResId(getContext(), R.string.get_room_message_fail_tips);
            return;
        }
        List<ImMessageWrapper> imMessageWrappers = ImMessageWrapper.wrapAll(event.message.list);
        // When flag is set and hasItems reports false, the empty page is dropped.
        if (event.flag) {
            if (!ImMessageWrapper.hasItems(imMessageWrappers)) {
                return;
            }
            if (!isDataEmpty()) {
                // The last id of the page is compared with the newest local row whose sendState is
                // 0. A mismatch clears the list so the page replaces it, and a match keeps the
                // rows and prepends. For example, page "a9" and local "a9" keep the rows, while
                // local "a7" clears them.
                String firstId = ImMessageWrapper.getLastId(imMessageWrappers);
                //本地最后一个发送状态为0的消息id
                String localId = null;
                List<ImMessageWrapper> messageWrappers = getDataList();
                for (int i = messageWrappers.size() - 1; i >= 0; i--) {
                    ImMessageWrapper wrapper = messageWrappers.get(i);
                    if (wrapper.mEntity != null && wrapper.mEntity.sendState == 0) {
                        localId = wrapper.getId();
                        break;
                    }
                }
                //不一致，清空所有数据
                if (!TextUtils.equals(firstId, localId)) {
                    clearData();
                }
            }
        }
        // Inserting at 0 puts the older page above the rows already shown.
        insertItems(0, imMessageWrappers);

        // A page with time 0 also scrolls to the bottom.
        if (event.time == 0) {
            scrollToBottom();
        }
    }

    /**
     * A visible message or a list already at the bottom scrolls down and clears the unread flag;
     * otherwise the flag is set and the tip shows unless the keyboard is open.
     */
    protected void addMessage(ImMessageWrapper entity, boolean visible, boolean isVisibleInBottom) {
        addItem(entity);
        LogUtils.logDebug(TAG5, "addGroupMessage entity =" + entity + ",isVisiableItemInBottom =" + isVisibleInBottom);
        if (!visible && !isVisibleInBottom) {
            hasUnreadMessages = true;
            if (!keyboardShown) showNewMessageTips();
        } else {
            scrollToBottom();
            hasUnreadMessages = false;
        }
    }

    /**
     * onRefresh and onGetRoomMessageResponse number these as 2, 1 and 3 respectively.
     */
    public enum RoomType {
        ZhuJiang,
        HuDong,
        ShangQiang
    }
}
