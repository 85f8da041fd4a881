/*
 * Keeps one long-lived IM server connection for an Android app and reports its progress to a
 * MessageListener. Most work runs as tasks posted to the MessageSender. connect validates the
 * server address and opens the socket, the success callback wires PacketReader, PacketWriter and
 * HeartBeat onto the new streams and sends a login packet, and the login result decides between
 * the logged-in state and another attempt. Socket errors, disconnects, login failures, heartbeat
 * timeouts and network broadcasts can all lead to reconnectWithReason, which either polls the
 * network with a reused ReconnectTask or posts a delayed reconnect runnable tracked in
 * pendingTasks. ConnectState is the shared switch: RELEASE and BE_CLICKED_AWAY make isActive
 * false, which silences reconnects and broadcast handling. setServerInfo and setUserInfo must be
 * called before connect, and startNetworkWatch is what turns on the broadcast callbacks.
 */
package com.talreren.im.connection;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.talreren.im.api.config.HeartBeatConfig;
import com.talreren.im.api.listener.MessageListener;
import com.talreren.im.api.model.ClientInfo;
import com.talreren.im.api.model.ConnectState;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.LogRecord;
import com.talreren.im.api.model.ResultPacket;
import com.talreren.im.api.model.ServerAddress;
import com.talreren.im.connection.listener.ClientCallback;
import com.talreren.im.connection.listener.LifecycleListener;
import com.talreren.im.connection.listener.SocketListener;
import com.talreren.im.connection.monitor.broadcast.BroadcastMonitor;
import com.talreren.im.connection.packet.SendPacket;
import com.talreren.im.connection.stream.InputStreamSource;
import com.talreren.im.connection.stream.OutputStreamSink;
import com.talreren.im.connection.stream.StreamSource;
import com.talreren.im.connection.worker.HeartBeat;
import com.talreren.im.connection.worker.MessageSender;
import com.talreren.im.connection.worker.PacketReader;
import com.talreren.im.connection.worker.PacketWriter;
import com.talreren.im.protocol.envelope.PayloadPacket;
import com.talreren.im.callback.ResultCallback;
import com.talreren.im.utils.JsonUtils;
import com.talreren.im.utils.NetworkUtils;
import com.talreren.im.utils.SecurityConfig;
import com.talreren.log.CallerInfo;
import com.talreren.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class ImClient implements HeartBeat.Listener, LifecycleListener, SocketListener, ClientCallback, ResultCallback {

        /**
         * Static, so every ImClient shares it; each constructor call replaces it with a fresh
         * HeartBeatConfig, dropping any config set earlier through setGlobalConfig.
         */
        private static HeartBeatConfig globalConfig;
        /**
         * Static holder read through getCurrentMessage; sendMessageAsync sets it around a
         * heartbeat trigger and release clears it.
         */
        private static ImPacket currentMessage;
        /**
         * reader, writer and heartBeat are created on the first successful connect by
         * setupChannels and reused for later connections with new streams; release sets them back
         * to null.
         */
        private PacketReader reader;
        private PacketWriter writer;
        /**
         * Every posted task, delayed reconnect and pending-ack entry goes through this
         * MessageSender.
         */
        private MessageSender executor;
        private ConnectionFacade tcpClient;
        /**
         * Delayed reconnect runnables from postReconnect; guarded by this object's lock so
         * cancelPendingTasks can pull them from both the list and the executor.
         */
        private List<Runnable> pendingTasks;
        private HeartBeat heartBeat;
        private ClientInfo userInfo;
        private ServerAddress serverInfo;
        /**
         * A single reused instance, so removeCallbacks on it cancels whichever network-check run
         * is queued.
         */
        private ReconnectTask reconnectTask;
        private MessageListener listener;
        /**
         * Written only by changeState and read from broadcast callbacks, posted tasks and public
         * calls alike, hence volatile.
         */
        private volatile ConnectState state;
        /**
         * Set when a reconnect is scheduled and used only to log the interval in doReconnect; 0
         * means none since the last reset.
         */
        private volatile long lastReconnectTime;
        /**
         * Counts ReconnectTask network checks; starts at 1 and returns to 1 whenever
         * cancelReconnectTask(true) runs.
         */
        private volatile AtomicInteger checkCount;
        /**
         * Time the posted check in checkConnection last ran, used for its 1 s throttle.
         */
        private long lastCheckTime;
        /**
         * Reconnect attempts since the last reset; drives calcReconnectDelay and is zeroed after
         * login success, by each send and by checkConnection's reconnect path.
         */
        private int reconnectCount;
        /**
         * Log records made while no listener is set; flushed in order ahead of the next record
         * once one exists.
         */
        private ConcurrentLinkedQueue<LogRecord> pendingMessages;
        private BroadcastMonitor networkMonitor;
        private Context context;

        public ImClient(Context context) {
                this.reconnectCount = 0;
                this.lastReconnectTime = 0;
                this.checkCount = new AtomicInteger(1);
                this.lastCheckTime = 0;
                // Resets the shared static config, so a config set before this constructor runs is
                // lost.
                globalConfig = new HeartBeatConfig();
                this.pendingMessages = new ConcurrentLinkedQueue<>();
                // listener is still null here, so no onStateChange fires; the log line shows null
                // --> IDLE.
                changeState(ConnectState.IDLE);
                pendingTasks = new ArrayList<>();
                tcpClient = new ConnectionFacade(this);
                tcpClient.setListener(this);
                executor = new MessageSender(tcpClient, this);
                executor.setCallback(this);
                // The application context is kept rather than the caller's, so the client does not
                // hold a shorter-lived context.
                this.context = context.getApplicationContext();
                // Callbacks come from networkMonitor, which this class starts only in
                // startNetworkWatch.
                networkMonitor = new BroadcastMonitor(this.context, new BroadcastMonitor.Listener() {
                        @Override
                        public void onNetworkChange(Intent intent) {
                                // Broadcasts after release or a kick-out are only logged.
                                if (!isActive()) {
                                        logAtDepth(Log.INFO, intent.getAction() + ": current state is not available", 1);
                                        return;
                                }
                                boolean isEnable = isNetworkAvailable();
                                logAtDepth(Log.INFO, "network change, isNetworkEnable:" + isEnable, 1);
                                // When the network returns, its type name becomes the reconnect
                                // source; when it goes away, the socket is closed and the state
                                // marked disconnected without scheduling a reconnect, leaving a
                                // later broadcast or check to restart it.
                                if (isEnable) {
                                        reconnectWithReason(ReconnectReason.NETWORK_CHANGE, NetworkUtils.getNetworkTypeName(ImClient.this.context));
                                } else {
                                        closeConnection();
                                        changeState(ConnectState.IM_SERVER_DISCONNECTED, "网络情况: 断开");
                                }
                        }

                        @Override
                        public void onWifiStateChange(Intent intent) {
                                if (!isActive()) {
                                        logAtDepth(Log.INFO, intent.getAction() + ": current state is not available", 1);
                                        return;
                                }
                                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                                // Extras that are not a NetworkInfo are ignored, and only a Wi-Fi
                                // network that is both connected and available triggers a
                                // reconnect; other Wi-Fi states are just logged.
                                if (parcelableExtra instanceof NetworkInfo) {
                                        NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                                        NetworkInfo.State state = networkInfo.getState();
                                        logAtDepth(Log.INFO, "wifi state change, state:" + state + " isAvailable:" + networkInfo.isAvailable(), 1);
                                        if (networkInfo.isConnected() && networkInfo.isAvailable()) {
                                                reconnect(ReconnectReason.WIFI_STATE_CHANGE);
                                        }
                                }
                        }

                        @Override
                        public void onBroadcast(Intent intent) {
                                if (!isActive()) {
                                        logAtDepth(Log.INFO, intent.getAction() + ": current state is not available", 1);
                                        return;
                                }
                                // Screen-on, unlock and any other action differ only in the log
                                // line; all end in checkConnection with the action as source,
                                // which allows one check per second.
                                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                                        logAtDepth(Log.INFO, "屏幕亮屏, action:" + intent.getAction(), 1);
                                } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                                        logAtDepth(Log.INFO, "屏幕解锁, action:" + intent.getAction(), 1);
                                } else {
                                        logAtDepth(Log.INFO, "broadcast change, action:" + intent.getAction(), 1);
                                }
                                checkConnection(intent.getAction());
                        }

                });
        }

        public void setUserInfo(ClientInfo userInfo) {
                // A null argument is ignored, so the earlier value stays in place.
                if (userInfo == null) return;
                this.userInfo = userInfo;
        }

        public void setServerInfo(ServerAddress serverInfo) {
                // A null argument is ignored, so the earlier address stays in place.
                if (serverInfo == null) return;
                this.serverInfo = serverInfo;
        }

        public void connect() {
                // Validation and connecting happen on the executor; an invalid address yields
                // onConnectResult code 1 with -100000007, and no retry is scheduled.
                executor.post(new Runnable() {
                        @Override
                        public void run() {
                                logAtLevel(Log.INFO, "【连接IM服务器】...");
                                if (!isServerInfoValid()) {
                                        logAtLevel(Log.ERROR, "【连接IM服务器】失败，参数无效");
                                        if (listener != null) {
                                                listener.onConnectResult(1, new ResultPacket(-100000007, "IM服务器连接信息无效:" + JsonUtils.toJson(serverInfo)));
                                        }
                                } else {
                                        connectServer();
                                }
                        }
                });
        }

        private boolean isServerInfoValid() {
                logAtLevel(Log.INFO, "mZAIMConnect:" + JsonUtils.toJson(serverInfo));
                // Only ip is checked; port is logged but may hold any value.
                return serverInfo != null && !TextUtils.isEmpty(serverInfo.ip);
        }


        private boolean isUserInfoValid() {
                logAtLevel(Log.INFO, "mZAImUserInfo:" + JsonUtils.toJsonWithoutTokenAndSign(userInfo));
                // uid must be nonzero and sign and token non-empty; the log line above uses the
                // JSON form that leaves token and sign out.
                return userInfo != null && 0 != userInfo.uid && !TextUtils.isEmpty(userInfo.sign)
                        && !TextUtils.isEmpty(userInfo.token);
        }

        private void connectServer() {
                // With the socket already connected only a warning is logged, so repeated connect
                // calls do not call executor.connect a second time.
                if (!tcpClient.isConnected()) {
                        changeState(ConnectState.CONNECTING_IM_SERVER, serverInfo == null ? null : "服务器：" + serverInfo.ip + ":" + serverInfo.port);
                        executor.connect(serverInfo);
                } else {
                        logAtLevel(Log.WARN, "connectServer() cancel, because socket is connect, current state:" + tcpClient.getState());//        发布调试信息
                }
        }

        @Override
        public void onSuccess() {
                // Runs once the socket is open and reports code 0 first. Queued reconnect
                // runnables are cancelled before anything else, so a delayed attempt does not fire
                // on top of the new connection.
                if (listener != null)
                        listener.onConnectResult(0, new ResultPacket(1, "连接IM服务器成功!"));
                logAtLevel(Log.INFO, "【IM服务器连接成功】");
                cancelPendingTasks();
                changeState(ConnectState.CONNECT_IM_SERVER_SUCCESS);
                // Must come before login(): the login packet goes through writer, and
                // writePacket silently does nothing while writer is null.
                setupChannels();
                login();
        }

        private void setupChannels() {
                // secretKey is a static global set before the streams are wrapped, so every
                // ImClient shares the key of the last server it connected to.
                SecurityConfig.secretKey = serverInfo.secretKey;
                OutputStreamSink postStream = new OutputStreamSink(tcpClient.getOutputStream(), this);
                StreamSource streamSource = new InputStreamSource(tcpClient.getInputStream(), this);
                streamSource.setSender(executor);
                // The first connection creates the workers and later ones only swap in the new
                // streams. Listeners are attached again each time because closeConnection clears
                // them.
                if (writer == null) writer = new PacketWriter(postStream, this);
                else writer.setOutput(postStream);
                if (reader == null) reader = new PacketReader(streamSource, this);
                else reader.setSource(streamSource);
                if (heartBeat == null) heartBeat = new HeartBeat(postStream, this);
                else heartBeat.setOutput(postStream);
                reader.setSocketListener(this);
                writer.setSocketListener(this);
                heartBeat.setSocketListener(this);
                heartBeat.setHeartBeatListener(this);
                reader.start();
                heartBeat.start();
        }

        private void resetReconnect() {
                // Zeroing the count makes the next calcReconnectDelay return 0, and
                // lastReconnectTime 0 makes doReconnect log a 0 s interval.
                reconnectCount = 0;
                lastReconnectTime = 0;
        }

        private void reconnect(ReconnectReason reason) {
                reconnectWithReason(reason, null);
        }

        /**
         * Inactive clients do nothing. With no network the call falls back to scheduleRetry's 1 s
         * polling. With a network it cancels the queued network check, resets the heartbeat,
         * clears earlier delayed reconnects and posts one new one after the backoff delay, so at
         * most one delayed reconnect from here is queued at a time.
         */
        private synchronized void reconnectWithReason(ReconnectReason reason, String source) {
                logAtLevel(Log.WARN, "reconnect() from source:" + reason);
                if (!isActive()) {
                        logAtLevel(Log.WARN, "reconnect() cancel, because current state is " + getState());//        发布调试信息
                        return;
                }
                boolean isEnable = isNetworkAvailable();
                logAtLevel(Log.INFO, "当前网络是否可用:" + isEnable);
                if (!isEnable) {
                        // Builds the poll label, e.g. DISCONNECTED with source
                        // java.io.EOFException gives "DISCONNECTED-java.io.EOFException",
                        // NETWORK_ENABLE with source x gives "-x", and a null source appends
                        // "-null".
                        scheduleRetry((reason == ReconnectReason.NETWORK_ENABLE ? "" : reason.toString()) + "-" + source);
                        return;
                }
                // Passing true also restores checkCount to 1, so a later offline wait starts its
                // check budget again.
                cancelReconnectTask(true);
                resetHeartBeat();
                lastReconnectTime = System.currentTimeMillis();
                // The delay uses the count before doReconnect increments it, so the first
                // reconnect after a reset runs at once.
                long delayTime = calcReconnectDelay();
                logAtLevel(Log.WARN, "reconnect() delayTime:" + delayTime + " reconnectTime:" + reconnectCount);//        发布调试信息
                cancelPendingTasks();
                postReconnect(reason, source, delayTime);
        }

        // Backoff: none, then 1s, then 2s, then doubling up to 32s
        private long calcReconnectDelay() {
                // Worked numbers: count 0 gives 0 ms, 1 to 10 give 1000, 11 to 15 give 2000, 16
                // gives 2^1 s = 2000, 17 gives 4000, 19 gives 16000, and 20 or more stay at 2^5 s
                // = 32000 because the exponent is capped at 5.
                if (reconnectCount <= 0) return 0;
                if (reconnectCount <= 10) return 1000;
                if (reconnectCount <= 15) return 2000;
                return (long) (Math.pow(2.0, Math.min(reconnectCount - 15, 5)) * 1000);
        }

        private void scheduleRetry(String reason) {
                // Only the three failure states queue the 1 s network check; any other state posts
                // nothing and the polling chain ends there. onError, onDisconnect, login failure
                // and heartbeat timeout set their failure state before calling
                // reconnectWithReason, so those paths reach this switch in a matching state.
                switch (getState()) {
                        case CONNECT_IM_SERVER_FAIL:
                        case LOGIN_IM_SERVER_FAIL:
                        case IM_SERVER_DISCONNECTED:
                                // Removing the queued run first keeps the shared ReconnectTask
                                // from being queued twice.
                                cancelReconnectTask(false);
                                if (executor != null) executor.postDelayed(obtainReconnectTask(reason), 1000L);
                                break;
                }
        }

        /**
         * false is used while polling continues, so checkCount keeps growing; true ends a wait and
         * puts the count back to 1.
         */
        private void cancelReconnectTask(boolean andReset) {
                if (executor != null && reconnectTask != null) executor.removeCallbacks(reconnectTask);
                if (andReset) this.checkCount.set(1);
        }

        private synchronized Runnable obtainReconnectTask(String reason) {
                // The one task is reused; a new reason overwrites the old, so a queued run carries
                // the latest reason.
                if (reconnectTask == null) reconnectTask = new ReconnectTask();
                reconnectTask.reason = reason;
                return reconnectTask;
        }


        private synchronized void cancelPendingTasks() {
                // Walks the list from the end and removes each runnable from the executor and the
                // list by reference, under the same lock that postReconnect and the runnable's own
                // removal use.
                int itemCount = pendingTasks.size();
                if (itemCount == 0) return;
                for (int i = itemCount - 1; i >= 0; i--) {
                        Runnable runnable = pendingTasks.get(i);
                        executor.removeCallbacks(runnable);
                        pendingTasks.remove(runnable);
                }
        }

        private synchronized void postReconnect(ReconnectReason reason, String source, long delayTime) {
                // The runnable checks isActive again when it fires, because release or a kick-out
                // may happen during the delay. After doReconnect it removes itself from
                // pendingTasks under the client lock; on the inactive path it stays listed until
                // cancelPendingTasks clears it.
                Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                                if (!isActive()) {
                                        logAtLevel(Log.WARN, "reconnect() cancel, because current state is " + getState());
                                        return;
                                }
                                doReconnect(reason, source);
                                synchronized (ImClient.this) {
                                        pendingTasks.remove(this);
                                }
                        }
                };
                pendingTasks.add(runnable);
                executor.postDelayed(runnable, delayTime);
        }

        private void doReconnect(ReconnectReason reason, String source) {
                // Sends code 2 with -100000009 and a message naming reason, source and the current
                // IM and TCP states, then increments reconnectCount, which lengthens the next
                // backoff.
                if (listener != null)
                        listener.onConnectResult(2, new ResultPacket(-100000009, "重连IM服务器中...(原因：" + reason + (TextUtils.isEmpty(source) ? "" : " source:" + source) + ")  " + describeState()));
                // Interval example: lastReconnectTime 2500 ms ago prints "2.5s".
                logAtLevel(Log.WARN, "【重连IM】...  次数:" + reconnectCount + "  间隔:" + (lastReconnectTime == 0 ? 0 : (int) (System.currentTimeMillis() - lastReconnectTime) / 1000F) + "s");//    发布调试信息
                reconnectCount++;
        }

        private boolean isNetworkAvailable() {
                // Each call logs the status message, so every network check shows up in the log.
                NetworkUtils.NetworkStatus networkStatus = NetworkUtils.getNetworkStatus(context);
                logAtLevel(Log.INFO, networkStatus.message);
                return networkStatus.connected;
        }

        private void login() {
                // Invalid user info goes through onLoginResult(false), so it closes the connection
                // and, while active, retries like any login failure.
                if (!isUserInfoValid()) {
                        logAtLevel(Log.ERROR, "【登录失败】用户登录信息无效");
                        onLoginResult(false, new ResultPacket(-100000008, "IM用户登录信息无效:" + JsonUtils.toJsonWithoutTokenAndSign(userInfo)));
                        return;
                }
                logAtLevel(Log.INFO, "Login im server...");
                // A valid user moves state to LOGGING_IN_IM_SERVER and gets a type 1 packet whose
                // head id is registered for ack tracking after the write; if writer were still
                // null the write would do nothing but the ack entry would still be added.
                changeState(ConnectState.LOGGING_IN_IM_SERVER, userInfo == null ? null : "用户ID:" + userInfo.uid + " businessId:" + userInfo.businessId);
                PayloadPacket payloadPacket = new PayloadPacket(userInfo);
                SendPacket loginPacket = new SendPacket((short) 1, JsonUtils.toJson(payloadPacket));
                writePacket(loginPacket);
                addPendingAck(payloadPacket.getHead().id, loginPacket);
        }

        @Override
        public void onError(Exception e) {
                // A null exception prints as "null" in the messages below.
                String errMsg = e == null ? null : e.toString();
                logAtLevel(Log.ERROR, "【IM服务器连接失败】 Exception:" + errMsg);
                // The listener sees code 1 before teardown; only an active client marks
                // CONNECT_IM_SERVER_FAIL and retries.
                if (listener != null)
                        listener.onConnectResult(1, new ResultPacket(-100000009, "连接IM服务器异常:" + errMsg));
                closeConnection();
                if (isActive()) {
                        changeState(ConnectState.CONNECT_IM_SERVER_FAIL, errMsg);
                        reconnectWithReason(ReconnectReason.CONNECT_FAIL, errMsg);
                }
        }

        public void onDisconnect(Exception e) {
                // Same pattern as onError for a dropped connection; the state reason also records
                // whether the network is up at this moment.
                String errMsg = e == null ? null : e.toString();
                logAtLevel(Log.ERROR, "【与IM服务器连接断开】 " + errMsg);
                closeConnection();
                if (isActive()) {
                        changeState(ConnectState.IM_SERVER_DISCONNECTED, errMsg + " 网络情况:" + (isNetworkAvailable() ? "可用" : "断开"));
                        reconnectWithReason(ReconnectReason.DISCONNECTED, errMsg);
                }
        }

        @Override
        public void onLoginResult(boolean success, ResultPacket result) {
                // On success the reconnect counters reset and the heartbeat is triggered; on
                // failure the connection is closed and, while active, retried. The listener hears
                // the login result last in both cases, after any state change.
                if (success) {
                        logAtLevel(Log.INFO, "【登录成功】");
                        changeState(ConnectState.LOGIN_IM_SERVER_SUCCESS);
                        resetReconnect();
                        if (heartBeat != null) heartBeat.trigger(true);
                } else {//             登录失败，关闭长连接
                        logAtLevel(Log.ERROR, "【登录失败】");
                        closeConnection();
                        if (isActive()) {
                                String content = result == null ? null : result.getContent();
                                changeState(ConnectState.LOGIN_IM_SERVER_FAIL, content);
                                reconnectWithReason(ReconnectReason.LOGIN_FAIL, content);
                        }
                }
                if (listener != null) listener.onLoginResult(success, result);
        }

        @Override
        public void onBeClickedAway(ResultPacket result) {
                // BE_CLICKED_AWAY is set first so isActive turns false and errors from the closing
                // socket no longer schedule reconnects. Only the TCP connection is closed here;
                // reader and heartBeat are not cancelled.
                changeState(ConnectState.BE_CLICKED_AWAY, result == null ? null : result.getContent());
                tcpClient.close();//     关闭连接
                logAtLevel(Log.ERROR, "【该账号在别的客户端登录】");//         发布调试信息
                if (listener != null) listener.onBeClickedAway(result);
        }

        @Override
        public void onUnLogin(ResultPacket result) {
                // The server reports the session as not logged in; login is sent again over the
                // existing connection, and login() moves the state on to LOGGING_IN_IM_SERVER when
                // user info is valid.
                changeState(ConnectState.UN_LOGIN_IM_SERVER, result == null ? null : result.getContent());
                logAtLevel(Log.ERROR, "【未登录IM服务器】");//     发布调试信息
                login();//     执行登录
        }

        @Override
        public void onSendChatResult(boolean success, ResultPacket result) {

                if (success) {
                        logAtLevel(Log.INFO, "【发送聊天消息成功】 id:" + (result != null ? result.getId() : "null"));//      发布调试信息
                } else {
                        logAtLevel(Log.ERROR, "【发送聊天消息失败】 id:" + (result != null ? result.getId() : "null") + " errorMsg:" + (result != null ? result.getContent() : "null"));//      发布调试信息
                }
                if (listener != null)
                        listener.onSendChatResult(success, result);
        }

        @Override
        public void onSendCommandResult(boolean success, ResultPacket result) {
                if (success) {
                        logAtLevel(Log.INFO, "【发送指令消息成功】 id:" + (result != null ? result.getId() : "null"));//      发布调试信息
                } else {
                        logAtLevel(Log.ERROR, "【发送指令消息失败】 id:" + (result != null ? result.getId() : "null") + " errorMsg:" + (result != null ? result.getContent() : "null"));//      发布调试信息
                }

                if (listener != null)
                        listener.onSendCommandResult(success, result);
        }

        @Override
        public void onResend(String id) {
                // Does nothing before the first connection has created writer or after release.
                if (writer != null) writer.resend(id, false);
        }

        @Override
        public void onSendTimeout(SendPacket packet) {
                logAtLevel(Log.WARN, "【重发消息】消息发送响应超时:2000ms");
                // The packet is written again as it is; no new pending ack is added here.
                if (packet != null) writePacket(packet);
        }

        @Override
        public void onChatReceived(ImPacket packet) {
                // Null packets are dropped before logging and never reach the listener.
                if (packet == null) return;
                logAtLevel(Log.INFO, "【接收到聊天消息】 " + packet.getId());//     发布调试信息
                if (listener != null) listener.onChatReceived(packet);
        }

        @Override
        public void onNoticeReceived(ImPacket packet) {
                if (packet == null) return;
                logAtLevel(Log.INFO, "【接收到通知消息】 " + packet.getId());//     发布调试信息
                if (listener != null) listener.onNoticeReceived(packet);
        }

        public void sendChatMessage(final ImPacket message) {

                // Null checks return silently with no result callback. checkConnection then runs
                // on the calling thread and may schedule a reconnect before the send task
                // executes.
                if (message == null || message.getHead() == null || message.totalJson == null) {
                        return;
                }
                checkConnection("SEND_CHAT_MESSAGE");
                executor.post(new Runnable() {
                        @Override
                        public void run() {
                                logAtLevel(Log.INFO, "【发送聊天消息】 id:" + message.getId());
                                // Each send zeroes the backoff so any reconnect it provokes starts
                                // without delay.
                                resetReconnect();
                                String totalJson = message.totalJson;
                                SendPacket packet = new SendPacket((short) 5, totalJson);
                                // Logged in: write and track the ack. Released or kicked out:
                                // dropped without a callback. Any other state with a network:
                                // tracked as awaiting an ack but not written now. No network:
                                // reported as failed with resend true. markSent runs for the id in
                                // every branch.
                                switch (getState()) {
                                        case LOGIN_IM_SERVER_SUCCESS:
                                                writePacket(packet);
                                                addPendingAck(message.getId(), packet);
                                                break;
                                        case RELEASE:
                                        case BE_CLICKED_AWAY:
                                                break;
                                        default:
                                                if (isNetworkAvailable()) addPendingAck(message.getId(), packet);
                                                else handleSendFailure(packet, true);
                                                break;
                                }
                                executor.markSent(message.getId());
                        }
                });
        }

        public void sendCommandMessage(final ImPacket message) {
                // Same flow as sendChatMessage with packet type 10, except that no checkConnection
                // runs first.
                if (message == null || message.getHead() == null || message.totalJson == null) {
                        return;
                }
                executor.post(new Runnable() {
                        @Override
                        public void run() {
                                logAtLevel(Log.INFO, "【发送指令消息】 id:" + message.getId());
                                resetReconnect();
                                String totalJson = message.totalJson;
                                SendPacket packet = new SendPacket((short) 10, totalJson);
                                switch (getState()) {
                                        case LOGIN_IM_SERVER_SUCCESS:
                                                writePacket(packet);
                                                addPendingAck(message.getId(), packet);
                                                break;
                                        case RELEASE:
                                        case BE_CLICKED_AWAY:
                                                break;
                                        default:
                                                if (isNetworkAvailable())
                                                        addPendingAck(message.getId(), packet);
                                                else handleSendFailure(packet, true);

                                                break;
                                }
                                executor.markSent(message.getId());
                        }
                });

        }

        public void sendMessageAsync(final ImPacket message, final boolean keepCurrent) {
                if (message == null || message.getHead() == null || message.totalJson == null) {
                        return;
                }
                executor.post(new Runnable() {
                        @Override
                        public void run() {
                                // The message is visible through the static getCurrentMessage
                                // while heartBeat.trigger(true) runs; with keepCurrent false it is
                                // cleared right after, otherwise it stays until a later call or
                                // release. Nothing is written here directly.
                                ImClient.currentMessage = message;
                                if (heartBeat != null) heartBeat.trigger(true);
                                if (!keepCurrent) ImClient.currentMessage = null;
                        }
                });
        }

        private void writePacket(SendPacket sendPacket) {
                // A silent no-op before setupChannels has created writer and after release.
                if (writer != null)
                        writer.send(sendPacket);
        }

        private void handleSendFailure(SendPacket sendPacket, boolean resend) {
                // The content is parsed back only to recover the message id; unparseable content,
                // a missing id or an unknown type end here or below without any callback.
                if (sendPacket == null || sendPacket.content == null)
                        return;
                boolean isNetworkEnable = isNetworkAvailable();
                ImPacket message = JsonUtils.parseResponse(sendPacket.content);
                if (message == null) return;
                String messageId = message.getId();
                if (messageId == null) return;
                ResultPacket result = new ResultPacket(messageId);
                // The pending ack is dropped before the result is reported, so a failed packet is
                // not also tracked for an ack.
                if (executor.getPendingAck(messageId) != null) executor.removePendingAck(messageId);
                // Message types: 1 login, 5 chat, 10 command
                switch (sendPacket.messageType) {
                        // Code -100000001 means the network was up (link broken) and -100000000
                        // means no network. Example: a chat packet failing offline gives
                        // onSendChatResult(false) with -100000000 and no reconnect.
                        case 10:
                                if (isNetworkEnable) {
                                        result.setCode(-100000001);
                                        result.setContent("指令消息发送失败，链接断开!");
                                } else {
                                        result.setCode(-100000000);
                                        result.setContent("指令消息发送失败，没有网络!");
                                }
                                onSendCommandResult(false, result);
                                break;
                        case 5:
                                if (isNetworkEnable) {
                                        result.setCode(-100000001);
                                        result.setContent("聊天消息发送失败，链接断开!");
                                } else {
                                        result.setCode(-100000000);
                                        result.setContent("聊天消息发送失败，没有网络!");
                                }
                                onSendChatResult(false, result);
                                break;
                        case 1:
                                if (isNetworkEnable) {
                                        result.setCode(-100000001);
                                        result.setContent("登录失败，链接断开!");
                                } else {
                                        result.setCode(-100000000);
                                        result.setContent("登录失败，没有网络!");
                                }
                                // A failed login packet goes through onLoginResult(false), which
                                // already closes and retries while active.
                                onLoginResult(false, result);
                                break;
                        default:
                                return;
                }
                // Reconnects only when the network is up and the caller asked for it;
                // onSocketError passes false.
                if (isNetworkEnable && resend)
                        reconnect(ReconnectReason.SEND_IM_MESSAGE_FAIL_BECAUSE_LOCAL_EXCEPTION);
                logAtLevel(Log.ERROR, "【消息发送异常】 messageId:" + messageId + " errorMsg:" + result.getContent() + "currentState:" + getState());//        发布调试信息
        }

        private String describeState() {
                return "IMState:" + getState() + " TCPState:" + (tcpClient == null ? null : tcpClient.getState());
        }

        @Override
        public void onSocketError(final SocketListener.Type type, final SendPacket sendPacket, final Exception e) {
                executor.post(new Runnable() {
                        @Override
                        public void run() {
                                logAtLevel(Log.ERROR, "【Socket流写入异常】 type:" + type + ", " + (e == null ? null : e.toString()));
                                if (e instanceof IOException) {
                                        onDisconnect(e);
                                }
                                switch (type) {
                                        case TYPE_SENDER:
                                                handleSendFailure(sendPacket, false);
                                                break;
                                }
                        }
                });


        }

        /**
         * Cancels reader and heartBeat and unhooks their listeners so they stop reporting to this
         * client; writer is not cancelled, only unhooked, and then the socket is closed. The
         * worker objects remain for setupChannels to reuse.
         */
        private void closeConnection() {
                if (reader != null) {
                        reader.cancel();
                        reader.detach();
                        reader.setSocketListener(null);
                }
                if (heartBeat != null) {
                        heartBeat.cancel();
                        heartBeat.detach();
                        heartBeat.setSocketListener(null);
                        heartBeat.setHeartBeatListener(null);
                }
                if (writer != null)
                        writer.setSocketListener(null);
                if (tcpClient != null)
                        tcpClient.close();
        }

        /**
         * Stops only workers that report running; release calls it before closeConnection.
         */
        private void stopWorkers() {
                if (writer != null && writer.isRunning())
                        writer.stop();
                if (reader != null && reader.isRunning()) {
                        reader.cancel();
                        reader.stop();
                }
                if (heartBeat != null && heartBeat.isRunning())
                        heartBeat.stop();
        }

        public synchronized void release() {
                // synchronized covers only the posting; teardown runs later on the executor.
                // RELEASE is set first so every later isActive check fails, and nulling the
                // workers turns writePacket and onResend into no-ops.
                executor.post(new Runnable() {
                        @Override
                        public void run() {
                                changeState(ConnectState.RELEASE);
                                stopWorkers();
                                closeConnection();
                                reader = null;
                                writer = null;
                                heartBeat = null;
                                executor.shutdown();
                                currentMessage = null;
                                // The client's broadcasts end with it; a new client registers its own.
                                networkMonitor.stop();
                        }
                });
        }

        public void setMessageListener(MessageListener listener) {
                // Buffered log records are not flushed here; they reach the new listener on the
                // next log call.
                this.listener = listener;
        }

        private void changeState(ConnectState newState) {
                changeState(newState, null);
        }

        private void changeState(ConnectState newState, String reason) {
                // The transition is logged even when newState equals the current state.
                logAtLevel(Log.INFO, "【IM状态变化】 " + state + " --> " + newState + (reason == null ? "" : " reason:" + reason));
                // Listeners hear only real changes. onStateChange runs before the field is updated, so
                // getCurrentState inside the callback still returns the old state.
                if (newState != this.state) {
                        if (listener != null)
                                listener.onStateChange(newState, reason);
                        this.state = newState;
                }
        }

        private ConnectState getState() {
                // Every read is logged, so getCurrentState and isActive each add a log line.
                logAtLevel(Log.INFO, "CurrentState 【" + state + "】");
                return state;
        }

        public ConnectState getCurrentState() {
                return getState();
        }

        private boolean isActive() {
                ConnectState connectState = getState();
                // Only RELEASE and BE_CLICKED_AWAY count as inactive; every reconnect path checks
                // this.
                return connectState != ConnectState.RELEASE && connectState != ConnectState.BE_CLICKED_AWAY;
        }

        private void addPendingAck(String messageId, SendPacket sendPacket) {
                // A null executor, id or packet means nothing is tracked.
                if (executor != null && messageId != null && sendPacket != null)
                        executor.addPendingAck(messageId, sendPacket);
        }

        public void checkConnection(final String source) {
                logAtLevel(Log.INFO, "【检测im是否断开】... checkIMConnecting( " + source + " )");
                // Inactive clients skip the check before the throttle.
                if (!isActive()) return;
                // lastCheckTime is written inside the posted task, so a call 500 ms after a
                // completed check is dropped, while two calls made before the first task runs both
                // get through.
                long distance = System.currentTimeMillis() - lastCheckTime;
                if (distance < 1000L) {
                        logAtLevel(Log.INFO, "距离上次检测时间为:" + distance + "ms，时间间隔较小，检测取消！");
                        return;
                }
                executor.post(new Runnable() {
                        @Override
                        public void run() {
                                lastCheckTime = System.currentTimeMillis();
                                // No heartbeat, a stopped heartbeat or any state other than logged
                                // in leads to a USER_EVENT reconnect with zeroed backoff;
                                // otherwise a timed-out heartbeat is handled as a heartbeat
                                // timeout and a live one is triggered.
                                if (heartBeat == null || !heartBeat.isRunning() || getState() != ConnectState.LOGIN_IM_SERVER_SUCCESS) {
                                        logAtLevel(Log.INFO, "checkIMConnecting:触发重连");
                                        resetReconnect();
                                        reconnectWithReason(ReconnectReason.USER_EVENT, source);
                                } else {
                                        boolean timeOut = heartBeat.isTimeOut();
                                        String msg = "checkIMConnecting:心跳可用" + "，心跳" + (timeOut ? "" : "没有") + "超时. HeartBeat is " + (heartBeat == null ? "null" : "not null") + ". HeartBeat is " + (heartBeat == null || !heartBeat.isRunning() ? "not" : "") + "alive";
                                        if (timeOut) {
                                                onHeartBeatTimeout(source + ":心跳超时");
                                                logAtLevel(Log.ERROR, msg);
                                        } else {
                                                heartBeat.trigger(true);
                                                logAtLevel(Log.INFO, msg);
                                        }
                                }
                        }
                });
        }

        @Override
        public void onResume(String reason) {
                // Lifecycle changes only flip the heartbeat's foreground flag; the reason is not
                // used.
                toggleHeartBeat(true);
        }

        @Override
        public void onPause(String reason) {
                toggleHeartBeat(false);
        }

        @Override
        public void onHeartBeatTick(String reason) {
                // With the fixed-interval flag set in the shared config, ticks from here are
                // ignored.
                if (getGlobalConfig().isFixIntervalSendHeartBeat) return;
                if (heartBeat != null) heartBeat.onTick();
        }


        private void toggleHeartBeat(boolean foreground) {
                if (heartBeat != null)
                        heartBeat.setForeground(foreground);
        }

        @Override
        public void onTimeout(final long timeOutTimestamp) {
                // The timestamp is in milliseconds; handling is posted to the executor, e.g. 45000
                // shows as "45.0s".
                logAtLevel(Log.ERROR, "【心跳超时】onHeartbeatReceiveTimeOut timeOutTimestamp:" + timeOutTimestamp);
                executor.post(new Runnable() {
                        @Override
                        public void run() {
                                onHeartBeatTimeout("心跳超时：" + timeOutTimestamp / 1000F + "s");
                        }
                });
        }

        private void onHeartBeatTimeout(String reason) {
                // Acts only from LOGIN_IM_SERVER_SUCCESS, so a timeout while connecting or already
                // disconnected is ignored. The state is set before closeConnection, and
                // resetReconnect makes the retry start with no delay.
                if (getState() == ConnectState.LOGIN_IM_SERVER_SUCCESS) {
                        changeState(ConnectState.IM_SERVER_DISCONNECTED, reason + " 网络情况:" + (isNetworkAvailable() ? "可用" : "断开"));
                        closeConnection();
                        resetReconnect();
                        reconnect(ReconnectReason.RECEIVE_HEARTBEAT_TIME_OUT);
                }
        }

        private void resetHeartBeat() {
                if (heartBeat != null)
                        heartBeat.reset();
        }

        private void logAtLevel(int level, String message) {
                // logAtLevel passes depth 1 and logAtDepth adds one more for callers inside the
                // anonymous broadcast listener; log passes depth + 1 on to
                // CallerInfo.getCallerLocation.
                log(level, message, false, 1);
        }

        private void logAtDepth(int level, String message, int depth) {
                log(level, message, false, depth + 1);
        }

        @Override
        public synchronized void log(int level, String message, boolean push, int methodDepth) {
                // Synchronized, as is flushPendingLogs, so a flush and a new record do not
                // interleave. Without a listener records queue in pendingMessages; with one, the
                // backlog goes out first. Logger.println runs either way, with the caller location
                // appended.
                LogRecord logRecord = new LogRecord(level, message, CallerInfo.getCallerLocation(methodDepth + 1), push);
                if (listener != null) {
                        flushPendingLogs();
                        listener.onLog(logRecord);
                } else {
                        pendingMessages.offer(logRecord);
                }
                Logger.println(level, "ZA_IM_SDK", message + "\n[" + logRecord.methodInfo + "]");
        }

        private synchronized void flushPendingLogs() {
                if (listener == null) return;
                if (pendingMessages.isEmpty()) return;
                while (true) {
                        LogRecord polled = pendingMessages.poll();
                        if (polled == null) break;
                        listener.onLog(polled);
                }
        }

        public void setGlobalConfig(HeartBeatConfig config) {
                // Writes the static, so it affects every ImClient until a later constructor call
                // replaces it; null is ignored.
                if (config != null) globalConfig = config;
        }

        public static HeartBeatConfig getGlobalConfig() {
                // Creates a default config lazily if none was ever set.
                if (globalConfig == null) globalConfig = new HeartBeatConfig();
                return globalConfig;
        }

        public static ImPacket getCurrentMessage() {
                return currentMessage;
        }

        public void startNetworkWatch() {
                // Broadcast callbacks depend on this call; the constructor only builds the
                // monitor.
                if (networkMonitor != null) networkMonitor.start();
        }

        public void pauseIm() {
        }

        public void resumeIm() {
        }

        /**
         * Reasons appear in log lines and in the reconnect text sent to the listener;
         * NETWORK_ENABLE is left out of the scheduleRetry label.
         */
        enum ReconnectReason {
                NETWORK_CHANGE,
                WIFI_STATE_CHANGE,
                NETWORK_ENABLE,
                CONNECT_FAIL,
                LOGIN_FAIL,
                DISCONNECTED,
                SEND_IM_MESSAGE_FAIL_BECAUSE_LOCAL_EXCEPTION,
                USER_EVENT,
                RECEIVE_HEARTBEAT_TIME_OUT
        }


        // Waits for the network to come back, checking up to 60 times
        private class ReconnectTask implements Runnable {
                /**
                 * Overwritten by obtainReconnectTask and passed on as the reconnect source.
                 */
                String reason;

                @Override
                public void run() {
                        // Trace: checkCount starts at 1; each offline run with the count at 60 or
                        // below increments it and reposts after 1 s through scheduleRetry, so runs
                        // see 1 to 61 and the run at 61 stops and resets to 1. If the network is
                        // back, a NETWORK_ENABLE reconnect follows and the count resets. If the
                        // state has left the failure states, scheduleRetry posts nothing and the
                        // chain ends without a reset.
                        boolean isEnable = isNetworkAvailable();
                        logAtLevel(Log.INFO, "检测网络线程 当前网络是否可用:" + isEnable + " checkTime:" + checkCount.get());
                        if (isEnable) {
                                reconnectWithReason(ReconnectReason.NETWORK_ENABLE, reason);
                                cancelReconnectTask(true);
                        } else if (checkCount.get() <= 60) {
                                checkCount.set(checkCount.get() + 1);
                                scheduleRetry(reason);
                        } else {
                                cancelReconnectTask(true);
                        }
                }
        }
}
