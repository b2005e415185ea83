/*
 * Declares the two notification channels and the timing helpers that both receivers share.
 * createChannels registers each channel through NotificationHelper. isOverdue decides whether an
 * unlock is too far off for its own alarm, and scheduleArticleReminder sets the article alarm for
 * the next 18:00 local time.
 */
package ru.dalmera.smokingcessation.notifications;

import android.app.NotificationManager;
import android.content.Context;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;

import ru.dalmera.smokingcessation.R;
import ru.dalmera.smokingcessation.notifications.NotificationHelper.ChannelSpec;

public final class NotificationChannels {
    public static final ChannelSpec ACHIEVEMENT_CHANNEL = new ChannelSpec("id_channel_achievement",
            R.string.text_notification_channel_achievements, R.string.text_notification_channel_achievements_description,
            NotificationManager.IMPORTANCE_DEFAULT);

    public static final ChannelSpec ARTICLE_CHANNEL = new ChannelSpec("id_channel_articles",
            R.string.text_notification_channel_articles, R.string.text_notification_channel_articles_description,
            NotificationManager.IMPORTANCE_DEFAULT);

    public static final ChannelSpec[] CHANNELS = {
        ACHIEVEMENT_CHANNEL, ARTICLE_CHANNEL
    };

    public static void createChannels(Context c) {
        for (ChannelSpec spec: NotificationChannels.CHANNELS) {
            NotificationHelper.prepareChannel(c, spec);
        }
    }

    public static boolean isOverdue(long timeMillis) {
        // The limit is 30 hours, or 108,000,000 ms: an unlock 31 hours ahead is overdue, while one
        // 29 hours ahead is not. Negative values, which are already past, are not overdue.
        if (timeMillis > 30L * 60L * 60L * 1000L) {
            return true;
        }

        return false;
    }

    /**
     * Schedules the article notification for 18:00 today, or tomorrow if that time has passed.
     */
    public static boolean scheduleArticleReminder(Context context) {
        final LocalDateTime now = LocalDateTime.now();
        final LocalTime sixPm = LocalTime.of(18, 0, 0);

        LocalDateTime atSixPm;
        // At 17:59 the alarm is set for today at 18:00; at 18:00 or later the hour is 18 or more,
        // so tomorrow is used.
        if (now.getHour() < 18) {
            atSixPm = LocalDateTime.of(LocalDate.now(), sixPm);
        }
        else {
            atSixPm = LocalDateTime.of(LocalDate.now(), sixPm).plusDays(1L);
        }

        final ZoneId zone = ZoneId.systemDefault();

        long timestamp = atSixPm.atZone(zone).toEpochSecond() * 1000;

        // Only a time before 1970 gives a negative value; then nothing is scheduled and false is
        // returned.
        if (timestamp < 0) {
            return false;
        }
        else {
            ArticleNotificationReceiver.scheduleArticle(context, timestamp);
            return true;
        }
    }
}
