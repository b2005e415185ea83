/*
 * Opens each editor of a cigarette's parameters, reads and turns its three number wheels, saves,
 * and checks the value that reaches storage. The wheels read left to right as digits whose place
 * depends on the editor: whole units for the price, tenths for tar and hundredths for nicotine.
 * Saving one composition field must leave the other one as stored. The editors reach one another
 * through text-labelled links.
 */
package ru.dalmera.smokingcessation;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.dalmera.smokingcessation.data.FullUserdata;
import ru.dalmera.smokingcessation.data.SmokeComposition;
import ru.dalmera.smokingcessation.data.UserMode;
import ru.dalmera.smokingcessation.storage.UserdataStorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.dalmera.smokingcessation.Screens.app;

/**
 * The editors of a cigarette's price, tar and nicotine, reached from the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    @Test
    public void priceIsSetInWholeUnits() throws Exception {
        Screens.user(UserMode.RETURNING_USER, System.currentTimeMillis());
        MainActivity main = Screens.open(MainActivity.class, (Intent) null);
        // Opened from the dashboard's money statistic, the price editor starts at 0 0 0 here and
        // keeps saving disabled.
        main.findViewById(R.id.element_numericstat_money).performClick();
        PriceCalcActivity editor = Screens.open(PriceCalcActivity.class, Screens.next(main, PriceCalcActivity.class));
        assertArrayEquals(new int[]{0, 0, 0}, digits(editor));
        assertFalse(editor.findViewById(R.id.button_save).isEnabled());

        // Wheels 0 4 5, read as hundreds, tens and units, give 45.
        turn(editor, 1, 4);
        turn(editor, 2, 5);
        save(editor);
        assertEquals(45.0, stored().smokePrice.pricePerUnit, 0.0);
    }

    @Test
    public void tarIsSetInTenthsAndKeepsTheNicotine() throws Exception {
        composition(0.8, 5.5);
        SmokeCompositionActivity editor = Screens.open(SmokeCompositionActivity.class, (Intent) null);
        // 5.5 mg of tar shows as 0 5 5: tens, units and tenths.
        assertArrayEquals(new int[]{0, 5, 5}, digits(editor));

        // Setting the middle wheel to 7 gives 0 7 5, that is 7.5.
        turn(editor, 1, 7);
        save(editor);
        assertEquals(7.5, stored().smokeComposition.resinComposition, 1e-9);
        assertEquals(0.8, stored().smokeComposition.nicotineComposition, 1e-9);
    }

    @Test
    public void nicotineIsSetInHundredthsAndKeepsTheTar() throws Exception {
        composition(0.8, 5.5);
        SmokeNicotineCompositionActivity editor = Screens.open(SmokeNicotineCompositionActivity.class, (Intent) null);
        // 0.8 mg of nicotine shows as 0 8 0: units, tenths and hundredths.
        assertArrayEquals(new int[]{0, 8, 0}, digits(editor));

        // After both turns the wheels read 1 2 0, that is 1.20.
        turn(editor, 0, 1);
        turn(editor, 1, 2);
        save(editor);
        assertEquals(1.2, stored().smokeComposition.nicotineComposition, 1e-9);
        assertEquals(5.5, stored().smokeComposition.resinComposition, 1e-9);
    }

    @Test
    public void editorsLinkToEachOther() throws Exception {
        Screens.user(UserMode.RETURNING_USER, System.currentTimeMillis());
        PriceCalcActivity price = Screens.open(PriceCalcActivity.class, (Intent) null);
        Screens.click(price, R.string.text_parameter_nicotine);
        Intent nicotine = Screens.next(price, SmokeNicotineCompositionActivity.class);
        // The link starts the next editor with exactly these two flags, and the editor being left
        // finishes itself.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, nicotine.getFlags());
        assertTrue(price.isFinishing());

        SmokeNicotineCompositionActivity editor = Screens.open(SmokeNicotineCompositionActivity.class, nicotine);
        Screens.click(editor, R.string.text_parameter_tar);
        Screens.next(editor, SmokeCompositionActivity.class);
    }

    /**
     * Screens.user has already saved once, so the composition set afterwards needs its own save to
     * be stored.
     */
    private static void composition(double nicotine, double tar) throws Exception {
        FullUserdata userdata = Screens.user(UserMode.RETURNING_USER, System.currentTimeMillis());
        userdata.smokeComposition = new SmokeComposition();
        userdata.smokeComposition.nicotineComposition = nicotine;
        userdata.smokeComposition.resinComposition = tar;
        UserdataStorage.save(app(), userdata);
    }

    private static FullUserdata stored() {
        // The cache is dropped so the values come from storage as the editor wrote them, not from
        // an object in memory.
        UserdataStorage.clearCache();
        return UserdataStorage.load(app());
    }

    private static NumberPicker[] pickers(Activity editor) {
        // All three editors are searched under the same triplet picker id, and its first child is
        // the row holding the wheels.
        ViewGroup row = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.tripletnumberpicker_tar)).getChildAt(0);
        // Children 0, 2 and 4 of the row are taken as the wheels, from the most to the least
        // significant digit.
        return new NumberPicker[]{(NumberPicker) row.getChildAt(0), (NumberPicker) row.getChildAt(2), (NumberPicker) row.getChildAt(4)};
    }

    private static int[] digits(Activity editor) {
        NumberPicker[] pickers = pickers(editor);
        return new int[]{pickers[0].getValue(), pickers[1].getValue(), pickers[2].getValue()};
    }

    /**
     * Turns one wheel as a person would: the value changes and the picker reports it.
     */
    private static void turn(Activity editor, int wheel, int value) {
        NumberPicker picker = pickers(editor)[wheel];
        int old = picker.getValue();
        // NumberPicker.setValue does not notify the value-change listener, so the listener is
        // called by hand with the old and new values, as a scroll would call it.
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    private static void save(Activity editor) {
        // Saving must be enabled before the press, and the press must finish the editor.
        assertTrue(editor.findViewById(R.id.button_save).isEnabled());
        editor.findViewById(R.id.button_save).performClick();
        assertTrue(editor.isFinishing());
    }
}
