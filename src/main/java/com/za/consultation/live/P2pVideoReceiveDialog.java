/*
 * Shows an incoming one-to-one video call as a full-screen activity that wakes and unlocks the
 * device, hosts a receive fragment taken from the router, and ends the call on a timeout, an
 * outside event or a matching critical room message. initData reads the call extras and registers
 * for event-bus events and phone-state broadcasts. showReceiveFragment passes the same extras to
 * the fragment and starts a 70-second timeout. Every exit path goes through exitCall, which tells
 * the fragment to stop with status 0 and then finishes. Both finish and onDestroy call
 * releaseResources, which a flag limits to one run.
 */
package com.za.consultation.live;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.za.consultation.framework.BaseSysFragment;
import com.za.consultation.live.receiver.CallStateReceiver;
import com.za.consultation.live.entity.P2PMessage;
import com.za.consultation.live.widget.RoomMessage;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.handler.MainHandler;
import com.talreren.event.HomeTabEvent;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.router.RouterHelper;
import com.za.consultation.live.event.PhoneCallEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2pVideoReceiveDialog extends RxAppCompatActivity {
    /**
     * The id is generated once per process and shared by every instance; the fragment is added
     * into the container that carries it. generateViewId needs API 17, which is why the lint check
     * is suppressed.
     */
    @SuppressLint("NewApi")
    private static final int containerId = ViewGroup.generateViewId();
    private Vibrator vibrator;
    /**
     * The call message, when one is passed; it decides which room id onP2PVideoEvent matches
     * against.
     */
    private P2PMessage guest;
    private long userId;
    /**
     * Used as the room id to match only when guest is null, and only when it is positive.
     */
    private long teacherId;
    private String avatar;
    private String nickName;
    private long receiveId;
    private P2pVideoReceiveFragment fragment;

    private ImmersionBar immersionBar;
    /**
     * Kept in a field so the same instance posted in showReceiveFragment can be removed in
     * releaseResources; a fresh lambda would not match and the timeout would still fire.
     */
    private Runnable timeoutRunnable = () -> onTimeout();
    private CallStateReceiver phoneStateReceiver;
    /**
     * Guards releaseResources, because finish and onDestroy both call it and unregistering a
     * receiver twice throws IllegalArgumentException.
     */
    private boolean finished = false;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        overridePendingTransition(R.anim.fade_in_200, R.anim.fade_out_200);
        super.onCreate(savedInstanceState);
        // Touches outside the window do not close it, so the call can only end through the
        // fragment's buttons or the exit paths here.
        setFinishOnTouchOutside(false);
        // These flags show the window over the lock screen, dismiss the keyguard, turn the screen
        // on and keep it on, so an incoming call is visible on a locked, sleeping device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager
                .LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The whole content is a bare FrameLayout carrying containerId, and the receive fragment
        // is added into it.
        FrameLayout contentView = new FrameLayout(this);
        contentView.setId(containerId);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initData();
        initViews();
        initListeners();
        // initData leaves fragment null and has already called finish when the router gives no
        // BaseSysFragment, so nothing is shown in that case.
        if (fragment != null) {
            showReceiveFragment();
        }
    }

    public void initData() {
        EventBusUtils.register(this);
        vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        // Absent when the call comes without a message; guest is then null and the teacherId path
        // is used everywhere.
        guest = (P2PMessage) getIntent().getSerializableExtra("guestVO");

        // Missing long extras default to 0, which the fragment and the teacherId > 0 check treat
        // as no id.
        userId = getIntent().getLongExtra("userID", 0);
        teacherId = getIntent().getLongExtra("teacherID", 0);
        avatar = getIntent().getStringExtra("avatar");
        nickName = getIntent().getStringExtra("nickName");
        receiveId = getIntent().getLongExtra("receiveID", 0);
        immersionBar = ImmersionBar.with(this);
        // fitsSystemWindows(true) keeps the content from being drawn under the status bar.
        immersionBar.fitsSystemWindows(true).init();

        Fragment temp = RouterHelper.getFragment("/base/p2p_video_receive_fragment");
        // The route is expected to give a P2pVideoReceiveFragment; a result that is not a
        // BaseSysFragment leaves fragment null.
        if (temp instanceof BaseSysFragment) {
            fragment = (P2pVideoReceiveFragment) temp;
        }
        // finish here also runs releaseResources, which unregisters the event bus registered
        // above; phoneStateReceiver is still null, so no receiver is unregistered.
        if (fragment == null) {
            finish();
            return;
        }

        phoneStateReceiver = new CallStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");//电话广播
        // Asks for the highest receiver priority the IntentFilter allows.
        intentFilter.setPriority(Integer.MAX_VALUE);
        // Must be paired with unregisterReceiver in releaseResources, or the activity leaks the
        // receiver.
        registerReceiver(phoneStateReceiver, intentFilter);
    }

    public void showReceiveFragment() {
        Bundle bundle = new Bundle();
        // These keys must match the ones the fragment reads in initArguments.
        bundle.putSerializable("guestVO", guest);
        bundle.putLong("teacherID", teacherId);
        bundle.putLong("userID", userId);
        bundle.putString("avatar", avatar);
        bundle.putString("nickName", nickName);
        bundle.putLong("receiveID", receiveId);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss keeps the add from throwing if the activity's state was already
        // saved, at the cost of the transaction not being restored.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, "P2p").show(fragment).commitAllowingStateLoss();
        // 70 * 1000 = 70000 ms; if the call is still open by then, onTimeout ends it.
        // releaseResources removes the callback.
        MainHandler.getInstance().postDelayed(timeoutRunnable, 70 * 1000);
    }

    private void onTimeout() {
        exitCall();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning without calling super means the back key is not tracked, so the press does not
        // close the call screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    public void initViews() {
    }

    public void initListeners() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTabEvent(HomeTabEvent event) {
        // A home-tab event makes the fragment refuse the call.
        if (event == null) {
            return;
        }
        if (fragment != null) {
            fragment.refuseCall();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneCallEventEvent(PhoneCallEvent event) {
        if (event == null) {
            return;
        } else if ("call_state_offhook".equals(event.getState())) {
            if (fragment != null) {
                fragment.acceptCall();
            }
        } else if ("call_state_ringing".equals(event.getState())) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onP2PVideoEvent(RoomMessage roomMessage) {
        if (roomMessage == null) {
            return;
        }

        // Only critical messages are handled. The message's room id is a string, so the numeric id
        // is compared through String.valueOf.
        if (roomMessage.isCritical()) {
            if (guest != null) {
                if (String.valueOf(guest.getRoomID()).equals(roomMessage.getRoomID())) {
                    if (!TextUtils.isEmpty(roomMessage.getToast())) {
                        ToastUtils.showText(this, roomMessage.getToast());
                    }

                    if (fragment != null) {
                        // Setting answered makes the fragment's requestJoin return early while the
                        // 2-second delay runs.
                        fragment.answered = true;
                    }
                    // The 2000 ms delay lets the toast be seen before the screen closes.
                    MainHandler.postDelayed(() -> endCallAfterAccept(roomMessage), 2 * 1000);
                }
            } else {
                // The positive check keeps a teacherId of 0 from matching a room id of "0".
                if (teacherId > 0 && String.valueOf(teacherId).equals(roomMessage.getRoomID())) {
                    if (!TextUtils.isEmpty(roomMessage.getToast())) {
                        ToastUtils.showText(this, roomMessage.getToast());
                    }
                    if (fragment != null) {
                        fragment.answered = true;
                    }
                    MainHandler.postDelayed(() -> endCallAfterReject(roomMessage), 2 * 1000);
                }
            }
        }
    }

    private void endCallAfterAccept(RoomMessage roomMessage) {
        endCall(roomMessage);
    }

    private void endCallAfterReject(RoomMessage roomMessage) {
        endCall(roomMessage);
    }

    /**
     * Both delayed paths end the same way, through exitCall.
     */
    private void endCall(RoomMessage roomMessage) {
        exitCall();
    }

    @Override
    public void finish() {
        // super.finish runs first, then cleanup. overridePendingTransition must come after finish
        // for the fade to apply to the exit.
        super.finish();
        releaseResources();
        overridePendingTransition(R.anim.fade_in_200, R.anim.fade_out_200);
    }

    private void releaseResources() {
        if (finished) {
            return;
        }
        finished = true;
        // Unregistering stops delayed or later events from reaching a finished activity.
        EventBusUtils.unregister(this);
        MainHandler.getInstance().removeCallbacks(timeoutRunnable);
        // This only drops the reference.
        if (immersionBar != null) {
            immersionBar = null;
        }

        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }
    }

    private void exitCall() {
        if (fragment != null) {
            // With status 0 the fragment stops its engine if it has one and finishes this activity
            // while it is alive, so finish can run twice; the finished flag keeps cleanup to one
            // run.
            fragment.onCallStatusChanged(0);
        }
        finish();
    }
}
