/*
 * Walks a user from the first-start mode choice through the six-question Fagerström test to its
 * result screen. At each step it checks the stored mode, the saved score and answers, and the next
 * screen started. Answers are clicked as radio buttons found by question and answer index inside
 * the test area, so the score and the daily count follow from the indexes chosen. Separately, a
 * passive user who starts quitting must lose the last cigarette time and achievements and be sent
 * back to the test.
 */
package ru.dalmera.smokingcessation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.dalmera.smokingcessation.data.FullUserdata;
import ru.dalmera.smokingcessation.data.UserMode;
import ru.dalmera.smokingcessation.storage.ArticleLoader;
import ru.dalmera.smokingcessation.storage.UserModePrefs;
import ru.dalmera.smokingcessation.storage.UserdataStorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.dalmera.smokingcessation.Screens.app;

/**
 * The mode chosen on first start, the Fagerström test and its result.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    @Before
    public void freshInstall() {
        // The storage cache is process-wide and could still hold another test's user, so each test
        // starts by reading from storage.
        UserdataStorage.clearCache();
    }

    @Test
    public void quittingNowLeadsToTheTest() {
        MainActivity main = Screens.open(MainActivity.class, (Intent) null);
        // The first option stores NEW_USER_S0, starts the test and finishes the chooser.
        Screens.click(main, R.string.text_button_selector_a);
        assertEquals(UserMode.NEW_USER_S0, UserModePrefs.getUserMode(app()));
        Screens.next(main, TestActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void notYetLeadsToTheTestAsPassive() {
        MainActivity main = Screens.open(MainActivity.class, (Intent) null);
        // The second option stores the passive new-user mode and still leads to the test.
        Screens.click(main, R.string.text_button_selector_b);
        assertEquals(UserMode.PASSIVE_NEW_USER_S0, UserModePrefs.getUserMode(app()));
        Screens.next(main, TestActivity.class);
    }

    @Test
    public void unansweredQuestionShowsTheReminder() throws Exception {
        Screens.user(UserMode.NEW_USER_S0, null);
        TestActivity test = Screens.open(TestActivity.class, (Intent) null);
        // Questions 0 to 4 get an answer, and the sixth, index 5, is left blank.
        answerAllButLast(test);
        Screens.click(test, R.string.text_button_next);
        // Posted work is run before the latest dialog is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        // With an answer missing, no screen is started, no result is saved and the mode stays as
        // it was.
        assertNull(shadowOf(test).getNextStartedActivity());
        assertNull(UserdataStorage.load(app()).fagerstrem);
        assertEquals(UserMode.NEW_USER_S0, UserModePrefs.getUserMode(app()));
    }

    @Test
    public void answeredTestIsSavedAndItsAnswersTickedAgain() throws Exception {
        Screens.user(UserMode.PASSIVE_NEW_USER_S0, null);
        TestActivity test = Screens.open(TestActivity.class, (Intent) null);
        answerAllButLast(test);
        // Every question now has answer index 0, and the score and count below follow from these
        // choices.
        answer(test, 5, 0);
        long before = System.currentTimeMillis();
        Screens.click(test, R.string.text_button_next);

        Screens.next(test, FagerstremResultActivity.class);
        // Finishing the test moves the passive new user on to PASSIVE_USER.
        assertEquals(UserMode.PASSIVE_USER, UserModePrefs.getUserMode(app()));
        UserdataStorage.clearCache();
        FullUserdata saved = UserdataStorage.load(app());
        // 3 (within 5 minutes) + 1 + 1 + 0 (10 or fewer) + 0 (no more after waking) + 1
        assertEquals(6, saved.fagerstrem.totalScore);
        // Answer 0 of question index 3 is stored as 10 cigarettes a day.
        assertEquals(Integer.valueOf(10), saved.fagerstrem.cigarettesPerDay);
        // The last cigarette time is written when the test is saved, so it is at or after before.
        assertTrue(saved.lastCigaretteMilliseconds >= before);

        TestActivity again = Screens.open(TestActivity.class, (Intent) null);
        // Reopening the test ticks the stored answers again: answer 0 of question 3 is checked and
        // answer 1 is not.
        assertTrue(answerButton(again, 3, 0).isChecked());
        assertFalse(answerButton(again, 3, 1).isChecked());
    }

    @Test
    public void resultShowsTheScoreAndTheTextOfItsBand() throws Exception {
        String[] lowBand = new ArticleLoader().loadArticle(app(), "fagerstrem_result_0_3");
        String[] highBand = new ArticleLoader().loadArticle(app(), "fagerstrem_result_6_10");
        // 3 is the top of the 0–3 band and 6 the bottom of the 6–10 band, so each band's text is
        // checked at its edge.
        for (int score : new int[]{3, 6}) {
            FullUserdata userdata = Screens.user(UserMode.RETURNING_USER, System.currentTimeMillis());
            userdata.fagerstrem = new ru.dalmera.smokingcessation.data.fagerstrem.FagerstremResult();
            userdata.fagerstrem.totalScore = score;
            FagerstremResultActivity result = Screens.open(FagerstremResultActivity.class, (Intent) null);
            ViewGroup area = (ViewGroup) result.findViewById(R.id.article_area);
            // The expected first paragraph is the band's article turned from HTML into plain text,
            // as the screen shows it.
            String expected = android.text.Html.fromHtml((score == 3 ? lowBand : highBand)[0]).toString();
            assertEquals(expected, Screens.texts(area.getChildAt(0)).get(0));
            // The score line ends with a space and the number.
            assertTrue(Screens.texts(result.findViewById(R.id.text_fagerstrem_score)).get(0).endsWith(" " + score));
            Screens.click(result, R.string.text_button_continue);
            Screens.next(result, MainActivity.class);
        }
    }

    @Test
    public void passiveUserStartsQuittingAndTakesTheTestAgain() throws Exception {
        FullUserdata userdata = Screens.user(UserMode.PASSIVE_USER, System.currentTimeMillis() - Screens.DAY);
        userdata.getUserAchievementsSafely().acquired.add("start");
        UserdataStorage.save(app(), userdata);
        MainActivity main = Screens.open(MainActivity.class, (Intent) null);
        Screens.click(main, R.string.text_button_stopsmoking);
        // The stop-smoking button only asks for confirmation. Nothing changes until the positive
        // button is clicked and the looper has run.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(UserMode.NEW_USER_S0, UserModePrefs.getUserMode(app()));
        Screens.next(main, TestActivity.class);
        UserdataStorage.clearCache();
        userdata = UserdataStorage.load(app());
        // Starting to quit again clears the previous last cigarette and the earned achievements.
        assertNull(userdata.lastCigaretteMilliseconds);
        assertTrue(userdata.getUserAchievementsSafely().acquired.isEmpty());
    }

    private static RadioButton answerButton(TestActivity test, int question, int answer) {
        ViewGroup area = (ViewGroup) test.findViewById(R.id.test_area);
        // Each question is one child of the test area, in order.
        View unit = area.getChildAt(question);
        // Answer indexes 0 to 3 map to these four ids, looked up inside the question's own view.
        int[] ids = {R.id.button_fagerstrem_answer_1, R.id.button_fagerstrem_answer_2,
                R.id.button_fagerstrem_answer_3, R.id.button_fagerstrem_answer_4};
        RadioButton button = (RadioButton) unit.findViewById(ids[answer]);
        assertNotNull(button);
        return button;
    }

    private static void answer(TestActivity test, int question, int answer) {
        answerButton(test, question, answer).performClick();
    }

    private static void answerAllButLast(TestActivity test) {
        // Stops before index 5, the last of the six questions.
        for (int q = 0; q < 5; q++)
            answer(test, q, 0);
    }
}
