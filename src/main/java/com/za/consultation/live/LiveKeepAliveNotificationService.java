/*
 * Runs as a foreground service with one ongoing, low-importance notification, so that the live
 * keeps running while the app is in the background. Every start command creates the channel when
 * the platform needs one and then calls startForeground again. The service cannot be bound.
 */
package com.za.consultation.live;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.za.consultation.R;

/**
 * Keeps a broadcaster's video live running while the app is in the background: a foreground
 * service with an ongoing notification.
 */
public final class LiveKeepAliveNotificationService extends Service {
    private static final String CHANNEL_ID = "LIVE_KEEP_ALIVE";
    private static final int NOTIFICATION_ID = 10086;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.live_keep_alive_title), NotificationManager.IMPORTANCE_LOW));
        }
        // The same notification id on every start, so repeated starts update one notification
        // instead of adding more.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.home_logo)
                .setContentTitle(getString(R.string.live_keep_alive_title))
                .setContentText(getString(R.string.live_keep_alive_text))
                .setOngoing(true)
                .build());
        // If the system kills the service, it is not recreated until something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
