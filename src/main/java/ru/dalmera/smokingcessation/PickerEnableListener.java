/*
 * Turns on the activity's save button whenever the triplet picker it listens to reports a changed
 * number; it never turns the button off.
 */
package ru.dalmera.smokingcessation;

import ru.dalmera.smokingcessation.widgets.TripletNumberPicker;

class PickerEnableListener implements TripletNumberPicker.OnTripletNumberChangeListener {
    final SmokeNicotineCompositionActivity activity;

    PickerEnableListener(SmokeNicotineCompositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNumberChanged(TripletNumberPicker sender) {
        activity.saveButton.setEnabled(true);
    }
}
