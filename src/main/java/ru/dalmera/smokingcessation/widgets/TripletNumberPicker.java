/*
 * Shows a decimal number on three wrapping 0–9 digit wheels inflated from a layout, scaled by a
 * divisor so the wheels hold the hundreds, tens and units of number/divisor. setNumber scales a
 * value and splits it onto the wheels, and getNumber rebuilds the value from the wheels and
 * multiplies it back by the divisor. setDivisor chooses which of the first two labels is visible.
 * Any wheel change sets a sticky changed flag and notifies the one registered listener.
 */
package ru.dalmera.smokingcessation.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.LinkedList;

import ru.dalmera.smokingcessation.R;

public class TripletNumberPicker extends FrameLayout {


    /**
     * Digit wheels in layout order: index 0 is the hundreds digit and index 2 is the units digit.
     */
    private NumberPicker[] pickers;
    /**
     * Labels found directly in the layout. updateLeadingLabels uses only the first two.
     */
    private TextView[] leadingLabels;
    private OnTripletNumberChangeListener changeListener;
    private ValueChangeHandler valueChangeHandler = new ValueChangeHandler();

    /**
     * Scale between the shown three-digit integer and the real value. With 0.01, the wheels read
     * 123 for 1.23.
     */
    private double divisor = 0.01;
    /**
     * After updatePickers this holds the scaled value, not the value passed in. getNumber
     * recomputes it from the wheels.
     */
    private double number = 0.0;

    private final DecimalFormat numberFormat = new DecimalFormat("000");

    /**
     * Becomes true on the first wheel change and is never reset in this class.
     */
    private boolean hasChanged = false;

    public interface OnTripletNumberChangeListener
    {
        public abstract void onNumberChanged(TripletNumberPicker sender);
    }

    /**
     * One handler is shared by all wheels, and it ignores which wheel changed and what the old and
     * new values were.
     */
    private class ValueChangeHandler implements NumberPicker.OnValueChangeListener{

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            hasChanged = true;
            if (changeListener != null) changeListener.onNumberChanged(TripletNumberPicker.this);
        }
    }

    public TripletNumberPicker(Context context) {
        super(context);
        initialize(context);
    }

    public TripletNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public TripletNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TripletNumberPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    // Scales the number to an integer and shows its three digits on the pickers
    private void updatePickers()
    {
        // Example with divisor 0.01: 1.23 becomes about 123, and the "000" format rounds and
        // zero-pads it to "123", so a result such as 122.9999 still yields the digits 1, 2, 3.
        // 0.05 gives "005".
        number /= divisor;
        if (pickers != null)
        {
            int[] numbers = new int[pickers.length];
            String currentNumber  = numberFormat.format(number);
            // Each single character is a decimal digit, which matches the 0–9 range set on the
            // wheels.
            numbers[0] = Integer.decode(currentNumber.substring(0, 0+1));
            numbers[1] = Integer.decode(currentNumber.substring(1, 1+1));
            numbers[2] = Integer.decode(currentNumber.substring(2, 2+1));

            for (int i=0; i<pickers.length; i++)
            {
                pickers[i].setValue(numbers[i]);
            }
        }
    }

    private void initialize(Context context)
    {
        // Inflating with this view as parent attaches the layout. Its first child is the group
        // that holds the wheels and labels.
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.element_tripletnumberpicker, this);
        ViewGroup viewGroup = (ViewGroup)root.getChildAt(0);

        LinkedList<TextView> leadingLabelsList = new LinkedList<>();
        LinkedList<NumberPicker> pickersList = new LinkedList<>();
        // Only direct children of that group are scanned. A NumberPicker is not a TextView, so
        // each child goes into at most one list.
        for (int i=0; i<viewGroup.getChildCount(); i++)
        {
            View child = viewGroup.getChildAt(i);
            if (child instanceof NumberPicker)
            {
                NumberPicker picker = (NumberPicker)child;
                pickersList.add(picker);
            }
            if (child instanceof TextView)
            {
                TextView leadingLabel = (TextView)child;
                leadingLabelsList.add(leadingLabel);
            }
        }

        pickers = new NumberPicker[pickersList.size()];
        pickers = pickersList.toArray(pickers);
        pickersList.clear();

        leadingLabels = new TextView[leadingLabelsList.size()];
        leadingLabels = leadingLabelsList.toArray(leadingLabels);
        leadingLabelsList.clear();

        // At this point the labels reflect the default divisor of 0.01.
        updateLeadingLabels();

        for (NumberPicker picker : pickers)
        {
            picker.setMinValue(0);
            picker.setMaxValue(9);
            // Wrapping lets a wheel move from 9 back round to 0.
            picker.setWrapSelectorWheel(true);
            picker.setOnValueChangedListener(valueChangeHandler);
        }

    }

    private void readNumber()
    {
        // Example: wheels 1, 2, 3 with divisor 0.01 give 123 * 0.01 = 1.23.
        number = pickers[0].getValue()*100 +
                pickers[1].getValue()*10 +
                pickers[2].getValue()*1;
        number *= divisor;
    }

    // Shows the label matching the decimal position given by the divisor
    private void updateLeadingLabels()
    {
        if (leadingLabels != null)
        {
            // floor(divisor*10) is 1 for 0.1, and floor(divisor*100) is 1 for 0.01. A divisor of
            // 1, or any other value, hides both labels.
            if (Math.floor(divisor*10) == 1)
            {
                leadingLabels[0].setVisibility(INVISIBLE);
                leadingLabels[1].setVisibility(VISIBLE);
            }
            else if(Math.floor(divisor*100) == 1)
            {
                leadingLabels[0].setVisibility(VISIBLE);
                leadingLabels[1].setVisibility(INVISIBLE);
            }
            else
            {
                leadingLabels[0].setVisibility(INVISIBLE);
                leadingLabels[1].setVisibility(INVISIBLE);
            }
        }
    }

    public boolean getHasChanged() { return hasChanged; }

    /**
     * Reads the wheels on every call, so the result reflects user scrolling even when setNumber
     * was never called.
     */
    public double getNumber() {
        readNumber();
        return number;
    }

    public void setDivisor(double divisor) {
        this.divisor = divisor;
        updateLeadingLabels();
    }

    /**
     * The scaling uses the divisor current at this call, so a new divisor has to be set before
     * this.
     */
    public void setNumber(double number) {
        this.number = number;
        updatePickers();
    }

    public void setOnTripletNumberChangeListener(OnTripletNumberChangeListener listener) { changeListener = listener; }
}
