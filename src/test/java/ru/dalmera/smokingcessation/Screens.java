/*
 * Shared helpers for the Robolectric tests. They store a user's mode and last cigarette time, and
 * build activities through their full start-up. They also find views by their visible text so a
 * test can click or read them. Lookups walk the view tree depth-first and skip any view that is
 * not VISIBLE, together with its children, so tests see what a person would see.
 */
package ru.dalmera.smokingcessation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ru.dalmera.smokingcessation.data.FullUserdata;
import ru.dalmera.smokingcessation.data.UserMode;
import ru.dalmera.smokingcessation.storage.ArticleLoader;
import ru.dalmera.smokingcessation.storage.UserModePrefs;
import ru.dalmera.smokingcessation.storage.UserdataStorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a user's stored state, and screens reached and used as a person would.
 */
final class Screens {
    static final long DAY = 24L * 60L * 60L * 1000L;

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Stores the mode and the last cigarette time on the stored user data, read anew: the
     * storage's process-wide cache is dropped first.
     */
    static FullUserdata user(UserMode mode, Long lastCigaretteMilliseconds) throws Exception {
        UserdataStorage.clearCache();
        UserModePrefs.setUserMode(app(), mode);
        FullUserdata userdata = UserdataStorage.load(app());
        // A null time leaves no last cigarette stored, which FirstStartTest uses for users still
        // at the test.
        userdata.lastCigaretteMilliseconds = lastCigaretteMilliseconds;
        UserdataStorage.save(app(), userdata);
        return userdata;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start and resume, so its views exist and take
        // clicks.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, String extra, String value) {
        // Opens the screen with a single string extra in its intent.
        return open(screen, new Intent(app(), screen).putExtra(extra, value));
    }

    /**
     * The next activity the screen started, checked to be the given one.
     */
    static Intent next(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so a
        // second call sees the following start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The options menu as the toolbar holds it once the main looper has run.
     */
    static Menu menu(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, null);
        return texts;
    }

    static View withText(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        // Searches the whole window; the texts are gathered too, but only the matching views are
        // used.
        collect(activity.getWindow().getDecorView(), new ArrayList<String>(), found);
        // The first exact match of the whole text, in depth-first order, is returned.
        for (View view : found)
            if (((TextView) view).getText().toString().equals(text))
                return view;
        throw new AssertionError("no view shows " + text);
    }

    static void click(Activity activity, int textId) {
        // The label comes from its string resource, so the view is found by the text it actually
        // shows.
        withText(activity, activity.getString(textId)).performClick();
    }

    /**
     * Checks that the screen's article area shows the named article's paragraphs, in order.
     */
    static void assertShowsArticle(Activity screen, String article) {
        String[] paragraphs = new ArticleLoader().loadArticle(app(), article);
        ViewGroup area = (ViewGroup) screen.findViewById(R.id.article_area);
        // An empty article would otherwise pass against an empty area, so it is rejected first.
        assertNotEquals(0, paragraphs.length);
        // Expects one child of the area per paragraph, and compares each child's first visible
        // text.
        assertEquals(paragraphs.length, area.getChildCount());
        for (int i = 0; i < paragraphs.length; i++)
            assertEquals(android.text.Html.fromHtml(paragraphs[i]).toString(), texts(area.getChildAt(i)).get(0));
    }

    private static void collect(View view, List<String> texts, List<View> views) {
        // A view that is GONE or INVISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
            // views is null when only the texts are wanted.
            if (views != null) views.add(view);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts, views);
    }
}
