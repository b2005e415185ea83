package ru.dalmera.smokingcessation;

import android.content.DialogInterface;

import ru.dalmera.smokingcessation.storage.UserModePrefs;
import ru.dalmera.smokingcessation.storage.UserdataStorage;
import ru.dalmera.smokingcessation.data.FullUserdata;
import ru.dalmera.smokingcessation.data.UserMode;

class ResetConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ResetConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Switches back to the first-run mode, clears and saves the last cigarette time and
     * achievements, then rebuilds the screen.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserModePrefs.setUserMode(activity, UserMode.NEW_USER_S0);
        FullUserdata userdata = UserdataStorage.load(activity);
        userdata.lastCigaretteMilliseconds = null;
        userdata.userAchievements.clear();
        // A failed save is only logged, as in ResetProgressListener.
        try {
            UserdataStorage.save(activity, userdata);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.recreate();
    }
}
