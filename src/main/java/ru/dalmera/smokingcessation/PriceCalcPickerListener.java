/*
 * Enables PriceCalcActivity's save button as soon as any triplet number picker it listens to
 * reports a change.
 */
package ru.dalmera.smokingcessation;

import ru.dalmera.smokingcessation.widgets.TripletNumberPicker;

class PriceCalcPickerListener implements TripletNumberPicker.OnTripletNumberChangeListener {
    final PriceCalcActivity activity;

    PriceCalcPickerListener(PriceCalcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNumberChanged(TripletNumberPicker changed) {
        activity.saveButton.setEnabled(true);
    }
}
