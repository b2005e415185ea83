/*
 * Main screen that picks its layout from the stored user mode: a mode selector, a dashboard, a
 * redirect to the test screen, or a loading layout. On the dashboard, updateStats reads the user
 * data, turns the last-cigarette time into whole days elapsed and fills the money, nicotine and
 * tar displays. The nicotine and tar values go through showStatWithUnits, which picks a unit
 * string and rescales the number to match it. The dashboard timer is kept only for returning
 * users; it is stopped on pause and, after the stats are refreshed, reloaded and restarted on
 * resume. The remaining methods are button callbacks that open the editing, article, achievement
 * and test screens or reset stored state.
 */
package ru.dalmera.smokingcessation;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.ChronoUnit;

import java.text.DecimalFormat;
import java.util.TimeZone;

import ru.dalmera.smokingcessation.c.MetricPrefixes;
import ru.dalmera.smokingcessation.data.FullUserdata;
import ru.dalmera.smokingcessation.data.UserMode;
import ru.dalmera.smokingcessation.notifications.AchievementNotificationReceiver;
import ru.dalmera.smokingcessation.notifications.NotificationChannels;
import ru.dalmera.smokingcessation.storage.UserModePrefs;
import ru.dalmera.smokingcessation.storage.UserdataStorage;
import ru.dalmera.smokingcessation.widgets.NumericalStatDisplay;
import ru.dalmera.smokingcessation.widgets.TimeDashboardWidget;

@SuppressWarnings("TryWithIdenticalCatches")
public class MainActivity extends BaseActivity {


    /**
     * Shared formatter that prints at most two fraction digits and drops trailing zeros, so
     * 3.14159 shows as 3.14 and 5.0 as 5.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");

    private Group achievementsWidgets;
    @SuppressWarnings("FieldCanBeLocal")
    private View stopSmokingButton;

    /**
     * Returning users get the negative prefix and every other mode gets the positive one. With at
     * least one whole day since the last cigarette, the amount is cigarettes per day × nicotine
     * per cigarette × days (for example 20 × 0.8 × 10 = 160) before scaling by the milli factor.
     * With zero or negative days it is one cigarette's nicotine. If the day count or the
     * composition is missing, the value text is left as it was.
     */
    private void updateNicotineStat(UserMode mode, FullUserdata userData, int cigarettesPerDay, @Nullable Integer daysSinceRef) {
        String prefix_positive = getString(R.string.text_prefix_positive);
        String prefix_negative = getString(R.string.text_prefix_negative);
        NumericalStatDisplay nicotineStat = (NumericalStatDisplay) findViewById(R.id.element_numericstat_nicotine);
        if (nicotineStat != null) {
            //Prefix: Positive/negative
            nicotineStat.setPrefix(mode == UserMode.RETURNING_USER ? prefix_negative : prefix_positive);

            nicotineStat.setParameterNameCaps(true);
            //Parameter name
            nicotineStat.setParameterName(getString(R.string.text_parameter_nicotine));

            if ((daysSinceRef != null) && (userData.smokeComposition != null) && (userData.smokeComposition.nicotineComposition != null)) {
                Double nicotineComposition = userData.smokeComposition.nicotineComposition;
                double r = (daysSinceRef >= 1) ? (cigarettesPerDay * nicotineComposition * daysSinceRef) : (nicotineComposition);
                r *= MetricPrefixes.MetricPrefix.MILLI.factor;
                showStatWithUnits(nicotineStat, r);
            }
        }
    }

    /**
     * Picks the unit string from the prefix that MetricPrefixes chooses for r. It then divides r
     * by that prefix's factor so the number matches the unit, and formats it with decimalFormat.
     * Any prefix other than the four handled maps to the unknown-unit string.
     */
    private void showStatWithUnits(NumericalStatDisplay stat, double r) {
        MetricPrefixes.MetricPrefix highestPrefixInResult = MetricPrefixes.prefixFor(r);

        int resultPostfixId;
        switch (highestPrefixInResult) {
            case NO_PREFIX:
                resultPostfixId = R.string.text_units_g;
                break;
            case MILLI:
                resultPostfixId = R.string.text_units_mg;
                break;
            case KILO:
                resultPostfixId = R.string.text_units_kg;
                break;
            case MEGA:
                resultPostfixId = R.string.text_units_megagram;
                break;
            default:
                resultPostfixId = R.string.text_units_unknown;
        }

        double factor = highestPrefixInResult.factor;
        // Skip division by a zero factor
        if (factor != 0) {
            r /= factor;
        }
        stat.setParameterPostfix(getString(resultPostfixId));

        stat.setStatText(decimalFormat.format(r));
    }

    /**
     * Same flow and formula as updateNicotineStat, but using the tar (resin) composition and the
     * tar parameter name.
     */
    private void updateResinStat(UserMode mode, FullUserdata userData, int cigarettesPerDay, @Nullable Integer daysSinceRef) {
        String prefix_positive = getString(R.string.text_prefix_positive);
        String prefix_negative = getString(R.string.text_prefix_negative);
        NumericalStatDisplay resinStat = (NumericalStatDisplay) findViewById(R.id.element_numericstat_resin);
        if (resinStat != null) {
            //Prefix: Positive/negative
            resinStat.setPrefix(mode == UserMode.RETURNING_USER ? prefix_negative : prefix_positive);

            resinStat.setParameterNameCaps(true);
            //Parameter name
            resinStat.setParameterName(getString(R.string.text_parameter_tar));

            if ((daysSinceRef != null) && (userData.smokeComposition != null) && (userData.smokeComposition.resinComposition != null)) {
                Double resinComposition = userData.smokeComposition.resinComposition;
                double r = (daysSinceRef >= 1) ? (cigarettesPerDay * resinComposition * daysSinceRef) : (resinComposition);
                r *= MetricPrefixes.MetricPrefix.MILLI.factor;
                showStatWithUnits(resinStat, r);
            }
        }

    }

    //Dashboard init
    private void initDashboard() {
        this.achievementsWidgets = (Group) findViewById(R.id.activity_main_dashboard_achievements_widgets);
        this.stopSmokingButton = findViewById(R.id.activity_main_dashboard_button_stopsmoking);
        UserMode mode = UserModePrefs.getUserMode(this);

        // The stats are filled here once and again on every onResume.
        updateStats();

        TimeDashboardWidget dashboardTimer = (TimeDashboardWidget) findViewById(R.id.element_dashboardtimer);
        if (mode == UserMode.RETURNING_USER) {
            //In dashboard mode we hide start stoping smoking button
            this.stopSmokingButton.setVisibility(View.GONE);
            // Only returning users keep the timer reference. In passive mode, onPause, onResume
            // and onButtonShowAchievements therefore see null and skip the timer.
            this.dashboardTimer = dashboardTimer;
        } else {
            //Hide achievements widgets
            this.achievementsWidgets.setVisibility(View.GONE);
        }

    }

    private void updateStats() {
        UserMode mode = UserModePrefs.getUserMode(this);

        FullUserdata userData = getUserData();
        // Without user data no view is touched at all.
        if (userData == null) return;

        int daySmoked = 0;
        // A missing cigarettes-per-day value counts as 0, which makes the money value 0 for any
        // day count of one or more.
        if (userData.fagerstrem != null && userData.fagerstrem.cigarettesPerDay != null)
            daySmoked = userData.fagerstrem.cigarettesPerDay;
        LocalDateTime currentTime = LocalDateTime.now();
        LocalDateTime referenceTime = null;
        // The stored epoch milliseconds are converted in the device's default time zone.
        if (userData.lastCigaretteMilliseconds != null)
            referenceTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(userData.lastCigaretteMilliseconds), ZoneId.of(TimeZone.getDefault().getID()));
        //Set full reference time (in proper timezone)

        Integer daysSinceRef = null;
        // until(DAYS) counts whole days and truncates: 36 hours after the last cigarette gives 1,
        // 23 hours gives 0, and a future reference time gives 0 or less.
        if (referenceTime != null)
            daysSinceRef = (int) referenceTime.until(currentTime, ChronoUnit.DAYS);

        String prefix_positive = getString(R.string.text_prefix_positive);
        String prefix_negative = getString(R.string.text_prefix_negative);
        NumericalStatDisplay moneyStat = (NumericalStatDisplay) findViewById(R.id.element_numericstat_money);
        // The money prefix is the reverse of the nicotine and tar prefixes, so returning users get
        // the positive one here. Passive users also see a separate money parameter name.
        if (moneyStat != null) {
            //Prefix: Positive/negative
            moneyStat.setPrefix(mode == UserMode.RETURNING_USER ? prefix_positive : prefix_negative);

            moneyStat.setParameterNameCaps(true);
            //Parameter name
            moneyStat.setParameterName(getString((mode == UserMode.PASSIVE_USER) ? R.string.text_parameter_money_negative : R.string.text_parameter_money));
            //Measure units
            moneyStat.setParameterPostfix(getString(R.string.text_units_rub));

            // With 20 cigarettes a day at price 10 over 3 days this shows 600; under one day it
            // shows a single unit price. Without a price or a reference time the text is cleared
            // with null, unlike the nicotine and tar stats, which leave theirs untouched.
            if ((userData.smokePrice != null) && (daysSinceRef != null)) {
                double price = userData.smokePrice.pricePerUnit;
                double r = (daysSinceRef >= 1) ? (daySmoked * price * daysSinceRef) : (price);
                moneyStat.setStatText(decimalFormat.format(r));

            } else
                moneyStat.setStatText(null);

        }

        updateNicotineStat(mode, userData, daySmoked, daysSinceRef);
        updateResinStat(mode, userData, daySmoked, daysSinceRef);

    }

    /**
     * Resets the mode to the first new-user stage, relaunches the app's launch intent and closes
     * this screen.
     */
    @SuppressWarnings("unused")
    public void onButtonDebugReset(View view) {
        //Debug button
        //Reset user mode and restart the app
        UserModePrefs.setUserMode(this, UserMode.NEW_USER_S0);
        Intent startActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        startActivity(startActivity);
        finish();
    }

    @SuppressWarnings("unused")
    public void onButtonDebugResetAchievements(View view) {
        //Another debug button
        //Only acquired achievements is reset
        FullUserdata userData = UserdataStorage.load(MainActivity.this);
        // A failed save is only printed, and the relaunch happens either way.
        userData.getUserAchievementsSafely().acquired.clear();
        try {
            UserdataStorage.save(MainActivity.this, userData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent startActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        startActivity(startActivity);
        finish();
    }

    /**
     * Unlike onButtonDebugReset, this recreates the activity in place, so onCreate reads the new
     * mode and redirects to the test screen.
     */
    @SuppressWarnings("unused")
    public void onButtonDebugResetUserMode(View view) {
        UserModePrefs.setUserMode(this, UserMode.NEW_USER_S0);
        recreate();
    }

    //Mode select variant A
    @SuppressWarnings("unused")
    public void onButtonSelectorA(View view) {
        UserMode mode = UserModePrefs.getUserMode(this);
        // Acts only while no mode is set or variant A is already chosen, so a tap after variant B
        // has been picked does nothing.
        if (mode == UserMode.NOT_SET || mode == UserMode.NEW_USER_S0) {
            UserModePrefs.setUserMode(this, UserMode.NEW_USER_S0);
            startActivity(new Intent(MainActivity.this, TestActivity.class));
            finish();
        }
    }

    //Mode select variant B
    @SuppressWarnings("unused")
    public void onButtonSelectorB(View view) {
        UserMode mode = UserModePrefs.getUserMode(this);
        // Acts only while no mode is set or variant B is already chosen, so a tap after variant A
        // has been picked does nothing.
        if (mode == UserMode.NOT_SET || mode == UserMode.PASSIVE_NEW_USER_S0) {
            UserModePrefs.setUserMode(this, UserMode.PASSIVE_NEW_USER_S0);
            startActivity(new Intent(MainActivity.this, TestActivity.class));
            finish();
        }
    }

    @SuppressWarnings("unused")
    public void onButtonShowAchievements(View view) {
        try {

            // If a timer exists and reports new presentations, this opens the reward screen for
            // the first pending presentation, with a scene transition from Lollipop on. Otherwise
            // the thrown ClassCastException lands in the catch, which opens the achievements list.
            if ((dashboardTimer != null) && (dashboardTimer.getHasNewPresentations())) {
                FullUserdata userdata = UserdataStorage.load(this);
                Intent showAchievementForCurrentAwarded = new Intent(this, AchievementRewardActivity.class);
                showAchievementForCurrentAwarded.putExtra("currentAchievementAwarded", userdata.getUserAchievementsSafely().getFirstPresentation());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    startActivity(showAchievementForCurrentAwarded, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                else
                    startActivity(showAchievementForCurrentAwarded);
            } else
                throw new ClassCastException();
        } catch (ClassCastException e) {
            //Start achievements view activity
            startActivity(new Intent(this, AchievementsListActivity.class));
        }
    }

    @SuppressWarnings("unused")
    public void onButtonShowArticles(View view) {

        Intent listActivityIntent = new Intent(this, ArticleListActivity.class);
        listActivityIntent.putExtra("currentArticleListViewed", "root");

        startActivity(listActivityIntent);
    }

    @SuppressWarnings("unused")
    public void onButtonShowContacts(View view) {
        Intent contactsActivityIntent = new Intent(this, ArticleReadActivity.class);
        contactsActivityIntent.putExtra("currentArticleViewed", "article_special_root_info");
        startActivity(contactsActivityIntent);
    }

    public void onSmokeParamEditNicotine(View view) {
        startActivity(new Intent(this, SmokeNicotineCompositionActivity.class));
    }

    public void onSmokeParamEditPrice(View view) {
        startActivity(new Intent(this, PriceCalcActivity.class));
    }

    public void onSmokeParamEditTar(View view) {
        startActivity(new Intent(this, SmokeCompositionActivity.class));
    }

    /**
     * Only shows the confirmation dialog; what each button does is left to the two listeners built
     * with this activity.
     */
    public void onStartStopingSmokingButton(View view) {
        ResetConfirmListener positiveDialogButtonCallback = new ResetConfirmListener(this);
        DismissDialogListener negativeDialogButtonCallback = new DismissDialogListener(this);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
        dialogBuilder.setMessage(R.string.text_dialog_confirm_modeswitch);
        dialogBuilder.setPositiveButton(R.string.text_dialog_confirm_modeswitch_yes, positiveDialogButtonCallback);
        dialogBuilder.setNegativeButton(R.string.text_dialog_confirm_modeswitch_no, negativeDialogButtonCallback);
        dialogBuilder.show();

    }

    private TimeDashboardWidget dashboardTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The mode is read before super.onCreate. Both new-user stages go straight to the test
        // screen, and any mode not handled by the branches shows the loading layout.
        UserMode mode = UserModePrefs.getUserMode(this);
        super.onCreate(savedInstanceState);

        if (mode == UserMode.NOT_SET) {
            setContentView(R.layout.activity_main_selector);
        } else if ((mode == UserMode.RETURNING_USER) || (mode == UserMode.PASSIVE_USER)) {
            setContentView(R.layout.activity_main_dashboard);

            //Init dashboard widget
            initDashboard();
            //Init notification channels
            NotificationChannels.createChannels(this);
            // Notification channels are created before the achievement check, which runs with the
            // application context.
            AchievementNotificationReceiver.checkAchievements(getApplicationContext());
        } else if ((mode == UserMode.NEW_USER_S0) | (mode == UserMode.PASSIVE_NEW_USER_S0)) {
            startActivity(new Intent(this, TestActivity.class));
            finish();
        } else
            setContentView(R.layout.activity_main_loading);

        //Debug string
        Log.i(MainActivity.class.getName(), "UserMode: " + mode.toString());

        // Runs on every branch, including the one that has just called finish.
        applyModeTheme();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(MainActivity.class.getSimpleName(), "Userdata is released(destroyed)");
        // Clears the UserdataStorage cache whenever this screen is destroyed.
        UserdataStorage.clearCache();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dashboardTimer != null)
            dashboardTimer.stopTicker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume lets edits made in the price and composition screens show
        // when the user returns. The timer is reloaded before its ticker restarts.
        updateStats();
        if (dashboardTimer != null) {
            dashboardTimer.reload();
            dashboardTimer.startTicker();
        }
    }


}
