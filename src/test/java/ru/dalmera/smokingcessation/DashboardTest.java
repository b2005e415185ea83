/*
 * Seeds a stored smoker with a fixed daily count, price and composition, then opens the dashboard
 * and reads the visible texts of each statistic to check the numbers, signs and labels. It covers
 * both returning and passive users. It also drives the menu's progress reset through its
 * confirmation dialog and presses the two debug buttons, then reads storage back to see what
 * changed. The data is saved before the activity is built because the dashboard reads the stored
 * user when it is set up.
 */
package ru.dalmera.smokingcessation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import ru.dalmera.smokingcessation.data.CigarettePrice;
import ru.dalmera.smokingcessation.data.FullUserdata;
import ru.dalmera.smokingcessation.data.SmokeComposition;
import ru.dalmera.smokingcessation.data.UserMode;
import ru.dalmera.smokingcessation.data.fagerstrem.FagerstremResult;
import ru.dalmera.smokingcessation.data.fagerstrem.FagerstremUserSelection;
import ru.dalmera.smokingcessation.storage.UserModePrefs;
import ru.dalmera.smokingcessation.storage.UserdataStorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.dalmera.smokingcessation.Screens.DAY;
import static ru.dalmera.smokingcessation.Screens.app;

/**
 * The dashboard, with the menu's progress reset and the debug resets.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * 20 a day at 10 roubles, 0.8 mg nicotine and 10 mg tar a cigarette.
     */
    private static FullUserdata smoker(UserMode mode, long sinceLastCigarette) throws Exception {
        // The last cigarette is placed sinceLastCigarette milliseconds before now. Screens.user
        // stores that time with the mode, but the fields set below reach storage only through the
        // second save at the end.
        FullUserdata userdata = Screens.user(mode, System.currentTimeMillis() - sinceLastCigarette);
        userdata.fagerstrem = new FagerstremResult();
        userdata.fagerstrem.selections = new FagerstremUserSelection[0];
        userdata.fagerstrem.cigarettesPerDay = 20;
        userdata.smokePrice = new CigarettePrice();
        userdata.smokePrice.pricePerUnit = 10;
        userdata.smokeComposition = new SmokeComposition();
        userdata.smokeComposition.nicotineComposition = 0.8;
        userdata.smokeComposition.resinComposition = 10.0;
        UserdataStorage.save(app(), userdata);
        return userdata;
    }

    /**
     * Returns every visible text inside the statistic, depth-first, so the value comes before its
     * label in the assertions.
     */
    private static List<String> stat(MainActivity main, int id) {
        return Screens.texts(main.findViewById(id));
    }

    @Test
    public void returningUserSeesDaysAndWhatTheyKept() throws Exception {
        // Three days and one hour: the timer shows 3 days and 1 hour, while the totals count only
        // the three whole days.
        smoker(UserMode.RETURNING_USER, 3 * DAY + 60 * 60 * 1000L);
        MainActivity main = Screens.open(MainActivity.class, (Intent) null);

        // At 20 a day, 3 days is 60 cigarettes. That gives 60 × 10 = 600 roubles, 60 × 0.8 = 48 mg
        // nicotine and 60 × 10 = 600 mg tar. Money carries a plus, while nicotine and tar carry
        // the minus sign U+2212, not a hyphen.
        assertEquals(Arrays.asList("+600", "СЭКОНОМЛЕНО (РУБ.)"), stat(main, R.id.element_numericstat_money));
        assertEquals(Arrays.asList("−48", "НИКОТИН (МГ)"), stat(main, R.id.element_numericstat_nicotine));
        assertEquals(Arrays.asList("−600", "СМОЛЫ (МГ)"), stat(main, R.id.element_numericstat_resin));
        List<String> timer = stat(main, R.id.element_dashboardtimer);
        assertEquals(Arrays.asList("3", "дней", "1", "часов"), timer.subList(0, 4));
        // A returning user has already stopped, so the stop-smoking button is gone and the reset
        // item is offered in the menu.
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_dashboard_button_stopsmoking).getVisibility());
        assertTrue(Screens.menu(main).findItem(R.id.action_reset_progress).isVisible());
    }

    @Test
    public void passiveUserSeesWhatTheySpendAndTheStartButton() throws Exception {
        FullUserdata userdata = smoker(UserMode.PASSIVE_USER, 60 * 60 * 1000L);
        // With the price dropped, the money statistic shows the requires-input text instead of a
        // sum. The second save is needed because smoker already stored the price.
        userdata.smokePrice = null;
        UserdataStorage.save(app(), userdata);
        MainActivity main = Screens.open(MainActivity.class, (Intent) null);

        assertEquals(Arrays.asList(app().getString(R.string.text_parameter_requiresinput), "ПОТРАЧЕНО (РУБ.)"),
                stat(main, R.id.element_numericstat_money));
        // Under a day, one cigarette's nicotine and tar.
        assertEquals(Arrays.asList("+0.8", "НИКОТИН (МГ)"), stat(main, R.id.element_numericstat_nicotine));
        assertEquals(Arrays.asList("+10", "СМОЛЫ (МГ)"), stat(main, R.id.element_numericstat_resin));
        // A passive user still smokes, so the stop-smoking button shows, the achievements widgets
        // are gone and the reset item is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_dashboard_button_stopsmoking).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_dashboard_achievements_widgets).getVisibility());
        assertFalse(Screens.menu(main).findItem(R.id.action_reset_progress).isVisible());
    }

    @Test
    public void menuResetsProgressToNow() throws Exception {
        smoker(UserMode.RETURNING_USER, 3 * DAY);
        MainActivity main = Screens.open(MainActivity.class, (Intent) null);
        // Taken after the dashboard opens, so a reset to the current time must store a value at or
        // above it.
        long before = System.currentTimeMillis();
        // The menu item only opens a confirmation. Nothing is stored until its positive button is
        // pressed and the main looper has run the posted work.
        Screens.menu(main).performIdentifierAction(R.id.action_reset_progress, 0);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Drops the cached user so the load reads what the reset stored, not an object held in
        // memory.
        UserdataStorage.clearCache();
        assertTrue(UserdataStorage.load(app()).lastCigaretteMilliseconds >= before);
    }

    @Test
    public void debugButtonsResetAchievementsAndMode() throws Exception {
        FullUserdata userdata = smoker(UserMode.RETURNING_USER, DAY);
        userdata.getUserAchievementsSafely().acquired.add("start");
        UserdataStorage.save(app(), userdata);
        MainActivity main = Screens.open(MainActivity.class, (Intent) null);

        Screens.click(main, R.string.text_button_debug_achrst);
        UserdataStorage.clearCache();
        assertTrue(UserdataStorage.load(app()).getUserAchievementsSafely().acquired.isEmpty());
        // The first debug button starts MainActivity anew and finishes this screen, so a fresh
        // dashboard is opened for the second.
        Screens.next(main, MainActivity.class);
        assertTrue(main.isFinishing());

        main = Screens.open(MainActivity.class, (Intent) null);
        Screens.click(main, R.string.text_button_debug_reset);
        // The mode reset puts the user back at NEW_USER_S0, the mode the first start chooses for
        // quitting now.
        assertEquals(UserMode.NEW_USER_S0, UserModePrefs.getUserMode(app()));
        Screens.next(main, MainActivity.class);
    }
}
