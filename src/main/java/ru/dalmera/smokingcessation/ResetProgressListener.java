/*
 * Positive-button handler of the reset-progress dialog: sets the cached user data's last-cigarette
 * time to now, saves it and recreates the activity.
 */
package ru.dalmera.smokingcessation;

import android.content.DialogInterface;

import ru.dalmera.smokingcessation.storage.UserdataStorage;
import ru.dalmera.smokingcessation.data.FullUserdata;

class ResetProgressListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    ResetProgressListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        FullUserdata userdata = activity.getUserData();
        userdata.lastCigaretteMilliseconds = System.currentTimeMillis();
        // A failed save is only printed; recreate() still runs, and the rebuilt screen reloads
        // whatever storage holds.
        try {
            UserdataStorage.save(activity, userdata);
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.recreate();
    }
}
