/*
 * Robolectric tests that raise a crash through the default uncaught exception handler. They check
 * that the next start hands over to the report screen, that forgetting or sending removes the
 * report, and that the settings item opens the app's notification settings.
 */
package ru.dalmera.smokingcessation;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.dalmera.smokingcessation.data.UserMode;
import ru.dalmera.smokingcessation.storage.UserdataStorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.dalmera.smokingcessation.Screens.app;

/**
 * A crash's report offered on the next start, to send or forget; and the settings menu item.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @Before
    public void freshInstall() {
        UserdataStorage.clearCache();
    }

    private static void crashNow() {
        // Hands a RuntimeException "boom" directly to the installed default handler, as an
        // uncaught crash would reach it.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
    }

    @Test
    public void nextScreenOffersTheReportWhichCanBeForgotten() {
        crashNow();
        MainActivity main = Screens.open(MainActivity.class, (Intent) null);
        // With a report waiting, the main screen finishes and starts the report screen.
        assertTrue(main.isFinishing());
        SendErrorReportActivity report = Screens.open(SendErrorReportActivity.class,
                Screens.next(main, SendErrorReportActivity.class));
        // Forgetting deletes the report and closes the screen without starting anything.
        Screens.click(report, R.string.text_button_forget_report);
        assertFalse(SendErrorReportActivity.hasReport(app()));
        assertTrue(report.isFinishing());
        assertNull(shadowOf(report).getNextStartedActivity());
    }

    @Test
    public void sentReportCarriesTheStackTraceAndIsDeleted() {
        crashNow();
        // The report screen, opened directly, still finds the report written by crashNow.
        SendErrorReportActivity report = Screens.open(SendErrorReportActivity.class, (Intent) null);
        Screens.click(report, R.string.text_button_send_report);
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The sent text must carry the stack trace, whose first line names the exception and its
        // message.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("java.lang.RuntimeException: boom"));
        assertFalse(SendErrorReportActivity.hasReport(app()));
    }

    @Test
    public void settingsItemOpensTheAppsNotificationSettings() throws Exception {
        Screens.user(UserMode.RETURNING_USER, System.currentTimeMillis());
        MainActivity main = Screens.open(MainActivity.class, (Intent) null);
        // the item's own click listener is what opens settings, so the toolbar's real menu is used
        // (ShadowActivity.clickMenuItem passes a bare item straight to onOptionsItemSelected)
        assertTrue(Screens.menu(main).performIdentifierAction(R.id.action_settings, 0));
        Intent settings = shadowOf(main).getNextStartedActivity();
        // The assertions expect SettingsLauncher's branch for Android 8 and up, with the package
        // name as an extra.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app().getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
