package ru.dalmera.smokingcessation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: launches the launcher activity with the manifest's
 * launch intent and prints what the screen shows and which activity it started next. Run by
 * README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // The launch intent the manifest declares for this package, as a launcher would send it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start and resume, so anything the first screen starts on its own is
        // already recorded.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        // getNextStartedActivity returns null when nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Started next: " + (next == null ? "none" : next.getComponent().getClassName()));
    }

    private static void print(View view) {
        // Hidden views and their children are skipped. Only visible, non-empty text is printed,
        // with clickable views marked as buttons.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println((view.isClickable() ? "[button] " : "") + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
