/*
 * Decorates each calendar cell in three ways: it marks today's cell, it shows the schedule state
 * for the cell's date in a color for orderable or not, and it highlights the date passed to
 * setSelectData. Today comes from the schedule response through ServerTimeUtil.getToday, and the
 * per-day state comes from the response's dataWithDate map.
 */
package cn.cyrilin.schedule.view.subview;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.cyrilin.base.R;
import cn.cyrilin.schedule.util.ScheduleTextUtil;
import cn.cyrilin.schedule.util.ServerTimeUtil;

import com.common.util.ViewFinderUtil;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.artisan.model.ArtisanScheduleV31;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ScheduleDayDecorator implements CalendarCellDecorator {

    private Date selectDate;
    private ArtisanScheduleDateData response;

    public ScheduleDayDecorator(ArtisanScheduleDateData response) {
        this.response = response;
    }

    @Override
    public void decorate(CalendarCellView cellView, Date date) {
        TextView todayTextView = (TextView) cellView.findViewById(R.id.today_indicator_view);
        Date today = ServerTimeUtil.getToday(response);

        if (todayTextView == null) {
            return;
        }

        Calendar calendarToday = Calendar.getInstance();
        calendarToday.setTime(today);

        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(date);

        // Days match on the DAY_OF_YEAR field alone. The today label is set before the
        // dataWithDate check, so it updates even when there is no per-day data.
        if (calendarToday.get(Calendar.DAY_OF_YEAR) == calendarDate.get(Calendar.DAY_OF_YEAR)) {
            todayTextView.setText("今天");
        } else {
            todayTextView.setText("");
        }

        TextView cellViewById = ViewFinderUtil.findViewById(cellView, R.id.orderable_indicator_view);

        HashMap<Date, ArtisanScheduleV31> dataWithDate = response.dataWithDate;

        // Without per-day data, both the state text and the selected-date highlight are skipped.
        if (dataWithDate == null) {
            return;
        }

        // The HashMap lookup uses Date.equals, so a key must match the cell's Date to the
        // millisecond.
        ArtisanScheduleV31 s = dataWithDate.get(date);
        boolean canOrder = false;
        // Cells the calendar marks unselectable keep whatever state text and color they already
        // had.
        if (cellView.isSelectable()) {
            if (s != null) {
                cellViewById.setText(ScheduleTextUtil.getStateText(s.state));
                // State 1 counts as orderable and gets the cl_t1a color; any other state is
                // grayed.
                canOrder = s.state == 1;

                if (canOrder) {
                    cellViewById.setTextColor(ContextCompat.getColor(cellView.getContext(), R.color.cl_t1a));
                } else {
                    cellViewById.setTextColor(ContextCompat.getColor(cellView.getContext(), R.color.cl_b7babd));
                }
            } else {
                cellViewById.setText("");
            }
        }

        // This runs after the state coloring, so the selected-day color overrides it on both
        // labels.
        if (selectDate != null) {
            calendarToday = Calendar.getInstance();
            calendarToday.setTime(selectDate);

            if (calendarDate.get(Calendar.DAY_OF_YEAR) == calendarToday.get(Calendar.DAY_OF_YEAR)) {
                todayTextView.setTextColor(ContextCompat.getColor(cellView.getContext(), R.color.cl_be865d));
                cellViewById.setTextColor(ContextCompat.getColor(cellView.getContext(), R.color.cl_be865d));
            }
        }

    }

    /**
     * Takes effect only when cells are decorated again.
     */
    public void setSelectData(Date selectDate) {
        this.selectDate = selectDate;
    }

}
