/*
 * Handles notification posting and channel setup for the receivers. prepareChannel checks that
 * notifications may be shown and, on Android 8.0 and later, creates the channel described by a
 * ChannelSpec if the system lacks it. The receivers call it before building a notification and
 * then post through postNotificationWithUptimeId.
 */
package ru.dalmera.smokingcessation.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

public class NotificationHelper {
    /**
     * Immutable description of a channel: its id, string resources for its name and description,
     * and a NotificationManager importance level.
     */
    public static class ChannelSpec {
        public final String channelId;
        public final int nameResId;
        public final int descriptionResId;
        public final int importance;

        public ChannelSpec(String channelId,
                int nameResId, int descriptionResId,
                int importance) {
            this.channelId = channelId;
            this.nameResId = nameResId;
            this.descriptionResId = descriptionResId;
            this.importance = importance;
        }
    }

    public static final String TAG = NotificationHelper.class.getName();

    public static void postNotification(Context context, int notificationId, Notification notification) {
        NotificationManagerCompat nmc = NotificationManagerCompat.from(context);
        nmc.notify(notificationId, notification);
    }

    public static void postNotificationWithUptimeId(Context context, Notification notification) {
        // Uses whole seconds of uptime, so 3,725,400 ms gives id 3725. Notifications posted in the
        // same second share an id, and the later one replaces the earlier.
        int notificationId = (int)((SystemClock.uptimeMillis() / 1000L) % Integer.MAX_VALUE);
        postNotification(context, notificationId, notification);
    }

    public static boolean prepareChannel(Context context, ChannelSpec channelSpec) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = context.getSystemService(NotificationManager.class);

            if (nm == null) {
                // A fresh Exception is passed only so the log carries a stack trace.
                Log.e(TAG, String.format("Native %s is not available", NotificationManager.class.getName()), new Exception());
                return false;
            }

            NotificationChannel nc = nm.getNotificationChannel(channelSpec.channelId);
            // An existing channel is left untouched, so settings the user changed on it are kept.
            if (nc == null) {
                String title = context.getString(channelSpec.nameResId);
                String description = context.getString(channelSpec.descriptionResId);
                nc = new NotificationChannel(channelSpec.channelId, title, channelSpec.importance);
                nc.setDescription(description);
                nm.createNotificationChannel(nc);
            }
        }

        return true;
    }
}
