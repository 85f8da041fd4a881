/*
 * Holds process-wide IM state in static fields: the application context and host config set by
 * init, and a lazily opened database. ChatMessageDao and LastSidDao take their DaoSession and
 * login user id from here. getDaoSession needs init to have run first, because it builds DBManager
 * from appContext. It also wraps OnReceiveNotificationListener callers in NotificationListener
 * adapters registered with IMManager, and keeps a map so each caller has at most one adapter.
 */
package com.talreren.android.im.business;

import android.content.Context;

import com.talreren.android.im.business.config.ImConfig;
import com.talreren.android.im.business.connect.IMManager;
import com.talreren.android.im.business.db.DBManager;
import com.talreren.android.im.business.db.gen.DaoSession;
import com.talreren.android.im.business.entity.ContentMessage;
import com.talreren.android.im.business.entity.IMNotificationEntity;
import com.talreren.android.im.business.listener.NotificationListener;
import com.talreren.android.im.business.listener.OnReceiveNotificationListener;
import com.talreren.im.utils.JsonUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide IM state: application context, the host's config and the chat database.
 */
public class ZAIM {
    /**
     * Fixed platform code returned unchanged by getPlatform.
     */
    private static final int PLATFORM = 17;
    private static Context appContext;
    private static ImConfig config;
    private static DBManager dbManager;
    /**
     * Key is the caller's listener, value is the adapter registered with IMManager. It is needed
     * so unregister can find the adapter to remove.
     */
    private static final Map<OnReceiveNotificationListener, NotificationListener> notificationListeners = new ConcurrentHashMap<>();

    static void init(Context context, ImConfig imConfig) {
        // The application context is kept so a passed Activity is not held for the life of the
        // process.
        appContext = context.getApplicationContext();
        config = imConfig;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static ImConfig getConfig() {
        return config;
    }

    public static long getLoginUserId() {
        return IMManager.getCurrentUid();
    }

    public static int getPlatform() {
        return PLATFORM;
    }

    /** Stops the IM connection and forgets the user. */
    public static void logout() {
        IMManager.getInstance().reset();
    }

    /**
     * Synchronized so two threads racing on first use open only one DBManager.
     */
    public static synchronized DaoSession getDaoSession() {
        if (dbManager == null) dbManager = new DBManager(appContext);
        return dbManager.getDaoSession();
    }

    /** Notifications handed on as IMNotificationEntity. */
    public static void registerNotificationListener(final OnReceiveNotificationListener listener) {
        NotificationListener adapter = new NotificationListener() {
            @Override
            public void onReceiveNotification(ContentMessage message) {
                // Converts the message by a JSON round trip, so only fields whose JSON names match
                // land in IMNotificationEntity.
                listener.onReceiveNotification(JsonUtils.fromJson(JsonUtils.toJson(message), IMNotificationEntity.class));
            }
        };
        // Registering the same listener twice swaps in a fresh adapter and removes the old one, so
        // each notification still reaches it once.
        NotificationListener previous = notificationListeners.put(listener, adapter);
        if (previous != null) IMManager.getInstance().removeNotificationListener(previous);
        IMManager.getInstance().addNotificationListener(adapter);
    }

    public static void unregisterNotificationListener(OnReceiveNotificationListener listener) {
        NotificationListener adapter = notificationListeners.remove(listener);
        if (adapter != null) IMManager.getInstance().removeNotificationListener(adapter);
    }
}
