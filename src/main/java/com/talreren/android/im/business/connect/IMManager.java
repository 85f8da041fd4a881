/*
 * Single entry point to the IM SDK client: it routes the client's callbacks into a
 * MessageDispatcher, gets a server address from ConnectInfoManager and logs in with the ClientInfo
 * that ImConfig supplies. start asks for connection info, and the connect callback fills in uid,
 * token and sign when the config left the uid empty, then hands client info and address to the SDK
 * and starts it. Connection failures can mark the current IP failed and restart with the same
 * userId, so a retry moves on to the next IP. Being kicked away resets everything on the main
 * thread before the config is told.
 */
package com.talreren.android.im.business.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talreren.android.im.business.ZAIM;
import com.talreren.android.im.business.callback.ConnectCallback;
import com.talreren.android.im.business.config.ImConfig;
import com.talreren.android.im.business.connect.dispatch.MessageDispatcher;
import com.talreren.android.im.business.listener.ChatListener;
import com.talreren.android.im.business.listener.Consumer;
import com.talreren.android.im.business.listener.NotificationListener;
import com.talreren.android.im.business.listener.ResultListener;
import com.talreren.android.im.business.listener.Stoppable;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.util.ImLog;
import com.talreren.im.api.ImSdkClient;
import com.talreren.im.api.listener.MessageListener;
import com.talreren.im.api.model.ClientInfo;
import com.talreren.im.api.model.ConnectState;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.LogRecord;
import com.talreren.im.api.model.ResultPacket;
import com.talreren.zaloggo.core.LoggoWriter;

public class IMManager {
    private static final String TAG = "b";
    private Context context;
    //消息分发
    private MessageDispatcher messageDispatcher;

    private long userId = 0;

    private ConnectInfoManager connectManager;

    private ConnectCallback<UserConnectInfo> connectCallback;

    /**
     * Holder idiom: the instance, and with it the SDK listener registration, is created on the
     * first getInstance call.
     */
    private static class InstanceHolder{
        private final static IMManager INSTANCE = new IMManager();
    }

    public static IMManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * initClient uses the context read here directly, while later SDK calls go through getContext,
     * which reads it again if it was null.
     */
    private IMManager() {
        super();
        context = ZAIM.getAppContext();
        messageDispatcher = new MessageDispatcher();
        connectManager = new ConnectInfoManager();
        initClient();
    }

	private void initClient() {
        //设置监听函数
        ImSdkClient.getInstance(context).setListener(new MessageListener() {
            @Override
            public void onConnectResult(int type, ResultPacket packet) {
                // Type 0 only logs. Type 1 disables the current IP and may restart. Type 2
                // restarts without disabling anything, so the same cached IP is picked again.
                switch (type) {
                    case 0:
                        ImLog.logDebug(TAG,"IM 连接服务器 成功");
                        break;
                    case 1:
                        ImLog.logDebug(TAG,"IM 连接服务器 失败! ErrorMsg:"+(packet == null?"null":packet.getContent())+"\nip:"+connectManager.getCurrentIp());
                        // Must run before restart so that the restarted request picks a different
                        // IP, or fetches anew when none is left.
                        connectManager.markEnableIpFailed();
                        // Other failure codes do not restart here; the IP stays disabled for the
                        // next start.
                        if(packet!= null && packet.getCode() == -100000007) {
                            restart();
                        }
                        break;
                    case 2:
                        //重连
                        ImLog.logDebug(TAG,"IM 重连服务器...: ErrorMsg" +packet.getContent()+"\nip:"+connectManager.getCurrentIp());
                        restart();
                        break;
                }

            }

            @Override
            public void onLoginResult(boolean success, ResultPacket packet) {
                //login result
                if (success && firstLogin) {
                    // Flips only on the first successful login; reset sets it back to true.
                    firstLogin = false;
                }
                ImLog.logDebug(TAG, "IM 登录  " + packet.getContent());
                messageDispatcher.dispatchLoginResult(success,packet);
            }


            @Override
            public void onBeClickedAway(final ResultPacket packet) {
                ImLog.logDebug(TAG,"IM 被踢出！ "+(packet == null?"":packet.getContent()));
                // Posting to the main looper makes the reset and the config callback run on the UI
                // thread, whatever thread the SDK reports on.
                Handler uiHandler = new Handler(Looper.getMainLooper());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        IMManager.this.reset();
                        ImConfig imConfig = ZAIM.getConfig();
                        if(imConfig != null){
                            if(packet != null) {
                                imConfig.onBeKickedAway(packet.getContent(), packet.getCode());
                            }else {
                                // Without a packet, a fixed message with code 0 is reported.
                                imConfig.onBeKickedAway("该账号在别的客户端登录！",0);
                            }
                        }
                    }
                });


            }

            @Override
            public void onSendChatResult(boolean success, ResultPacket packet) {
                ImLog.logDebug(TAG,"IM 发送聊天消息 "+ (success?"成功":"失败"));
                messageDispatcher.dispatchChatResult(success,packet);
            }

            @Override
            public void onSendCommandResult(boolean success, ResultPacket packet) {
                ImLog.logDebug(TAG,"IM 发送指令消息 "+ (success?"成功":"失败"));
                messageDispatcher.dispatchCommandResult(success,packet);
            }

            @Override
            public void onChatReceived(ImPacket packet) {
                ImLog.logDebug(TAG,"IM 收到聊天消息: \n"+packet.totalJson);
                messageDispatcher.dispatchChatMessage(packet);
            }

            @Override
            public void onNoticeReceived(ImPacket packet) {
                ImLog.logDebug(TAG,"IM 收到通知消息: \n"+packet.totalJson);
                messageDispatcher.dispatchNotification(packet);
            }
            @Override
            public void onStateChange(ConnectState connectState, String reason) {
                ImLog.logDebug(TAG,"IM 收到通知消息 onStateChange  reason: "+reason);
            }
            @Override
            public void onLog(LogRecord logRecord) {
                //输入im更新日志方法的调用者、线程id、当前内容
                if (logRecord != null) {
                    // Hands the SDK's log record to LoggoWriter under "im", together with its
                    // thread and process details.
                    LoggoWriter.write(logRecord.priority, "im", logRecord.log, logRecord.threadId, logRecord.threadName, logRecord.isMainThread, logRecord.processId, logRecord.methodInfo);
                }
            }
        });

    }

    /**
     * zaId overwrites userId even when it is 0. The connect callback is created once and reused by
     * every later start, restarts included.
     */
    public void start(long zaId){
        userId = zaId;
        ImLog.logDebug(TAG,"IM 启动　start()");
        //连接服务器的地址
        if (connectCallback == null) {
            connectCallback = new ConnectCallback<UserConnectInfo>() {
                @Override
                public void onConnect(UserConnectInfo info) {
                    // A zero userId is filled from the connection info, so getCurrentUid can
                    // return it afterwards.
                    if (userId == 0 && info != null) {
                        userId = info.uid;
                    }
                    ClientInfo client = buildLoginParams();
                    // The sign is taken from the config's getSign for the new uid, and only when a
                    // config is present.
                    if (client != null && client.uid == 0 && info.uid != 0) {  // 若uid 已经登录过则不修改
                        client.uid = info.uid;
                        client.token = info.token;
                        if(null != ZAIM.getConfig()){
                            client.sign = ZAIM.getConfig().getSign(info.uid);
                        }
                    }
                    login(client,info);
                }
            };
        }
        connectManager.requestConnectInfo(connectCallback);
    }

    /**
     * 获取IM当前登录用户id
     */
    public static long getCurrentUid(){
        // Prefers the cached userId, then the config's user id, which it caches; returns 0 when
        // neither is positive. Example: with userId 0 and a config id of 42 it returns 42, and
        // later calls return 42 without asking the config.
        long localUserId = getInstance().userId;

        if(localUserId > 0){
            return localUserId;
        }

        ImConfig config = ZAIM.getConfig();
        if(config != null){
            long configId = config.getUserId();
            if(configId > 0){
                getInstance().userId = configId;
                return configId;
            }
        }


         return 0;
    }

    /**
     * 重启 IM
     */
    private void restart(){
        ImLog.logDebug(TAG,"IM 重新启动　restart()");
        // Reuses the current userId; ConnectInfoManager decides whether the cached IP list or a
        // fresh fetch supplies the address.
        start(userId);
    }


    /**
     * Returns null and logs an error when no config is set.
     */
    private ClientInfo buildLoginParams() {
        ImConfig imConfig = ZAIM.getConfig();
        if(null == imConfig){
            ImLog.logError(TAG,"没有配置IM，应当执行：ZAIM.config");
            return null;
        }
        return imConfig.getClientInfo();
    }


    /**
     * Client info and server address are set before start, which connects with them.
     */
    private void login(ClientInfo client, UserConnectInfo connectInfo) {
        getImClient().setClientInfo(client);
        getImClient().setServerAddress(connectInfo);
        getImClient().start();
    }
    private boolean firstLogin = true;
    private Context getContext() {
        if (context == null) {
            context = ZAIM.getAppContext();
        }

        return context;
    }


	private ImSdkClient getImClient() {
        return ImSdkClient.getInstance(getContext());
    }

    /**
     * Clears userId, the cached IP entries and the dispatcher state, then stops the SDK client;
     * afterwards getCurrentUid falls back to the config until start sets a user id.
     */
    public synchronized void reset() {
        firstLogin = true;
        userId = 0;
        if (connectManager != null) {
            connectManager.reset();
        }
        if (messageDispatcher != null) {
            messageDispatcher.reset();
        }
        getImClient().stop();
    }

    public void release() {
    }

    /**
     * 外部消息发送接口
     */
    public void sendMessage(ImPacket imPacket){
        // The outcome comes back through onSendChatResult and then to the dispatcher.
        getImClient().sendChat(imPacket);
    }

    /**
     * Results come back through onSendCommandResult.
     */
    public void sendCommand(ImPacket imPacket){
        getImClient().sendInstruction(imPacket);
    }

    /**
     * This and the following registration methods only delegate to the dispatcher, which receives
     * the SDK callbacks routed in initClient.
     */
    public void addStoppable(Stoppable stoppable){
        messageDispatcher.addStoppable(stoppable);
    }

    public void removeStoppable(Stoppable stoppable){
        messageDispatcher.removeStoppable(stoppable);
    }

    public void addChatListener(ChatListener chatListener){
        messageDispatcher.addChatListener(chatListener);
    }

    public void removeChatListener(ChatListener chatListener){
        messageDispatcher.removeChatListener(chatListener);
    }

    public void addNotificationListener(NotificationListener notificationListener){
        messageDispatcher.addNotificationListener(notificationListener);
    }

    public void removeNotificationListener(NotificationListener notificationListener){
        messageDispatcher.removeNotificationListener(notificationListener);
    }

    public void addResultListener(ResultListener resultListener){
        messageDispatcher.addResultListener(resultListener);
    }

    public void removeResultListener(ResultListener resultListener){
        messageDispatcher.removeResultListener(resultListener);
    }

    public void addSessionConsumer(long lastSessionId,Consumer<ChatMessage> consumer){
        messageDispatcher.addSessionConsumer(lastSessionId,consumer);
    }

    public void removeSession(long lastSessionId){
        messageDispatcher.removeSession(lastSessionId);
    }

    public void addGroupConsumer(String group, Consumer<ChatMessage> groupConsumer){
        messageDispatcher.addGroupConsumer(group,groupConsumer);
    }

    public void addTag(String tag){
        messageDispatcher.addTag(tag);
    }

    public void addConsumer(Consumer<ChatMessage> listener){
        messageDispatcher.addConsumer(listener);
    }

    public void removeConsumer(Consumer<ChatMessage> listener){
        messageDispatcher.removeConsumer(listener);
    }
    /**
     * Does nothing once the client is released or kicked away. Otherwise the reason is passed to
     * the client's checkConnection.
     */
    public void checkConnectState(String reason) {
        ConnectState state = getConnectState();
        if(state == ConnectState.RELEASE || state ==ConnectState.BE_CLICKED_AWAY){
            return;
        }

        ImLog.logDebug(TAG,"检测IM连接状态：source:"+reason);
        getImClient().checkConnection(reason);
    }



    /**
     * Read from the SDK client on every call, not cached.
     */
    public ConnectState getConnectState() {
        return getImClient().getStatus();
    }

	/**
	 * Unlike sendMessage and sendCommand, this goes through sendPacket with the caller's
	 * needResponse flag.
	 */
	public void sendMessageWithAck(ImPacket packet, boolean needResponse){
		getImClient().sendPacket(packet,needResponse);
	}
}
