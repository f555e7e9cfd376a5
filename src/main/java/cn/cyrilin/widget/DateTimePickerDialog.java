/*
 * Builds its layout in code: a day picker over the next days and a slot picker that fillSlots
 * refills whenever the day changes. Day labels, slot lists and the returned date are all computed
 * from now, read once when the dialog is built, so they agree with each other however long the
 * dialog stays open. The confirm button maps the picker indices back to a time through slotDate,
 * which uses the same firstSlot as fillSlots; the other button returns the moment of the tap.
 * select dismisses the dialog before the listener is called.
 */
package cn.cyrilin.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The service-time picker of the older booking form (cn.cyrilin.ReserveActivity): "now" books an
 * artisan at once (isReserve false), or a day of the coming week and a half-hour slot between 08:00
 * and 22:00 books ahead (isReserve true). Slots that have already begun today are not offered.
 */
public class DateTimePickerDialog extends Dialog {

    public interface OnTimeSelectedListener {
        void onTimeSelected(Date date, boolean isReserve);
    }

    /**
     * Today is offset 0, so offsets run 0 to 6.
     */
    static final int DAYS = 7;
    /**
     * Minutes since midnight: 480 and 1320, so both 08:00 and 22:00 are offered as slots.
     */
    static final int FIRST_SLOT_MINUTE = 8 * 60;
    static final int LAST_SLOT_MINUTE = 22 * 60;
    static final int SLOT_MINUTES = 30;

    private final OnTimeSelectedListener listener;
    private final NumberPicker dayPicker;
    private final NumberPicker slotPicker;
    /**
     * Captured once; every later calculation measures from this instant rather than the current
     * clock.
     */
    private final long now;

    public DateTimePickerDialog(Context context, OnTimeSelectedListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        this.now = System.currentTimeMillis();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        dayPicker = new NumberPicker(context);
        slotPicker = new NumberPicker(context);
        String[] days = new String[DAYS];
        // Locale.CHINA fixes the weekday names and digits regardless of the device language.
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd EEE", Locale.CHINA);
        for (int i = 0; i < DAYS; i++) {
            days[i] = dayFormat.format(dayStart(i).getTime());
        }
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(DAYS - 1);
        dayPicker.setDisplayedValues(days);
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSlots(newVal);
            }
        });
        // Fills today's slots for the first display, since the value listener only fires on a
        // change.
        fillSlots(0);
        pickers.addView(dayPicker);
        pickers.addView(slotPicker);
        root.addView(pickers);

        LinearLayout buttons = new LinearLayout(context);
        Button nowButton = new Button(context);
        // The standard dialog button ids, so code can find the buttons by those ids.
        nowButton.setId(android.R.id.button2);
        nowButton.setText("立即预约");
        nowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Date, not now: the booking is for the moment of the tap.
                select(new Date(), false);
            }
        });
        Button okButton = new Button(context);
        okButton.setId(android.R.id.button1);
        okButton.setText("确定");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the first slot fillSlots showed, because both start from firstSlot of
                // the same day.
                Date date = slotDate(dayPicker.getValue(), slotPicker.getValue());
                // Null when the day has no slot left and the picker shows only "--"; the dialog
                // then stays open.
                if (date != null) {
                    select(date, true);
                }
            }
        });
        buttons.addView(nowButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private void select(Date date, boolean isReserve) {
        // Dismissed first, so the listener may open other UI without this dialog still on screen.
        dismiss();
        if (listener != null) {
            listener.onTimeSelected(date, isReserve);
        }
    }

    private Calendar dayStart(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Added after zeroing the time, so Calendar carries the day over month and year ends.
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return c;
    }

    /** Minute of the day of the first slot offered on that day (later today, the next one to come). */
    private int firstSlot(int dayOffset) {
        if (dayOffset > 0) {
            return FIRST_SLOT_MINUTE;
        }
        // Whole minutes since today's midnight; seconds are dropped.
        long minutesToday = (now - dayStart(0).getTimeInMillis()) / 60000L;
        // The next slot strictly after now: at 10:15, 615 / 30 = 20, and (20 + 1) × 30 = 630, i.e.
        // 10:30; at exactly 10:30, 630 gives 660, so a slot starting this minute is skipped.
        // Before 08:00 the max gives 480.
        int next = (int) ((minutesToday / SLOT_MINUTES) + 1) * SLOT_MINUTES;
        return Math.max(FIRST_SLOT_MINUTE, next);
    }

    private void fillSlots(int dayOffset) {
        int first = firstSlot(dayOffset);
        // From first 630: (1320 − 630) / 30 + 1 = 24 slots, 10:30 through 22:00; past 22:00 the
        // count is 0.
        int count = first > LAST_SLOT_MINUTE ? 0 : (LAST_SLOT_MINUTE - first) / SLOT_MINUTES + 1;
        // At least one entry so the picker always has a value; "--" stands for no slot left.
        String[] slots = new String[Math.max(count, 1)];
        if (count == 0) {
            slots[0] = "--";
        }
        for (int i = 0; i < count; i++) {
            int m = first + i * SLOT_MINUTES;
            slots[i] = String.format(Locale.CHINA, "%02d:%02d", m / 60, m % 60);
        }
        // Old labels are dropped before the range changes, so no label array has to fit a range it
        // was not made for.
        slotPicker.setDisplayedValues(null);
        slotPicker.setMinValue(0);
        slotPicker.setMaxValue(slots.length - 1);
        slotPicker.setDisplayedValues(slots);
        // Each refill starts at the earliest slot.
        slotPicker.setValue(0);
    }

    /** The chosen slot as a date, or null when the day has no slot left. */
    private Date slotDate(int dayOffset, int slotIndex) {
        // Day 1, index 3: 480 + 3 × 30 = 570, i.e. 09:30.
        int m = firstSlot(dayOffset) + slotIndex * SLOT_MINUTES;
        if (m > LAST_SLOT_MINUTE) {
            return null;
        }
        Calendar c = dayStart(dayOffset);
        c.add(Calendar.MINUTE, m);
        return c.getTime();
    }
}
