/*
 * Lets an app drive the IM module through a bound ZAIMService. One lazily created instance binds
 * at construction, keeps the IZAIMService proxy while connected and forwards each call to it.
 * Connect info, user info and a missed start are cached, so onServiceConnected can push the log
 * flag, register a Binder callback object and replay any deferred start. Service events return
 * through that callback object to whichever local listener is set at that moment. A disconnect
 * clears the proxy and binds again, and a failed send reports a synthetic failure and also tries
 * to bind.
 */
package com.talreren.im.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.talreren.im.IZAIMService;
import com.talreren.im.api.entity.ZAIMConnect;
import com.talreren.im.api.entity.ZAIMMessage;
import com.talreren.im.api.entity.ZAIMResult;
import com.talreren.im.api.entity.ZAIMState;
import com.talreren.im.api.entity.ZAIMUserInfo;
import com.talreren.im.api.listener.ZAIMListener;
import com.talreren.im.model.base.MessageBaseBody;
import com.talreren.im.utils.LogUtil;

/**
 * 多进程中的IM
 */
public class ZAIMManager implements ZAIMClientInterface {

    private static final String TAG = "ZAIMManager";

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile ZAIMManager instance;

    /**
     * Selects which local callback callSendMessageFailByServiceException reports on.
     */
    private static final int TYPE_CHAT = 0;
    private static final int TYPE_INSTRUCTION = 1;

    private Context appContext;

    private ServiceConnection mServiceConnection;
    /**
     * Null whenever no connection is up: it is set in onServiceConnected and cleared in
     * onServiceDisconnected, and every forwarding method checks it first.
     */
    private IZAIMService remoteService;
    private ZAIMListener localZAIMListener;

    /**
     * Pushed to the service only in setPrintLog, which runs when a connection is made, so a value
     * set later reaches the service at the next connection.
     */
    private boolean isPrintLog = false;

    /**
     * Created once and kept, so every reconnection registers the same callback object.
     */
    private com.talreren.im.ZAIMListener remoteIMListener;

    /**
     * Cached so that a deferred start can replay them. Only a non-null argument to a setter
     * replaces them, and release clears them.
     */
    private volatile ZAIMConnect mZAIMConnect;
    private volatile ZAIMUserInfo mZAImUserInfo;
    /**
     * 本地保持的远程服务链接状态
     */
    private volatile RemoteServiceState currentState;
    /**
     * Set when start() could not reach the service; the next onServiceConnected consumes it.
     */
    private volatile boolean isNeedRecallIMStart = false;

    public enum RemoteServiceState {
        // 闲置
        IDLE,
        // 连接中
        CONNECTING,
        // 连接成功
        CONNECTED,
        // 连接失败 or 断开连接
        DISCONNECTED
    }

    /**
     * Only the first call uses the Context; later calls return the existing instance, whatever
     * they pass.
     */
    public static ZAIMManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ZAIMManager.class) {
                if (instance == null) {
                    instance = new ZAIMManager(context);
                }
            }
        }
        return instance;
    }

    private ZAIMManager(Context context) {
        setRemoteServiceState(RemoteServiceState.IDLE);
        // Keeps the application context, so the singleton does not hold on to the caller's
        // Activity or Service.
        appContext = context.getApplicationContext();
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtil.i(TAG, "im remote service connect success\n" + System.currentTimeMillis());
                remoteService = IZAIMService.Stub.asInterface(service);
                setRemoteServiceState(RemoteServiceState.CONNECTED);
                // The log flag and callback object are pushed on every connection, including
                // rebinding after onServiceDisconnected.
                setPrintLog();
                setRemoteListener();
                if (isNeedRecallIMStart) {
                    // Cleared before the replay, so that if start() fails again it can set the
                    // flag anew and the next connection retries.
                    isNeedRecallIMStart = false;
                    startIMProcessor();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtil.i(TAG, "im remote service disconnected\n" + System.currentTimeMillis());
                // Clearing the proxy sends the forwarding methods into their no-service branch.
                // The state must become DISCONNECTED before startService, which ignores CONNECTED
                // and CONNECTING.
                remoteService = null;
                setRemoteServiceState(RemoteServiceState.DISCONNECTED);
                startService();
            }
        };
        // Binding begins as soon as the singleton is created. Info set and start calls made before
        // the connection arrives are cached, and the start is deferred.
        startService();
    }

    private void startIMProcessor() {
        // Passes the cached fields back through the public setters, which can now reach the
        // service; a field that is still null is skipped by the setter's null check.
        setConnectInfo(mZAIMConnect);
        setUserInfo(mZAImUserInfo);
        start();
    }

    private void clearIMInfo() {
        mZAIMConnect = null;
        mZAImUserInfo = null;
    }

    private void startService() {
        RemoteServiceState remoteState = getRemoteServiceState();
        // Prevents a second bindService while a bind is pending or live; both IDLE and
        // DISCONNECTED lead to a bind.
        if (remoteState == RemoteServiceState.CONNECTED || remoteState == RemoteServiceState.CONNECTING) {
            LogUtil.w(TAG, "service start fail!");
        } else {
            bindService();
        }
    }

    private void setPrintLog() {
        if (remoteService != null) {
            try {
                remoteService.isPrintLog(isPrintLog);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void setRemoteListener() {
        if (remoteService != null) {
            if (remoteIMListener == null) {
                remoteIMListener = new com.talreren.im.ZAIMListener.Stub() {
                    @Override
                    public void onConnectIMServer(int connectIMServerTimes, final ZAIMResult zaimResult) {
                        // Reads localZAIMListener at call time, so setListener takes effect on the
                        // next event without rebinding. With no listener the event is dropped, and
                        // exceptions thrown by the listener are printed rather than sent back to
                        // the service.
                        try {
                            if (localZAIMListener != null) {
                                localZAIMListener.onConnectIMServer(connectIMServerTimes, zaimResult);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLogin(boolean isSuccess, ZAIMResult zaimResult) {
                        try {
                            if (localZAIMListener != null) {
                                localZAIMListener.onLogin(isSuccess, zaimResult);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBeKickedAway(ZAIMResult zaimResult) {
                        try {
                            if (localZAIMListener != null) {
                                localZAIMListener.onBeKickedAway(zaimResult);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSendChat(boolean isSuccess, ZAIMResult zaimResult) {
                        try {
                            if (localZAIMListener != null) {
                                localZAIMListener.onSendChat(isSuccess, zaimResult);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSendInstruction(boolean isSuccess, ZAIMResult zaimResult) {
                        try {
                            if (localZAIMListener != null) {
                                localZAIMListener.onSendInstruction(isSuccess, zaimResult);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReceiveChatMessage(ZAIMMessage zaimMessage) {
                        try {
                            if (localZAIMListener != null) {
                                localZAIMListener.onReceiveChatMessage(zaimMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReceiveNotification(ZAIMMessage zaimMessage) {
                        try {
                            if (localZAIMListener != null) {
                                localZAIMListener.onReceiveNotification(zaimMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }

            try {
                // Registers the callback object with the service on each connection.
                remoteService.setListener(remoteIMListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void bindService() {
        if (appContext == null) {
            return;
        }
        // Marked CONNECTING before the bind, so a startService call made while waiting does
        // nothing.
        setRemoteServiceState(RemoteServiceState.CONNECTING);
        Intent intent = new Intent(appContext, ZAIMService.class);
        intent.setAction("com.talreren.im.lib.action");
        // BIND_AUTO_CREATE creates the service if it is not running; the result arrives later
        // through mServiceConnection.
        appContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void setUserInfo(ZAIMUserInfo mZAImUserInfo) {
        if (mZAImUserInfo == null) {
            return;
        }
        // The info is cached below even when there is no service or the call throws, so a pending
        // start replays it on the next connection.
        if (remoteService != null) {
            try {
                remoteService.setUserInfo(mZAImUserInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        this.mZAImUserInfo = mZAImUserInfo;
    }

    @Override
    public void setConnectInfo(ZAIMConnect mZAIMConnect) {
        if (mZAIMConnect == null) {
            return;
        }
        if (remoteService != null) {
            try {
                remoteService.setConnectInfo(mZAIMConnect);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        this.mZAIMConnect = mZAIMConnect;
    }

    @Override
    public void sendChat(ZAIMMessage message) {
        // Reads the field once, so a disconnect that clears remoteService between the null check
        // and the call cannot cause a null dereference.
        IZAIMService service = remoteService;
        if (service != null) {
            try {
                service.sendChat(message);
            } catch (RemoteException e) {
                e.printStackTrace();
                // A RemoteException reports the service-error case (isServiceNoStart false); a
                // missing proxy, handled below, reports the not-started case.
                callSendMessageFailByServiceException(TYPE_CHAT, message, false);
            }
        } else {
            callSendMessageFailByServiceException(TYPE_CHAT, message, true);
        }
    }

    @Override
    public void sendInstruction(ZAIMMessage message) {
        IZAIMService service = remoteService;
        if (service != null) {
            try {
                service.sendInstruction(message);
            } catch (RemoteException e) {
                e.printStackTrace();
                callSendMessageFailByServiceException(TYPE_INSTRUCTION, message, false);
            }
        } else {
            callSendMessageFailByServiceException(TYPE_INSTRUCTION, message, true);
        }
    }

    /**
     * aidl异常回调
     *
     * @param isServiceNoStart true意味着服务未启动，false意味着服务异常
     */
    private void callSendMessageFailByServiceException(int type, ZAIMMessage message, boolean isServiceNoStart) {
        // Null or invalid messages get no callback and also skip the restart attempt at the end.
        // For example, a valid chat message whose remote call throws yields onSendChat(false,
        // result) carrying the message's id, followed by startService.
        if ((message == null) || (!message.isValid())) {
            return;
        }
        if (localZAIMListener != null) {
            ZAIMResult zaimResult = new ZAIMResult(message.getId());
            if (isServiceNoStart) {
                zaimResult.setContent("IM多进程服务未启动");
                ((MessageBaseBody) (zaimResult.getBody())).code = -100000005;
            } else {
                zaimResult.setContent("IM多进程服务异常");
                ((MessageBaseBody) (zaimResult.getBody())).code = -100000006;
            }
            switch (type) {
                case TYPE_CHAT:
                    localZAIMListener.onSendChat(false, zaimResult);
                    break;
                case TYPE_INSTRUCTION:
                    localZAIMListener.onSendInstruction(false, zaimResult);
                    break;
            }
        }

        // 尝试重新启动
        startService();
    }

    @Override
    public void setListener(ZAIMListener listener) {
        // Stored only here; the Binder callback object reads it on each event.
        localZAIMListener = listener;
    }

    @Override
    public void start() {
        if (remoteService != null) {
            try {
                remoteService.start();
            } catch (RemoteException e) {
                e.printStackTrace();
                // Any failure to reach the service defers the start to the next
                // onServiceConnected, which replays the cached info first.
                isNeedRecallIMStart = true;
            }
        } else {
            isNeedRecallIMStart = true;
        }

        String logStr = "start()" + "\n" +
                "isNeedRecallIMStart:" + isNeedRecallIMStart + "  " +
                "time:" + System.currentTimeMillis() + "  " +
                "thread:" + Thread.currentThread();

        // A deferred start is logged as a warning and a direct start as info.
        if (isNeedRecallIMStart) {
            LogUtil.w(TAG, logStr);
        } else {
            LogUtil.i(TAG, logStr);
        }
    }

    @Override
    public void pause() {
        if (remoteService != null) {
            try {
                remoteService.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resume() {
        if (remoteService != null) {
            try {
                remoteService.resume();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        if (remoteService != null) {
            try {
                remoteService.release();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Cached info and a pending start are cleared even if the remote call failed, so a later
        // reconnect will not replay them.
        isNeedRecallIMStart = false;
        clearIMInfo();
    }

    @Override
    public void isPrintLog(boolean isPrintLog) {
        this.isPrintLog = isPrintLog;
    }

    @Override
    public void checkIMConnecting(String source) {
        if (remoteService != null) {
            try {
                remoteService.checkIMConnecting(source);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ZAIMState getIMState() {
        // Returns null both when no service is bound and when the remote call fails, so callers
        // cannot tell these cases from a null state returned by the service.
        if (remoteService != null) {
            try {
                return remoteService.getIMState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void setRemoteServiceState(RemoteServiceState newState) {
        // Logs the old and new state; currentState starts as null, so the first entry reads null
        // --> IDLE.
        LogUtil.i(TAG, "Remote service state change:" + currentState + " --> " + newState);
        currentState = newState;
    }

    private RemoteServiceState getRemoteServiceState() {
        LogUtil.i(TAG, "Remote service state:" + currentState);
        return currentState;
    }
}
