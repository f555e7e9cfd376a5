package com.renvazo.order.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Two wheels for a service time: the day (first "不限时间", then today and the following days) and
 * the hour of that day ("全天", an optional "随叫随到" for today, then whole hours from 08:00 to
 * 22:00). Each turn of a wheel reports the chosen text and time; with no day chosen the time is
 * null.
 */
public class ReserveTimePicker extends LinearLayout {

    public interface OnSelectTimeListener {
        void onResult(String timeText, Date date);
    }

    static final String NO_DAY = "不限时间";
    static final String WHOLE_DAY = "全天";
    static final String ON_CALL = "随叫随到";
    static final int FIRST_HOUR = 8;
    static final int LAST_HOUR = 22;
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final List<Date> days = new ArrayList<>();
    private final String[] dayLabels;
    private boolean goneOnCall;
    private OnSelectTimeListener listener;

    /**
     * @param dayCount how many days from today may be chosen
     */
    public ReserveTimePicker(Context context, int dayCount) {
        super(context);
        setOrientation(HORIZONTAL);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        dayLabels = new String[dayCount + 1];
        dayLabels[0] = NO_DAY;
        days.add(null);
        for (int i = 0; i < dayCount; i++) {
            days.add(c.getTime());
            String label = i == 0 ? "今天" : i == 1 ? "明天" : String.format(Locale.CHINA, "%d月%d日 %s",
                    c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
            dayLabels[i + 1] = label;
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        dayPicker = new NumberPicker(context);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(dayLabels.length - 1);
        dayPicker.setDisplayedValues(dayLabels);
        dayPicker.setWrapSelectorWheel(false);
        hourPicker = new NumberPicker(context);
        hourPicker.setWrapSelectorWheel(false);
        addView(dayPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(hourPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        updateHours();

        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateHours();
                notifyResult();
            }
        });
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyResult();
            }
        });
    }

    /** The hour labels of the chosen day; "随叫随到" only for today and unless it is hidden. */
    private String[] hourLabels() {
        List<String> labels = new ArrayList<>();
        labels.add(WHOLE_DAY);
        if (dayPicker.getValue() == 1 && !goneOnCall) {
            labels.add(ON_CALL);
        }
        if (dayPicker.getValue() != 0) {
            for (int h = FIRST_HOUR; h <= LAST_HOUR; h++) {
                labels.add(String.format(Locale.CHINA, "%02d:00", h));
            }
        }
        return labels.toArray(new String[0]);
    }

    private void updateHours() {
        String[] labels = hourLabels();
        int value = Math.min(hourPicker.getValue(), labels.length - 1);
        // The labels must be cleared before the range shrinks below them.
        hourPicker.setDisplayedValues(null);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(labels.length - 1);
        hourPicker.setDisplayedValues(labels);
        hourPicker.setValue(value);
    }

    private void notifyResult() {
        if (listener != null) {
            listener.onResult(getTimeText(), getDate());
        }
    }

    /** The chosen time as text: "不限时间", or the day and the hour. */
    public String getTimeText() {
        if (dayPicker.getValue() == 0) {
            return NO_DAY;
        }
        return dayLabels[dayPicker.getValue()] + " " + hourPicker.getDisplayedValues()[hourPicker.getValue()];
    }

    /** The chosen time: the day's start for a whole day or on call, else that hour; null for no day. */
    public Date getDate() {
        Date day = days.get(dayPicker.getValue());
        if (day == null) {
            return null;
        }
        String hour = hourPicker.getDisplayedValues()[hourPicker.getValue()];
        if (WHOLE_DAY.equals(hour) || ON_CALL.equals(hour)) {
            return day;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour.substring(0, 2)));
        return c.getTime();
    }

    public int getDayIndex() {
        return dayPicker.getValue();
    }

    public int getHourIndex() {
        return hourPicker.getValue();
    }

    public void setDayPicker(int index) {
        dayPicker.setValue(Math.max(0, Math.min(index, dayPicker.getMaxValue())));
        updateHours();
    }

    public void setHourPicker(int index) {
        hourPicker.setValue(Math.max(0, Math.min(index, hourPicker.getMaxValue())));
    }

    public void resetDayPicker() {
        setDayPicker(0);
    }

    public void resetHourPicker() {
        setHourPicker(0);
    }

    /** Hides (or shows again) the "随叫随到" hour. */
    public void setIsGoneSuiJiaoSuiDao(boolean gone) {
        goneOnCall = gone;
        updateHours();
    }

    /** The wheels' shade, top to middle to bottom. */
    public void setWheelShadowColor(int start, int center, int end) {
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{start, center, end}));
    }

    public void setOnSelectTimeListener(OnSelectTimeListener listener) {
        this.listener = listener;
    }
}
