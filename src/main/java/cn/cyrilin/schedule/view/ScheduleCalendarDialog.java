/*
 * Sets up a single-choice month calendar whose range and day marks come from the server schedule.
 * The schedule is first dated by ServerTimeUtil; its server today starts the range, and
 * ScheduleDayDecorator marks each cell. A selected date is passed to the decorator and then to the
 * outside listener.
 */
package cn.cyrilin.schedule.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.schedule.util.ServerTimeUtil;
import cn.cyrilin.schedule.view.subview.ScheduleDayDecorator;

import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DayViewAdapter;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Month calendar of the bookable days: from the server's today through reserveDay days on, each
 * day cell marked by {@link ScheduleDayDecorator} (today, whether the artisan takes orders that
 * day). A tap on a day goes to the listener set with setOnDateSelectedListener.
 */
public class ScheduleCalendarDialog extends Dialog {

    /**
     * Kept as a field only to be initialised once; nothing else uses it later.
     */
    private final CalendarPickerView calendarView;
    /**
     * Shared between the calendar's decorator list and the selection handler, so a selection
     * updates the same object that styles the cells.
     */
    private final ScheduleDayDecorator decorator;
    /**
     * Read on each tap, so it may be set after construction; until then, taps only update the
     * decorator.
     */
    private CalendarPickerView.OnDateSelectedListener listener;

    public ScheduleCalendarDialog(Context context, ArtisanScheduleDateData data, int reserveDay) {
        super(context, R.style.ScheduleDateDialog);
        setContentView(R.layout.schedule_calendar_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        findViewById(R.id.schedule_calendar_close).setOnClickListener(v -> dismiss());

        // A null schedule is replaced by an empty one, so the decorator and getToday always
        // receive an object.
        ArtisanScheduleDateData schedule = ServerTimeUtil.addDateToArtisanSchedule(
                data != null ? data : new ArtisanScheduleDateData());
        Date today = ServerTimeUtil.getToday(schedule);
        Calendar end = Calendar.getInstance();
        end.setTime(today);
        // init's end date is exclusive: reserveDay days from today, today included.
        end.add(Calendar.DAY_OF_YEAR, Math.max(1, reserveDay));

        decorator = new ScheduleDayDecorator(schedule);
        calendarView = findViewById(R.id.schedule_calendar_view);
        calendarView.setCustomDayView(new DayViewAdapter() {
            @Override
            public void makeCellView(CalendarCellView parent) {
                View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_calendar_day, parent, false);
                parent.addView(cell);
                // Tells the cell which TextView shows the day number, since the custom layout
                // replaces the default one.
                parent.setDayOfMonthTextView((TextView) cell.findViewById(R.id.day_of_month_view));
            }
        });
        // The day-view adapter and decorators are attached before init builds the months.
        calendarView.setDecorators(Collections.singletonList(decorator));
        // SINGLE mode keeps one chosen date at a time.
        calendarView.init(today, end.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE);
        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // The decorator learns the selection before the listener is called, so the redrawn
                // cells show the chosen day.
                decorator.setSelectData(date);
                if (listener != null) {
                    listener.onDateSelected(date);
                }
            }

            @Override
            public void onDateUnselected(Date date) {
                // Unselection is only passed on; the decorator keeps the last date it was given.
                if (listener != null) {
                    listener.onDateUnselected(date);
                }
            }
        });
    }

    public void setOnDateSelectedListener(CalendarPickerView.OnDateSelectedListener listener) {
        this.listener = listener;
    }
}
