/*
 * Calendar header cell with a date label, a state label and a separator line, inflated from a
 * layout and bound with ButterKnife. It implements Checkable so that the checked state drives its
 * look. setChecked, toggle and setEnableSchedule each store their flag and then run updateUI,
 * which sets colors, separator visibility and typeface from the two flags.
 */
package cn.cyrilin.schedule.view.subview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.schedule.util.ScheduleColors;

public class ScheduleHeaderItem extends RelativeLayout implements Checkable, ScheduleColors {

    @BindView(R.id.schedule_header_date)
    TextView date;
    @BindView(R.id.schedule_header_line)
    View separatorLine;
    @BindView(R.id.schedule_header_state)
    TextView state;
    private boolean selected = false;
    private boolean enableSchedule = false;

    public ScheduleHeaderItem(Context context) {
        super(context);
        init(null, 0);
    }

    public ScheduleHeaderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null, 0);
    }

    public ScheduleHeaderItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(null, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(cn.cyrilin.base.R.layout.artisan_schedule_header_item, this, true);
        ButterKnife.bind(this);
        // Sets the item's layout params to full width and 50dp height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.dip2px(50)));
    }

    public void setSelectedDay(boolean selected) {

    }

    public void setReservationHeader() {
        // updateUI never restores this visibility; it only recolors the state label.
        state.setVisibility(GONE);
    }

    public void setEnableSchedule(boolean enableSchedule) {
        this.enableSchedule = enableSchedule;
        updateUI();
    }

    private void updateUI() {
        // The separator shows only while checked. INVISIBLE keeps its space, so the labels do not
        // shift when the state changes.
        separatorLine.setVisibility(selected ? VISIBLE : INVISIBLE);

        // Enabled headers turn dark gray when checked, and disabled ones turn a brown tone when
        // checked. Both fall back to light gray when unchecked.
        if (enableSchedule) {
            int color = selected ? 0xff333333 : 0xff999999;
            date.setTextColor(color);
            state.setTextColor(color);
        } else {
            int c = selected ? 0xffbe865d : 0xff999999;
            state.setTextColor(c);
            date.setTextColor(c);
        }

        // Bold date text marks the checked item.
        date.setTypeface(selected?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);
    }

    @Override
    public boolean isChecked() {
        return selected;
    }

    @Override
    public void setChecked(boolean checked) {
        selected = checked;
        updateUI();
    }

    @Override
    public void toggle() {
        selected = !selected;
        updateUI();
    }

    public void setText(String text) {
        date.setText(text);
    }

    public void setStateText(String text) {
        state.setText(text);
    }
}
