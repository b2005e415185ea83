/*
 * Drives achievement alerts through a chain of alarms. checkAchievements loads the stored profile
 * and mode, takes the achievement the cache returns for the time since the last cigarette, and
 * sets an alarm to this receiver one second after that achievement unlocks. Passive users, and
 * unlocks more than 30 hours away, get the daily article reminder instead. onReceive posts a
 * notification only when no activity of the app is visible, then calls checkAchievements again to
 * set the next alarm.
 */
package ru.dalmera.smokingcessation.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import ru.dalmera.smokingcessation.AchievementRewardActivity;
import ru.dalmera.smokingcessation.MainActivity;
import ru.dalmera.smokingcessation.R;
import ru.dalmera.smokingcessation.SmokingCessationApplication;
import ru.dalmera.smokingcessation.storage.AchievementsCache;
import ru.dalmera.smokingcessation.storage.UserdataStorage;
import ru.dalmera.smokingcessation.storage.UserModePrefs;
import ru.dalmera.smokingcessation.data.FullUserdata;
import ru.dalmera.smokingcessation.data.UserMode;
import ru.dalmera.smokingcessation.uidata.achievements.AchievementData;

/**
 * Show new achievement if waiting.
 */
public class AchievementNotificationReceiver extends BroadcastReceiver {
    /**
     * Request code 0 and an intent that differs only in extras give the same PendingIntent for
     * every key; FLAG_UPDATE_CURRENT swaps in the new key, and setting a new alarm replaces the
     * pending one.
     */
    private static PendingIntent createAchievementIntent(Context context, int flags, String achievementKeyName) {
        Intent intent = new Intent(context, AchievementNotificationReceiver.class);
        intent.putExtra("key_monitored_achievement", achievementKeyName);
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    public static void checkAchievements(Context context) {
        final AchievementsCache cache = new AchievementsCache(); 
        final FullUserdata userdata = UserdataStorage.load(context);
        final UserMode userMode = UserModePrefs.getUserMode(context);

        // Without stored userdata there is no quit time to measure from, so nothing is scheduled.
        if (userdata == null) {
            return;
        }

        if (userMode == UserMode.PASSIVE_USER) {
            // passive users aren't monitored for achievements
            NotificationChannels.scheduleArticleReminder(context);
            return;
        }

        final long lastCigaretteMillis = userdata.lastCigaretteMilliseconds;
        final long elapsedMillis = System.currentTimeMillis() - lastCigaretteMillis;
        final AchievementData achievement = cache.getAchievements(context).getByTime(elapsedMillis);

        if (achievement != null) {
            // Example: a last cigarette at time T and an unlock offset of 3,600,000 ms give an
            // alarm at T + 3,601,000, one second past the unlock moment.
            final long preciseUnlockTime = 1000L + achievement.unlockTime.getCombinedMilliseconds()
                    + lastCigaretteMillis;
            final long timeToUnlock = preciseUnlockTime - System.currentTimeMillis();

            // Unlocks more than 30 hours ahead get no alarm of their own; the article reminder
            // fires sooner, and its receiver calls back here so the achievement is reconsidered
            // then.
            if (NotificationChannels.isOverdue(timeToUnlock)) {
                NotificationChannels.scheduleArticleReminder(context);
            }
            else {
                scheduleAchievement(context, preciseUnlockTime, achievement.keyName);
            }
        }
    }

    public static void scheduleAchievement(Context context, long timestamp, String achievementKeyName) {
        PendingIntent broadcastIntent = createAchievementIntent(context, PendingIntent.FLAG_UPDATE_CURRENT, achievementKeyName);

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // RTC alarms use wall-clock time and do not wake the device; from Android 6.0,
            // setAndAllowWhileIdle lets the alarm fire during Doze.
            alarm.setAndAllowWhileIdle(AlarmManager.RTC, timestamp, broadcastIntent);
        }
        else {
            alarm.set(AlarmManager.RTC, timestamp, broadcastIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The check also creates the channel on Android 8.0 and later; when notifications are off
        // or the channel cannot be prepared, only the next alarm is set.
        if (!NotificationHelper.prepareChannel(context, NotificationChannels.ACHIEVEMENT_CHANNEL)) {
            checkAchievements(context);
            return;
        }

        final FullUserdata userdata = UserdataStorage.load(context);
        if (userdata == null) {
            return;
        }

        Context appContext = context.getApplicationContext();
        // True when the application object is not SmokingCessationApplication or reports no
        // visible activities; users inside the app get no notification.
        boolean noVisibleActivities = !((appContext instanceof SmokingCessationApplication) && ((SmokingCessationApplication)appContext).hasVisibleActivities());

        if (noVisibleActivities) {
            Bundle extras = intent.getExtras();
            AchievementData achievement = null;
            if (extras != null) {
                final AchievementsCache cache = new AchievementsCache();
                String achievementKey = extras.getString("key_monitored_achievement");
                achievement = cache.getAchievements(context).getByKey(achievementKey);
            }

            PendingIntent pendingIntent;
            if (achievement != null) {
                Intent achievementIntent = new Intent(context, AchievementRewardActivity.class);
                achievementIntent.putExtra("currentAchievementAwarded", achievement.keyName);
                achievementIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The back stack puts MainActivity under the reward screen, so pressing back from
                // the reward returns to the main screen.
                TaskStackBuilder tsb = TaskStackBuilder.create(context);

                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);

                tsb.addNextIntent(mainIntent);
                tsb.addNextIntent(achievementIntent);

                pendingIntent = tsb.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else {
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannels.ACHIEVEMENT_CHANNEL.channelId);

            builder.setContentTitle(context.getResources().getString(R.string.text_notification_ach_title));
            builder.setSmallIcon(R.drawable.notification);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);

            if (achievement != null) {
                builder.setContentText(achievement.localizedName);
            }

            NotificationHelper.postNotificationWithUptimeId(context, builder.build());
        }

        // Runs whether or not a notification was posted, so the alarm chain continues.
        checkAchievements(context.getApplicationContext());
    }
}
