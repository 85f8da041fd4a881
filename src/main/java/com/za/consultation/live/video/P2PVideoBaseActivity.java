/*
 * Provides the shared base for one-to-one video call screens. init gets a view model, adds an IM
 * notification listener and registers a phone-state receiver. initViewData finds the content frame
 * and creates a P2PVideoChat, giving it the listener from createDefaultListener, the subclass's
 * createLiveConfig and the P2PVideoLayout, then joins in the subclass's video mode. Back presses
 * show a hang-up dialog until hungUp is set, and tryHangUp sets it once while removing the IM
 * listener and stopping the live manager. finishCall and onDestroy both unregister the receiver
 * and null the field. onDestroy calls releaseResources only when no hang-up happened and a live
 * manager exists.
 */
package com.za.consultation.live.video;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.gyf.immersionbar.ImmersionBar;
import com.za.consultation.R;
import com.za.consultation.live.entity.LiveStreamStats;
import com.za.consultation.live.listener.LiveEventListener;
import com.za.consultation.live.one_to_one_chat_video.P2PVideoChat;
import com.za.consultation.live.one_to_one_chat_video.P2PVideoLayout;
import com.za.consultation.live.receiver.CallStateReceiver;
import com.za.consultation.live.viewmodel.P2PVideoViewModel;
import com.talreren.android.im.business.ImConfig;
import com.talreren.android.im.business.listener.NotificationListener;
import com.talreren.android.im.business.entity.ContentMessage;
import com.talreren.base.frame.activity.BaseActivity;
import com.talreren.base.widget.dialog.CommonDialog;
import com.talreren.base.widget.dialog.DialogActions;

import java.util.HashMap;

public abstract class P2PVideoBaseActivity extends BaseActivity implements NotificationListener {

    /**
     * Starts as an empty string rather than null; the anchor subclass sets it from the room id.
     */
    private String roomId = "";

    public final void setRoomId(@NonNull String roomId) {
        this.roomId = roomId;
    }

    public final String getRoomId() {
        return this.roomId;
    }

    /**
     * Set by subclasses. teacherUserId is the value passed to hangUpCall when the exit dialog is
     * confirmed.
     */
    private long teacherUserId;
    private long guestUserId;

    public final void setTeacherUserId(long uid) {
        this.teacherUserId = uid;
    }

    public final void setGuestUserId(long uid) {
        this.guestUserId = uid;
    }

    private P2PVideoViewModel viewModel;
    private CallStateReceiver phoneStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is added before super.onCreate.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        viewModel = ViewModelProviders.of(this).get(P2PVideoViewModel.class);
        ImConfig.addNotificationListener(this);

        phoneStateReceiver = new CallStateReceiver();
        IntentFilter phoneStateFilter = new IntentFilter();
        phoneStateFilter.addAction("android.intent.action.PHONE_STATE");
        // Maximum priority, so this receiver is ranked ahead of lower-priority receivers for
        // phone-state broadcasts. It is unregistered in finishCall or onDestroy.
        phoneStateFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(phoneStateReceiver, phoneStateFilter);
    }

    private void setupImmersionBar() {
        // Each builder step is null-checked and the chain stops at the first null, so init runs
        // only on a fully built bar.
        immersionBar = ImmersionBar.with(this);
        if (immersionBar != null) {
            ImmersionBar bar = immersionBar.statusBarDarkFont(false, 0.2F);
            if (bar != null) {
                bar = bar.fitsSystemWindows(true);
                if (bar != null) {
                    bar.init();
                }
            }
        }
    }

    private FrameLayout contentLayout;

    protected final FrameLayout getContentLayout() {
        return contentLayout;
    }

    @Override
    public void initViewData() {
        setupImmersionBar();

        contentLayout = findViewById(R.id.fl_p2p_content);
        // Listener and params are set before setLayout and joinLive, so the join runs with both in
        // place.
        liveManager = new P2PVideoChat(this);
        liveManager.setLiveListener(createDefaultListener());
        liveManager.setLiveParams(createLiveConfig());
        liveManager.setLayout(((P2PVideoLayout) getChildView(R.id.p2p_video_layout)));
        liveManager.joinLive(isVideoMode());
    }

    /**
     * Always returns true, so onKeyDown consumes every back key. The exit dialog is shown only
     * while hungUp is false.
     */
    public final boolean handleBackPress() {
        if (!hungUp) {
            showExitDialog();
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_p2p_video_layout;
    }

    @Override
    public void findViews() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    protected abstract void releaseResources();

    protected abstract void hangUpCall(long uid);

    protected abstract void joinChannel(String channelName, String channelKey);

    protected abstract boolean isVideoMode();

    protected abstract LiveStreamStats createLiveConfig();

    protected abstract LiveEventListener newLiveEventListener();

    /**
     * The subclass's listener gets a DefaultLiveEventListener assigned as its memberListener
     * before it is handed to the live manager.
     */
    protected final LiveEventListener createDefaultListener() {
        LiveEventListener listener = newLiveEventListener();
        listener.memberListener = new DefaultLiveEventListener();
        return listener;
    }

    private P2PVideoChat liveManager;

    protected final P2PVideoChat getLiveManager() {
        return this.liveManager;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (handleBackPress()) {
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    protected final void finishCall() {
        if (phoneStateReceiver != null) {
            // Nulling the field after unregistering stops onDestroy from unregistering the
            // receiver again, which unregisterReceiver would reject with an
            // IllegalArgumentException.
            unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }

        // releaseResources runs before finish(). In the anchor subclass this calls tryHangUp, so
        // hungUp is already true when onDestroy runs.
        releaseResources();
        finish();
    }

    private boolean hungUp;

    /**
     * Returns true with no action if the call was already hung up. Otherwise it sets hungUp,
     * removes the IM listener, clears the manager's listener, stops the manager and returns false.
     */
    protected final boolean tryHangUp() {
        if (hungUp) {
            return true;
        }

        hungUp = true;
        ImConfig.removeNotificationListener(this);
        if (liveManager != null) {
            liveManager.setLiveListener(null);
            liveManager.stop();
        }
        return false;
    }

    @Override
    public void onReceiveNotification(ContentMessage contentMessage) {

    }

    private void onEventCode(int eventCode) {
    }

    protected final void notifyEventCode(int eventCode) {
        onEventCode(eventCode);
    }

    private HashMap viewCache;

    /**
     * Same lazy id-to-View cache as in BaseVideoLiveActivity: a null result is stored but looked
     * up again on the next call.
     */
    public View getChildView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View result = (View) viewCache.get(id);
        if (result == null) {
            result = findViewById(id);
            viewCache.put(id, result);
        }

        return result;
    }

    protected final void showExitDialog() {
        // The negative button only dismisses, through the shared DismissClickListener. The
        // positive button dismisses and passes teacherUserId to hangUpCall, which in the anchor
        // subclass reports state 1.
        CommonDialog dialog = new CommonDialog.Builder(getActivity())
                .setMessage("确定是否挂断？")
                .setTitle("退出提示")
                .setNegativeButton("我再想想", DismissClickListener.INSTANCE)
                .setPositiveButton("确认", (dialog1, which) -> {
                    dialog1.dismiss();
                    hangUpCall(teacherUserId);
                }).build();
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }
        super.onDestroy();
        // releaseResources runs after super.onDestroy only when no hang-up happened and a live
        // manager was created.
        if (!hungUp) {
            if (liveManager == null)
                return;
            releaseResources();
        }
    }

    public static final class DefaultLiveEventListener extends LiveEventListener.MemberListListener {
        DefaultLiveEventListener() {
        }
    }

    static final class DismissClickListener implements DialogActions.OnClickListener {
        /**
         * One shared instance, created in the static block below and reused by every exit dialog.
         */
        public static final DismissClickListener INSTANCE;

        @Override
        public final void onClick(CommonDialog dialog, int which) {
            dialog.dismiss();
        }

        static {
            INSTANCE = new DismissClickListener();
        }
    }
}
