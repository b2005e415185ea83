/*
 * Application entry point that loads the ThreeTen time-zone data, registers a lifecycle callback
 * built with this application, and installs a crash handler that receives the previous default
 * handler.
 */
package ru.dalmera.smokingcessation;

import android.app.Application;

import com.jakewharton.threetenabp.AndroidThreeTen;

public class SmokingCessationApplication extends Application {


    /**
     * Package-visible counter read by hasVisibleActivities. Nothing in this class changes it, so
     * any updates come from other classes in the package.
     */
    int activityCount = 0;

    private void registerLifecycleCallbacks() {
        this.registerActivityLifecycleCallbacks(new
                                                        ActivityLifecycleCounter(this)
        );
    }

    public boolean hasVisibleActivities() {
        return activityCount > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialised first so that later org.threeten.bp time-zone lookups, such as those in
        // MainActivity, have their data.
        AndroidThreeTen.init(this);
        registerLifecycleCallbacks();
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashReportHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
    }


}
