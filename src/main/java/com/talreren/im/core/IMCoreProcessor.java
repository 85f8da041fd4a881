/*
 * Drives an instant-messaging client connection through a state machine held in currentState.
 * start checks the server info and asks the handler thread to connect; onConnectSuccess then
 * builds the reader, sender and heartbeat workers and sends a login package, and login, send and
 * receive results come back through the listener callbacks and are forwarded to the registered
 * ZAIMListener. Socket errors, heartbeat timeouts, failed logins, failed sends and connectivity or
 * screen broadcasts all lead to reconnect, which posts a delayed runnable on the handler thread
 * with exponential backoff. RELEASE and BE_CLICKED_AWAY are end states that stop the guarded
 * failure paths and reconnects. setConnectInfo must precede start, and setUserInfo must precede
 * the connection succeeding.
 */
package com.talreren.im.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.talreren.im.api.entity.ZAIMConnect;
import com.talreren.im.api.entity.ZAIMMessage;
import com.talreren.im.api.entity.ZAIMResult;
import com.talreren.im.api.entity.ZAIMState;
import com.talreren.im.api.entity.ZAIMUserInfo;
import com.talreren.im.api.listener.ZAIMListener;
import com.talreren.im.core.handlerThread.IMCoreProcessorHandlerThread;
import com.talreren.im.core.handlerThread.IMHeartBeat;
import com.talreren.im.core.handlerThread.IMReceiver;
import com.talreren.im.core.handlerThread.IMSender;
import com.talreren.im.core.io.IDataReader;
import com.talreren.im.core.io.IMDataReader;
import com.talreren.im.core.io.IMDataWriter;
import com.talreren.im.core.listener.IMMessageListener;
import com.talreren.im.core.listener.IMStreamExceptionListener;
import com.talreren.im.core.model.MsgDataPackage;
import com.talreren.im.model.message.MessageLogin;
import com.talreren.im.net.NetConnection;
import com.talreren.im.net.listener.NetworkListener;
import com.talreren.im.utils.AESUtils;
import com.talreren.im.utils.JsonUtils;
import com.talreren.im.utils.LogUtil;
import com.talreren.im.utils.NetworkMgr;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * IM业务处理器
 */
public class IMCoreProcessor implements NetworkListener, IMMessageListener, IMStreamExceptionListener, IMHeartBeat.HeartbeatReceiveTimeOutListener {

    private static final String TAG = "IMCoreProcessor";

    /**
     * 当前IM状态 ，IM的整个业务逻辑围绕此状态展开
     */
    private volatile ZAIMState currentState;
    /**
     * tcp通道
     */
    private NetConnection mNetConnection;
    /**
     * IM消息处理IO的Receiver
     */
    private IMReceiver mIMReceiver;
    /**
     * IM消息处理IO的Sender
     */
    private IMSender mIMSender;
    /**
     * IM心跳连接
     */
    private IMHeartBeat mHeartBeat;
    /**
     * im服务器连接信息
     */
    private ZAIMConnect mZAIMConnect;
    /**
     * im用户，用户登录
     */
    private ZAIMUserInfo mZAImUserInfo;

    /**
     * 上下文句柄
     */
    private Context mAppContext;
    /**
     * im业务处理线程
     */
    private IMCoreProcessorHandlerThread mImCoreProcessorHandlerThread;

    /**
     * Created lazily in registerBroadcastChange; it reacts to connectivity changes, screen-on and
     * user-present broadcasts using the filter built in the constructor.
     */
    private BroadcastReceiver networkChangeReceiver;

    public IMCoreProcessor(Context context) {
        // Starting in IDLE matters because a connectivity broadcast only triggers reconnect when
        // the state is not IDLE, so nothing reconnects before start has moved the state on.
        setCurrentState(ZAIMState.IDLE);

        mNetConnection = new NetConnection();
        mNetConnection.setNetworkListener(this);

        // Incoming packages travel reader → handler thread → this class, because init makes the
        // handler thread the reader's package listener and this class is the handler thread's
        // message listener.
        mImCoreProcessorHandlerThread = new IMCoreProcessorHandlerThread(mNetConnection);
        mImCoreProcessorHandlerThread.setImMessageListener(this);

        // The application context is used both for registering the broadcast receiver and for the
        // network checks in isNetworkConnected.
        mAppContext = context.getApplicationContext();

        // The filter must exist before registerBroadcastChange runs, because registration passes
        // it to registerReceiver.
        filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        registerBroadcastChange();
    }

    /**
     * 设置imu用户信息
     *
     * @param ZAImUserInfo
     */
    public void setUserInfo(ZAIMUserInfo ZAImUserInfo) {
        // A null argument is ignored, so previously set user info stays in place.
        if (ZAImUserInfo == null)
            return;
        this.mZAImUserInfo = ZAImUserInfo;
    }

    /**
     * 设置im服务器连接信息
     *
     * @param connect
     */
    public void setConnectInfo(ZAIMConnect connect) {
        if (connect == null)
            return;
        this.mZAIMConnect = connect;
    }

    /**
     * 启动
     */
    public void start() {
        // If the connection info is invalid, the listener gets code 1 with result -100000007, the
        // state is left unchanged and no connection is attempted.
        LogUtil.i(TAG, "Connecting IM server ... \nThread:" + Thread.currentThread().getName()
                + " time:" + System.currentTimeMillis());
        if (!isIMConnectInfoValid()) {
            LogUtil.e(TAG, "IM start fail, error params");
            if (mZAIMListener != null) {
                mZAIMListener.onConnectIMServer(1,
                        new ZAIMResult(-100000007, "IM服务器连接信息无效:" + JsonUtils.toJson(mZAIMConnect)));
            }
            return;
        }
        connectServer();
    }

    /**
     * IM参数是否有效
     *
     * @return
     */
    private boolean isIMConnectInfoValid() {
        LogUtil.i(TAG, "mZAIMConnect ip:" + (mZAIMConnect == null ? "null" : mZAIMConnect.ip));
        // Only a non-empty ip is required here; no other field of the connection info is checked.
        return mZAIMConnect != null && !TextUtils.isEmpty(mZAIMConnect.ip);
    }

    /**
     * IM参数是否有效
     *
     * @return
     */
    private boolean isIMUserInfoValid() {
        LogUtil.i(TAG, "mZAImUserInfo uid:" + (mZAImUserInfo == null ? "null" : String.valueOf(mZAImUserInfo.uid)));
        // All four conditions must hold; for example, uid 0 fails even when sign and token are
        // present.
        return mZAImUserInfo != null && 0L != mZAImUserInfo.uid && !TextUtils.isEmpty(mZAImUserInfo.sign) && !TextUtils.isEmpty(mZAImUserInfo.token);
    }

    /**
     * 连接服务器
     */
    private void connectServer() {

        // Guards against opening a second connection; when the socket is already connected only a
        // warning is logged and the state is not touched.
        if (!mNetConnection.isConnected()) {

            setCurrentState(ZAIMState.CONNECTING_IM_SERVER);
            mImCoreProcessorHandlerThread.connectIMServer(mZAIMConnect);

        } else {
            LogUtil.w(TAG, "connectServer() cancel, because socket is connect, current state:" + mNetConnection.getConnectionState());
        }
    }

    /**
     * TCP的连接状态：连接成功
     */
    @Override
    public void onConnectSuccess() {

        // Order matters: init must run before login, because login writes through the mIMSender
        // that init creates or rebinds.
        if (mZAIMListener != null) {
            mZAIMListener.onConnectIMServer(0, new ZAIMResult(1, "连接IM服务器成功!"));
        }

        LogUtil.i(TAG, "connect IM server success. \nThread:" + Thread.currentThread().getName());

        setCurrentState(ZAIMState.CONNECT_IM_SERVER_SUCCESS);

        init();
        login();

    }

    /**
     * 初始化IO读写线程
     */
    private void init() {

        // The key is stored in a static field before the new streams are wrapped, so it is in
        // place before any package is read or written on this connection; being static, it is
        // shared by every user of AESUtils in the process.
        AESUtils.SECRET_KEY = mZAIMConnect.secretKey;

        // A fresh writer and reader wrap the streams of the current connection on every connect,
        // while the existing sender, receiver and heartbeat objects are reused and only rebound to
        // them.
        IMDataWriter writer = new IMDataWriter(mNetConnection.getOutputStream());
        IDataReader reader = new IMDataReader(mNetConnection.getInputStream());
        reader.setIMDataPackageReceiveListener(mImCoreProcessorHandlerThread);

        if (mIMSender == null) {
            mIMSender = new IMSender(writer);
        } else {
            mIMSender.setIDataWriter(writer);
        }

        if (mIMReceiver == null) {
            mIMReceiver = new IMReceiver(reader);
        } else {
            mIMReceiver.setIDataReader(reader);
        }

        if (mHeartBeat == null) {
            mHeartBeat = new IMHeartBeat(writer);
        } else {
            mHeartBeat.setIDataWriter(writer);
        }

        // Listeners are attached again on every init because releaseNetConnection detaches them
        // through clearListener.
        mIMReceiver.setImStreamExceptionListener(this);
        mIMSender.setImStreamExceptionListener(this);
        mHeartBeat.setImStreamExceptionListener(this);
        mHeartBeat.setHeartbeatReceiveTimeOut(this);

        // Reading and heartbeating start only after the listeners are in place, so errors that
        // occur early still reach this class.
        mIMReceiver.startRead();
        mHeartBeat.start();
    }

    /**
     * Counts reconnect runnables that have actually fired, since it is only incremented in
     * callbackReconnecting; it drives the backoff and returns to zero through resetData.
     */
    private int reconnectTime = 0;
    private boolean isRegisterNetworkChange = false;
    /**
     * Stamped when reconnect schedules a runnable and read only to log the interval between
     * attempts.
     */
    private volatile long lastReconnectTimeMillis = 0;
    /**
     * Holds reconnect runnables that are posted but not yet run so that a newer reconnect can
     * cancel them; it is accessed under this object's monitor.
     */
    private List<Runnable> reconnectRunnableList = new ArrayList<>();

    private void resetData() {
        reconnectTime = 0;
        lastReconnectTimeMillis = 0;
    }

    /**
     * The overload with no event source is used by every internal trigger; only checkIMConnecting
     * passes a broadcast action.
     */
    private void reconnect(final ReconnectSource source) {
        reconnect(source, null);
    }

    /**
     * 重连
     * <p>
     * 延迟时间按重连次数指数增长，最多 2^5 秒
     */
    private synchronized void reconnect(final ReconnectSource source, final String useEventSource) {
        // Synchronized with release, so release cannot interleave with a reconnect being
        // scheduled.
        LogUtil.w(TAG, "reconnect() from source:" + source + "  Thread:" + Thread.currentThread());
        if (!isEnableSetCurrentState()) {
            LogUtil.w(TAG, "reconnect() cancel, because current state is " + getCurrentState());
            return;
        }

        boolean networkConnected = isNetworkConnected();
        LogUtil.i(TAG, "current network is enable:" + networkConnected);

        // When the network is down nothing is scheduled; a later connectivity broadcast calls
        // reconnect again once the network returns, unless the state is IDLE.
        if (networkConnected) {

            resetIMHeartbeat();

            lastReconnectTimeMillis = System.currentTimeMillis();

            long delayTime = 0;
            if (reconnectTime <= 0) {
                delayTime = 0;
            } else {
                // Backoff example: reconnectTime 1 gives 2^1*1000 = 2000 ms, 3 gives 8000 ms, and
                // 5 or more is capped at 2^5*1000 = 32000 ms; a value of 0 fires at once.
                delayTime = (long) Math.pow(2, Math.min(reconnectTime, 5)) * 1000;
            }

            LogUtil.w(TAG, "reconnect() delayTime:" + delayTime + " reconnectTime:" + reconnectTime);

            // Cancelling first leaves at most one pending reconnect, so a second trigger within
            // the backoff window replaces the earlier one with a freshly computed delay.
            clearReconnectRunnableList();
            delayReconnectRunnable(source, useEventSource, delayTime);
        }
    }

    private synchronized void clearReconnectRunnableList() {
        // 先移除尚未执行的重连Runnable
        try {

            int size = reconnectRunnableList.size();
            if (size == 0) {
                return;
            }

            Runnable runnable = null;
            // removeCallbacks cancels the post on the handler thread, and walking from the end
            // keeps the remaining indices valid as each entry is removed; any exception is
            // swallowed.
            for (int i = size - 1; i >= 0; i--) {
                runnable = reconnectRunnableList.get(i);
                mImCoreProcessorHandlerThread.removeCallbacks(runnable);
                reconnectRunnableList.remove(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void delayReconnectRunnable(final ReconnectSource source, final String useEventSource, long delayTime) {
        // When it runs, the runnable only reports code 2 to ZAIMListener and bumps the counter;
        // this class does not call connectServer from here.
        Runnable reconnectRunnable = new Runnable() {
            @Override
            public void run() {

                // The state is checked again at run time because a release or a kick may have
                // happened during the delay.
                if (!isEnableSetCurrentState()) {
                    LogUtil.w(TAG, "reconnect() cancel, because current state is " + getCurrentState());
                    return;
                }

                callbackReconnecting(source, useEventSource);

                synchronized (IMCoreProcessor.this) {
                    reconnectRunnableList.remove(this);
                }
            }
        };
        // The add happens while this synchronized method holds the monitor, and the runnable's own
        // removal synchronizes on the same object, so even a zero-delay post cannot remove itself
        // before it has been added.
        reconnectRunnableList.add(reconnectRunnable);
        mImCoreProcessorHandlerThread.postDelayed(reconnectRunnable, delayTime);
    }

    private void callbackReconnecting(final ReconnectSource source, final String useEventSource) {
        if (mZAIMListener != null) {
            // The text carries the reconnect source, the broadcast action when there is one, and
            // the current IM and TCP state.
            mZAIMListener.onConnectIMServer(2, new ZAIMResult(-100000009, "重连IM服务器中...(原因：" + source + "" + ((TextUtils.isEmpty(useEventSource) ? "" : (" source:" + useEventSource))) + ")" + "  " + getStateInfo()));
        }

        // Incrementing after the callback makes the delays grow from attempt to attempt: the first
        // reconnect fires at once, the next waits 2 s, then 4 s.
        reconnectTime++;
        LogUtil.w(TAG, "reconnect IM --------------------------------------->\n"
                + "reconnect times:" + reconnectTime + "\n"
                + "reconnect interval:" + (lastReconnectTimeMillis == 0 ? 0 : (int) (System.currentTimeMillis() - lastReconnectTimeMillis) / 1000) + "s");
    }

    /**
     * 网络是否可用
     *
     * @return
     */
    private boolean isNetworkConnected() {
        return NetworkMgr.isNetworkConnected(mAppContext);
    }

    private IntentFilter filter;

    private void registerBroadcastChange() {
        if (networkChangeReceiver == null) {

            networkChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // A non-null intent whose action is not the connectivity one (screen-on or
                    // user-present) leads to a liveness check; a connectivity change or a null
                    // intent falls through to the network test below.
                    if (intent != null && !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

                        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                            LogUtil.i(TAG, "屏幕亮屏, action:" + intent.getAction());
                        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                            LogUtil.i(TAG, "屏幕解锁, action:" + intent.getAction());
                        } else {
                            LogUtil.i(TAG, "broadcast change, action:" + intent.getAction());
                        }

                        checkIMConnecting(intent.getAction());

                    } else {

                        boolean networkEnable = isNetworkConnected();
                        LogUtil.i(TAG, "network change, isNetworkEnable:" + networkEnable);

                        if (networkEnable) {
                            // IDLE is excluded so that network changes before start never produce
                            // reconnect callbacks.
                            if (getCurrentState() != ZAIMState.IDLE) {
                                reconnect(ReconnectSource.NETWORK_CHANGE);
                            }
                        } else {
                            // Once the network is lost, the streams are torn down and the state is
                            // marked disconnected, unless an end state has already been reached.
                            releaseNetConnection();

                            if (isEnableSetCurrentState()) {
                                setCurrentState(ZAIMState.IM_SERVER_DISCONNECTED);
                            }
                        }

                    }
                }
            };
        }
        // Registration happens only once; the flag is set even when registerReceiver throws.
        if (!isRegisterNetworkChange && mAppContext != null) {
            // 注册广播监听网络状态
            try {
                mAppContext.registerReceiver(networkChangeReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isRegisterNetworkChange = true;
        }
    }

    public void unregisterBroadcastChange() {
        // The flag is cleared even if unregisterReceiver throws.
        if (networkChangeReceiver != null && mAppContext != null) {
            try {
                mAppContext.unregisterReceiver(networkChangeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isRegisterNetworkChange = false;
        }
    }

    /**
     * 登录IM服务器
     */
    private void login() {

        // Invalid user info goes through onLogin(false), which releases the connection and
        // schedules a LOGIN_FAIL reconnect, just like a rejected login.
        if (!isIMUserInfoValid()) {

            LogUtil.e(TAG, "Login im server error, zaIMUserInfo is not valid!\nThread:" + Thread.currentThread().getName());
            onLogin(false, new ZAIMResult(-100000008, "IM用户登录信息无效:" + JsonUtils.toJson(mZAImUserInfo)));


        } else {
            LogUtil.i(TAG, "Login im server.\nThread:" + Thread.currentThread().getName());
            setCurrentState(ZAIMState.LOGGING_IN_IM_SERVER);
            MessageLogin login = new MessageLogin(mZAImUserInfo);
            // The package types 1 (login), 5 (chat) and 10 (instruction) match the cases in
            // sendIMMessageFailBecauseLocalException.
            MsgDataPackage mdp = new MsgDataPackage((short) 1, JsonUtils.toJson(login));
            writeIMMessage2Server(mdp);

            // The login package is cached under its head id so that a response timeout can resend
            // it through onResendIMMsgBecauseTimeOut.
            addSendMessageCache(login.getHead().id, mdp);
        }
    }

    /**
     * TCP的连接状态：连接失败
     */
    @Override
    public void onConnectFail(Exception e) {
        // e may be null here, so it is printed through null checks; the listener gets code 1 with
        // result -100000009.
        LogUtil.e(TAG, "connect IM server fail. Exception:" + (e == null ? "null" : e.toString()) + " \nThread:" + Thread.currentThread().getName());

        if (mZAIMListener != null) {
            mZAIMListener.onConnectIMServer(1, new ZAIMResult(-100000009, "连接IM服务器异常:" + (e == null ? "null" : e.toString())));
        }

        // The connection is released first; the fail state is set and a CONNECT_FAIL reconnect is
        // scheduled only while no end state has been reached.
        releaseNetConnection();

        if (isEnableSetCurrentState()) {
            setCurrentState(ZAIMState.CONNECT_IM_SERVER_FAIL);
            reconnect(ReconnectSource.CONNECT_FAIL);
        }
    }

    /**
     * 连接端开
     */
    @Override
    public void onDisconnected(Exception e) {
        // e is dereferenced, so callers must pass a non-null exception; onStreamException passes
        // only SocketException instances here.
        LogUtil.e(TAG, "与IM服务器连接断开:" + e.getMessage() + " \nThread:" + Thread.currentThread().getName());
        releaseNetConnection();

        if (isEnableSetCurrentState()) {
            setCurrentState(ZAIMState.IM_SERVER_DISCONNECTED);
            reconnect(ReconnectSource.DISCONNECTED);
        }
    }

    /**
     * 释放网络连接
     */
    private void releaseNetConnection() {
        // The receiver and heartbeat are paused and released and the socket is closed; the sender
        // is left running and only rebound to new streams by the next init.
        if (mIMReceiver != null) {
            mIMReceiver.pauseRead();
            mIMReceiver.release();
        }

        if (mHeartBeat != null) {
            mHeartBeat.pause();
            mHeartBeat.release();
        }

        if (mNetConnection != null) {
            mNetConnection.release();
        }

        // Detaching the listeners means stream errors from the closed socket are no longer routed
        // back here, so they do not start another disconnect cycle; init attaches them again.
        clearListener();
    }

    /**
     * 登录结果
     */
    @Override
    public void onLogin(boolean success, ZAIMResult result) {
        // On success the backoff is reset and the heartbeat receive time is stamped, so the
        // heartbeat timeout is measured from the moment of login.
        if (success) {
            LogUtil.i(TAG, "登录IM服务器成功! \nThread:" + Thread.currentThread().getName());
            setCurrentState(ZAIMState.LOGIN_IM_SERVER_SUCCESS);

            resetData();
            setHeartBeatLastReceiveTimestamp();
        } else {
            LogUtil.e(TAG, "登录IM服务器失败! \nThread:" + Thread.currentThread().getName());

            releaseNetConnection();

            if (isEnableSetCurrentState()) {
                setCurrentState(ZAIMState.LOGIN_IM_SERVER_FAIL);
                reconnect(ReconnectSource.LOGIN_FAIL);
            }
        }

        // ZAIMListener is notified after the internal handling, in both the success and the
        // failure case.
        if (mZAIMListener != null) {
            mZAIMListener.onLogin(success, result);
        }
    }

    /**
     * 被踢：同一个账号再别地方登录
     */
    @Override
    public void onBeKickedAway(ZAIMResult result) {
        // BE_CLICKED_AWAY is set before the connection is released, so any failure callback raised
        // by closing the socket finds an end state and schedules no reconnect.
        setCurrentState(ZAIMState.BE_CLICKED_AWAY);
        mNetConnection.release();
        LogUtil.e(TAG, "该账号在别的客户端登录! \nThread:" + Thread.currentThread().getName());
        if (mZAIMListener != null) {
            mZAIMListener.onBeKickedAway(result);
        }
    }

    /**
     * 未登录IM服务器：连接成功，但未登录
     */
    @Override
    public void onUnLogin(ZAIMResult result) {
        setCurrentState(ZAIMState.UN_LOGIN_IM_SERVER);
        LogUtil.e(TAG, "未登录IM服务器! \nThread:" + Thread.currentThread().getName());

        // The server reports a live connection without a session, so login is sent again at once
        // on the current connection.
        login();
    }

    /**
     * 发送聊天结果
     */
    @Override
    public void onSendChatMessage(boolean success, ZAIMResult result) {
        if (success) {
            // result may be null, so the id and error text are logged through null checks.
            LogUtil.i(TAG, "发送聊天消息成功!\nid:" + (result != null ? result.getId() : "null") + "\nThread:" + Thread.currentThread().getName());
        } else {
            LogUtil.e(TAG, "发送聊天消息失败!\nid:" + (result != null ? result.getId() : "null")
                    + "\nerrorMsg:" + (result != null ? result.getContent() : "null")
                    + "\nThread:" + Thread.currentThread().getName());
        }
        if (mZAIMListener != null) {
            mZAIMListener.onSendChat(success, result);
        }
    }

    /**
     * 发送指令结果
     */
    @Override
    public void onSendInstruction(boolean success, ZAIMResult result) {
        if (success) {
            LogUtil.i(TAG, "发送指令消息成功!\nid:" + (result != null ? result.getId() : "null") + "\nThread:" + Thread.currentThread().getName());
        } else {
            LogUtil.e(TAG, "发送指令消息失败!\nid:" + (result != null ? result.getId() : "null")
                    + "\nerrorMsg:" + (result != null ? result.getContent() : "null")
                    + "\nThread:" + Thread.currentThread().getName());
        }
        if (mZAIMListener != null) {
            mZAIMListener.onSendInstruction(success, result);
        }
    }

    /**
     * 发送ACK
     */
    @Override
    public void onSendAck(String messageId) {
        // If no sender exists yet, before the first init, the ack is dropped.
        if (mIMSender != null) {
            mIMSender.senAck(messageId, false);
        }
    }

    /**
     * 重发消息
     */
    @Override
    public void onResendIMMsgBecauseTimeOut(MsgDataPackage mdp) {
        LogUtil.w(TAG, "消息发送响应超时，重发消息! \nThread:" + Thread.currentThread().getName());
        if (mdp != null) {
            // The package is written again as it is, without being cached again.
            writeIMMessage2Server(mdp);
        }
    }

    /**
     * 接收到IM服务器聊天消息
     */
    @Override
    public void onReceiveChatMessage(ZAIMMessage message) {
        if (message != null) {
            LogUtil.i(TAG, "接收到IM服务器聊天消息：" + JsonUtils.toJson(message));
            if (mZAIMListener != null) {
                mZAIMListener.onReceiveChatMessage(message);
            }
        }
    }

    /**
     * 接收到IM服务器通知消息
     */
    @Override
    public void onReceiveNotification(ZAIMMessage message) {
        if (message != null) {
            LogUtil.i(TAG, "接收到IM服务器通知消息：" + JsonUtils.toJson(message));
            if (mZAIMListener != null) {
                mZAIMListener.onReceiveNotification(message);
            }
        }
    }

    /**
     * 发送消息
     *
     * @param message
     */
    public void sendChat(final ZAIMMessage message) {

        // A message without a head or without totalJson is dropped silently, with no failure
        // callback.
        if (message == null || message.getHead() == null || message.totalJson == null) {
            return;
        }

        // A user send resets the backoff, so a reconnect triggered by this send fires without
        // delay.
        resetData();

        String totalJson = message.totalJson;

        MsgDataPackage mdp = new MsgDataPackage((short) 5, totalJson);
        // Only a logged-in state writes to the socket; in any other state, such as
        // CONNECTING_IM_SERVER, the send is reported as failed at once through the local-exception
        // path.
        switch (getCurrentState()) {
            case LOGIN_IM_SERVER_SUCCESS:
                writeIMMessage2Server(mdp);
                addSendMessageCache(message.getId(), mdp);
                break;
            default:
                sendIMMessageFailBecauseLocalException(mdp);
                break;
        }
    }

    /**
     * 发送指令消息
     *
     * @param message
     */
    public void sendInstruction(ZAIMMessage message) {

        // The same checks, backoff reset and state gate as sendChat, using package type 10.
        if (message == null || message.getHead() == null || message.totalJson == null) {
            return;
        }

        resetData();

        String totalJson = message.totalJson;
        MsgDataPackage mdp = new MsgDataPackage((short) 10, totalJson);
        switch (getCurrentState()) {
            case LOGIN_IM_SERVER_SUCCESS:
                writeIMMessage2Server(mdp);
                addSendMessageCache(message.getId(), mdp);
                break;
            default:
                sendIMMessageFailBecauseLocalException(mdp);
                break;
        }
    }

    /**
     * 写消息数据
     *
     * @param mdp
     */
    private void writeIMMessage2Server(MsgDataPackage mdp) {
        // Without a sender nothing is written and no failure is reported.
        if (mIMSender != null) {
            mIMSender.sendMessage(mdp);
        }
    }

    /**
     * 发送IM消息，因为本地异常失败
     *
     * @param mdp
     */
    private void sendIMMessageFailBecauseLocalException(MsgDataPackage mdp) {
        if (mdp == null || mdp.content == null) {
            return;
        }
        boolean networkConnected = isNetworkConnected();
        // The package content is parsed back into a message only to recover its id, which keys
        // both the cache and the result; parsing failure or a missing id ends the method silently.
        final ZAIMMessage message = JsonUtils.messageCommonFromJson(mdp.content);
        if (message == null) {
            return;
        }

        String id = message.getId();
        if (id == null) {
            return;
        }

        ZAIMResult result = new ZAIMResult(id);
        // Removing the cached copy keeps a response timeout from resending a package that has
        // already been reported as failed.
        if(mImCoreProcessorHandlerThread.getSendMessageCache(id) != null) {
            mImCoreProcessorHandlerThread.removeSendMessageCache(id);
        }

        switch (mdp.messageType) {
            case 1:

                // Code -100000001 means the network is up but the link is broken; code -100000000
                // means there is no network.
                if (networkConnected) {
                    result.setCode(-100000001);
                    result.setContent("登录失败，链接断开!");
                } else {
                    result.setCode(-100000000);
                    result.setContent("登录失败，没有网络!");
                }
                // onLogin(false) itself schedules a LOGIN_FAIL reconnect; the SEND_IM_MESSAGE_FAIL
                // reconnect below then cancels it and replaces it through
                // clearReconnectRunnableList.
                onLogin(false, result);
                break;

            case 5:
                if (networkConnected) {
                    result.setCode(-100000001);
                    result.setContent("聊天消息发送失败，链接断开!");
                } else {
                    result.setCode(-100000000);
                    result.setContent("聊天消息发送失败，没有网络!");
                }
                onSendChatMessage(false, result);
                break;

            case 10:

                if (networkConnected) {
                    result.setCode(-100000001);
                    result.setContent("指令消息发送失败，链接断开!");
                } else {
                    result.setCode(-100000000);
                    result.setContent("指令消息发送失败，没有网络!");
                }
                onSendInstruction(false, result);
                break;

            default:
                // An unknown package type returns before the reconnect and the log.
                return;
        }

        // Without a network no reconnect is scheduled; the connectivity broadcast handles
        // recovery.
        if (networkConnected) {
            reconnect(ReconnectSource.SEND_IM_MESSAGE_FAIL_BECAUSE_LOCAL_EXCEPTION);
        }

        LogUtil.e(TAG, "IM消息发送异常： messageId:" + id + " errorMsg:" + result.getContent() + "currentState:" + getCurrentState());
    }

    /**
     * 获取状态信息
     *
     * @return
     */
    private String getStateInfo() {
        return "IMState:" + getCurrentState() + " TCPState:" + (mNetConnection == null ? "null" : mNetConnection.getConnectionState());
    }

    /**
     * IO异常
     *
     * @param type
     * @param mdp  异常消息，可能为null
     * @param e
     */
    @Override
    public void onStreamException(Type type, MsgDataPackage mdp, Exception e) {
        // A SocketException tears the connection down first, so the state is already disconnected
        // when a sender failure is reported below; mdp may be null, in which case the failure
        // report returns early.
        if (e instanceof SocketException) {
            // socket异常，肯定是连接断开了
            onDisconnected(e);
        }
        switch (type) {
            case TYPE_SENDER:
                sendIMMessageFailBecauseLocalException(mdp);
                break;
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Stops only the worker threads that are still alive; it leaves the state and the socket
     * untouched, and release relies on it.
     */
    public void stop() {

        if (mIMSender != null && mIMSender.isThreadAlive()) {
            mIMSender.stopThread();
        }

        if (mIMReceiver != null && mIMReceiver.isThreadAlive()) {
            mIMReceiver.pauseRead();
            mIMReceiver.stopThread();
        }

        if (mHeartBeat != null && mHeartBeat.isThreadAlive()) {
            mHeartBeat.stopThread();
        }
    }

    /**
     * Detaches the exception listeners from all three workers, and also the timeout listener from
     * the heartbeat.
     */
    private void clearListener() {
        if (mIMSender != null) {
            mIMSender.setImStreamExceptionListener(null);
        }
        if (mIMReceiver != null) {
            mIMReceiver.setImStreamExceptionListener(null);
        }
        if (mHeartBeat != null) {
            mHeartBeat.setImStreamExceptionListener(null);
            mHeartBeat.setHeartbeatReceiveTimeOut(null);
        }
    }

    /**
     * RELEASE is set first so that callbacks racing with teardown see an end state; a reconnect
     * runnable already posted checks the state when it runs and returns.
     */
    public synchronized void release() {
        setCurrentState(ZAIMState.RELEASE);
        stop();
        clearListener();

        if (mNetConnection != null) {
            mNetConnection.release();
        }
        // Nulling the workers means a later init would build new ones.
        mIMReceiver = null;
        mIMSender = null;
        mHeartBeat = null;

        mImCoreProcessorHandlerThread.release();
    }

    private ZAIMListener mZAIMListener;

    public void setZAIMListener(ZAIMListener ZAIMListener) {
        this.mZAIMListener = ZAIMListener;
    }

    /**
     * The source name appears in the text of the code-2 reconnect notification and in the logs.
     */
    enum ReconnectSource {
        NETWORK_CHANGE,
        CONNECT_FAIL,
        LOGIN_FAIL,
        DISCONNECTED,
        SEND_IM_MESSAGE_FAIL_BECAUSE_LOCAL_EXCEPTION,
        USER_EVENT,
        RECEIVE_HEARTBEAT_TIME_OUT
    }

    /**
     * No transition is checked here; the protection of end states is done by the callers through
     * isEnableSetCurrentState.
     */
    private void setCurrentState(ZAIMState currentState) {
        LogUtil.d(TAG, "currentState change:" + this.currentState + " --> " + currentState);
        this.currentState = currentState;
    }

    private ZAIMState getCurrentState() {
        LogUtil.d(TAG, "currentState:" + currentState);
        return currentState;
    }

    public ZAIMState getIMState() {
        return getCurrentState();
    }

    /**
     * 当前状态是否可以设置
     * <p>
     * 因为该状态为最终状态，一旦设置，该不可再修改了
     *
     * @return
     */
    private boolean isEnableSetCurrentState() {
        // The state is read once into a local variable so that both comparisons see the same value
        // even if another thread writes currentState.
        ZAIMState currentState = getCurrentState();
        return currentState != ZAIMState.RELEASE && currentState != ZAIMState.BE_CLICKED_AWAY;
    }

    /**
     * 添加消息缓存，用于响应超时后的重发
     *
     * @param messageId
     * @param mdp
     */
    private void addSendMessageCache(String messageId, MsgDataPackage mdp) {
        // A null id or package is ignored, so nothing is cached for resending.
        if (mImCoreProcessorHandlerThread != null && messageId != null && mdp != null) {
            mImCoreProcessorHandlerThread.addSendMessageCache(messageId, mdp);
        }
    }

    /**
     * 检测网络和IM的是否有效，最主要的还是检查IM是否有效
     * <p>
     * 已登录且心跳线程存活时检查心跳是否超时：超时则重连，否则立即发送一次心跳；
     * 其余情况直接触发重连
     */
    public void checkIMConnecting(String action) {
        // Example: a screen-on while logged in with a fresh heartbeat sends one heartbeat and does
        // not reconnect; during CONNECTING_IM_SERVER the backoff is reset and the reconnect fires
        // at once.
        LogUtil.i(TAG, "检测im是否断开-----------------------------------------------------------------------\n"
                + "checkIMConnecting(" + action + ")");

        if (!isEnableSetCurrentState()) {
            return;
        }

        if (mHeartBeat != null && mHeartBeat.isThreadAlive() && getCurrentState() == ZAIMState.LOGIN_IM_SERVER_SUCCESS) {

            boolean receiveHeartBeatTimeOut = mHeartBeat.isReceiveHeartBeatTimeOut();

            String heartbeatInfo = "checkIMConnecting:心跳可用，心跳" + (receiveHeartBeatTimeOut ? "" : "没有") + "超时!\n" +
                    "HeartBeat is " + (mHeartBeat == null ? "null" : "not null") + "\n" +
                    "HeartBeat is " + ((mHeartBeat != null && mHeartBeat.isThreadAlive()) ? "" : "not") + "alive";

            if (receiveHeartBeatTimeOut) {
                handleReceiveHeartbeatTimeOut();
                LogUtil.e(TAG, heartbeatInfo);
            } else {
                mHeartBeat.sendHeartBeat(true);
                LogUtil.i(TAG, heartbeatInfo);
            }
        } else {
            LogUtil.i(TAG, "checkIMConnecting:触发重连");
            resetData();
            reconnect(ReconnectSource.USER_EVENT, action);
        }
    }

    @Override
    public void onReceiveHeartbeat(String data) {
        // Every heartbeat reply pushes back the receive deadline that IMHeartBeat checks.
        setHeartBeatLastReceiveTimestamp();
    }

    private void setHeartBeatLastReceiveTimestamp() {
        if(mHeartBeat != null) {
            mHeartBeat.setLastReceiveHeartBeatTimestamp(System.currentTimeMillis());
        }
    }

    @Override
    public void onHeartbeatReceiveTimeOut(long timeOutTimestamp) {
        LogUtil.e(TAG, "onHeartbeatReceiveTimeOut:触发重连 timeOutTimestamp:" + timeOutTimestamp);
        handleReceiveHeartbeatTimeOut();
    }

    private void handleReceiveHeartbeatTimeOut() {
        // Only a logged-in state acts on a timeout, and the state changes to disconnected first,
        // so repeated timeouts after the first are ignored.
        if (getCurrentState() == ZAIMState.LOGIN_IM_SERVER_SUCCESS) {
            setCurrentState(ZAIMState.IM_SERVER_DISCONNECTED);
            releaseNetConnection();
            resetData();
            reconnect(ReconnectSource.RECEIVE_HEARTBEAT_TIME_OUT);
        }
    }

    /**
     * Called at the start of every scheduled reconnect, before the delay is computed.
     */
    private void resetIMHeartbeat() {
        if(mHeartBeat != null) {
            mHeartBeat.reset();
        }
    }
}
