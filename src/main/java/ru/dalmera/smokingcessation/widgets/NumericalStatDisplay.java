/*
 * A horizontal compound view with a value line and a parameter label, inflated from a layout by
 * every constructor. Each setter stores one piece of state and at once re-renders the affected
 * TextView, so the setters can be called in any order after construction. The label shows the name
 * followed by the postfix in parentheses, optionally upper-cased. The value shows the prefix
 * followed by the stat text, or a placeholder string while no stat text is set.
 */
package ru.dalmera.smokingcessation.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.dalmera.smokingcessation.R;

/**
 * Виджет, выводящий количественный показатель успеха
 */
public class NumericalStatDisplay extends LinearLayout
{
    /**
     * Every constructor calls initViews after super. The field initializers below run between the
     * two, so they cannot overwrite the views and text that initViews assigns.
     */
    public NumericalStatDisplay(Context context)
    {
        super(context);

        initViews(context);
    }

    public NumericalStatDisplay(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        initViews(context);
    }

    public NumericalStatDisplay(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);

        initViews(context);
    }

    // приватные
    private String requiresInputText;
    private TextView valueView;
    private TextView parameterView;
    private String parameterName;
    private String parameterPostfix = "";
    private String prefix = "";
    /**
     * Null means there is no value yet; updateValueView then shows requiresInputText instead of
     * prefix plus text.
     */
    private String statText = null;
    private boolean parameterNameCaps = false;

    /**
     * определить display-имя параметра, вслед за которым пишется, что это за параметр
     */
    private void updateParameterLabel()
    {
        // Nothing is drawn until a name is set, so a postfix or caps flag set earlier is kept and
        // applied on the call to setParameterName.
        if (parameterName == null)
            return;

        // For example, name "Saved" with postfix "kg" gives "Saved (kg)", and with caps on gives
        // "SAVED (KG)". An unset postfix stays "", giving "Saved ()".
        String finalDisplayString = parameterName + " (" + parameterPostfix + ")";
        if (parameterNameCaps)
            finalDisplayString = finalDisplayString.toUpperCase();

        if (parameterView != null)
            parameterView.setText(finalDisplayString);
    }

    private void initViews(Context ctx)
    {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(ctx, R.layout.element_widget_numericstatdisplay, this);

        // The placeholder is read once here, so it uses the context's strings as they were at
        // construction.
        requiresInputText = ctx.getString(R.string.text_parameter_requiresinput);

        valueView = (TextView)findViewById(R.id.element_widget_numericstatdisplay_value);
        parameterView = (TextView)findViewById(R.id.element_widget_numericstatdisplay_parameter);
    }

    /**
     * обновить в видовом модуле значение
     */
    private void updateValueView()
    {
        // With prefix "+" and statText "5" the view shows "+5". While statText is null the prefix
        // is dropped and only the placeholder is shown.
        String nextVal = prefix;
        if (statText == null)
            nextVal = requiresInputText;
        else nextVal += statText;

        if (valueView != null)
            valueView.setText(nextVal);
    }

    // Публичные
    public void setParameterName(String parameterName)
    {
        this.parameterName = parameterName;
        updateParameterLabel();
    }

    public void setParameterNameCaps(boolean caps)
    {
        parameterNameCaps = caps;
        updateParameterLabel();
    }

    public void setParameterPostfix(String postfix)
    {
        parameterPostfix = postfix;
        updateParameterLabel();
    }

    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
        updateValueView();
    }

    public void setStatText(String statText)
    {
        this.statText = statText;
        updateValueView();
    }
}
