/*
 * Wraps a bound Android service, reached through the RemoteImService binder interface, in a
 * process-wide singleton so callers can configure, start, send over and stop an IM connection
 * without handling the binding themselves. The constructor starts binding at once.
 * onServiceConnected stores the binder and registers one RemoteCallback that forwards each event
 * to the current MessageListener. If an earlier start could not reach the service, it also replays
 * the cached server address, client info and start. Calls made while unbound are logged and then
 * either cached or reported back as failures, and some of them rebind through ensureBound.
 */
package com.talreren.im.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.talreren.im.RemoteCallback;
import com.talreren.im.RemoteImService;
import com.talreren.im.api.listener.MessageListener;
import com.talreren.im.api.model.ClientInfo;
import com.talreren.im.api.model.ConnectState;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.LogRecord;
import com.talreren.im.api.model.ResultPacket;
import com.talreren.im.api.model.ServerAddress;
import com.talreren.im.connection.log.ClientLogger;
import com.talreren.im.protocol.message.Response;
import com.talreren.log.CallerInfo;
import com.talreren.log.Logger;

/**
 * Im SDK：
 * 1、初始化{@link ImSdkClient#getInstance(Context context)}，context自动转换成application context
 * 2、服务端请求地址：{@link ImSdkClient#setServerAddress(ServerAddress option)}
 * 3、客户端信息：{@link ImSdkClient#setClientInfo(ClientInfo setting)}
 * 4、启动IM SDK并开始连接IM服务器：{@link ImSdkClient#start()}
 * 5、IM SDK 回调：{@link ImSdkClient#setListener(MessageListener listener)}
 * 6、检测与IM服务器的连接（客户端->服务端）：{@link ImSdkClient#checkConnection(String source)}
 * 7、取消资源所有资源，当不需要监听与发送消息时调用此方法：{@link ImSdkClient#stop()}
 * <p>
 * <p>
 * 1、参数{@link ImSdkClient#setServerAddress(ServerAddress)}  会缓存，等待IM SDK进程服务绑定成功后，再设置一次。
 * 2、参数{@link ImSdkClient#setClientInfo(ClientInfo)} 会缓存，等待IM SDK进程服务绑定成功后，再设置一次
 * ===================================================================
 * 3、调用{@link ImSdkClient#start()} 方法 } 会缓存，等待IM SDK进程服务绑定成功后，再调用一次 {@link ImSdkClient#start()}
 */
public class ImSdkClient implements ClientLogger {

    /**
     * Single shared instance; volatile so the double-checked locking in getInstance publishes a
     * fully constructed object to other threads.
     */
    private static volatile ImSdkClient instance;

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * their argument. The constructor keeps only the application context, so passing an Activity
     * does not hold on to it.
     */
    public static ImSdkClient getInstance(Context application) {
        if (instance == null) {
            synchronized (ImSdkClient.class) {
                if (instance == null)
                    instance = new ImSdkClient(application);
            }
        }
        return instance;
    }

    /**
     * Binder proxy for the service: null until onServiceConnected and null again after
     * onServiceDisconnected, which is why every public call checks it first.
     */
    private RemoteImService remoteService;

    private Context appContext;
    /**
     * Set by setListener; while it is null, forwarded events, send failures and log records reach
     * no listener.
     */
    private MessageListener listener;

    private ImSdkClient(Context context) {
        // State starts as IDLE, so the first ensureBound sees a state that is not connected and
        // binds.
        changeState(ConnectionState.IDLE);
        appContext = context.getApplicationContext();
        serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                log(Log.INFO, "im remote service connect success", false, 0);
                // asInterface turns the raw IBinder into the typed RemoteImService interface that
                // all later calls go through.
                remoteService = RemoteImService.Stub.asInterface(service);
                // The callback is registered again on every connect, so a service that was rebound
                // after a disconnect also gets it.
                changeState(ConnectionState.CONNECTED);
                //注册回调
                registerCallback();
                //如果需要重新启动IM服务
                if (needRecallStart) {
                    // Cleared before replaying, because start sets it again if the replayed start
                    // also fails.
                    needRecallStart = false;
                    // Example: start() called before binding sets the flag; once bound, the
                    // address and client info cached by the setters are pushed and start runs
                    // again.
                    restoreCached();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                log(Log.INFO, "im remote service disconnected\n" + System.currentTimeMillis(), false, 0);
                // The dead binder is dropped first, so later callers take their unbound paths
                // instead of calling into a disconnected proxy.
                remoteService = null;
                changeState(ConnectionState.DISCONNECTED);
                // Rebinding alone does not restart the IM connection: restoreCached runs on the
                // next connect only if a failed start or send set needRecallStart.
                ensureBound();
            }
        };
        // Binding begins as soon as the singleton is created, before any setter or start can be
        // called.
        ensureBound();
    }

    /**
     * Set when start or a send could not reach the service; cleared in onServiceConnected before
     * replay and cleared by stop.
     */
    private volatile boolean needRecallStart = false;
    /**
     * Last non-null client info and server address passed to the setters, kept for replay; both
     * are cleared by stop through clearCached.
     */
    private volatile ClientInfo cachedSetting;
    private volatile ServerAddress cachedOption;

    /**
     * 恢复缓存信息
     */
    private void restoreCached() {
        // Address and client info are pushed before start so the service has them when it starts.
        // After stop() both caches are null, and the setters skip null values.
        setServerAddress(cachedOption);
        setClientInfo(cachedSetting);
        start();
    }

    /**
     * 清空缓存数据
     */
    private void clearCached() {
        cachedOption = null;
        cachedSetting = null;
    }

    /**
     * 确保远程服务已经绑定
     */
    private void ensureBound() {
        // getState also logs the current state on each check.
        ConnectionState state = getState();
        // Binds when the state is IDLE or DISCONNECTED, and also when the binder is null even
        // though the state says CONNECTING or CONNECTED. Example: while a bind is still in flight
        // the state is CONNECTING and remoteService is null, so a second call binds again.
        if (!(state == ConnectionState.CONNECTED || state == ConnectionState.CONNECTING) || remoteService == null) {
            bindRemoteService();
        } else {
            logEvent(Log.WARN, "service start fail!");
        }
    }

    /**
     * Built once and reused across reconnects, so each registration with the service passes the
     * same callback object.
     */
    private RemoteCallback remoteCallback;
    /**
     * 绑定远程服务
     */
    private ServiceConnection serviceConnection;

    /**
     * Im服务回调注册
     */
    private void registerCallback() {
        // Does nothing without a binder; it is called only from onServiceConnected, after
        // remoteService has been set.
        if (remoteService != null) {
            if (remoteCallback == null) {
                this.remoteCallback = new RemoteCallback.Stub() {
                    @Override
                    public void onConnectResult(int type, ResultPacket response) throws RemoteException {
                        // Each forwarder below catches exceptions from listener code, so they are
                        // printed here instead of being thrown out of the binder callback.
                        try {
                            // listener is read at call time, so a listener replaced through
                            // setListener gets the next event.
                            if (listener != null)
                                listener.onConnectResult(type, response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoginResult(boolean success, ResultPacket response) throws RemoteException {
                        try {
                            if (listener != null)
                                listener.onLoginResult(success, response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBeClickedAway(ResultPacket response) throws RemoteException {
                        try {
                            if (listener != null)
                                listener.onBeClickedAway(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSendChatResult(boolean success, ResultPacket response) throws RemoteException {
                        try {
                            if (listener != null)
                                listener.onSendChatResult(success, response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSendCommandResult(boolean success, ResultPacket response) throws RemoteException {
                        try {
                            if (listener != null)
                                listener.onSendCommandResult(success, response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onChatReceived(ImPacket packet) throws RemoteException {
                        try {
                            if (listener != null)
                                listener.onChatReceived(packet);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNoticeReceived(ImPacket packet) throws RemoteException {
                        try {
                            if (listener != null)
                                listener.onNoticeReceived(packet);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStateChange(ConnectState connectState, String msg) throws RemoteException {
                        try {
                            if (listener != null)
                                listener.onStateChange(connectState, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLog(LogRecord record) throws RemoteException {
                        try {
                            if (listener != null)
                                listener.onLog(record);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };
            } else {
                logEvent(Log.ERROR, "remoteService is null");
            }
            try {
                // Runs on every connect, including when the callback already exists, so each newly
                // bound service receives it.
                remoteService.registerCallback(this.remoteCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
                logEvent(Log.ERROR, e.toString());
            }
        }
    }


    /**
     * SDK 状态{@link ConnectionState}
     */
    public enum ConnectionState {
        /**
         * 空闲
         */
        IDLE,
        /**
         * 连接中
         */
        CONNECTING,
        /**
         * 连接完成
         */
        CONNECTED,
        /**
         * 连接断开
         */
        DISCONNECTED
    }

    /**
     * Tracks only the binding to the local service, through changeState; the IM server connection
     * state comes from getStatus.
     */
    private volatile ConnectionState state;

    /**
     * 绑定远程Im服务
     */
    private void bindRemoteService() {
        // Without a context nothing can be bound, and the state is left unchanged.
        if (appContext == null) {
            logEvent(Log.ERROR, "bindService cancel, appContext is null");
            return;
        }
        try {
            // Unbinding first leaves at most one binding of serviceConnection. On the first bind
            // there is nothing to unbind, so the exception that unbindService throws is caught and
            // only logged.
            appContext.unbindService(serviceConnection);
        } catch (Exception e) {
            logEvent(Log.INFO, "unbindService fail");
        }
        // Marked CONNECTING before the bind request; CONNECTED follows only in onServiceConnected.
        changeState(ConnectionState.CONNECTING);
        Intent intent = new Intent(appContext, ZAIMService.class);
        intent.setAction("com.talreren.im.lib.action");
        // BIND_AUTO_CREATE creates the service if it is not running. The result arrives
        // asynchronously in serviceConnection, so remoteService is still null when this method
        // returns.
        appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 设置客户端信息
     *
     * @param setting 客户端信息
     */
    public void setClientInfo(ClientInfo setting) {
        // A null argument is ignored: it neither reaches the service nor clears the cached value.
        if (setting == null)
            return;
        if (remoteService != null) {
            try {
                remoteService.setClientInfo(setting);
            } catch (RemoteException e) {
                e.printStackTrace();
                logEvent(Log.ERROR, e.toString());
            }
        } else {
            logEvent(Log.ERROR, "remoteService is null");
        }
        // Cached even when the remote call failed or no binder was held, so restoreCached can push
        // it again on the next connect.
        cachedSetting = setting;
    }

    /**
     * 设置服务器请求参数
     *
     * @param option 服务器地址信息
     */
    public void setServerAddress(ServerAddress option) {
        if (option == null)
            return;
        if (remoteService != null) {
            try {
                remoteService.setServerAddress(option);
            } catch (RemoteException e) {
                e.printStackTrace();
                logEvent(Log.ERROR, e.toString());
            }
        } else {
            logEvent(Log.ERROR, "remoteService is null");
        }
        // Cached under the same rule as in setClientInfo.
        cachedOption = option;
    }

    /**
     * 发送消息（Im聊天类型）
     *
     * @param packet Im包，里面包含了发送数据
     */
    public void sendChat(ImPacket packet) {
        // On failure the listener gets onSendChatResult, via type 0 in reportSendFailure.
        long startTime = System.currentTimeMillis();
        // The field is read once into a local, so an onServiceDisconnected between the null check
        // and the call cannot cause a NullPointerException.
        RemoteImService service = remoteService;
        if (service != null) {
            try {
                service.sendChat(packet);
            } catch (RemoteException e) {
                e.printStackTrace();
                // false marks a failed binder call and true an unbound service; only the unbound
                // case also rebinds and marks start for replay.
                reportSendFailure(0, packet, false);
                logEvent(Log.ERROR, e.toString());
            }
        } else {
            reportSendFailure(0, packet, true);
            logEvent(Log.ERROR, "remoteService is null");
        }
        // The measured time covers the binder call together with any failure reporting.
        logEvent(Log.INFO, "sendChat() consume time: " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * 发送消息（Im指令类型）
     *
     * @param packet Im包，里面包含了发送的数据
     */
    public void sendInstruction(ImPacket packet) {
        // On failure the listener gets onSendCommandResult, via type 1 in reportSendFailure.
        long startTime = System.currentTimeMillis();
        // Same flow as sendChat, except that type 1 routes failures to onSendCommandResult.
        RemoteImService service = remoteService;
        if (service != null) {
            try {
                service.sendInstruction(packet);
            } catch (RemoteException e) {
                e.printStackTrace();
                reportSendFailure(1, packet, false);
                logEvent(Log.ERROR, e.toString());
            }
        } else {
            reportSendFailure(1, packet, true);
            logEvent(Log.ERROR, "remoteService is null");
        }
        logEvent(Log.INFO, "sendInstruction() consume time: " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * 发送包失败后，调用回调 {@link #listener}
     *
     * @param packet im包
     * @param type   发送消息的类型
     * @see #sendChat(com.talreren.im.api.model.ImPacket)
     * @see #sendInstruction(com.talreren.im.api.model.ImPacket)
     */
    private void reportSendFailure(int type, ImPacket packet, boolean isNotBindService) {
        // Null packets, and packets for which isValid is false, get no callback and cause no
        // rebind.
        if (packet != null && packet.isValid()) {
            if (listener != null) {
                // The result carries the packet's id, so the listener can match the failure to the
                // packet it sent.
                ResultPacket response = new ResultPacket(packet.getId());
                // The two cases set different content text and body codes, so the listener can
                // tell an unbound service from a failed call.
                if (isNotBindService) {
                    response.setContent("IM多进程服务未启动");
                    ((Response) response.getBody()).code = -100000005;
                } else {
                    response.setContent("IM多进程服务异常");
                    ((Response) response.getBody()).code = -100000006;
                }
                // Any other type value reports nothing to the listener.
                switch (type) {
                    case 0:
                        listener.onSendChatResult(false, response);
                        break;
                    case 1:
                        listener.onSendCommandResult(false, response);
                        break;
                }
            }
            if (isNotBindService) {
                // An unbound send marks start for replay and rebinds, so the connection starts
                // again once the service is bound; the packet itself is not resent.
                needRecallStart = true;
                ensureBound();
            }
        }
    }

    /**
     * 设置IM SDK 回调监听器
     *
     * @param listener 回调监听器
     */
    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    /**
     * 启动IM SDK服务,发出与IM服务器链接
     */
    public void start() {
        // Any failure leaves needRecallStart true, so the next onServiceConnected replays the
        // cached config and calls start again.
        logEvent(Log.INFO, "【IM SDK start】  version:" + getVersion());
        if (remoteService != null) {
            try {
                remoteService.start();
            } catch (RemoteException e) {
                e.printStackTrace();
                needRecallStart = true;
                logEvent(Log.ERROR, e.toString());
            }
        } else {
            needRecallStart = true;
        }
        // The logged flag may still be true from an earlier failure, because start never clears
        // it.
        String tempString = "start()  isNeedRecallIMStart:" + needRecallStart;
        if (needRecallStart) {
            logEvent(Log.WARN, tempString);
        } else {
            logEvent(Log.INFO, tempString);
        }
    }

    /**
     * 停止IM服务与服务的连接,释放SDK所有资源
     */
    public void stop() {
        // The cache is cleared even when the remote stop fails or no binder is held.
        // needRecallStart is cleared so a pending start is not replayed.
        if (remoteService != null) {
            try {
                // stop does not unbind, so the binding and the callback registration stay in
                // place.
                remoteService.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
                logEvent(Log.ERROR, e.toString());
            }
        } else {
            logEvent(Log.ERROR, "remoteService is null");
        }
        needRecallStart = false;
        clearCached();
    }

    /**
     * 让IM服务检测连接是否断开（断开时重连），服务未绑定时重新绑定
     *
     * @param source 检测的来源
     */
    public void checkConnection(String source) {
        // While unbound the check is dropped, not queued. Only the binding is restored.
        RemoteImService service = remoteService;
        if (service != null) {
            try {
                service.checkConnection(source);
            } catch (RemoteException e) {
                e.printStackTrace();
                logEvent(Log.ERROR, e.toString());
            }
        } else {
            logEvent(Log.ERROR, "remoteService is null");
            // Rebinding here does not set needRecallStart, so start is not replayed because of
            // this call.
            ensureBound();
        }
    }

    /**
     * 获取当前IM服务器状态
     *
     * @return 获取IM当前连接状态 {@link ConnectState}
     */
    public ConnectState getStatus() {
        // Returns null both when no binder is held and when the call fails, so callers must handle
        // null.
        if (remoteService != null) {
            try {
                return remoteService.getStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
                logEvent(Log.ERROR, e.toString());
            }
        } else {
            logEvent(Log.ERROR, "remoteService is null");
        }
        return null;
    }

    /**
     * 发送IMPacket包
     *
     * @param msg 消息
     */
    public void sendPacket(ImPacket msg, boolean useStore) {
        // Unlike sendChat and sendInstruction, failures here are only logged: there is no listener
        // callback and no rebind.
        RemoteImService service = remoteService;
        if (service != null) {
            try {
                service.sendPacket(msg, useStore);
            } catch (RemoteException e) {
                e.printStackTrace();
                logEvent(Log.ERROR, e.toString());
            }
        } else {
            logEvent(Log.ERROR, "remoteService is null");
        }
    }

    private void changeState(ConnectionState state) {
        // The first call, from the constructor, logs null as the old state.
        logEvent(Log.INFO, "Remote service state change:" + this.state + " --> " + state);
        this.state = state;
    }

    private ConnectionState getState() {
        logEvent(Log.INFO, "Remote service state:" + this.state);
        return this.state;
    }

    private void logEvent(int level, String msg) {
        // Passes depth 1 where direct log calls pass 0, so the extra frame of this helper is
        // counted when the caller location is recorded.
        log(level, msg, false, 1);
    }

    @Override
    public void log(int level, String msg, boolean needSuperAgent, int depth) {
        // depth + 1 also counts the frame of log itself before the caller location is looked up.
        LogRecord logRecord = new LogRecord(level, msg, CallerInfo.getCallerLocation(depth + 1), needSuperAgent);
        // Log records also reach the listener through onLog when one is set. They are always
        // passed to Logger.
        if (this.listener != null)
            listener.onLog(logRecord);
        Logger.println(level, "ZA_IM_SDK", msg + "\n[" + logRecord.methodInfo + "]");
    }

    public static String getVersion() {
        // start logs this string, which ties log lines to this SDK build.
        return "3.0.2.1";
    }
}
