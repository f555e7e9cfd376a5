package com.renvazo.base.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A filter option tag of the search filters: a word in a rounded frame that is checked or not;
 * a checked tag shows a golden frame and text, an unchecked one grey.
 */
public class TagFrameView extends TextView {
    private static final int CHECKED_COLOR = 0xFFBD9E5E;
    private static final int CHECKED_GROUND = 0xFFFBF6EE;
    private static final int UNCHECKED_COLOR = 0xFF666666;
    private static final int UNCHECKED_GROUND = 0xFFF5F5F5;

    private boolean checked;

    public TagFrameView(Context context) {
        this(context, null);
    }

    public TagFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int h = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
        int v = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
        setPadding(h, v, h, v);
        applyState();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        applyState();
    }

    /** Turns the check over (checked becomes unchecked and the other way round). */
    public void reChecked() {
        setChecked(!checked);
    }

    private void applyState() {
        GradientDrawable frame = new GradientDrawable();
        float density = getResources().getDisplayMetrics().density;
        frame.setCornerRadius(2 * density);
        frame.setColor(checked ? CHECKED_GROUND : UNCHECKED_GROUND);
        frame.setStroke(Math.max(1, Math.round(density)), checked ? CHECKED_COLOR : UNCHECKED_GROUND);
        setBackground(frame);
        setTextColor(checked ? CHECKED_COLOR : UNCHECKED_COLOR);
    }
}
