/*
 * Shows, updates and removes one progress notification for a download. The constructor registers a
 * low-importance notification channel on Android 8.0 and later. Each showProgress call rebuilds
 * the notification with the current percentage and posts it under the same ID, so it replaces the
 * previous one, and cancelNotification removes it. All three go through one NotificationManager
 * that is fetched lazily and then cached.
 */
package com.torsavo.pass.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Locale;

/**
 * 下载进度通知相关类
 */
public class DownloadNotifier extends ContextWrapper {
    /**
     * Shared by notify, cancel and the PendingIntent request code, so every update overwrites the
     * same notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 0;

    private NotificationManager notificationManager;
    private String title;
    private String ticker;
    private static String CHANNEL_ID = "MYPass_Notification_Channel";

    @SuppressWarnings("deprecation")
    public DownloadNotifier(Context context, String title, String ticker) {
        super(context);
        // Channels exist only from API 26; on older versions the builder ignores the channel ID
        // and setPriority sets the importance instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    Texts.get(Texts.TextKey.MY_LOCATION_TORSAVO),
                    NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(Texts.get(Texts.TextKey.MY_LOCATION_TORSAVO_SLOGAN));
            channel.enableLights(true);
            getNotificationManager().createNotificationChannel(channel);
        }
        this.title = title;
        this.ticker = ticker;
    }

    public void showProgress(int downloadProgress) {
        // The text comes from the single-integer pattern, so 42 gives "正在下载：42%" in simplified
        // Chinese or " Downloading...42%" in English.
        String contentText = String.format(Locale.getDefault(), Texts.get(Texts.TextKey.MY_LOCATION_TIP_DOWNLOAD_ING), downloadProgress);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        // The maximum is fixed at 100, so downloadProgress is read as a percentage in 0..100;
        // false makes the bar determinate.
        NotificationCompat.Builder builder = buildProgressNotification(contentText)
                .setProgress(100, downloadProgress, false)
                .setContentIntent(pendingIntent);

        getNotificationManager().notify(NOTIFICATION_ID, builder.build());
    }

    private NotificationCompat.Builder buildProgressNotification(String contentText) {
        return new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(contentText)
                .setSmallIcon(getApplicationInfo().icon)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_LOW);
    }

    public void cancelNotification() {
        getNotificationManager().cancel(NOTIFICATION_ID);
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }
}
