/*
 * Full-screen bottom popup for choosing a year, month and day on three LoopView wheels, reporting
 * the choice through PickerObserver. build creates it; the private constructor inflates the
 * layout, binds the views, fills the wheels and preselects the given date, and title and show are
 * then called on the result. The years array maps year-wheel indices to years, and the day wheel
 * is rebuilt whenever the year or month changes so its length matches that month. dismiss plays
 * exit animations and closes the window only when the fade ends.
 */
package com.renvazo.base.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.R;
import cn.cyrilin.base.R2;

import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerPop extends PopupWindow {

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Shared by every parse call; DATE_FORMAT with the default locale.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

    private Activity activity;
    private PickerObserver observer;

    @BindView(R2.id.date_picker_pop_title)
    TextView mDatePickerPopTitle;
    @BindView(R2.id.date_picker_pop_bg)
    View bgView;
    @BindView(R2.id.date_picker_pop_container)
    LinearLayout lContainer;
    @BindView(R2.id.date_picker_pop_year_lv)
    LoopView lvYear;
    @BindView(R2.id.date_picker_pop_month_lv)
    LoopView lvMonth;
    @BindView(R2.id.date_picker_pop_day_lv)
    LoopView lvDay;
    /**
     * years[i] is the year shown at index i of lvYear; set by initYear and read wherever a year
     * index is turned into a year.
     */
    private int years[];


    /**
     * The window stays open while the background fades and the panel slides out; super.dismiss
     * runs only when the fade ends.
     */
    public void dismiss() {
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.pop_fade_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                DatePickerPop.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bgView.startAnimation(anim);
        Animation lAnim = AnimationUtils.loadAnimation(activity, R.anim.translate_bottom_out);
        lContainer.startAnimation(lAnim);
    }

    /**
     * Anchoring on the decor view with BOTTOM | CENTER_HORIZONTAL at full-window size lets the
     * background cover the screen.
     */
    public void show() {
        if (activity == null) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.pop_fade_in);
        bgView.startAnimation(anim);

        Animation lAnim = AnimationUtils.loadAnimation(activity, R.anim.translate_bottom_in);
        lAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        lContainer.startAnimation(lAnim);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Returns null for a null activity, so anything chained onto the result, such as title, needs
     * a check first. A null date leaves the wheels on their initial selection.
     */
    public static DatePickerPop build(Activity activity, Date date,
                                      PickerObserver observer) {
        if (activity == null) {
            return null;
        }
        DatePickerPop mDialog = new DatePickerPop(activity, date,
                observer);

        return mDialog;
    }

    public DatePickerPop title(String title) {
        mDatePickerPopTitle.setText(title);
        return this;
    }

    private DatePickerPop(Activity activity, Date date,
                          PickerObserver observer) {
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);

        View view = inflater
                .inflate(R.layout.layout_date_picker_pop, null);
        // Views must be bound before initViews touches the wheels, and initViews must fill years
        // before setBirthday searches it.
        setContentView(view);
        ButterKnife.bind(this, view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        this.observer = observer;
        initViews();
        setBirthday(date);
    }

    /**
     * Falls back to the current time when the text does not match yyyy-MM-dd; the parse error is
     * only printed.
     */
    public static Date parse(String dateString) {
        Date date = new Date();
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Adds a leading zero below 10: 7 gives "07", 12 gives "12".
     */
    public static String formatZero(int day) {
        return new StringBuilder().append(day < 10 ? "0" : "").append(day)
                .toString();
    }

    private void initViews() {
        // Years run from 1950 to the current year inclusive; the first day list follows whatever
        // year and month the wheels report right after their items are set.
        initYear(1950, Calendar.getInstance().get(Calendar.YEAR));
        initMonth();
        initDay(getDaysByYearMonth(years[lvYear.getSelectedItem()], lvMonth.getSelectedItem() + 1));
    }

    private void setBirthday(Date date) {
        if (date == null) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Starts from the current selection, so a year outside the wheel's range leaves the year
        // wheel where it was while month and day are still applied.
        int yearIndex = lvYear.getSelectedItem();
        for (int i = 0; i < years.length; i++) {
            if (years[i] == year) {
                lvYear.setCurrentPosition(i);
                yearIndex = i;
                break;
            }
        }

        lvMonth.setCurrentPosition(month - 1);
        // Days are rebuilt before the day is selected, so day index 28 exists when a leap-year
        // February is chosen.
        initDay(getDaysByYearMonth(years[yearIndex], month));
        lvDay.setCurrentPosition(day - 1);
    }

    private void initYear(int beginYear, int endYear) {
        // Pushing step one further from zero makes both ends inclusive: 1950 to 2000 gives step 51
        // and 51 years. Reversed bounds fill from endYear upward, and equal bounds give a single
        // year.
        int step = endYear - beginYear;
        step = step + (step > 0 ? 1 : -1);
        int size = step > 0 ? step : -step;

        years = new int[size];
        List<String> list = new ArrayList<>();
        for (int i = 0; i < step * (step > 0 ? 1 : -1); i++) {
            years[i] = (step > 0 ? beginYear : endYear) + i;
            list.add(years[i] + "年");
        }
        lvYear.setTextSize(18);
        lvYear.setScaleX(1.15f);
        lvYear.setItems(list);
        lvYear.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A new year can change February's length, so the day list is rebuilt for the
                // selected month.
                initDay(getDaysByYearMonth(years[index], lvMonth.getSelectedItem() + 1));
            }
        });
    }

    private void initMonth() {
        List<String> list =  new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            list.add(i + "月");
        }
        lvMonth.setTextSize(18);
        lvMonth.setScaleX(1.15f);
        lvMonth.setItems(list);
        lvMonth.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                initDay(getDaysByYearMonth(years[lvYear.getSelectedItem()], index + 1));
            }
        });
    }

    /**
     * 根据指定的年月获取该月的天数
     *
     * @param year  指定的年
     * @param month 指定的月
     */
    public static int getDaysByYearMonth(int year, int month) {
        //初始化 TimeZone默认表示为系统当前时区
        Calendar calendar = Calendar.getInstance();
        // DATE is set to 1 before any field is read, so today's day cannot spill into the next
        // month. Rolling back one day then wraps within the month to its last day; month 2 of a
        // leap year gives 29.
        calendar.set(Calendar.YEAR, year);
        //JAVA 月份从0-11
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);

        return calendar.get(Calendar.DATE);
    }

    private void initDay(int dayCount) {
        List<String> list = new ArrayList<>();
        for (int i = 1; i < dayCount + 1; i++) {
            list.add(i + "日");
        }
        lvDay.setTextSize(18);
        lvDay.setScaleX(1.15f);
        lvDay.setItems(list);
    }

    @OnClick(R2.id.date_picker_pop_bg)
    void onClickBackground() {
        dismiss();
    }

    @OnClick(R2.id.date_picker_pop_confirm)
    void onConfirm() {
        if(observer!=null) {
            // Wheel indices are zero-based: the year goes through years, and month and day get +
            // 1. A null observer only dismisses.
            observer.onClick(years[lvYear.getSelectedItem()], lvMonth.getSelectedItem()+1, lvDay.getSelectedItem()+1);
        }
        dismiss();
    }

    public interface PickerObserver {
        void onClick(int year, int month, int day);
    }

}
