/*
 * Turns raw push JSON into system notifications. onPushReceived runs saveIfNew in a Requests
 * loader, which parses the payload, reports its arrival and records an MD5 of the raw text.
 * handlePushData then skips repeats, posts the entity on the event bus and throttles sound and
 * vibration. It shows the notification with or without a downloaded logo. The singleton keeps the
 * cached launcher bitmap and the throttle fields across pushes. A separate fixed-id notification
 * serves audio replay.
 */
package com.za.consultation.framework.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.za.consultation.R;
import com.za.consultation.framework.event.PushModels;
import com.za.consultation.main.MainActivity;
import com.za.consultation.utils.ImageUrlUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.ActivityStackManager;
import com.talreren.base.crypto.Md5Util;
import com.talreren.base.util.DensityUtils;
import com.talreren.db.dao.PushDbDao;
import com.talreren.db.entity.PushDBEntity;
import com.talreren.device.UserPrefs;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.rx.DataLoader;
import com.talreren.framework.rx.Requests;
import com.talreren.framework.rx.ResultCallback;
import com.talreren.lib.image.loader.ImageLoader;
import com.talreren.lib.image.loader.target.ErrorTarget;
import com.talreren.log.Logger;

/**
 * desc   :推送通知管理
 */

public class PushNotifier {

    private static final String TAG = "f";

    private PushDbDao pushDbDao = new PushDbDao();

    /**
     * Launcher icon, decoded on first use and reused as the large icon whenever no logo bitmap is
     * available.
     */
    private Bitmap largeIcon;
    /**
     * Set by handlePushData and read by postNotification when the notification is built. For logo
     * notifications that read happens after the image load finishes.
     */
    private boolean useDefaults;
    /**
     * Time of the last push that was given default alerts; pushes muted by the throttle do not
     * move it.
     */
    private long lastPushTime;

    private static class InstanceHolder {
        public static PushNotifier INSTANCE = new PushNotifier();
    }

    private PushNotifier() {
    }

    public static PushNotifier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Bitmap getLargeIcon(Context context) {
        if (largeIcon == null) {
            largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        return largeIcon;
    }

    /**
     * 处理收到的推送
     *
     * @param pushJson 推送内容字符串
     */
    public void onPushReceived(Context context, String pushJson, String from) {
        // saveIfNew does the parsing, reporting and database work inside the loader. The callback
        // then gets whether this payload is new; from is passed on only to the statistics report.
        Requests.createDefault()
                .create(new DataLoader<Boolean>() {
                    @Override
                    public Boolean load() {
                        return saveIfNew(pushJson, from);
                    }
                })
                .execute(new ResultCallback<Boolean>() {
                    @Override
                    public void onNext(Boolean isNew) {
                        super.onNext(isNew);
                        handlePushData(context, pushJson, true, from, isNew);
                    }
                });
    }

    /**
     * Returns true only for a valid, non-empty payload whose MD5 is not in the database, and
     * inserts it as a side effect. Unparseable or empty payloads return false before anything is
     * reported or stored.
     */
    private Boolean saveIfNew(String pushJson, String from) {
        PushDataEntity pushDataEntity = parsePushData(pushJson);
        if (pushDataEntity == null) {
            Logger.info(TAG, "handlePush pushDataEntity == null");
            return false;
        }
        if (TextUtils.isEmpty(pushDataEntity.getContentText())) {
            return false;
        }

        // The hash covers the exact JSON text. An identical payload delivered twice is shown once,
        // but any change in the text counts as new.
        String md5 = Md5Util.md5(pushJson);
        StatisticsReporter.reportPushArrive(from, md5, String.valueOf(pushDataEntity.sendTime), String.valueOf(System.currentTimeMillis()));

        boolean isExist = pushDbDao.isExistPushMessage(md5);

        Logger.info(TAG, "handlePush data md5 " + Md5Util.md5(pushJson) + ",isExist =" + isExist);

        if (!isExist) {
            //没存过
            PushDBEntity pushDBEntity = new PushDBEntity();
            pushDBEntity.md5 = md5;
            pushDbDao.insert(pushDBEntity);
            return true;
        }
        //存过
        return false;
    }

    /**
     * Parses the JSON again because only a Boolean comes back from the loader. The only caller
     * here passes shouldPost as true, so every new push reaches the event bus whether or not a
     * notification follows.
     */
    private void handlePushData(Context context, String pushJson, boolean shouldPost, String from, boolean isNew) {
        Logger.info(TAG, "handlePush ----------------------");
        PushDataEntity pushDataEntity = parsePushData(pushJson);
        if (pushDataEntity == null) {
            Logger.info(TAG, "handlePush pushDataEntity == null");
            return;
        }
        if (TextUtils.isEmpty(pushDataEntity.getContentText())) {
            return;
        }

        //没存过的，继续进行
        if (!isNew) return;

        if (shouldPost) {
            //发送PushDataEntity
            postPushEvent(pushDataEntity);
        }

        // A push within 1000 ms of the last alerted push is shown silently, and lastPushTime stays
        // put. Example: pushes at 0, 500, 900 and 1100 ms alert only at 0 and 1100, because each
        // is measured against 0.
        if (System.currentTimeMillis() - lastPushTime < 1000) {
            useDefaults = false;
        } else {
            useDefaults = true;
            lastPushTime = System.currentTimeMillis();
        }

        // 生成notificationId
        int notificationId = PushNotificationIds.nextNotificationId();
        // An id is taken even when the push is then not shown. A fresh id per push keeps earlier
        // notifications in the bar instead of replacing them.
        if (shouldShowNotification(pushDataEntity)) {
            Logger.info(TAG, "handlePush isShowNotification(pushDataEntity)");
            Intent intent = createClickIntent(context, pushDataEntity);
            if (hasLogoUrl(pushDataEntity)) {
                Logger.info(TAG, "handlePush isNotificationNeedLoadPhoto(pushDataEntity)");
                showNotificationWithImage(context, notificationId, pushDataEntity.title, pushDataEntity.msg, pushDataEntity.logoUrl, intent);
            } else {
                showNotification(context, notificationId, pushDataEntity.title, pushDataEntity.msg, intent);
            }
        }
    }

    /**
     * Returns null for empty input or when Gson throws on malformed JSON; the exception is only
     * logged.
     */
    public static PushDataEntity parsePushData(String pushJson) {
        if (TextUtils.isEmpty(pushJson)) {
            return null;
        }

        PushDataEntity entity = null;
        try {
            entity = new Gson().fromJson(pushJson, PushDataEntity.class);
        } catch (Exception e) {
            Logger.error(e);
        }
        return entity;
    }

    private void postPushEvent(PushDataEntity pushDataEntity) {
        EventBusUtils.post(new PushModels.PushData(pushDataEntity));
    }

    private boolean shouldShowNotification(PushDataEntity pushDataEntity) {
        if (pushDataEntity == null) {
            return false;
        }
        // With MainActivity on the stack or a stored user token, the push is shown unless
        // PushInterceptor suppresses it. Otherwise only bizType 1 pushes are dropped.
        if (ActivityStackManager.getInstance().hasActivity(MainActivity.class) || !TextUtils.isEmpty(UserPrefs.getUserToken())) {
            return !PushInterceptor.shouldIntercept(pushDataEntity);
        } else {
            return pushDataEntity.bizType != 1;
        }
    }

    private boolean hasLogoUrl(PushDataEntity pushDataEntity) {
        return pushDataEntity != null && !TextUtils.isEmpty(pushDataEntity.logoUrl);
    }

    private void showNotificationWithImage(Context context, int notificationId, String title, String msg,
                                           String logoUrl, Intent clickIntent) {
        loadImageAndNotify(context, notificationId, title, msg, logoUrl, clickIntent, context.getString(R.string.notification_ticker), true);
    }

    private void loadImageAndNotify(Context context, int notificationId, String title, String msg,
                                    String logoUrl, Intent clickIntent, String ticker,
                                    boolean isCancelable) {
        if (TextUtils.isEmpty(logoUrl)) {
            notifyWithTicker(context, notificationId, title, msg, clickIntent, ticker, isCancelable);
            return;
        }
        // Requests a square, center-cropped copy of the logo sized to 30 dp in pixels.
        final String url = ImageUrlUtils.centerCropSquareUrl(logoUrl, DensityUtils.dp2px(30));
        ImageLoader.getSettings()
                .load(url)
                .into(new ErrorTarget() {
                    @Override
                    public void onResourceReady(Bitmap resource) {
                        Logger.info(TAG, "loadPhotoBitmapAndShowNotification onResourceReady-------------");
                        // A null bitmap or a failed load falls back to the launcher icon, so the
                        // text notification is posted either way.
                        if (resource != null) {
                            postNotification(context, notificationId, title, msg, clickIntent, resource, ticker, isCancelable);
                        } else {
                            notifyWithTicker(context, notificationId, title, msg, clickIntent, ticker, isCancelable);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        Logger.info(TAG, "loadPhotoBitmapAndShowNotification onLoadFailed-------------");
                        notifyWithTicker(context, notificationId, title, msg, clickIntent, ticker, isCancelable);
                    }
                });
    }

    private void showNotification(Context context, int notificationId, String title, String msg,
                                  Intent clickIntent) {
        postNotification(context, notificationId, title, msg, clickIntent, null, context.getString(R.string.notification_ticker), true);
    }

    private void notifyWithTicker(Context context, int notificationId, String title, String msg,
                                  Intent clickIntent, String ticker,
                                  boolean isCancelable) {

        postNotification(context, notificationId, title, msg, clickIntent, null, ticker, isCancelable);

    }

    private void postNotification(Context context, int notificationId, String title, String msg,
                                  Intent clickIntent,
                                  Bitmap bitmap, String ticker, boolean isCancelable) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel;
        if (notificationManager == null) {
            return;
        }

        // Android 8.0 and later need a channel before a notification can appear. Creating a
        // channel whose id already exists adds no second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //判断版本号是否大于等于8.0版
            notificationChannel = new NotificationChannel("PUSH_NOTIFY_ID",
                    "PUSH_NOTIFY_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        } else {
            builder.setLargeIcon(getLargeIcon(context));
        }

        // The notification id doubles as the PendingIntent request code, so each notification gets
        // its own click intent. FLAG_UPDATE_CURRENT replaces the extras when an id comes round
        // again after the counter wraps.
        builder.setSmallIcon(R.drawable.notification_small_icon)
                .setContentIntent(PendingIntent.getBroadcast(
                        context, notificationId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))

                .setTicker(ticker)
                .setWhen(System.currentTimeMillis())
                .setPriority(3)
                .setContentTitle(title)
                .setContentText(msg)
                .setOngoing(false)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setChannelId("PUSH_NOTIFY_ID")
                .setAutoCancel(isCancelable);

        // Only pushes that passed the throttle get the system's default sound, vibration and
        // lights.
        if (useDefaults) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }

        Logger.info(TAG, "showNotification notificationId =" + notificationId);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Tapping sends a broadcast to PushNotificationClickReceiver with the parsed entity under
     * router_entity.
     */
    private Intent createClickIntent(Context context, PushDataEntity pushDataEntity) {
        Intent intent = new Intent(context, PushNotificationClickReceiver.class);
        intent.setAction("com.talreren.android.action.push.click");
        intent.putExtra("router_entity", pushDataEntity);
        return intent;
    }


    /**
     * Uses the fixed id 3001, outside the 1002 to 3000 push range, so it never replaces a push
     * notification and cancelReplayNotification can find it. It is not auto-cancelled, so it stays
     * after a tap.
     */
    public void showAudioReplayNotification(Context context, String logoUrl, String title, String subtitle,
                                            String ticker) {
        loadImageAndNotify(context, 3001,
                title, subtitle, logoUrl, createReplayAudioIntent(context),
                ticker, false);
    }

    private Intent createReplayAudioIntent(Context context) {
        Intent intent = new Intent(context, PushReplayAudioClickReceiver.class);
        intent.setAction("com.talreren.android.action.replay.audio.push.click");
        return intent;
    }

    /**
     * Removes the replay notification by the fixed id it was posted with, and does nothing when
     * the notification service is unavailable.
     */
    public void cancelReplayNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        notificationManager.cancel(3001);
    }

}
