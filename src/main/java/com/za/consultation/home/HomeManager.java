package com.za.consultation.home;

import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.za.consultation.Navigator;
import com.za.consultation.ZAApplication;
import com.za.consultation.eventbus.HomeLiveEventBus;
import com.za.consultation.framework.push.PushNotifier;
import com.za.consultation.home.adapter.HomeAdapter;
import com.za.consultation.home.entity.HomeLiveEntity;
import com.za.consultation.live.listener.VoiceLiveControllerManager;
import com.talreren.statistics.event.ExpReporter;
import com.za.consultation.vodplayer.VodPlayerManager;
import com.talreren.base.util.CommonUtils;
import com.talreren.log.LogUtils;

import java.util.ArrayList;

public class HomeManager {

    /**
     * volatile makes the double-checked lazy initialisation in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile HomeManager INSTANCE;

    /**
     * The three values of the shared playback state; playback starts as PLAY_STATUS_STOP_PLAY.
     */
    public static final int PLAY_STATUS_NOW_PLAYING = 0x1;
    public static final int PLAY_STATUS_PAUSE_PLAY = 0x2;
    public static final int PLAY_STATUS_STOP_PLAY = 0x3;

    /**
     * The room currently attached to playback; null means no room, and every media call below
     * checks it first.
     */
    private HomeLiveEventBus mHomeLiveEventBus;

    //全局播放状态
    private int mPlayStatus = PLAY_STATUS_STOP_PLAY;

    public static HomeManager getInstance() {
        // The first check avoids locking once the instance exists; the second, made under the
        // class lock, stops two threads from each creating one.
        if (INSTANCE == null) {
            synchronized (HomeManager.class) {
                if (INSTANCE == null)
                    INSTANCE = new HomeManager();
            }
        }
        return INSTANCE;
    }

    public HomeManager() {
    }

    public void setPlayStatus(int playStatus) {
        mPlayStatus = playStatus;
    }

    public int getPlayStatus() {
        return mPlayStatus;
    }

    /**
     * 退出直播间
     */
    public void setLiveStop() {
        // Release runs while the room is still set, so its player is found, and the room is
        // cleared afterwards.
        releaseVoice();
        mPlayStatus = PLAY_STATUS_STOP_PLAY;
        mHomeLiveEventBus = null;
    }

    /**
     * 暂停播放
     */
    public void pauseVoice() {
        // The status changes even when no room is set, so it can say paused with nothing to pause.
        mPlayStatus = PLAY_STATUS_PAUSE_PLAY;
        if (mHomeLiveEventBus == null)
            return;
        // Live rooms go to the live controller and all other rooms to the on-demand player, both
        // keyed by roomId; resume and release split the same way.
        if (mHomeLiveEventBus.isLiveVideo()) {
            VoiceLiveControllerManager.getInstance().pauseLiveContollerById(mHomeLiveEventBus.roomId);
        } else {
            //暂停音视频
            VodPlayerManager.getInstance().pauseVideo(mHomeLiveEventBus.roomId);
        }
    }

    public void setHomeLiveEntity(HomeLiveEventBus bean) {
        mHomeLiveEventBus = bean;
    }

    public HomeLiveEventBus getHomeLiveEventBus() {
        return mHomeLiveEventBus;
    }

    public long getHomeLiveRoomId() {
        // Gives HomeConstants.DEFULT_ROOM_ID, which is 0, when no room is attached.
        return mHomeLiveEventBus != null ? mHomeLiveEventBus.roomId : HomeConstants.DEFULT_ROOM_ID;
    }

    /**
     * 音频从暂停状态恢复播放
     */
    public void resumeVoice() {
        // The status is set to playing before the null check, just as pauseVoice does.
        mPlayStatus = PLAY_STATUS_NOW_PLAYING;
        if (mHomeLiveEventBus == null)
            return;
        if (mHomeLiveEventBus.isLiveVideo()) {
            VoiceLiveControllerManager.getInstance().resumeLiveContollerById(mHomeLiveEventBus.roomId);
        } else {
            //恢复播放音视频
            VodPlayerManager.getInstance().resumeVideo(mHomeLiveEventBus.roomId);
        }

    }

    /**
     * 退出播放，释放音频
     */
    public void releaseVoice() {
        // The status becomes stop whether or not there is a room to release.
        mPlayStatus = PLAY_STATUS_STOP_PLAY;
        if (mHomeLiveEventBus == null)
            return;
        if (mHomeLiveEventBus.isLiveVideo()) {
            VoiceLiveControllerManager.getInstance().releseLiveContollerById(mHomeLiveEventBus.roomId);
        } else {
            //释放 音视频
            // 取消回放音频通知
            PushNotifier.getInstance().cancelReplayNotification(ZAApplication.getContext());
            // Removes this room's player from the on-demand manager, after the replay notification
            // has been cancelled.
            VodPlayerManager.getInstance().removeVideo(mHomeLiveEventBus.roomId);
        }
    }

    /**
     * 更多直播列表
     */
    public void onClickMoreLiveList() {
        // The current room id is passed only when a room is attached and playback is not stopped;
        // otherwise the list opens with the default id 0.
        if (mHomeLiveEventBus != null && !isStopPlayStatus()) {
            Navigator.openLiveList(getHomeLiveRoomId());
        } else {
            Navigator.openLiveList(HomeConstants.DEFULT_ROOM_ID);
        }

    }

    /**
     * 添加、更新自动提示信息内容
     */
    public ArrayList<HomeLiveEntity.LivePayBean.AutoTipsEntity> addAutoTipsMsg(HomeAdapter homeAdapter, ArrayList<HomeLiveEntity.LivePayBean.AutoTipsEntity> list, HomeLiveEntity mBean, long sid, String content) {
        // Adds a tip to the rolling tip list and gives back that list, or null when the adapter
        // was updated directly or nothing was done.
        if (homeAdapter == null) {
            return null;
        }
        // With no existing tips, a new one-item list is stored on mBean.live and pushed straight
        // to the adapter.
        if (CommonUtils.isEmpty(list)) {
            LogUtils.d("onReceiveNotification  addAutoTipsMsg()");
            if (mBean != null && mBean.live != null) {
                list = new ArrayList<>();
                HomeLiveEntity.LivePayBean.AutoTipsEntity autoTipsEntity = new HomeLiveEntity.LivePayBean.AutoTipsEntity();
                autoTipsEntity.sid = sid;
                autoTipsEntity.content = content;
                list.add(autoTipsEntity);
                mBean.live.contentList = list;
                homeAdapter.setHomeLive(mBean.live);
            }
            // null is returned here even when the adapter was updated, so the caller does not
            // handle this case a second time.
            return null;
        }

        HomeLiveEntity.LivePayBean.AutoTipsEntity autoTipsEntity = new HomeLiveEntity.LivePayBean.AutoTipsEntity();
        autoTipsEntity.sid = sid;
        autoTipsEntity.content = content;

        //控制最多缓存5条消息
        if (!CommonUtils.isEmpty(list)) {
            // The oldest tip is dropped at five entries before the duplicate check. Example: sids
            // [1,2,3,4,5] plus a new sid 3 give [2,3,4,5], then [2,4,5], then [2,4,5,3]. A new sid
            // 6 gives [2,3,4,5,6].
            if (list.size() >= 5) {
                list.remove(0);
            }
        }

        HomeLiveEntity.LivePayBean.AutoTipsEntity isExistentSid = null;   //是否存在相同的sid
        if (!CommonUtils.isEmpty(list)) {
            // There is no break, so the last tip with a matching sid is the one removed.
            for (HomeLiveEntity.LivePayBean.AutoTipsEntity tipsEntity : list) {
                if (tipsEntity.sid == sid) {
                    isExistentSid = tipsEntity;
                }
            }
        }

        //相同的sid 先移除，后添加
        if (isExistentSid != null) {
            list.remove(isExistentSid);
        }
        // The given list is changed in place and also returned; the new tip always ends up last.
        list.add(autoTipsEntity);
        return list;
    }


    /**
     * 设置状态栏字体颜色
     */
    public void setStatusBarDarkFont(ImmersionBar mImmersionBar, boolean isDarkFont) {
        // A null bar is ignored. Otherwise dark or light status-bar text is applied, the keyboard
        // is set to resize the layout, an empty keyboard listener is attached, and init is called.
        if (mImmersionBar == null)
            return;
        // The bar passed in is the one configured. It is not kept, so the singleton holds no
        // activity.
        mImmersionBar
                .statusBarDarkFont(isDarkFont, 0.2f)
                .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {    //软键盘监听回调
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                })
                .init();
    }

    /**
     * roomId 是否是同一个直播间
     */
    public boolean isSameRoomId(long roomId) {
        // False when no room is attached, even for the default id 0.
        return mHomeLiveEventBus != null && mHomeLiveEventBus.roomId == roomId;
    }


    public boolean isNowPlayingStatus() {
        return mPlayStatus == PLAY_STATUS_NOW_PLAYING;
    }

    public boolean isPausePlayStatus() {
        return mPlayStatus == PLAY_STATUS_PAUSE_PLAY;
    }

    public boolean isStopPlayStatus() {
        return mPlayStatus == PLAY_STATUS_STOP_PLAY;
    }

    public void reportHomePageAdvisorBtn() {
        // Each report method sends one fixed event key through ExpReporter as its second
        // parameter.
        ExpReporter.create().setExpParams2("app_homepage_advisor_button").report();
    }

    public void reportReplayIndexEnter() {
        ExpReporter.create().setExpParams2("replay_index_enter").report();
    }

    public void reportAppHomePageAdvisorCard() {
        ExpReporter.create().setExpParams2("app_homepage_advisor_card").report();
    }

}
