/*
 * Shows live rooms, upcoming reservations and a paged replay history in one refreshable list, and
 * keeps the list's teacher message rotation and countdowns running. A refresh resets the replay
 * page and asks LiveListPresenter for both the live list and the first history page. The presenter
 * answers through updateLiveListData and updateLiveHistoryList, which feed LiveListAdapter and
 * decide when the empty layout appears. IM notifications add or remove a room's teacher messages
 * on the main thread. Two self-reposting main-thread runnables drive the adapter's countdown and
 * message rotation; they start on resume or at the adapter's request and are removed on pause and
 * destroy.
 */
package com.za.consultation.home;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.ActivitySwitching;
import com.za.consultation.R;
import com.za.consultation.eventbus.HomeLiveEventBus;
import com.za.consultation.framework.event.ZAEvent;
import com.za.consultation.home.adapter.LiveListAdapter;
import com.za.consultation.home.contract.ILiveListContract;
import com.za.consultation.home.entity.LiveListDataListEntity;
import com.za.consultation.home.presenter.LiveListPresenter;
import com.za.consultation.utils.UserDataReportUtils;
import com.talreren.android.im.business.ZAIM;
import com.talreren.android.im.business.entity.IMNotificationEntity;
import com.talreren.android.im.business.listener.OnReceiveNotificationListener;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.CommonUtils;
import com.talreren.base.util.thread.HandlerUtils;
import com.talreren.base.widget.dialog.CommonDialog;
import com.talreren.base.widget.dialog.CommonDialogInterface;
import com.talreren.log.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 直播列表
 */
@Route(path = "/base/LiveListActivity")
public class LiveListActivity extends BaseTitleActivity implements ILiveListContract.IView,
        LiveListAdapter.ItemClickCallBack, LiveListAdapter.OnPayLeftTimeListener,
        LiveListAdapter.AutoTextViewShowListener, XRecyclerView.LoadingListener {

    /**
     * Set to the activity in init and used to build the adapter.
     */
    private Context mContext;

    private DragRecyclerView dragRecyclerView;

    private LiveListAdapter mLiveListAdapter;

    /**
     * Next history page to request. It is reset to 0 on refresh and advanced only when a page
     * brings items, so page 0 replaces the replay list and later pages append to it.
     */
    private int mCurPage = 0;
    /**
     * Mirrors the last history page's hasNext and decides whether load more is enabled.
     */
    private boolean isLoadMore = true;

    private LiveListPresenter mLiveListPresenter;

    /**
     * The live and reservation lists are taken from the latest non-null live list answer and
     * handed to the adapter as is; both stay null until that first answer.
     */
    private List<LiveListDataListEntity.LivePayBean> mLivePlayingInfoList;

    private List<LiveListDataListEntity.LivePayBean> mUpComingPayInfoList;

    /**
     * Replay items accumulated across history pages; it starts empty so the empty-layout check can
     * read it before any answer.
     */
    private List<LiveListDataListEntity.LivePayBean> mReplayInfoList = new ArrayList<>();

    /**
     * Set when leaving for the live screen, so the next onResume rebinds the whole list once.
     */
    private boolean isClickItem;

    /**
     * Both flags turn true once their request has answered, even with null data, and are never
     * cleared; the empty layout waits for both.
     */
    private boolean isLoadedLiveList = false;

    private boolean isLoadedHistoryList = false;

    /**
     * Filled by the generated injector from the "roomID" intent extra.
     */
    @Autowired(name = "roomID")
    protected long mRoomId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in dealDestory, so notifications reach this activity
        // for its whole lifetime.
        ZAIM.registerNotificationListener(mOnReceiveNotificationListener);

        UserDataReportUtils.reportZhibolistEnter();
    }

    OnReceiveNotificationListener mOnReceiveNotificationListener = new OnReceiveNotificationListener() {
        @Override
        public void onReceiveNotification(IMNotificationEntity entity) {
            dealReceiveNotification(entity);
        }
    };

    /**
     * Only the two codes tested below are handled; any other code, or a null entity, is dropped.
     * Parsing happens on the calling thread, but the list change is posted to the main thread,
     * where the adapter and the room lists are touched.
     */
    private void dealReceiveNotification(IMNotificationEntity entity) {
        if (entity == null) {
            return;
        }

        // 新增老师留言
        if (-100082000 == entity.code) {
            // A null parse result means no message could be built, and nothing is posted.
            final LiveListDataListEntity.LivePayBean.AutoTipsEntity tipsEntity = LiveListDataListEntity.dealTeacherSolutionMsg(entity);
            if (tipsEntity != null) {
                HandlerUtils.toMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("onReceiveNotification mOnReceiveNotificationListener add roomId = " + tipsEntity.roomId);
                        addAutoTipsMsg(tipsEntity.roomId, tipsEntity.sid, tipsEntity.content);
                    }
                });
            }
        // 删除老师留言
        } else if (-100081999 == entity.code) {
            final LiveListDataListEntity.LivePayBean.AutoTipsEntity tipsEntity = LiveListDataListEntity.dealTeacherSolutionMsg(entity);
            if (tipsEntity != null) {
                HandlerUtils.toMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("onReceiveNotification mOnReceiveNotificationListener del roomId = " + tipsEntity.roomId);
                        deleteAutoTipsMsg(tipsEntity.roomId, tipsEntity.sid);
                    }
                });
            }
        }
    }

    /**
     * Removes the first message with the given sid from the room's list in the adapter's auto
     * data, then tells the adapter to redraw that live room. It returns without change when the
     * auto data or live list is empty, the room has no list, or no entry has that sid.
     */
    private void deleteAutoTipsMsg(long roomId, long sid) {
        if (CommonUtils.isEmpty(mLiveListAdapter.getAutoData()) || CommonUtils.isEmpty(mLivePlayingInfoList)) {
            return;
        }

        LiveListDataListEntity.LivePayBean.AutoTipsEntity delTipsEntity = null;
        if (mLiveListAdapter.getAutoData().containsKey(roomId)) {
            ArrayList<LiveListDataListEntity.LivePayBean.AutoTipsEntity> curList = mLiveListAdapter.getAutoData().get(roomId);
            for (LiveListDataListEntity.LivePayBean.AutoTipsEntity bean : curList) {
                if (bean.sid == sid) {
                    delTipsEntity = bean;
                    break;
                }
            }
        }

        if (delTipsEntity == null) {
            return;
        }

        // addList is the same list object the adapter keeps, so the removal already updates the
        // adapter's data; the bean is pointed at it before removeLivePaying redraws position
        // mIndex.
        ArrayList<LiveListDataListEntity.LivePayBean.AutoTipsEntity> addList = mLiveListAdapter.getAutoData().get(roomId);
        addList.remove(delTipsEntity);

        // The room's position in mLivePlayingInfoList, which is also the position passed to the
        // adapter.
        int mIndex = -1;
        for (int i = 0; i < mLivePlayingInfoList.size(); i++) {
            LiveListDataListEntity.LivePayBean bean = mLivePlayingInfoList.get(i);
            if (bean.roomId == roomId) {
                mIndex = i;
                break;
            }
        }

        if (mIndex != -1) {
            LiveListDataListEntity.LivePayBean bean = mLivePlayingInfoList.get(mIndex);
            bean.contentList = addList;

            mLiveListAdapter.removeLivePaying(bean, mIndex);
        }
    }

    /**
     * Appends a new message for a room on the live list. If the adapter's auto data has no list
     * for that room, a fresh one-item list becomes the bean's contentList; otherwise the message
     * joins the existing list. In both cases setLivePaying redraws the room at its index.
     */
    private void addAutoTipsMsg(long roomId, long sid, String content) {
        if (mLiveListAdapter == null || CommonUtils.isEmpty(mLivePlayingInfoList)) {
            return;
        }

        LiveListDataListEntity.LivePayBean.AutoTipsEntity curTipsEntity = getCurTipsEntity(roomId, sid, content);
        int livePlayingFromIndex = getLivePlayingFromIndex(roomId);
        // bean stays null when the room is not on the live list, and then neither branch below
        // changes anything.
        LiveListDataListEntity.LivePayBean bean = livePlayingFromIndex != -1 ? mLivePlayingInfoList.get(livePlayingFromIndex) : null;

        ArrayList<LiveListDataListEntity.LivePayBean.AutoTipsEntity> curList = mLiveListAdapter.getAutoData().get(roomId);
        if (CommonUtils.isEmpty(curList)) {
            if (!CommonUtils.isEmpty(mLivePlayingInfoList)) {
                ArrayList<LiveListDataListEntity.LivePayBean.AutoTipsEntity> addList = new ArrayList<>();
                addList.add(curTipsEntity);

                if (bean != null) {
                    bean.contentList = addList;
                    mLiveListAdapter.setLivePaying(bean, livePlayingFromIndex);
                }
            }
        } else {
            ArrayList<LiveListDataListEntity.LivePayBean.AutoTipsEntity> addList = new ArrayList<>();
            addList.add(curTipsEntity);

            if (bean != null) {
                // curList is the adapter's own list, so adding to it changes the adapter data
                // directly before setLivePaying.
                curList.add(curTipsEntity);
                mLiveListAdapter.setLivePaying(bean, livePlayingFromIndex);
            }
        }
    }

    /**
     * Linear search returning the first position whose roomId matches, or -1 when the list is
     * empty or the room is absent; for rooms [5, 9, 9] and roomId 9 it returns 1.
     */
    private int getLivePlayingFromIndex(long roomId) {
        if (CommonUtils.isEmpty(mLivePlayingInfoList)) {
            return -1;
        }

        int mIndex = -1;
        for (int i = 0; i < mLivePlayingInfoList.size(); i++) {
            LiveListDataListEntity.LivePayBean bean = mLivePlayingInfoList.get(i);
            if (bean.roomId == roomId) {
                mIndex = i;
                break;
            }
        }

        return mIndex;
    }

    @NonNull
    private LiveListDataListEntity.LivePayBean.AutoTipsEntity getCurTipsEntity(long roomId, long sid, String content) {
        LiveListDataListEntity.LivePayBean.AutoTipsEntity curTipsEntity = new LiveListDataListEntity.LivePayBean.AutoTipsEntity();
        curTipsEntity.sid = sid;
        curTipsEntity.content = content;
        curTipsEntity.roomId = roomId;

        return curTipsEntity;
    }

    @Override
    public void init() {
        mContext = this;
        mLiveListPresenter = new LiveListPresenter(this);
        getBaseTitleBar().setLeftImage(R.drawable.selector_btn_navi_back, null);
        getBaseTitleBar().setTitleText(R.string.live_list_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_list;
    }

    @Override
    public void findViews() {
        dragRecyclerView = (DragRecyclerView) find(R.id.rv_live_list);
    }

    @Override
    public void bindListener() {
        dragRecyclerView.setOnLoadListener(this);
    }

    @Override
    public void initViewData() {
        setTitleBarVisible(true);
        // Load more stays off until a history page reports hasNext.
        dragRecyclerView.setLoadMoreEnable(false);
        mLiveListAdapter = new LiveListAdapter(mContext);
        dragRecyclerView.setAdapter(mLiveListAdapter);
        mLiveListAdapter.setOnPayLeftTimeListener(this);
        mLiveListAdapter.setAutoTextViewShowListener(this);
        mLiveListAdapter.setClickCallBack(this);

        // Triggers the list's refresh; data arrives later through the update callbacks.
        dragRecyclerView.refresh();
    }

    /**
     * Paging is reset before the history request so the answer for page 0 replaces the replay list
     * instead of appending. Each answer sets its own flag, so the empty check does not depend on
     * which request answers first.
     */
    private void loadData() {
        //初始化页数
        mCurPage = 0;
        //请求历史直播列表
        requestLiveHistoryList(mCurPage, true);
        // 请求直播列表
        requestLiveList();
    }

    /**
     * 请求直播列表
     */
    private void requestLiveList() {
        mLiveListPresenter.requestLiveList();
    }

    /**
     * 请求历史直播列表
     */
    private void requestLiveHistoryList(int curPage, boolean isLoadData) {
        mLiveListPresenter.requestLiveHistoryList(curPage, isLoadData);
    }

    @Override
    public void requestComplete(boolean isRefresh) {
        // Ends whichever spinner the finished request used: refresh for true, load more for false.
        if(isRefresh){
            dragRecyclerView.refreshComplete();
        } else {
            dragRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void updateLiveListData(LiveListDataListEntity listDataEntity) {
        // Stops the refresh spinner and marks the live list as answered even when the data is
        // null; on null the earlier lists are kept and only the empty check runs.
        dragRecyclerView.refreshComplete();
        isLoadedLiveList = true;
        if(listDataEntity == null){
            isShowEmptyView();
            return;
        }

        mLivePlayingInfoList = listDataEntity.liveList;
        mUpComingPayInfoList = listDataEntity.liveReserveList;

        isShowEmptyView();
        mLiveListAdapter.setLivePayInfo(mLivePlayingInfoList, mUpComingPayInfoList);
    }

    /**
     * 是否显示空布局
     */
    private void isShowEmptyView(){
        // Shows the empty layout only when both requests have answered and the live, upcoming and
        // replay lists are all null or empty. Nothing here hides the layout again.
        if(isLoadedLiveList && isLoadedHistoryList && CommonUtils.isEmpty(mLivePlayingInfoList) &&
                CommonUtils.isEmpty(mUpComingPayInfoList) && CommonUtils.isEmpty(mReplayInfoList)){
            showEmptyLayout(R.drawable.ic_empty_live_list, getString(R.string.live_list_empty));
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // A reload from the base screen runs the same full refresh as a pull.
        onRefresh();
    }

    @Override
    public void showNetErrorView() {
        super.showNetErrorView();
    }

    @Override
    public void updateLiveHistoryList(LiveListDataListEntity historyDataEntity) {
        dragRecyclerView.refreshComplete();
        // A null history answer still counts as answered, but it leaves paging and the load more
        // state unchanged.
        isLoadedHistoryList = true;
        if (historyDataEntity == null){
            return;
        }
        // For example, a first page with items and hasNext true leaves mCurPage at 1 and enables
        // load more, so the next onLoadMore asks for page 1.
        isLoadMore = historyDataEntity.hasNext;

        // 是否显示加载更多
        if (isLoadMore){
            dragRecyclerView.setLoadMoreEnable(true);
        } else {
            dragRecyclerView.setLoadMoreEnable(false);
        }
        if (!CommonUtils.isEmpty(historyDataEntity.list)){
            // Page 0 replaces the replay list and later pages append; the adapter gets the whole
            // accumulated list each time.
            if (mCurPage == 0){
                mReplayInfoList.clear();
            }
            mReplayInfoList.addAll(historyDataEntity.list);
            mLiveListAdapter.setRePayInfo(mReplayInfoList);
            mCurPage++;
        } else if (mCurPage == 0) {
            mReplayInfoList.clear();
            mLiveListAdapter.setRePayInfo(null);
        }

        isShowEmptyView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Timers restart here only if the adapter already has countdown views or messages;
        // otherwise the adapter's callbacks start them later.
        if (mLiveListAdapter != null && !CommonUtils.isEmpty(mLiveListAdapter.getPayLeftTimeViewPositionList())) {
            HandlerUtils.toMainThread(refreshPayLeftRunnable, LEFT_TIME_DELAY);
        }

        if (mLiveListAdapter != null && !CommonUtils.isEmpty(mLiveListAdapter.getAutoData())) {
            HandlerUtils.toMainThread(autoViewTipsRunnable, AUTO_TIME_DELAY);
        }

        dealClickItem();
    }

    private void dealClickItem() {
        // One-shot flag: it is cleared before rebinding, so only the first resume after opening a
        // room refreshes the list.
        if (isClickItem) {
            isClickItem = false;
            if (mLiveListAdapter != null) {
                mLiveListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops both self-reposting runnables while the screen is hidden; onResume restarts them.
        HandlerUtils.getMainThreadHandler().removeCallbacks(refreshPayLeftRunnable);
        HandlerUtils.getMainThreadHandler().removeCallbacks(autoViewTipsRunnable);
    }

    @Override
    public void onItemClick(final int position, final LiveListDataListEntity.LivePayBean liveBean) {
        // Opens the room directly when home playback is stopped or is already this room; any other
        // playing room needs confirmation first.
        if (HomeManager.getInstance().isStopPlayStatus()) {
            goVoiceLiveActivity(liveBean);
        } else {
            //非停止播放
            if (HomeManager.getInstance().getHomeLiveRoomId() == liveBean.roomId) {
                goVoiceLiveActivity(liveBean);
            } else {
                //提示后进入
                showConfirmDialog(liveBean);
            }
        }
    }

    private void showConfirmDialog(final LiveListDataListEntity.LivePayBean liveBean) {
        CommonDialog commonDialog = new CommonDialog.Builder(getActivity())
                .setMessage(getString(R.string.live_tips))
                .setLeftButtonListener(new CommonDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull CommonDialog dialog, int which) {
                        //去听课
                        dialog.dismiss();
                        // Stops home playback and posts an event with zero and empty values before
                        // opening the chosen room.
                        HomeManager.getInstance().setLiveStop();
                        ZAEvent.post(new HomeLiveEventBus(0, "", "", 0L, false));
                        goVoiceLiveActivity(liveBean);
                    }
                }).setRightButton(new CommonDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull CommonDialog dialog, int which) {
                        //取消
                        dialog.dismiss();
                    }
                })
                .create();
        commonDialog.show();

        // GrowingIO 弹窗展示统计
        boolean isTracked = false;
        if (VdsAgent.isRightClass("com/talreren/base/widget/dialog/CommonDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) (Object) commonDialog);
            isTracked = true;
        }
        if (!isTracked && VdsAgent.isRightClass("com/talreren/base/widget/dialog/CommonDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) commonDialog);
            isTracked = true;
        }
        if (!isTracked && VdsAgent.isRightClass("com/talreren/base/widget/dialog/CommonDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) commonDialog);
            isTracked = true;
        }
        if (!isTracked && VdsAgent.isRightClass("com/talreren/base/widget/dialog/CommonDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) commonDialog);
        }
    }

    private void goVoiceLiveActivity(LiveListDataListEntity.LivePayBean liveBean) {
        // Marks the click so onResume rebinds the list when the user comes back; the source tag
        // passed on is fixed for this screen.
        isClickItem = true;
        ActivitySwitching.startVoiceLiveActivity(liveBean.roomId, "app_zhibolist");
    }

    @Override
    public void onRefresh() {
        loadData();
    }


    @Override
    public void onLoadMore() {
        // Requests the current mCurPage, which already points past the last page that brought
        // items.
        requestLiveHistoryList(mCurPage, false);
    }

    @Override
    public void onSkip() {
    }

    @Override
    public void needRefreshPayLeftTime(boolean isReFresh) {
        // false restarts the countdown runnable, removing any pending copy first so only one chain
        // runs; true only stops it.
        if (!isReFresh) {
            HandlerUtils.getMainThreadHandler().removeCallbacks(refreshPayLeftRunnable);
            HandlerUtils.toMainThread(refreshPayLeftRunnable, LEFT_TIME_DELAY);
        } else {
            HandlerUtils.getMainThreadHandler().removeCallbacks(refreshPayLeftRunnable);
        }
    }

    /**
     * Delays in milliseconds: the countdown ticks every second, and the message rotation every 2.5
     * seconds.
     */
    private static final int LEFT_TIME_DELAY = 1000;
    private static final int AUTO_TIME_DELAY = 2500;

    /**
     * Reposts itself every LEFT_TIME_DELAY while the adapter exists. The chain ends when the
     * adapter is null or through removeCallbacks in needRefreshPayLeftTime, onPause or
     * dealDestory.
     */
    Runnable refreshPayLeftRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLiveListAdapter != null) {
                mLiveListAdapter.refreshPayLeftTime();
                HandlerUtils.toMainThread(refreshPayLeftRunnable, LEFT_TIME_DELAY);
            }
        }
    };

    /**
     * Unlike the countdown runnable, this one reposts even when the adapter is null, so it keeps
     * running until removeCallbacks in showAutoTextView, onPause or dealDestory.
     */
    Runnable autoViewTipsRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLiveListAdapter != null) {
                if (!CommonUtils.isEmpty(mLiveListAdapter.getAutoData())) {
                    LogUtils.d("autoViewTipsRunnable() " + mLiveListAdapter.getAutoTextMap().size());
                }
                mLiveListAdapter.refreshAutoTextView();
            }
            HandlerUtils.toMainThread(autoViewTipsRunnable, AUTO_TIME_DELAY);
        }
    };

    /**
     * 启动自动循环展示老师的留言信息
     */
    private void startAutoText() {
        // Removes any pending run before posting with no delay, so repeated starts leave a single
        // chain.
        HandlerUtils.getMainThreadHandler().removeCallbacks(autoViewTipsRunnable);
        HandlerUtils.toMainThread(autoViewTipsRunnable, 0);
    }

    /**
     * 显示留言信息
     */
    @Override
    public void showAutoTextView(long mRoomId) {
        // Whatever room id is passed, the rotation starts or stops depending only on whether the
        // adapter holds any messages.
        if (CommonUtils.isEmpty(mLiveListAdapter.getAutoData())) {
            HandlerUtils.getMainThreadHandler().removeCallbacks(autoViewTipsRunnable);
        } else {
            startAutoText();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dealDestory();
    }

    /**
     * Removes both pending runnables so no later tick touches the adapter, releases the list view,
     * and unregisters the IM listener registered in onCreate.
     */
    private void dealDestory() {
        HandlerUtils.getMainThreadHandler().removeCallbacks(autoViewTipsRunnable);
        HandlerUtils.getMainThreadHandler().removeCallbacks(refreshPayLeftRunnable);

        if (dragRecyclerView != null){
            dragRecyclerView.destroy();
            dragRecyclerView = null;
        }
        ZAIM.unregisterNotificationListener(mOnReceiveNotificationListener);
    }
}
