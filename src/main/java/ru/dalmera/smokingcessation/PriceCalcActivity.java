/*
 * Screen for entering the price per unit with a triplet number picker. onCreate wires the picker
 * and fills it from stored data. onButtonSave writes the picked number into the user data's price,
 * creating the price object if needed, then saves and closes. The two edit buttons jump to the
 * nicotine and tar screens, reusing an instance already on the back stack and closing this one.
 */
package ru.dalmera.smokingcessation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import ru.dalmera.smokingcessation.data.CigarettePrice;
import ru.dalmera.smokingcessation.data.FullUserdata;
import ru.dalmera.smokingcessation.storage.UserdataStorage;
import ru.dalmera.smokingcessation.widgets.TripletNumberPicker;

public class PriceCalcActivity extends BaseActivity {

    Button saveButton;
    private TripletNumberPicker numberPicker;

    @SuppressWarnings("unused")
    public void onButtonEditNicotine(View view) {
        Intent editNicotineIntent = new Intent(this, SmokeNicotineCompositionActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the target instead of
        // stacking a new one. Together with finish, this keeps moves between the three editors
        // from piling up screens.
        editNicotineIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        startActivity(editNicotineIntent);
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
        // The button is disabled first so a second tap can't save again before the screen closes.
        // A failed save is only printed, and the screen still closes.
        FullUserdata userData = getUserData();
        if (userData.smokePrice == null)
            userData.smokePrice = new CigarettePrice();

        userData.smokePrice.pricePerUnit = numberPicker.getNumber();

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
        setContentView(R.layout.activity_price_calc);

        numberPicker = (TripletNumberPicker) findViewById(R.id.tripletnumberpicker_tar);
        // The divisor here is 1, while the tar and nicotine pickers use 0.1 and 0.01.
        numberPicker.setDivisor(1);
        saveButton = (Button) findViewById(R.id.button_save);
        numberPicker.setOnTripletNumberChangeListener(new PriceCalcPickerListener(this));

        loadPrice();
        applyModeTheme();

        enableHomeUp();
    }

    public void loadPrice() {
        CigarettePrice smokePrice = getUserData().smokePrice;
        // Without a stored price the picker starts at 0.
        if (smokePrice != null)
            numberPicker.setNumber(smokePrice.pricePerUnit);
        else
            numberPicker.setNumber(0);
    }

}
