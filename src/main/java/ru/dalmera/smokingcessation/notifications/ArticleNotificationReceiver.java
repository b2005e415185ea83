/*
 * Posts the daily article notification and keeps the alarm chain going. scheduleArticle sets one
 * broadcast alarm for this receiver. When no activity of the app is visible, onReceive takes the
 * next article name from ArticleSelector, looks up its title in the article index and posts a
 * notification that opens ArticleReadActivity. It then hands off to
 * AchievementNotificationReceiver.checkAchievements to set the next alarm.
 */
package ru.dalmera.smokingcessation.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import ru.dalmera.smokingcessation.ArticleReadActivity;
import ru.dalmera.smokingcessation.R;
import ru.dalmera.smokingcessation.SmokingCessationApplication;
import ru.dalmera.smokingcessation.storage.ArticleIndex;
import ru.dalmera.smokingcessation.storage.ArticleSelector;

/**
 * Show time-dependant article if waiting.
 */
public class ArticleNotificationReceiver extends BroadcastReceiver {
    /**
     * With no extras and request code 0, each call yields the same PendingIntent, so a new article
     * alarm replaces any pending one. It does not clash with the achievement alarm because the
     * target component differs.
     */
    private static PendingIntent createArticleIntent(Context context, int flags) {
        Intent intent = new Intent(context, ArticleNotificationReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    public static void scheduleArticle(Context context, long timestamp) {
        PendingIntent broadcastIntent = createArticleIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The alarm rules match the achievement alarm: wall-clock time, no wake-up, and firing
            // during Doze from Android 6.0.
            alarm.setAndAllowWhileIdle(AlarmManager.RTC, timestamp, broadcastIntent);
        }
        else {
            alarm.set(AlarmManager.RTC, timestamp, broadcastIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // As in the achievement receiver, with notifications disabled only the next alarm is
        // rescheduled.
        if (!NotificationHelper.prepareChannel(context, NotificationChannels.ARTICLE_CHANNEL)) {
            AchievementNotificationReceiver.checkAchievements(context.getApplicationContext());
            return;
        }

        Context appContext = context.getApplicationContext();
        boolean noVisibleActivities = !((appContext instanceof SmokingCessationApplication) && ((SmokingCessationApplication)appContext).hasVisibleActivities());

        if (noVisibleActivities) {
            final ArticleSelector selector = new ArticleSelector(context);
            final String articleName = selector.nextArticle();

            // A null name or a missing index means no article is shown this time, yet the chain
            // below still continues.
            if (articleName != null) {
                ArticleIndex.IndexRoot index = ArticleIndex.readIndex(context);
                if (index != null) {
                    final ArticleIndex.ArticleEntry entry = index.findEntry(articleName);

                    Intent articleIntent = new Intent(context, ArticleReadActivity.class);
                    articleIntent.putExtra("currentArticleViewed", articleName);
                    articleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, articleIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannels.ARTICLE_CHANNEL.channelId);

                    builder.setContentTitle(context.getResources().getString(R.string.text_notification_article_title));
                    builder.setSmallIcon(R.drawable.notification);
                    builder.setContentIntent(pendingIntent);
                    builder.setAutoCancel(true);

                    // An article absent from the index still gets a notification, only without its
                    // title as content text.
                    if (entry != null) {
                        builder.setContentText(entry.localizedName);
                    }

                    NotificationHelper.postNotificationWithUptimeId(context, builder.build());
                }
            }
        }

        // checkAchievements sets either the next achievement alarm or, for passive users and
        // distant unlocks, the next 18:00 article reminder.
        AchievementNotificationReceiver.checkAchievements(context.getApplicationContext());
    }
}
