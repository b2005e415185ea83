/*
 * Button click handler for the reminder dialog that stores the dialog it belongs to but takes no
 * action when a button is pressed.
 */
package ru.dalmera.smokingcessation;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
    final TestActivity.FagerstremReminderDialog reminder;

    DialogCloseListener(TestActivity.FagerstremReminderDialog reminder) {
        this.reminder = reminder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing to do here really
    }
}
