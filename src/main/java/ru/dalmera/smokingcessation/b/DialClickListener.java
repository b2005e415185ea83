/*
 * Handles a tap on a dial button by opening the system dialer for the envelope's tel URI, through
 * a chooser whose title comes from resources. ACTION_DIAL only pre-fills the number, so the user
 * still places the call.
 */
package ru.dalmera.smokingcessation.b;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import ru.dalmera.smokingcessation.R;

/**
 * A listener for dialing.
 */
class DialClickListener implements View.OnClickListener {
    final CallViewBuilder builder;
    final CallEnvelope envelope;

    final Context context;

    DialClickListener(CallViewBuilder builder, CallEnvelope envelope, Context context) {
        this.builder = builder;
        this.envelope = envelope;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent startDial = new Intent(Intent.ACTION_DIAL);
        startDial.setData(envelope.getUri());

        Resources resources = context.getResources();
        String title = resources.getString(R.string.chooser_title_selectcallmethod);
        // The chooser lets the user pick among several dialer apps each time instead of using a
        // stored default.
        startDial = Intent.createChooser(startDial, title);

        try {
            context.startActivity(startDial);
        }
        catch (ActivityNotFoundException e) {
            throw e;
        }
    }
}
