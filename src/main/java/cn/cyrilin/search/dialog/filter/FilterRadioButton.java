package cn.cyrilin.search.dialog.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A tab of the filter dialog's condition group that marks whether its condition is set: a set
 * condition shows the tab's label with a trailing dot.
 */
public class FilterRadioButton extends RadioButton {
    private boolean hasCondition;
    private CharSequence label;

    public FilterRadioButton(Context context) {
        super(context);
    }

    public FilterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean hasCondition() {
        return hasCondition;
    }

    public void setHasCondition(boolean hasCondition) {
        if (label == null) {
            label = getText();
        }
        this.hasCondition = hasCondition;
        setText(hasCondition ? label + " •" : label);
    }
}
