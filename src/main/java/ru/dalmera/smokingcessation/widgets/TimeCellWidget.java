/*
 * A compound view with a unit label and a value label inflated from a layout. hide and show switch
 * the whole cell between GONE and VISIBLE, and the text setters write straight into the two
 * labels.
 */
package ru.dalmera.smokingcessation.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.dalmera.smokingcessation.R;

/**
 * виджет, отображающий единицу времени
 */
public class TimeCellWidget extends LinearLayout
{
    public TimeCellWidget(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        initViews(context);
    }

    public TimeCellWidget(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);

        initViews(context);
    }

    public TimeCellWidget(Context context)
    {
        super(context);

        initViews(context);
    }

    // приватное
    private TextView unitView;
    private TextView valueView;

    private void initViews(Context ctx)
    {
        inflate(ctx, R.layout.element_widget_timecell, this);

        unitView  = (TextView)findViewById(R.id.element_widget_timecell_unit);
        valueView = (TextView)findViewById(R.id.element_widget_timecell_value);
    }

    // Публичное
    public void hide()
    {
        setVisibility(GONE);
    }

    /**
     * Only a GONE or INVISIBLE cell is changed, so calling show on a visible cell does nothing.
     */
    public void show()
    {
        switch (getVisibility())
        {
            case GONE:
            case INVISIBLE:
                setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Relies on initViews having found both TextViews; if the layout lacks these ids, findViewById
     * returns null and these setters throw NullPointerException.
     */
    public void setUnit(CharSequence cs)
    {
        unitView.setText(cs);
    }

    public void setValue(CharSequence cs)
    {
        valueView.setText(cs);
    }
}
