/*
 * Shows the time elapsed since the user's last cigarette in up to four unit cells, plus a progress
 * bar toward the next achievement unlock. reload reads user data from storage, picks the
 * achievement whose unlock time is the nearest at or after the elapsed time, and records whether
 * unlocked achievements await presentation. A TickTask, started and stopped through startTicker
 * and stopTicker, publishes once a second so that refreshDisplay runs on the UI thread. When the
 * current achievement's time is reached, updateProgressText moves to the next achievement and
 * rechecks presentations.
 */
package ru.dalmera.smokingcessation.widgets;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;

import ru.dalmera.smokingcessation.R;
import ru.dalmera.smokingcessation.storage.AchievementsCache;
import ru.dalmera.smokingcessation.storage.UserdataStorage;
import ru.dalmera.smokingcessation.data.AchievementsIndex;
import ru.dalmera.smokingcessation.data.FullUserdata;
import ru.dalmera.smokingcessation.uidata.achievements.AchievementData;
import ru.dalmera.smokingcessation.uidata.achievements.Achievements;

/**
 * виджет, отображающий время
 */
public class TimeDashboardWidget extends LinearLayout
{
    /**
     * Every constructor ends in initViews, which calls reload, so creating the widget already
     * reads user data from storage.
     */
    public TimeDashboardWidget(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        initViews(context);
    }

    public TimeDashboardWidget(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);

        initViews(context);
    }

    public TimeDashboardWidget(Context context)
    {
        super(context);

        initViews(context);
    }

    // приватное

    private AchievementsCache achievementsLoader = new AchievementsCache();
    /**
     * Built once by bindTimeCells; updateTimeCells skips drawing while it is null.
     */
    private TimeCellsBinder timeCells;
    /**
     * Order matters: TimeCellsBinder writes the largest nonzero unit into the first cell and each
     * smaller unit into the next, so this array's length is the number of units shown.
     */
    private final int[] timeCellIds = new int[]
            {
                    R.id.element_timecell_1,
                    R.id.element_timecell_2,
                    R.id.element_timecell_3,
                    R.id.element_timecell_4
            };
    private ProgressBar progressBar;
    private TextView achievementNameView;
    /**
     * Null when storage has no last-cigarette time; the cells then keep their previous content and
     * the progress area is hidden.
     */
    private Long lastCigaretteTime; // время последней выкуренной сигареты
    private TickTask ticker;
    /**
     * Refreshed by updateNowTime at the start of each update step, so all values in one step use
     * the same instant.
     */
    private long nowMillis; // текущее время - обновляется в процессе работы
    /**
     * Null when no achievement lies ahead of the elapsed time, or before the first successful
     * lookup.
     */
    private AchievementProgress currentProgress;
    /**
     * Set only by checkNewPresentations; while true, updateProgressText shows a full bar with a
     * message instead of progress.
     */
    private boolean hasNewPresentations = false;

    private void initViews(Context ctx)
    {
        View view = inflate(ctx, R.layout.element_timedashboard, this);

        bindTimeCells(view);

        progressBar = (ProgressBar)view.findViewById(R.id.fragment_element_achievement_progressbar);
        achievementNameView = (TextView) view.findViewById(R.id.fragment_element_achievementname_text);

        // Must come after the two findViewById calls, because reload ends up in
        // updateProgressText, which uses progressBar and achievementNameView.
        reload();
    }

    private void bindTimeCells(View parent)
    {
        // One controller per cell id, in the same order as timeCellIds.
        TimeCellController[] controllers = new TimeCellController[timeCellIds.length];

        for (int i = 0; i < controllers.length; i++)
        {
            TimeCellWidget tcw = (TimeCellWidget)parent.findViewById(timeCellIds[i]);
            controllers[i] = new TimeCellController(tcw);
        }

        timeCells = new TimeCellsBinder(controllers);
    }

    /**
     * сменить состояние видимости виджета
     * @param visible видимость
     */
    private void setProgressVisible(boolean visible)
    {
        // Only the bar's visibility is checked; the name view is assumed to follow it, since this
        // method always changes both together.
        if (visible)
        {
            if (progressBar.getVisibility() == VISIBLE)
                return;

            progressBar.setVisibility(VISIBLE);
            achievementNameView.setVisibility(VISIBLE);
        }
        else
        {
            if (progressBar.getVisibility() == INVISIBLE)
                return;

            progressBar.setVisibility(INVISIBLE);
            achievementNameView.setVisibility(INVISIBLE);
        }
    }

    /**
     * синхронизировать значения величин времени
     */
    private void updateCurrentProgress(Context ctx)
    {
        // Finds the achievement for the current elapsed time. Each early return below leaves
        // currentProgress as it was.
        updateNowTime();

        // если не удалось получить достижения
        Achievements a = achievementsLoader.getAchievements(ctx);
        if (a == null)
            return;

        if (lastCigaretteTime == null)
            return;

        long sinceLast = nowMillis - lastCigaretteTime;
        // A last-cigarette time at or after now gives no elapsed time to match.
        if (sinceLast <= 0)
            return;

        AchievementData matchedData;

        // getByTime returns the nearest unlock at or after sinceLast, so an elapsed time exactly
        // equal to an unlock still matches that achievement.
        matchedData = a.getByTime(sinceLast);

        AchievementProgress nextProgress = null;

        if (matchedData != null)
        {
            // Progress for the first achievement is measured from zero elapsed time.
            long startMillis = 0L;

            // For example, with unlocks at 1 day and 3 days and 2 days elapsed, the 3-day
            // achievement is matched and progress starts from 86,400,000 ms.
            AchievementData prevData = a.getPrevious(matchedData);
            if (prevData != null)
                startMillis = prevData.unlockTime.getCombinedMilliseconds();

            if (currentProgress != null)
            {
                // Compared by reference: when the lookup returns the same AchievementData object,
                // the existing progress is kept.
                if (currentProgress.getAchievement() == matchedData)
                    return;
                else
                    // достижение сменилось - нужен новый AchievementProgress
                    nextProgress = new AchievementProgress(matchedData, startMillis);
            }
            else
                nextProgress = new AchievementProgress(matchedData, startMillis);
        }

        // When no later achievement exists, this sets null, which makes updateProgressText hide
        // the progress area.
        currentProgress = nextProgress;
    }

    /**
     * Reloads from storage on every call, so changes saved elsewhere are picked up.
     */
    private void refreshFromUserData()
    {
        FullUserdata ud = UserdataStorage.load(getContext());

        lastCigaretteTime = ud.lastCigaretteMilliseconds;

        updateCurrentProgress(getContext());
    }

    /**
     * проверить, прошёл ли пользователь какой-нибудь таймпоинт разблокировки достижения,
     * о котором нужно уведомить
     */
    private void checkNewPresentations()
    {
        // Uses elapsed time measured against the stored last-cigarette time, not the cached field,
        // because it loads the user data itself.
        updateNowTime();

        FullUserdata ud = UserdataStorage.load(getContext());

        AchievementsIndex index = ud.getUserAchievementsSafely();

        if (ud.lastCigaretteMilliseconds != null)
        {
            // The user data is saved only when this call returns true; otherwise nothing is
            // written back.
            if (index.fillNewTimePresentations(
                    achievementsLoader.getAchievements(getContext()),
                    nowMillis - ud.lastCigaretteMilliseconds
            ))
            {
                // если сохранение не удалось, то игнорировать
                try
                {
                    // A failed save is printed and ignored; the flag below is still taken from the
                    // in-memory index.
                    UserdataStorage.save(getContext(), ud);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        // Updated even when there is no last-cigarette time, so earlier awaiting presentations
        // still show.
        hasNewPresentations = index.hasAwaitingPresentations();
    }

    /**
     * Runs on every tick, refreshing the cells and the progress text from one fresh timestamp.
     */
    private void refreshDisplay()
    {
        updateNowTime();
        updateTimeCells();
        updateProgressText();
    }

    private void updateNowTime()
    {
        nowMillis = System.currentTimeMillis();
    }

    private void updateProgressText()
    {
        // Awaiting presentations take priority over progress: the bar is filled to its maximum and
        // a fixed message replaces the achievement name.
        if (hasNewPresentations)
        {
            progressBar.setProgress(progressBar.getMax());
            achievementNameView.setText(getContext().getString(R.string.text_progressbar_newpresentations));
            setProgressVisible(true);
            return;
        }

        if (lastCigaretteTime == null)
        {
            setProgressVisible(false);
            return;
        }

        if (currentProgress == null)
        {
            setProgressVisible(false);
            return;
        }

        long sinceLast = nowMillis - lastCigaretteTime;

        // Once the end is reached, this step only switches to the next achievement and rechecks
        // presentations; the new progress is drawn on the next tick.
        if (currentProgress.isCompleteAt(sinceLast))
        {
            updateCurrentProgress(getContext());

            checkNewPresentations();
            return;
        }
        else
        {
            // For example, at 500 permille the bar is set to 500, so the bar's maximum in the
            // layout sets what counts as full.
            int progressValue = currentProgress.getProgressPermille(sinceLast);

            progressBar.setProgress(progressValue);

            achievementNameView.setText(currentProgress.getAchievement().localizedName);

            setProgressVisible(true);
        }
    }

    private void updateTimeCells()
    {
        if (timeCells == null)
            return;

        if (lastCigaretteTime == null)
            return;

        // Measures the elapsed time between the two instants, both placed in the system time zone.
        Duration interval = Duration.between(Instant.ofEpochMilli(lastCigaretteTime).atZone(ZoneId.systemDefault()), Instant.ofEpochMilli(nowMillis).atZone(ZoneId.systemDefault()));

        // The split uses the same fixed 30-day months and 12-month years as UnlockAtTime. For
        // example, 90,061 s gives 1 day, 1 hour, 1 minute and 1 second.
        int seconds = (int)Math.floor(interval.toMillis() / 1000L);

        int minutes = (int)Math.floor(seconds / 60);
        seconds -= minutes * 60;

        int hours = (int)Math.floor(minutes / 60);
        minutes -= hours * 60;

        int days = (int)Math.floor(hours / 24);
        hours -= days * 24;

        int months = (int)Math.floor(days / 30);
        days -= months * 30;

        int years = (int)Math.floor(months / 12);
        months -= years * 12;

        int centuries = 0;

        // Years above 99 are moved into centuries, and centuries above 9 into millenias; for
        // example, 250 years gives 2 centuries and 50 years.
        for (; years >= 100; years -= 100)
            centuries++;

        int millenias = 0;

        for (; centuries >= 10; centuries -= 10)
            millenias++;

        timeCells.update(getContext(), seconds, minutes, hours, days, months, years, centuries, millenias);
    }

    // публичное

    /**
     * остановить обработчик времени
     */
    public void stopTicker()
    {
        // Clearing running ends the loop, and cancel(true) interrupts the current sleep. Dropping
        // the reference lets startTicker create a new task.
        if (ticker != null)
        {
            ticker.running = false;
            ticker.cancel(true);

            ticker = null;
        }
    }

    public void startTicker()
    {
        // The old task is only told to stop, not cancelled, so it may publish one more update
        // after its current sleep before its loop exits.
        if (ticker != null)
            ticker.running = false;

        ticker = new TickTask();
        ticker.execute();
    }

    /**
     * перезагрузить данные, контролируемые виджетом
     */
    public void reload()
    {
        // Cleared so that updateCurrentProgress builds a fresh progress object even when the
        // matched achievement has not changed.
        currentProgress = null;

        // Must run first, so that lastCigaretteTime and currentProgress are loaded before the
        // display steps read them.
        refreshFromUserData();
        refreshDisplay();
        updateProgressText();
        // Runs after drawing, so a changed presentation flag appears from the next tick onward.
        checkNewPresentations();
    }

    /**
     * имеются ли новые достижения, о которых требуется уведомить пользователя
     * @return имеются ли
     */
    public boolean getHasNewPresentations()
    {
        return hasNewPresentations;
    }

    // вложенные классы

    /**
     * задача, обновляющая значения виджета
     */
    private class TickTask extends AsyncTask
    {
        /**
         * Polled by the loop once per second; stopTicker and startTicker set it to false.
         */
        public boolean running = true;

        @Override
        protected Object doInBackground(Object[] params)
        {
            while (running)
            {
                try
                {
                    // An interruption from cancel(true) is swallowed, and the loop then checks
                    // running to decide whether to go on.
                    Thread.sleep(1000);
                }
                catch (InterruptedException iex) {}

                // publishProgress moves the work to the UI thread through onProgressUpdate, where
                // the views may be changed.
                publishProgress((Object[]) null);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] pgsValues)
        {
            super.onProgressUpdate(pgsValues);

            refreshDisplay();
        }
    }

    /**
     * класс, позволяющий управлять ячейками времени
     */
    static class TimeCellController
    {
        /**
         * Wraps one cell and remembers which unit it currently shows.
         */
        public TimeCellController(TimeCellWidget widget)
        {
            this.widget = widget;
        }

        /**
         * Each unit links to the next smaller one for walking down the cells. factor is its index
         * in the value array built by TimeCellsBinder.update: seconds 0 up to millenias 7, with
         * NOT_SET at -1.
         */
        enum TimeFractor
        {
            NOT_SET(null, -1),
            SECONDS(TimeFractor.NOT_SET, 0),
            MINUTES(TimeFractor.SECONDS, 1),
            HOURS(TimeFractor.MINUTES, 2),
            DAYS(TimeFractor.HOURS, 3),
            MONTHS(TimeFractor.DAYS, 4),
            YEARS(TimeFractor.MONTHS, 5),
            CENTURIES(TimeFractor.YEARS, 6),
            MILLENIAS(TimeFractor.CENTURIES, 7);

            /**
             * получить предыдущую единицу времени
             * @return такая единица времени
             */
            public TimeFractor getPrevious()
            {
                // NOT_SET has no smaller unit, so walking down past seconds keeps returning
                // NOT_SET, which hides the remaining cells.
                return previous == null ? NOT_SET : previous;
            }

            private TimeFractor previous;
            /**
             * получить порядковый номер единицы времени
             * @return порядковый номер
             */
            public int getFactor()
            {
                return factor;
            }

            private int factor = 0;

            TimeFractor(TimeFractor previous, int factor)
            {
                this.factor = factor;
                this.previous = previous;
            }
        }

        public void showValue(int val)
        {
            widget.setValue(Integer.toString(val));
        }

        /**
         * NOT_SET hides the cell; any other unit shows it and sets its label. The value is reset
         * to the initial string until showValue writes a number.
         */
        public void applyUnit(Context ctx, TimeFractor f)
        {
            unit = f;

            String strUnit = "";

            switch (unit)
            {
                case NOT_SET:
                    widget.hide();
                    strUnit = "";
                    break;

                case SECONDS:
                    strUnit = ctx.getString(R.string.text_timefractor_seconds);
                    break;

                case MINUTES:
                    strUnit = ctx.getString(R.string.text_timefractor_minutes);
                    break;

                case HOURS:
                    strUnit = ctx.getString(R.string.text_timefractor_hours);
                    break;

                case DAYS:
                    strUnit = ctx.getString(R.string.text_timefractor_days);
                    break;

                case MONTHS:
                    strUnit = ctx.getString(R.string.text_timefractor_months);
                    break;

                case YEARS:
                    strUnit = ctx.getString(R.string.text_timefractor_years);
                    break;

                case CENTURIES:
                    strUnit = ctx.getString(R.string.text_timefractor_centuries);
                    break;

                case MILLENIAS:
                    strUnit = ctx.getString(R.string.text_timefractor_millenias);
                    break;

                default:
                    throw new IllegalStateException();
            }

            if (f != TimeFractor.NOT_SET)
                widget.show();

            widget.setUnit(strUnit);
            widget.setValue(ctx.getString(R.string.text_widget_timecell_initialval));
        }

        private TimeCellWidget widget;
        private TimeFractor unit = TimeFractor.NOT_SET;
    }

    /**
     * Fills the cells from the largest nonzero unit downward, with one smaller unit per cell.
     */
    private static class TimeCellsBinder
    {
        private TimeCellController[] cells;
        private int[] values;

        public TimeCellsBinder(TimeCellController[] cells)
        {
            this.cells = cells;
            values = new int[cells.length];
        }

        public void update(Context ctx, int seconds, int minutes, int hours, int days, int months, int years, int centuries, int millenias)
        {
            int[] bufTime = new int[] { seconds, minutes, hours, days, months, years, centuries, millenias };

            TimeCellController.TimeFractor f = TimeCellController.TimeFractor.NOT_SET;

            // Each later check overrides the earlier ones, so f ends up as the largest nonzero
            // unit.
            if (seconds != 0)   f = TimeCellController.TimeFractor.SECONDS;
            if (minutes != 0)   f = TimeCellController.TimeFractor.MINUTES;
            if (hours != 0)     f = TimeCellController.TimeFractor.HOURS;
            if (days != 0)      f = TimeCellController.TimeFractor.DAYS;
            if (months != 0)    f = TimeCellController.TimeFractor.MONTHS;
            if (years != 0)     f = TimeCellController.TimeFractor.YEARS;
            if (centuries != 0) f = TimeCellController.TimeFractor.CENTURIES;
            if (millenias != 0) f = TimeCellController.TimeFractor.MILLENIAS;

            // When everything is zero, the seconds unit is still shown.
            if (f == TimeCellController.TimeFractor.NOT_SET)
                f = TimeCellController.TimeFractor.SECONDS;

            int factor = f.getFactor();

            // The number of cells to fill is the smaller of factor + 1 and the cell count. For
            // example, 1 day 2 h 3 min 4 s has factor 3, so all four cells get [1, 2, 3, 4]; a
            // millenias reading fills millenias, centuries, years and months.
            int lastIndexToFill = factor >= values.length ? values.length : factor + 1;

            // When fewer units than cells are in use, zeroing first clears values left over from a
            // larger unit; for example, minutes fill only two cells and the last two become 0.
            if (lastIndexToFill < values.length)
            {
                for (int i = 0; i < values.length; i++)
                    values[i] = 0;
            }

            for (int i = 0; i < lastIndexToFill; i++)
                values[i] = bufTime[factor-i];

            // Labels are reapplied only when the largest unit changes. Starting from f, each next
            // cell gets the smaller unit; with MINUTES the cells become MINUTES, SECONDS, NOT_SET
            // and NOT_SET, so the last two are hidden.
            if (currentUnit != f)
            {
                currentUnit = f;

                for (int i = 0; i < cells.length; i++)
                {
                    cells[i].applyUnit(ctx, f);

                    f = f.getPrevious();
                }
            }

            // Every update writes a value into every cell, hidden ones included.
            for (int i = 0; i < values.length; i++)
                cells[i].showValue(values[i]);
        }

        private TimeCellController.TimeFractor currentUnit = TimeCellController.TimeFractor.NOT_SET;
    }

    /**
     * Progress toward one achievement, measured in elapsed milliseconds from startMillis to the
     * achievement's unlock time.
     */
    public static final class AchievementProgress
    {
        public AchievementProgress(AchievementData associatedAchievement, long startMillis)
        {
            this.achievement = associatedAchievement;
            this.startMillis = startMillis;
            // The end point is computed once, from the achievement's unlock time.
            this.endMillis = achievement.unlockTime.getCombinedMilliseconds();
        }

        private AchievementData achievement;
        private long startMillis;
        private long endMillis;

        /**
         * узнать в промилле достигнутый прогресс
         * @param currentMillis текущий момент времени в мс
         * @return прогресс в промилле
         */
        public int getProgressPermille(long currentMillis)
        {
            // For example, with start at 1 day (86,400,000), end at 3 days (259,200,000) and 2
            // days elapsed, this gives 0.5 × 1000 = 500. The ceiling rounds any partial permille
            // up.
            return (int)Math.ceil(
                        (currentMillis - startMillis)
                            / (
                                    (float)(endMillis - startMillis)
                                  )
                                   * 1000
                    );
        }

        public AchievementData getAchievement()
        {
            return achievement;
        }

        /**
         * определить, находится прогресс в завершении при данном времени
         * @param currentMillis прошедшее время в мс
         * @return находится ли
         */
        public boolean isCompleteAt(long currentMillis)
        {
            // The start cancels out, so this is true once currentMillis reaches endMillis; in the
            // example above it is true from exactly 3 days.
            return currentMillis - startMillis >= endMillis - startMillis;
        }
    }
}
