/*
 * Checks the alarms set through AlarmManager and the notifications posted by the two receivers,
 * reading both from Robolectric's shadows. An achievement alarm fires one second after the next
 * achievement's unlock time, counted from the last cigarette, and carries that achievement's key.
 * Here the receiver posted nothing while the dashboard was resumed, and posting a notification
 * schedules the following achievement. Article alarms fall at the next local 18:00, computed by
 * nextSixPm, and this is also checked from a time zone on the other side of 18:00.
 */
package ru.dalmera.smokingcessation;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.List;
import java.util.TimeZone;

import ru.dalmera.smokingcessation.data.UserMode;
import ru.dalmera.smokingcessation.notifications.AchievementNotificationReceiver;
import ru.dalmera.smokingcessation.notifications.ArticleNotificationReceiver;
import ru.dalmera.smokingcessation.notifications.NotificationChannels;
import ru.dalmera.smokingcessation.storage.ArticleSelector;
import ru.dalmera.smokingcessation.uidata.achievements.Achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.dalmera.smokingcessation.Screens.app;

/**
 * Alarms for the next achievement and the daily article, and the notifications they post.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private static final long HOUR = 60L * 60L * 1000L;

    @Test
    public void dashboardAlarmNotifiesOnlyOnceNoScreenIsVisible() throws Exception {
        long last = System.currentTimeMillis() - HOUR / 2;
        Screens.user(UserMode.RETURNING_USER, last);
        // setup leaves the dashboard resumed, and by then it has scheduled the next achievement's
        // alarm.
        ActivityController<MainActivity> dashboard = Robolectric.buildActivity(MainActivity.class).setup();
        ScheduledAlarm alarm = alarm();
        // the next achievement after 30 minutes is "normox", unlocked at 8 hours
        assertEquals(last + 8 * HOUR + 1000, alarm.getTriggerAtMs());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AchievementNotificationReceiver.class.getName(), broadcast.getComponent().getClassName());
        assertEquals("normox", broadcast.getStringExtra("key_monitored_achievement"));

        // While the dashboard is resumed the receiver posts nothing. After pause and stop, the
        // same broadcast posts one notification.
        new AchievementNotificationReceiver().onReceive(app(), broadcast);
        assertEquals(0, notifications().size());
        dashboard.pause().stop();
        new AchievementNotificationReceiver().onReceive(app(), broadcast);
        assertEquals(1, notifications().size());
    }

    @Test
    public void achievementNotificationOpensItsRewardAndTheNextIsScheduled() throws Exception {
        Screens.user(UserMode.RETURNING_USER, System.currentTimeMillis() - HOUR / 2);
        // Schedules the alarm without any screen, and the broadcast it would send is read back
        // from the alarm.
        AchievementNotificationReceiver.checkAchievements(app());
        Intent broadcast = shadowOf(alarm().operation).getSavedIntent();
        // the alarm's time has come: 8 hours and a second since the last cigarette
        long last = System.currentTimeMillis() - 8 * HOUR - 1000;
        // Rewrites the stored last cigarette so the achievement is due when the broadcast arrives.
        Screens.user(UserMode.RETURNING_USER, last);

        new AchievementNotificationReceiver().onReceive(app(), broadcast);
        Notification posted = notifications().get(0);
        assertEquals(Achievements.load(app()).getByKey("normox").localizedName,
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification holds two intents, MainActivity and then the reward screen with the
        // achievement's key, so the reward opens above the dashboard.
        Intent[] opens = shadowOf(posted.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals(AchievementRewardActivity.class.getName(), opens[1].getComponent().getClassName());
        assertEquals("normox", opens[1].getStringExtra("currentAchievementAwarded"));
        ScheduledAlarm next = alarm();
        // The next achievement, lowco, is due 24 hours after the last cigarette, again plus one
        // second.
        assertEquals(last + 24 * HOUR + 1000, next.getTriggerAtMs());
        assertEquals("lowco", shadowOf(next.operation).getSavedIntent().getStringExtra("key_monitored_achievement"));
    }

    @Test
    public void articleNotificationOpensAnUnreadArticleAndTheNextIsAtSixPm() throws Exception {
        Screens.user(UserMode.PASSIVE_USER, System.currentTimeMillis() - Screens.DAY);
        String unread = "article_group_facts_who";
        ArticleSelector selector = new ArticleSelector(app());
        // Every public ContentIds field named article_… except one is marked read, leaving that
        // one as the only unread article among them.
        for (Field id : ContentIds.class.getFields())
            if (id.getName().startsWith("article_") && !id.getName().equals(unread))
                selector.markArticle(id.getName(), true);

        new ArticleNotificationReceiver().onReceive(app(), new Intent(app(), ArticleNotificationReceiver.class));
        Intent opens = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ArticleReadActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(unread, opens.getStringExtra("currentArticleViewed"));
        // Posting the article also books the next reminder at the coming 18:00.
        assertEquals(nextSixPm(), alarm().getTriggerAtMs());
    }

    @Test
    public void articleReminderIsAtTheNextSixPmOnEitherSideOfIt() {
        TimeZone original = TimeZone.getDefault();
        try {
            // Whether local time is before 18:00 decides which side of it the second zone must
            // fall on.
            boolean beforeSix = LocalDateTime.now().getHour() < 18;
            NotificationChannels.scheduleArticleReminder(app());
            assertEquals(nextSixPm(), alarm().getTriggerAtMs());

            // a zone where it is now 20:00 or 10:00, the other side of 18:00
            int offset = Math.floorMod((beforeSix ? 20 : 10) - LocalDateTime.now(ZoneOffset.UTC).getHour(), 24);
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 14 ? offset - 24 : offset)));
            // Guards that the new zone really lies on the other side of 18:00.
            assertNotEquals(beforeSix, LocalDateTime.now().getHour() < 18);
            NotificationChannels.scheduleArticleReminder(app());
            assertEquals(nextSixPm(), alarm().getTriggerAtMs());
        } finally {
            // The default time zone is JVM-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(original);
        }
    }

    private static long nextSixPm() {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime six = now.toLocalDate().atTime(18, 0);
        // At 18:00 exactly or later, the reminder moves to tomorrow's 18:00.
        if (!now.isBefore(six)) six = six.plusDays(1);
        // Converted in the default zone, so the result follows TimeZone.setDefault.
        return six.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static ScheduledAlarm alarm() {
        return shadowOf((AlarmManager) app().getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
    }

    private static List<Notification> notifications() {
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
    }
}
