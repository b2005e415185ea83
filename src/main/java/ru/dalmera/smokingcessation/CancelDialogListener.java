/*
 * Negative-button handler for the reset-progress dialog; it keeps the activity reference and does
 * nothing on click.
 */
package ru.dalmera.smokingcessation;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    CancelDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing to do; the dialog closes itself
    }
}
