package ru.dalmera.smokingcessation.c;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The app's only settings are its notifications, so the system's screen for them is opened.
 */
public final class SettingsLauncher {
    /**
     * Before Android 8 there is no notification settings screen per app; its details page is
     * opened instead.
     */
    public static void launch(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // The notification settings screen learns which app to show from this extra.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            // The details page takes the package as a package: URI rather than as an extra.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
        }
        activity.startActivity(intent);
    }
}
