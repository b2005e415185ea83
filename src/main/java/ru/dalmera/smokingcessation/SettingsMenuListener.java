/*
 * Menu click handler that opens settings through SettingsLauncher for the given activity and
 * returns true to mark the click handled.
 */
package ru.dalmera.smokingcessation;

import android.view.MenuItem;

import ru.dalmera.smokingcessation.c.SettingsLauncher;

class SettingsMenuListener implements MenuItem.OnMenuItemClickListener {

    final BaseActivity activity;

    SettingsMenuListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        SettingsLauncher.launch(activity);
        return true;
    }
}
