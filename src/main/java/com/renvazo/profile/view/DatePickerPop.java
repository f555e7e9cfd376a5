/*
 * Bottom-sheet popup with three wheels for picking a birth date; on confirm it passes the year,
 * month and day to a PickerObserver. The constructor inflates the layout, binds views through
 * ButterKnife, fills the year and month wheels plus a day wheel sized for the selected month, then
 * positions all three from the given date. Selecting a year or a month rebuilds the day wheel, so
 * its length follows the month and leap years. show and dismiss animate the backdrop and the
 * sliding panel.
 */
package com.renvazo.profile.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;

import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 生日选择对话框
 */

public class DatePickerPop extends PopupWindow {

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

    /**
     * 观察者，确定按钮将通知外部
     */
    private PickerObserver observer;

    private Activity activity;

    /**
     * Full-screen backdrop; a tap on it dismisses the popup without notifying the observer.
     */
    @BindView(R.id.date_picker_pop_bg)
    View bgView;

    @BindView(R.id.date_picker_pop_container)
    LinearLayout lContainer;

    /**
     * 年循环控件
     */
    @BindView(R.id.date_picker_pop_year_lv)
    LoopView lvYear;

    /**
     * 月循环控件
     */
    @BindView(R.id.date_picker_pop_month_lv)
    LoopView lvMonth;

    /**
     * 日循环控件
     */
    @BindView(R.id.date_picker_pop_day_lv)
    LoopView lvDay;

    /**
     * 年份缓存数组
     */
    private int[] years;

    /**
     * Plays both exit animations first and defers the real PopupWindow.dismiss to the end of the
     * fade-out, so the window stays visible while they run.
     */
    @Override
    public void dismiss() {
        Animation fadeOutAnim = AnimationUtils.loadAnimation(activity, com.renvazo.profile.R.anim.pop_fade_out);
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // super is required here: calling dismiss() would re-enter this override and
                // restart the animations instead of closing the window.
                DatePickerPop.super.dismiss();
            }
        });
        bgView.startAnimation(fadeOutAnim);
        lContainer.startAnimation(AnimationUtils.loadAnimation(activity, com.renvazo.profile.R.anim.translate_bottom_out));
    }

    public void show() {
        if(activity != null) {
            bgView.startAnimation(AnimationUtils.loadAnimation(activity, com.renvazo.profile.R.anim.pop_fade_in));
            Animation translateInAnim = AnimationUtils.loadAnimation(activity, com.renvazo.profile.R.anim.translate_bottom_in);
            translateInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            lContainer.startAnimation(translateInAnim);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                    0, 0);
        }
    }

    /**
     * Returns null when activity is null, so callers must check the result before calling show.
     */
    public static DatePickerPop build(Activity activity, Date birthday, PickerObserver observer) {
        return activity == null ? null : new DatePickerPop(activity, birthday, observer);
    }

    public DatePickerPop(Activity activity, Date birthday, PickerObserver observer) {
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(com.renvazo.profile.R.layout.layout_date_picker_pop,
                null);
        setContentView(contentView);
        // Binding must come before initViews, which reads lvYear, lvMonth and lvDay.
        ButterKnife.bind(this, contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        this.observer = observer;

        // initViews must run before setBirthday, because setBirthday searches years and
        // repositions the wheels that initViews fills.
        initViews();
        setBirthday(birthday);
    }

    /**
     * Parses yyyy-MM-dd text through the shared sdf; on a ParseException it returns the current
     * date instead.
     */
    public static Date parse(String birthday) {
        Date date = new Date();
        try {
            date = sdf.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Pads one-digit values with a leading zero: 7 gives "07" and 12 gives "12".
     */
    public static String formatZero(int integer) {
        return integer < 10 ? "0" + integer : integer + "";
    }

    private void initViews() {
        // Covers 1950 to 2017 inclusive, 68 entries; year wheel index i maps to years[i].
        initYear(1950, 2017);
        initMonth();
        initDay(getDaysByYearMonth(years[lvYear.getSelectedItem()], lvMonth.getSelectedItem() + 1));
    }

    /**
     * A null birthday leaves the wheels where initViews put them. Example: 1990-02-15 puts the
     * year wheel at index 40 and the month wheel at 1, rebuilds the day wheel with 28 entries,
     * then puts the day wheel at 14.
     */
    private void setBirthday(Date birthday) {
        if(birthday != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(birthday);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // If the year is outside the list, the year wheel stays where it was and the day wheel
            // is sized for that year instead.
            for (int i = 0; i < years.length; i++) {
                if (years[i] == year) {
                    lvYear.setCurrentPosition(i);
                    break;
                }
            }

            lvMonth.setCurrentPosition(month - 1);
            initDay(getDaysByYearMonth(years[lvYear.getSelectedItem()], month));
            lvDay.setCurrentPosition(day - 1);
        }
    }

    /**
     * Builds years in ascending order whichever argument is larger, with both ends included. For
     * (1950, 2017) the span is 67, plus one gives 68 entries. For (2017, 1950) it is -67, minus
     * one gives -68, so there are again 68 entries, filled from toYear upward. Equal years give
     * -1, that is, one entry.
     */
    private void initYear(int fromYear, int toYear) {
        int endYear = toYear - fromYear;
        endYear = endYear + (endYear > 0 ? 1 : -1);
        years = new int[endYear > 0 ? endYear : -endYear];
        List<String> yearList = new ArrayList<>();
        for(int i = 0; i < endYear * (endYear > 0 ? 1 : -1); i ++) {
            years[i] = (endYear > 0 ? fromYear : toYear) + i;
            yearList.add(years[i] + "年");
        }
        lvYear.setTextSize(18);
        lvYear.setScaleX(1.15f);
        lvYear.setItems(yearList);
        // A new year can change February's length, so the day wheel is rebuilt using the currently
        // selected month.
        lvYear.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                initDay(getDaysByYearMonth(years[index], lvMonth.getSelectedItem() + 1));
            }
        });
    }

    private void initMonth() {
        List<String> monthList = new ArrayList<>();
        for(int i = 1; i < 13; i ++) {
            monthList.add(i + "月");
        }
        lvMonth.setTextSize(18);
        lvMonth.setScaleX(1.15f);
        lvMonth.setItems(monthList);
        lvMonth.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                initDay(getDaysByYearMonth(years[lvYear.getSelectedItem()], index + 1));
            }
        });
    }

    /**
     * Returns the number of days in month (1 to 12) of year: it sets the date to the 1st, then
     * rolls DATE back by one, which wraps within the month to its last day. For example, (2000, 2)
     * gives 29 and (2001, 2) gives 28.
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // Setting the 1st stops today's day of month from pushing a short month into the next one
        // when the fields are computed, as the 31st would with February.
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }

    private void initDay(int days) {
        List<String> dayList = new ArrayList<>();
        for(int i = 1; i < days + 1; i ++) {
            dayList.add(i + "日");
        }
        lvDay.setTextSize(18);
        lvDay.setScaleX(1.15f);
        lvDay.setItems(dayList);
    }

    /**
     * 观察者
     */
    public interface PickerObserver {
        /**
         * 确定日期
         *
         * @param year  年
         * @param month 月
         * @param day   日
         */
        void onClick(int year, int month, int day);
    }

    /**
     * 背景点击
     */
    @OnClick(R.id.date_picker_pop_bg)
    void onClickBackground() {
        dismiss();
    }

    /**
     * 确定点击
     */
    @OnClick(R.id.date_picker_pop_confirm)
    void onConfirm() {
        // Wheel indexes become values: a years lookup for the year and +1 for month and day, so
        // the first entries give (1950, 1, 1).
        if (observer != null) {
            observer.onClick(years[lvYear.getSelectedItem()],
                    lvMonth.getSelectedItem() + 1,
                    lvDay.getSelectedItem() + 1);
        }
        dismiss();
    }

}
