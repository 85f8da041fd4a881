/*
 * Static facade the host app calls. init hands the context and config to ZAIM. login and reset
 * start and reset the IMManager connection while keeping a local user id. send and every listener
 * method forward to IMManager. The many NotificationListener methods are aliases that all end in
 * addNotificationListener or removeNotificationListener. getUid prefers the uid IMManager reports
 * and falls back to the local id.
 */
package com.talreren.android.im.business;

import android.content.Context;

import com.talreren.android.im.business.connect.IMManager;
import com.talreren.android.im.business.listener.NotificationListener;
import com.talreren.android.im.business.listener.Stoppable;
import com.talreren.im.api.model.ImPacket;

/**
 * The app's entry to the IM: set-up, login and logout, listeners, and sending.
 */
public class ImConfig {
    /**
     * Set by login and setUserId and cleared by reset. It is read only by getUid, and only when
     * IMManager reports no positive uid.
     */
    private static long userId;

    public static void init(Context context, com.talreren.android.im.business.config.ImConfig config) {
        ZAIM.init(context, config);
    }

    /** Starts the IM connection for this user (0: the user of the server's connect info). */
    public static void login(long uid) {
        // The id is stored before start so getUid already has a value while IMManager has not yet
        // reported one.
        userId = uid;
        IMManager.getInstance().start(uid);
    }

    public static void reset() {
        // Clears only this class's id. ZAIM.logout resets IMManager but leaves this field as it
        // was.
        userId = 0;
        IMManager.getInstance().reset();
    }

    public static void setUserId(long uid) {
        userId = uid;
    }

    public static long getUid() {
        long uid = IMManager.getCurrentUid();
        // Example: IMManager reports 0 and login(42) was called, so 42 is returned. If IMManager
        // reports 7, 7 wins.
        return uid > 0 ? uid : userId;
    }

    /**
     * Same value as getUid.
     */
    public static long getLoginUserId() {
        return getUid();
    }

    /**
     * Device wall-clock milliseconds, not server time.
     */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** Sends the packet along with the heartbeat. */
    public static void send(ImPacket packet, boolean keepCurrent) {
        IMManager.getInstance().sendMessageWithAck(packet, keepCurrent);
    }

    public static void setNotificationListener(NotificationListener listener) {
        // Adds rather than replaces, so listeners registered earlier stay registered.
        addNotificationListener(listener);
    }

    public static void addNotificationListener(NotificationListener listener) {
        IMManager.getInstance().addNotificationListener(listener);
    }

    public static void removeNotificationListener(NotificationListener listener) {
        IMManager.getInstance().removeNotificationListener(listener);
    }

    /**
     * This method and each one from here to removeListener(NotificationListener) is an alias of
     * the add or remove pair above.
     */
    public static void registerNotificationListener(NotificationListener listener) {
        addNotificationListener(listener);
    }

    public static void unregisterNotificationListener(NotificationListener listener) {
        removeNotificationListener(listener);
    }

    public static void registerListener(NotificationListener listener) {
        addNotificationListener(listener);
    }

    public static void unregisterListener(NotificationListener listener) {
        removeNotificationListener(listener);
    }

    public static void register(NotificationListener listener) {
        addNotificationListener(listener);
    }

    public static void unregister(NotificationListener listener) {
        removeNotificationListener(listener);
    }

    /**
     * addListener and removeListener are overloaded. The argument's static type decides between
     * the notification list and the stoppable list.
     */
    public static void addListener(NotificationListener listener) {
        addNotificationListener(listener);
    }

    public static void removeListener(NotificationListener listener) {
        removeNotificationListener(listener);
    }

    /** Stopped (re-synced) each time the IM logs in again. */
    public static void addListener(Stoppable stoppable) {
        IMManager.getInstance().addStoppable(stoppable);
    }

    public static void removeListener(Stoppable stoppable) {
        IMManager.getInstance().removeStoppable(stoppable);
    }
}
