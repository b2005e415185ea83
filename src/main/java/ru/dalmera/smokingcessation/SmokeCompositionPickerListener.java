/*
 * Enables SmokeCompositionActivity's save button whenever any triplet number picker it is
 * registered on reports a change, so new values can be saved.
 */
package ru.dalmera.smokingcessation;

import ru.dalmera.smokingcessation.widgets.TripletNumberPicker;

class SmokeCompositionPickerListener implements TripletNumberPicker.OnTripletNumberChangeListener {
    final SmokeCompositionActivity activity;

    SmokeCompositionPickerListener(SmokeCompositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNumberChanged(TripletNumberPicker changed) {
        activity.saveButton.setEnabled(true);
    }
}
