/*
 * Dialog button handler that dismisses the dialog it was clicked in and does nothing else.
 */
package ru.dalmera.smokingcessation;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
