/*
 * Screen for entering tar (resin) per cigarette with a triplet picker set to a 0.1 divisor.
 * onCreate fills the picker from the stored composition. onButtonSave writes the number into
 * resinComposition, creating the composition object if absent, then saves and closes. The edit
 * buttons switch to the nicotine and price screens, reusing an instance already on the back stack
 * and finishing this one.
 */
package ru.dalmera.smokingcessation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import ru.dalmera.smokingcessation.data.FullUserdata;
import ru.dalmera.smokingcessation.data.SmokeComposition;
import ru.dalmera.smokingcessation.storage.UserdataStorage;
import ru.dalmera.smokingcessation.widgets.TripletNumberPicker;

@SuppressWarnings("WeakerAccess")
public class SmokeCompositionActivity extends BaseActivity {

    Button saveButton;
    private TripletNumberPicker numberPicker;

    @SuppressWarnings("unused")
    public void onButtonEditNicotine(View view) {
        Intent editNicotineIntent = new Intent(this, SmokeNicotineCompositionActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing nicotine screen rather than adding
        // another, and finish removes this one.
        editNicotineIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        startActivity(editNicotineIntent);
        finish();
    }

    @SuppressWarnings("unused")
    public void onButtonEditPrice(View view) {
        Intent editPriceIntent = new Intent(this, PriceCalcActivity.class);
        editPriceIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        startActivity(editPriceIntent);
        finish();
    }

    @SuppressWarnings("unused")
    public void onButtonSave(View view) {
        ((Button) view).setEnabled(false);
        // The tapped button is disabled first so a second tap can't save before finish. A failed
        // save is only printed, and the screen closes anyway.
        FullUserdata userData = getUserData();
        if (userData.smokeComposition == null)
            userData.smokeComposition = new SmokeComposition();

        // Only the tar value changes; the nicotine value stored in the same object is kept.
        userData.smokeComposition.resinComposition = numberPicker.getNumber();

        //And after all - save it to userdata container
        try {
            UserdataStorage.save(this, userData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoke_composition);

        numberPicker = (TripletNumberPicker) findViewById(R.id.tripletnumberpicker_tar);
        numberPicker.setDivisor(0.1);
        saveButton = (Button) findViewById(R.id.button_save);
        numberPicker.setOnTripletNumberChangeListener(new SmokeCompositionPickerListener(this));

        loadResinComposition();
        applyModeTheme();

        enableHomeUp();
    }

    public void loadResinComposition() {
        SmokeComposition composition = getUserData().smokeComposition;
        // A missing composition and a missing tar value both start the picker at 0.
        if (composition != null && composition.resinComposition != null)
            numberPicker.setNumber(composition.resinComposition);
        else
            numberPicker.setNumber(0);
    }

}
