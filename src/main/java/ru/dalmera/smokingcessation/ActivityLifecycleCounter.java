/*
 * Keeps application.activityCount equal to the number of the app's activities between start and
 * stop, raising it in onActivityStarted and lowering it in onActivityStopped; the other callbacks
 * do nothing. The count is above zero while some screen is started.
 */
package ru.dalmera.smokingcessation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities, so the application knows whether a screen is visible.
 */
class ActivityLifecycleCounter implements Application.ActivityLifecycleCallbacks {
    final SmokingCessationApplication application;

    ActivityLifecycleCounter(SmokingCessationApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The lifecycle pairs each start with one stop, so the count returns to zero once every
        // activity is stopped.
        application.activityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        application.activityCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
