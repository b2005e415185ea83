/*
 * Screen for entering nicotine per cigarette with a triplet picker set to a 0.01 divisor. onCreate
 * fills the picker from the stored composition and attaches a listener built with this activity.
 * onButtonSave writes the number into nicotineComposition, creating the composition object if
 * absent, then saves and closes. The edit buttons switch to the price and tar screens, reusing an
 * instance already on the back stack.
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
public class SmokeNicotineCompositionActivity extends BaseActivity {

    Button saveButton;
    private TripletNumberPicker numberPicker;

    @SuppressWarnings("unused")
    public void onButtonEditPrice(View view) {
        Intent editPriceIntent = new Intent(this, PriceCalcActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing price screen instead of stacking
        // another, and finish removes this one.
        editPriceIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        startActivity(editPriceIntent);
        finish();
    }

    @SuppressWarnings("unused")
    public void onButtonEditTar(View view) {
        Intent editSmokeCompositionIntent = new Intent(this, SmokeCompositionActivity.class);
        editSmokeCompositionIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        startActivity(editSmokeCompositionIntent);
        finish();
    }

    @SuppressWarnings("unused")
    public void onButtonSave(View view) {
        ((Button) view).setEnabled(false);
        // The tapped button is disabled first so a second tap can't save before finish. A failed
        // save is only printed, and the screen still closes.
        FullUserdata userData = getUserData();
        if (userData.smokeComposition == null)
            userData.smokeComposition = new SmokeComposition();

        // Only the nicotine value changes; the tar value in the same composition object is kept.
        userData.smokeComposition.nicotineComposition = numberPicker.getNumber();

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
        setContentView(R.layout.activity_smoke_nicotine_composition);

        numberPicker = (TripletNumberPicker) findViewById(R.id.tripletnumberpicker_tar);
        numberPicker.setDivisor(0.01);
        saveButton = (Button) findViewById(R.id.button_save);
        numberPicker.setOnTripletNumberChangeListener(new PickerEnableListener(this));

        loadNicotineComposition();
        applyModeTheme();

        enableHomeUp();
    }

    public void loadNicotineComposition() {
        SmokeComposition composition = getUserData().smokeComposition;
        // A missing composition and a missing nicotine value both start the picker at 0.
        if (composition != null && composition.nicotineComposition != null)
            numberPicker.setNumber(composition.nicotineComposition);
        else
            numberPicker.setNumber(0);
    }

}
