/*
 * Shows a screen of live rooms, upcoming reserved rooms and paged history, loaded through
 * LiveListPresenter. The presenter's callbacks fill the adapter and stop the list's refresh or
 * load-more indicator. A refresh requests the live list and history page 1 together, and the empty
 * view waits until both have answered. IM notifications add or remove per-room notice messages on
 * the main thread. Two self-reposting main-thread tasks drive the adapter: countdowns every second
 * and notice text every 2.5 seconds. onResume starts them, and onPause and onDestroy remove them.
 */
package com.za.consultation.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.event.PlayStateChangeEvent;
import com.za.consultation.event.LiveEndEvent;
import com.za.consultation.event.RoomJoinResult;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.home.adapter.LiveListAdapter;
import com.za.consultation.home.contract.HomeViewContract;
import com.za.consultation.home.entity.HomeLiveResponse;
import com.za.consultation.home.presenter.LiveListPresenter;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.android.im.business.ImConfig;
import com.talreren.android.im.business.entity.ContentMessage;
import com.talreren.android.im.business.listener.NotificationListener;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.handler.MainHandler;
import com.talreren.device.UserPrefs;
import com.talreren.event.InteractiveEvent;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.log.Logger;
import com.talreren.router.Router;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播列表
 */
public class VoiceLiveListActivity extends BaseTitleActivity implements XRecyclerView.LoadingListener, HomeViewContract.HomeView,
        LiveListAdapter.OnRoomIdListener, LiveListAdapter.OnItemActionListener, LiveListAdapter.OnCountdownListener {

    /**
     * Public because the ARouter injector writes the intent's "source" extra straight into it.
     */
    public String source;

    private Context context;
    private DragRecyclerView listView;
    private LiveListAdapter adapter;

    /**
     * The next history page to request. It starts at 1 and advances only after a page that
     * returned items.
     */
    private int pageIndex = 1;
    private boolean hasMore = true;
    /**
     * liveList and reserveList are replaced as a whole on each live-list response.
     */
    private List<HomeLiveResponse.HomeLiveItemEntity> liveList;
    private List<HomeLiveResponse.HomeLiveItemEntity> reserveList;
    private LiveListPresenter presenter;

    /**
     * All history items fetched since the last refresh. The adapter is always handed this same
     * list.
     */
    private List<HomeLiveResponse.HomeLiveItemEntity> cachedList = new ArrayList<HomeLiveResponse.HomeLiveItemEntity>();

    /**
     * liveLoaded and historyLoaded together decide when updateEmptyView may show the empty view.
     */
    private boolean liveLoaded = false;
    private boolean historyLoaded = false;
    /**
     * Set on item click so the list redraws once when the screen resumes.
     */
    private boolean adapterDirty;

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_live_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.injectServices(this);
        ImConfig.addNotificationListener(notificationListener);
        // "mSource" is used when the launch carried no source extra.
        if (TextUtils.isEmpty(source)) {
            source = "mSource";
        }
        StatisticsReporter.reportZhiboListEnter(source);
    }

    /**
     * 通知回调转发至主线程处理
     */
    NotificationListener notificationListener = message -> {
        dispatchNotification(message);
    };

    private void dispatchNotification(ContentMessage message) {
        if (message == null) {
            return;
        }
        // Only these two codes are handled. Parsing runs on the calling thread, only the list
        // update is posted to the main thread, and messages that fail to parse are dropped.
        if (-100082000 == message.code) {
            //添加消息
            HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity messageBean = HomeLiveResponse.parseLiveMessage(message);
            if (messageBean != null) {
                MainHandler.post(() -> addLiveMessage(messageBean));
            }
        } else if (-100081999 == message.code) {
            //移除消息
            HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity messageBean = HomeLiveResponse.parseLiveMessage(message);
            if (messageBean != null) {
                MainHandler.post(() -> removeLiveMessage(messageBean));
            }
        }
    }

    /**
     * 添加消息
     */
    private void addLiveMessage(HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity messageBean) {
        Logger.info("onReceiveNotification mOnReceiveNotificationListener add roomId = " + messageBean.roomId);
        addMessageToLive(messageBean.roomId, messageBean.sid, messageBean.content);
    }

    /**
     * 移除消息
     */
    private void removeLiveMessage(HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity messageBean) {
        Logger.info("onReceiveNotification mOnReceiveNotificationListener del roomId = " + messageBean.roomId);
        removeMessageFromLive(messageBean.roomId, messageBean.sid);
    }

    /**
     * 移除消息
     */
    private void removeMessageFromLive(long roomId, long sid) {
        //查找对应直播间的消息
        if (AppUtils.isMapEmpty(adapter.getNoticeContents()) || AppUtils.isCollectionEmpty(liveList)) {
            return;
        }

        // Finds the first message with a matching sid in the room's list held by the adapter. If
        // either the room or the sid is absent, nothing changes.
        HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity message = null;
        if (adapter.getNoticeContents().containsKey(roomId)) {
            ArrayList<HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity> messageList =
                    (ArrayList<HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity>) adapter.getNoticeContents().get(roomId);
            for (HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity liveMessage : messageList) {
                if (liveMessage.sid == sid) {
                    message = liveMessage;
                    break;
                }
            }
        }

        if (message == null) {
            return;
        }

        ArrayList<HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity> list =
                (ArrayList<HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity>) adapter.getNoticeContents().get(roomId);
        // The message is removed from the adapter's own list object, and that same list is then
        // assigned to the row's contentList.
        list.remove(message);

        //定位数据item
        int position = -1;
        for (int i = 0; i < liveList.size(); i++) {
            if (liveList.get(i).roomId == roomId) {
                position = i;
                break;
            }
        }
        // If the room has no row in liveList, the notice list is still changed but no row is
        // redrawn.
        if (position != -1) {
            HomeLiveResponse.HomeLiveItemEntity bean = liveList.get(position);
            bean.contentList = list;
            adapter.updateLiveItem(bean, position);
        }
    }

    /**
     * 添加每条消息
     */
    private void addMessageToLive(long roomId, long sid, String content) {
        //定位更新数据
        if (adapter == null || AppUtils.isCollectionEmpty(liveList)) {
            return;
        }

        //重组消息
        HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity message = buildLiveMessage(roomId, sid, content);
        // A room missing from liveList yields -1, so its message is dropped.
        int position = findLivePosition(roomId);
        if (position < 0 || position > liveList.size() - 1) {
            return;
        }

        HomeLiveResponse.HomeLiveItemEntity bean = liveList.get(position);
        ArrayList<HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity> list =
                (ArrayList<HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity>) adapter.getNoticeContents().get(roomId);

        // When the room has no notices yet, the row gets a new one-item list. Otherwise the
        // message is appended to the list stored in the adapter's notice map.
        if (AppUtils.isCollectionEmpty(list)) {
            if (!AppUtils.isCollectionEmpty(liveList)) {
                ArrayList<HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity> messageList = new ArrayList<>();
                messageList.add(message);
                //使用新的集合替换旧的集合
                if (bean != null) {
                    bean.contentList = messageList;
                    adapter.refreshLiveItem(bean, position);
                }
            }
        } else {
            ArrayList<HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity> messageList = new ArrayList<>();
            messageList.add(message);
            //修改集合
            if (bean != null) {
                list.add(message);
                adapter.refreshLiveItem(bean, position);
            }
        }
    }

    /**
     * 定位直播间数据
     */
    private int findLivePosition(long roomId) {
        // Returns -1 for an empty list or no match. If rooms repeat, the first match wins.
        if (AppUtils.isCollectionEmpty(liveList)) {
            return -1;
        }

        int position = -1;
        for (int i = 0; i < liveList.size(); i++) {
            if (liveList.get(i).roomId == roomId) {
                position = i;
                break;
            }
        }

        return position;
    }

    @NonNull
    private HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity buildLiveMessage(long roomId, long sid, String content) {
        // Only sid, content and roomId are set on the new entity.
        HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity message = new HomeLiveResponse.HomeLiveItemEntity.HomeLiveContentEntity();
        message.sid = sid;
        message.content = content;
        message.roomId = roomId;
        return message;
    }

    @Override
    public void initData() {
        context = this;
        // Registered here and unregistered in releaseTasks when the activity is destroyed.
        EventBusUtils.register(this);
        presenter = new LiveListPresenter(this);

        getBaseTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, null);
        getBaseTitleBar().setTitleText(R.string.voice_list_title);
    }

    @Override
    public void findViews() {
        listView = findView(R.id.rv_live_list);
    }

    @Override
    public void initListener() {
        listView.setOnLoadListener(this);
    }

    @Override
    public void initViewData() {
        // Load more stays off until a history response reports hasNext.
        listView.setLoadMoreEnable(false);
        adapter = new LiveListAdapter(context);
        listView.setAdapter(adapter);
        adapter.setCountdownListener(this);
        adapter.setRoomIdListener(this);
        adapter.setOnItemActionListener(this);
        listView.refresh();
    }

    private void reloadFirstPage() {
        // pageIndex is reset before the request, so onLiveHistoryLoaded sees page 1 and clears the
        // cached history.
        pageIndex = 1;
        requestPage(pageIndex, true);
        requestLiveList();
    }

    private void requestLiveList() {
        presenter.loadLiveList();
    }

    private void requestPage(int pageIndex, boolean isRefresh) {
        presenter.loadLiveHistory(pageIndex, isRefresh);
    }

    @Override
    public void onLoadComplete(boolean isRefresh) {
        if (listView == null) {
            return;
        }

        // isRefresh picks which indicator to stop, the pull-to-refresh one or the load-more one.
        if (isRefresh) {
            listView.refreshComplete();
        } else {
            listView.loadMoreComplete();
        }
    }

    @Override
    public void onLiveListLoaded(HomeLiveResponse liveListResponse) {
        if (listView != null) {
            listView.refreshComplete();
        }

        // Set before the null check, so a failed load still counts as answered when deciding on
        // the empty view.
        liveLoaded = true;

        if (liveListResponse == null) {
            updateEmptyView();
            return;
        }

        liveList = liveListResponse.liveList;
        reserveList = liveListResponse.liveReserveList;

        // Marks only the first item of each distinct liveDate, in list order, for a date header.
        // Example: dates A, A, B give isShowDate true on items 0 and 2.
        if (reserveList != null && !reserveList.isEmpty()) {
            List<Object> datas = new ArrayList<>();
            for (HomeLiveResponse.HomeLiveItemEntity item : reserveList) {
                if (!datas.contains(item.liveDate)) {
                    item.isShowDate = true;
                    datas.add(item.liveDate);
                }
            }
        }

        updateEmptyView();

        if (adapter != null) {
            adapter.updateLiveLists(liveList, reserveList);
        }
    }

    private void updateEmptyView() {
        // Example: the live list came back empty but history has not answered yet, so nothing is
        // shown. The empty view appears only when both have answered and all three lists are
        // empty.
        if (liveLoaded && historyLoaded) {
            if (AppUtils.isCollectionEmpty(liveList) && AppUtils.isCollectionEmpty(reserveList)
                    && AppUtils.isCollectionEmpty(cachedList)) {
                showEmptyView(R.drawable.ic_list_empty, getString(R.string.live_list_empty));
            }
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // A retry from the reload view reloads both the live list and history page 1.
        onRefresh();
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onLiveHistoryLoaded(HomeLiveResponse liveHistoryResponse) {
        // As in onLiveListLoaded, a response can arrive after onDestroy has cleared listView.
        if (listView == null) {
            return;
        }
        listView.refreshComplete();

        historyLoaded = true;

        if (liveHistoryResponse == null) {
            return;
        }

        // Load more is enabled exactly when the server reports another page.
        hasMore = liveHistoryResponse.hasNext;
        if (hasMore) {
            listView.setLoadMoreEnable(true);
        } else {
            listView.setLoadMoreEnable(false);
        }

        if (!AppUtils.isCollectionEmpty(liveHistoryResponse.list)) {
            // Example: page 1 returns 10 items. The cache is reset to those 10 and pageIndex
            // becomes 2, so the next onLoadMore requests page 2 and appends to it.
            if (pageIndex == 1) {
                cachedList.clear();
            }

            cachedList.addAll(liveHistoryResponse.list);
            adapter.setHistoryItems(cachedList);
            pageIndex++;
        } else if (pageIndex == 1) {
            // An empty first page clears the items. An empty later page keeps them, and pageIndex
            // stays unchanged.
            cachedList.clear();
            adapter.setHistoryItems((List<HomeLiveResponse.HomeLiveItemEntity>) null);
        }

        updateEmptyView();
    }

    @Override
    public void onReserveResult(long roomId, boolean result) {
        // Reserve state is written for both outcomes; a false result sets reserveType to 0.
        updateReserveState(roomId, result);
        if (result) {
            // LiveEndEvent is posted only on success.
            EventBusUtils.post(new LiveEndEvent());
            showToast(getString(R.string.reservation_success));
        } else {
            showToast(getString(R.string.common_no_network_tips));
        }
    }

    private void updateReserveState(long roomId, boolean result) {
        if (reserveList != null && !reserveList.isEmpty()) {
            for (HomeLiveResponse.HomeLiveItemEntity bean : reserveList) {
                if (bean.roomId == roomId) {
                    // Only the first row with this room id is updated: 1 for reserved, 0 for not
                    // reserved.
                    bean.reserveType = result ? 1 : 0;
                    break;
                }
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReserveLiveEvent(RoomJoinResult resultEvent) {
        if (resultEvent == null) {
            return;
        }

        // Reservation results posted on the event bus from elsewhere get the same update,
        // delivered on the main thread.
        updateReserveState(resultEvent.roomId, resultEvent.result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseDataChangeEvent(PlayStateChangeEvent event) {
        if (event == null) {
            return;
        }

        // A PlayStateChangeEvent, such as the one MediaPlaybackManager.release posts, redraws
        // every row.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //开始计时倒数
        if (adapter != null && !AppUtils.isMapEmpty(adapter.getPositionMap())) {
            MainHandler.postDelayed(refreshTask, 1000L);
        }
        //开始循环刷新提示
        if (adapter != null && !AppUtils.isMapEmpty(adapter.getNoticeContents())) {
            MainHandler.getHandler().removeCallbacks(tipsTask);
            MainHandler.postDelayed(tipsTask, 2500L);
        }

        notifyAdapterIfDirty();
    }

    private void notifyAdapterIfDirty() {
        // The flag is cleared before notifying, so each item click causes at most one redraw.
        if (adapterDirty) {
            adapterDirty = false;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //停止预约计时
        MainHandler.getHandler().removeCallbacks(refreshTask);
        MainHandler.getHandler().removeCallbacks(tipsTask);
    }

    @Override
    public void onItemClick(int position, HomeLiveResponse.HomeLiveItemEntity liveEntity) {
        // Marks the list for a full redraw when this activity resumes.
        adapterDirty = true;
        InteractiveEvent interactiveEvent = new InteractiveEvent();
        interactiveEvent.roomId = liveEntity.roomId;
        interactiveEvent.source = "app_zhibolist";
        interactiveEvent.type = 1000;
        // Carries the room id, the literal source "app_zhibolist" and type 1000 to
        // InteractiveEvent subscribers on the default EventBus.
        EventBus.getDefault().post(interactiveEvent);
    }

    @Override
    public void onReserveClick(HomeLiveResponse.HomeLiveItemEntity roomIdBean) {
        if (presenter != null && roomIdBean != null) {
            // For a logged-in user, the reservation result comes back through onReserveResult.
            if (UserPrefs.isLoggedIn()) {
                presenter.reserveLive(roomIdBean.roomId);
                StatisticsReporter.reportQingganLiveListReserveButton(String.valueOf(roomIdBean.roomId));
            } else {
                // The LoginGuard precondition runs first, and the chained action is noOp. No
                // reservation is made after login, so the user has to tap reserve again.
                ActionChain.Companion.getInstance()
                        .addAction(VoiceLiveListActivity::noOp)
                        .addPrecondition(new LoginGuard(this, "liveyuyue"))
                        .start();

            }
        }
    }

    @Override
    public void onCountdownChanged(boolean visibility) {
        // false restarts the one-second countdown chain, with remove first so only one chain runs;
        // true stops it.
        if (!visibility) {
            MainHandler.getHandler().removeCallbacks(refreshTask);
            MainHandler.postDelayed(refreshTask, 1000L);
        } else {
            MainHandler.getHandler().removeCallbacks(refreshTask);
        }
    }

    private void startTipsTask() {
        MainHandler.getHandler().removeCallbacks(tipsTask);
        // A delay of 0 runs the tips task at the next turn of the main loop, after which it
        // reposts itself every 2500 ms.
        MainHandler.postDelayed(tipsTask, 0L);
    }

    @Override
    public void onRoomId(long roomId) {
        // With no notices, rotation stops; otherwise it restarts from now.
        if (AppUtils.isMapEmpty(adapter.getNoticeContents())) {
            MainHandler.getHandler().removeCallbacks(tipsTask);
            return;
        }
        startTipsTask();
    }

    @Override
    public void onLoadMore() {
        // pageIndex already points at the next unfetched page.
        requestPage(pageIndex, false);
    }

    @Override
    public void onRefresh() {
        reloadFirstPage();
    }

    /**
     * The action queued by onReserveClick's ActionChain; it does nothing.
     */
    private static void noOp() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseTasks();
    }

    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Reposts only while the adapter exists, so a null adapter ends the countdown chain.
            if (adapter != null) {
                adapter.refreshCountdowns();
                MainHandler.postDelayed(refreshTask, 1000L);
            }
        }
    };

    Runnable tipsTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) {
                if (!AppUtils.isMapEmpty(adapter.getNoticeContents())) {
                    Logger.info("autoViewTipsRunnable() " + adapter.getNoticeScrollViews().size());
                }
                adapter.refreshNoticeTexts();
            }

            // Reposts whether or not an adapter exists; only removeCallbacks ends this chain.
            MainHandler.postDelayed(tipsTask, 2500L);
        }
    };

    private void releaseTasks() {
        EventBusUtils.unregister(this);
        MainHandler.getHandler().removeCallbacks(tipsTask);
        MainHandler.getHandler().removeCallbacks(refreshTask);
        if (listView != null) {
            listView.destroy();
            // Clearing listView lets late presenter callbacks, such as onLoadComplete and
            // onLiveHistoryLoaded, skip their view work.
            listView = null;
        }

        // Removing the IM listener stops notifications from reaching this destroyed screen.
        ImConfig.removeNotificationListener(notificationListener);
    }
}
