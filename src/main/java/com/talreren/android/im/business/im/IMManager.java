/*
 * Process-wide entry point for the IM connection: a lazily created singleton that connects the
 * ZAIMManager SDK to IMIPConnectHelper for server addresses and to IMMessageDispatcher for
 * delivering events. start asks the helper for connect info and, when it arrives, passes the user
 * info and chosen IP to the SDK and starts it. SDK callbacks come back here: a failed connect
 * disables the current IP and may restart, a dropped connection restarts, being kicked away
 * releases everything on the main thread, and login, send and receive events go to the dispatcher.
 * The register and unregister methods only delegate listener bookkeeping to the dispatcher.
 */
package com.talreren.android.im.business.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talreren.android.im.business.ZAIM;
import com.talreren.android.im.business.callback.ISimpleCallback;
import com.talreren.android.im.business.config.IConfig;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;
import com.talreren.android.im.business.im.dispatcher.IMMessageDispatcher;
import com.talreren.android.im.business.listener.OnMessageDispatchListener;
import com.talreren.android.im.business.listener.OnReLoginListener;
import com.talreren.android.im.business.listener.OnReceiveMessageListener;
import com.talreren.android.im.business.listener.OnReceiveNotificationListener;
import com.talreren.android.im.business.listener.OnSendChatListener;
import com.talreren.android.im.business.utils.DebugUtils;
import com.talreren.im.api.ZAIMManager;
import com.talreren.im.api.entity.ZAIMConnect;
import com.talreren.im.api.entity.ZAIMMessage;
import com.talreren.im.api.entity.ZAIMResult;
import com.talreren.im.api.entity.ZAIMState;
import com.talreren.im.api.entity.ZAIMUserInfo;
import com.talreren.im.api.listener.ZAIMListener;

/**
 * Desc: IM 管理
 */

public class IMManager {
    private static final String TAG = IMManager.class.getSimpleName();

    /**
     * Reset to true by release and cleared on the first successful login.
     */
    private boolean isFirstLogin = true;
    /**
     * 0 means no user; start rejects values of 0 or below, and getLoginUserId falls back to
     * IConfig while this is 0.
     */
    private long mLoginUserId = 0;// 用户Id
    private Context appContext;
    private IMMessageDispatcher mIMMessageDispatchHelper;
    /**
     * 获取服务器返回的ip、port
     */
    private IMIPConnectHelper mIMIPConnectHelper;
    /**
     * Created on the first start and reused, so every restart hands the same callback instance to
     * the helper.
     */
    private ISimpleCallback<ZAIMConnect> mGetIMConnectInfoCallback;

    public static IMManager getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is built on the first getInstance call, so the constructor runs once
     * and only when first needed.
     */
    private static class Instance {
        private static final IMManager INSTANCE = new IMManager();
    }

    private IMManager() {
        appContext = ZAIM.getAppContext();
        mIMMessageDispatchHelper = new IMMessageDispatcher();
        mIMIPConnectHelper = new IMIPConnectHelper();

        // Logging is turned on only when a config exists and its isLog returns true.
        ZAIMManager.getInstance(appContext).isPrintLog(ZAIM.getConfig() != null && ZAIM.getConfig().isLog());
        // Registered once here, so every SDK callback below reaches this single instance.
        setListener();
    }

    private void setListener() {
        ZAIMManager.getInstance(appContext).setListener(new ZAIMListener() {
            @Override
            public void onConnectIMServer(int connectState, ZAIMResult zaimResult) {
                // Only states 0, 1 and 2 are handled; any other value is ignored.
                switch (connectState) {
                    case 0://连接服务器成功
                        DebugUtils.i(TAG, "IM 连接服务器 成功");
                        break;
                    case 1://连接服务器失败
                        DebugUtils.i(TAG, "IM 连接服务器 失败! ErrorMsg:"
                                + (zaimResult == null ? "null" : zaimResult.getContent()) + "\nip:" + mIMIPConnectHelper.getCurrentIMConnectedIp());
                        mIMIPConnectHelper.setCurrentIPNotEnable();
                        // Only this result code triggers a restart. restart() runs after the IP
                        // above is disabled, so the failing IP is not picked again.
                        if (zaimResult != null && zaimResult.getCode() == -100000007) {
                            restart();
                        }
                        break;
                    case 2://连接被断开尝试重新发起连接
                        DebugUtils.i(TAG, "IM 重连服务器...: " + "ErrorMsg" + (zaimResult == null ? "null" : zaimResult.getContent())
                                + "\nip:" + mIMIPConnectHelper.getCurrentIMConnectedIp());
                        // Unlike a failed connect, the current IP is not disabled here, so restart
                        // gets the same IP back from the helper if it is still enabled.
                        restart();
                        break;
                }
            }

            @Override
            public void onLogin(boolean loginstate, ZAIMResult zaimResult) {
                if (loginstate && isFirstLogin) {
                    isFirstLogin = false;
                }
                DebugUtils.i(TAG, "IM 登录  " + zaimResult.getContent());
                // Login results, success or failure, go to the dispatcher unchanged.
                mIMMessageDispatchHelper.onLogin(loginstate, zaimResult);
            }

            @Override
            public void onBeKickedAway(final ZAIMResult zaimResult) {
                DebugUtils.i(TAG, "IM 被踢出！ " + (zaimResult == null ? "" : zaimResult.getContent()));
                // 直接回到了UI线程
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // release runs before IConfig is told, so when the app's kick handler runs
                        // mLoginUserId is already 0 and the helper's IP list is gone.
                        release();
                        IConfig config = ZAIM.getConfig();
                        if (config != null) {
                            // With no result object, a default message and code 0 are reported.
                            config.onBeKickedAway(zaimResult == null ? "该账号在别的客户端登录！" : zaimResult.getContent(), zaimResult == null ? 0 : zaimResult.getCode());
                        }
                    }
                });
            }

            @Override
            public void onSendChat(boolean statu, ZAIMResult zaimResult) {
                DebugUtils.i(TAG, "IM 发送聊天消息 " + (statu ? "成功" : "失败"));
                mIMMessageDispatchHelper.onSendChat(statu, zaimResult);
            }

            @Override
            public void onSendInstruction(boolean statu, ZAIMResult zaimResult) {
                DebugUtils.i(TAG, "IM 发送指令消息 " + (statu ? "成功" : "失败"));
                mIMMessageDispatchHelper.onSendInstruction(statu, zaimResult);
            }

            @Override
            public void onReceiveChatMessage(ZAIMMessage zaimMessage) {
                DebugUtils.i(TAG, "IM 收到聊天消息: \n" + zaimMessage.totalJson);
                mIMMessageDispatchHelper.onReceiveChatMessage(zaimMessage);
            }

            @Override
            public void onReceiveNotification(ZAIMMessage zaimMessage) {
                DebugUtils.i(TAG, "IM 收到通知消息: \n" + zaimMessage.totalJson);
                mIMMessageDispatchHelper.onReceiveNotification(zaimMessage);
            }
        });
    }

    public void start(long loginUserId) {
        // The id is checked before anything is stored, so a rejected call leaves the previous user
        // id untouched.
        if (loginUserId <= 0) {
            DebugUtils.e(TAG, "loginUserId 为空 启动 IM 失败！");
            return;
        }
        mLoginUserId = loginUserId;
        DebugUtils.i(TAG, "IM 启动　start()");
        if (mGetIMConnectInfoCallback == null) {
            mGetIMConnectInfoCallback = new ISimpleCallback<ZAIMConnect>() {
                @Override
                public void onCallback(ZAIMConnect connectEntity) {
                    startIMSdk(getUserInfo(), connectEntity);
                }
            };
        }
        // With a cached entity and an enabled IP the callback runs at once on this thread; with a
        // fetch pending this call does nothing; otherwise the SDK starts once IConfig returns the
        // IP list.
        mIMIPConnectHelper.getIMConnectInfo(mGetIMConnectInfoCallback);
    }

    /**
     * 获取唯一标识即用户Id
     */
    public static long getLoginUserId() {
        // Prefers the id given to start; while that is 0, e.g. after release, the id is read from
        // IConfig and cached, so a config id of 42 is stored in mLoginUserId and returned, and a
        // missing config or non-positive id gives 0.
        long loginUserId = IMManager.getInstance().mLoginUserId;
        if (loginUserId > 0) {
            return loginUserId;
        }

        IConfig config = ZAIM.getConfig();
        return config != null && (loginUserId = config.getUserId()) > 0 ? IMManager.getInstance().mLoginUserId = loginUserId : 0;
    }

    private void restart() {
        DebugUtils.i(TAG, "IM 重新启动　restart()");
        //获取登录用户Id
        if (IMManager.getLoginUserId() <= 0) {
            DebugUtils.e(TAG, "loginUserId 为空 启动 IM 失败！");
            return;
        }
        start(mLoginUserId);
    }

    /**
     * Returns null when no config exists; startIMSdk still passes that null to the SDK.
     */
    private ZAIMUserInfo getUserInfo() {
        IConfig config = ZAIM.getConfig();
        if (config == null) {
            DebugUtils.e(TAG, "没有配置IM，应当执行：ZAIM.config");
            return null;
        }
        return config.getUserInfo();
    }

    /**
     * Called from the helper's callback, so it runs on whichever thread IConfig.getIpList answers
     * on, or on the caller's thread when a cached IP is used.
     */
    private void startIMSdk(ZAIMUserInfo userInfo, ZAIMConnect connectEntity) {
        getZAIMManager().setUserInfo(userInfo);
        getZAIMManager().setConnectInfo(connectEntity);
        getZAIMManager().start();
    }

    private Context getAppContext() {
        // Read again lazily in case ZAIM had no context when the singleton was built.
        if (appContext == null) {
            appContext = ZAIM.getAppContext();
        }
        return appContext;
    }

    private ZAIMManager getZAIMManager() {
        return ZAIMManager.getInstance(getAppContext());
    }

    public synchronized void release() {
        // Clearing the user id makes restart fall back to IConfig, and releasing the helper drops
        // its IP list so the next start fetches the list again.
        isFirstLogin = true;
        mLoginUserId = 0;
        if (mIMIPConnectHelper != null) {
            mIMIPConnectHelper.release();
        }
        if (mIMMessageDispatchHelper != null) {
            mIMMessageDispatchHelper.release();
        }
        getZAIMManager().release();
    }

    /* 外部接口方法 */
    public void sendChat(ZAIMMessage zaimMessage) {
        getZAIMManager().sendChat(zaimMessage);
    }

    public void sendInstruction(ZAIMMessage zaimMessage) {
        getZAIMManager().sendInstruction(zaimMessage);
    }

    /**
     * These methods only forward to the dispatcher; P2P listeners are keyed by target user id and
     * group listeners by group id, and removing those needs only the key.
     */
    public void registerReLoginListener(OnReLoginListener onReLoginListener) {
        mIMMessageDispatchHelper.registerReLoginListener(onReLoginListener);
    }

    public void unregisterReLoginListener(OnReLoginListener onReLoginListener) {
        mIMMessageDispatchHelper.unregisterReLoginListener(onReLoginListener);
    }

    public void registerMessageDispatchListener(OnMessageDispatchListener onReLoginListener) {
        mIMMessageDispatchHelper.registerMessageDispatchListener(onReLoginListener);
    }

    public void unregisterMessageDispatchListener(OnMessageDispatchListener onReLoginListener) {
        mIMMessageDispatchHelper.unregisterMessageDispatchListener(onReLoginListener);
    }

    public void registerReceiveNotificationListener(OnReceiveNotificationListener onReceiveNotificationListener) {
        mIMMessageDispatchHelper.registerReceiveNotificationListener(onReceiveNotificationListener);
    }

    public void unregisterReceiveNotificationListener(OnReceiveNotificationListener onReceiveNotificationListener) {
        mIMMessageDispatchHelper.unregisterReceiveNotificationListener(onReceiveNotificationListener);
    }

    public void registerSendChatListener(OnSendChatListener onSendChatListener) {
        mIMMessageDispatchHelper.registerSendChatListener(onSendChatListener);
    }

    public void unregisterSendChatListener(OnSendChatListener onSendChatListener) {
        mIMMessageDispatchHelper.unregisterSendChatListener(onSendChatListener);
    }

    public void registerReceiveP2PMessageListener(long targetUserId, OnReceiveMessageListener<ChatMessageEntity> onReceiveMessageListener) {
        mIMMessageDispatchHelper.registerReceiveP2PMessageListener(targetUserId, onReceiveMessageListener);
    }

    public void unregisterReceiveP2PMessageListener(long targetUserId) {
        mIMMessageDispatchHelper.unregisterReceiveP2PMessageListener(targetUserId);
    }

    public void registerReceiveGroupMessageListener(String groupId, OnReceiveMessageListener<ChatMessageEntity> onReceiveMessageListener) {
        mIMMessageDispatchHelper.registerReceiveGroupMessageListener(groupId, onReceiveMessageListener);
    }

    public void unregisterReceiveGroupMessageListener(String groupId) {
        mIMMessageDispatchHelper.unregisterReceiveGroupMessageListener(groupId);
    }

    public void registerReceiveTotalP2PMessageListener(OnReceiveMessageListener<ChatMessageEntity> onReceiveMessageListener) {
        mIMMessageDispatchHelper.registerReceiveTotalP2PMessageListener(onReceiveMessageListener);
    }

    public void unregisterReceiveTotalP2PMessageListener(OnReceiveMessageListener<ChatMessageEntity> onReceiveMessageListener) {
        mIMMessageDispatchHelper.unregisterReceiveTotalP2PMessageListener(onReceiveMessageListener);
    }

    public void checkIMConnecting(String source) {
        ZAIMState imState = getIMState();
        // Skips the SDK check when the IM was released or kicked away; otherwise the source is
        // logged and forwarded.
        if (imState == ZAIMState.RELEASE || imState == ZAIMState.BE_CLICKED_AWAY) {
            return;
        }
        DebugUtils.i(TAG, "检测IM连接状态：source:" + source);
        getZAIMManager().checkIMConnecting(source);
    }

    public ZAIMState getIMState() {
        return getZAIMManager().getIMState();
    }

    public void init() {

    }

}
