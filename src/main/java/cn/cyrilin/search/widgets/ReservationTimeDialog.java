/*
 * Shows a bottom dialog where the user picks one half-hour range per day across the reservable
 * days. Each day is a 48-character string of slot codes ('1' open, '2' blocked, '3' selected) held
 * in mAllTimes. Picks are held in mSelectedTimes, keyed by yyyy-MM-dd date with 1-based begin and
 * end slots. A row of header items chooses which day string the grid adapter shows; grid taps
 * update the map, redraw that day's string and toggle the day's dot. setViewData must run after
 * construction; confirming stores the map in Constants for the next dialog, and every dismiss
 * reports the map to the listener.
 */
package cn.cyrilin.search.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.schedule.util.ServerTimeUtil;
import cn.cyrilin.schedule.view.ScheduleCalendarDialog;
import cn.cyrilin.schedule.view.subview.ScheduleHeaderItem;
import cn.cyrilin.search.model.BeginEndTimeEntity;
import cn.cyrilin.search.widgets.adapter.ReservationScheduleAdapter;

import com.common.stat.AppClickAgent;
import com.google.gson.Gson;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class ReservationTimeDialog extends Dialog {

    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.schedule_calendar)
    ImageView scheduleCalendar;
    @BindView(R.id.schedule_calendar_layout)
    LinearLayout scheduleCalendarLayout;
    @BindView(R.id.choose_relativelayout)
    RelativeLayout chooseRelativelayout;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_ensure)
    TextView tvEnsure;
    @BindView(R.id.ly_operation)
    LinearLayout lyOperation;
    @BindView(R.id.tv_max_days)
    TextView tvMaxDays;
    @BindView(R.id.root_dialog_layout)
    RelativeLayout rootDialogLayout;

    @BindView(R.id.radio_group)
    LinearLayout radioGroup;
    @BindView(R.id.hsview)
    HorizontalScrollView hsview;
    @BindView(R.id.line2)
    View line2;

    private String[] weeks;
    private ReservationScheduleAdapter mAdapter;
    private View root;

    /**
     * Keys are yyyy-MM-dd strings, so the TreeMap iterates in date order. onTimeClick removes a
     * day once both of its ends are cleared.
     */
    private Map<String, BeginEndTimeEntity> mSelectedTimes = new TreeMap<>();
    /**
     * One 48-character slot-code string per day offset, starting from today. initResponse rebuilds
     * the whole list; setSelectedTimes rewrites single days in place.
     */
    private List<String> mAllTimes;
    /**
     * One '1' per reservable day. Its length sets how many header items are built and how far a
     * picked calendar date is searched.
     */
    private String mAllDays;
    /**
     * Offset from today of the day shown in the grid; 0 is today.
     */
    private int mCurrentDayIndex = 0;
    private int mSelectTimeZoneIndex = 16;//默认显示8:00-8:30的部分
    private OnTimeSelectedListener mOnTimeSelectedListener;

    public ReservationTimeDialog(Context context) {
        super(context, R.style.ScheduleDateDialog);
        initView();
        AppClickAgent.onEvent(getContext(), "200212");
        // Runs on every dismiss, whether from confirm, close or any other dismissal, so the
        // listener also receives edits that were never confirmed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mOnTimeSelectedListener != null) {
                    mOnTimeSelectedListener.onSelected(mSelectedTimes);
                }
            }
        });
    }

    /**
     * Must be called before the dialog is used. It builds the day strings, creates the adapter for
     * the current day, wires grid taps and builds the header row; the reset and header handlers
     * use the adapter created here.
     */
    public void setViewData() {
        initResponse();
        mAdapter = new ReservationScheduleAdapter(mCurrentDayIndex, mAllTimes.get(mCurrentDayIndex));
        mAdapter.setonItemClickListener(new ReservationScheduleAdapter.OnItemClickListener() {
            @Override
            public void onTimeClick(int dayIndex, int timePosition) {

                // Grid positions are 0-based but stored slots are 1-based, so zero or below can
                // mean "not set".
                int time = timePosition + 1;
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, dayIndex);
                String day = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());

                BeginEndTimeEntity timePiont;
                if (!mSelectedTimes.containsKey(day)) {
                    timePiont = new BeginEndTimeEntity();
                    timePiont.begin = time;
                    timePiont.end = time;
                    mSelectedTimes.put(day, timePiont);
                } else {
                    timePiont = mSelectedTimes.get(day);

                    // A single slot acts as an anchor: tapping it again clears the day, a later
                    // slot extends it to a range, and an earlier slot moves begin there. Tapping
                    // while a range is shown restarts from the tapped slot. Example: taps at
                    // positions 19, 23, 21 give {20,20}, then {20,24}, then {22,22}.
                    if (timePiont.begin > 0 && timePiont.end > 0) {
                        if (timePiont.begin == timePiont.end) {
                            if (time == timePiont.end) {
                                //说明后者,移除所有的
                                timePiont.begin = -1;
                                timePiont.end = -1;

                            } else if (time > timePiont.begin) {
                                //点击的大于开始时间,赋值end
                                timePiont.end = time;
                            } else {
                                //小于开始时间,赋值开始
                                timePiont.begin = time;
                            }
                        } else {
                            timePiont.begin = time;
                            timePiont.end = time;
                        }
                    }

                    timePiont.dateIndex = mCurrentDayIndex;

                    // Dropping a cleared day means the map handed to the listener and to Constants
                    // holds only days with a choice.
                    if ((timePiont.end < 0) && (timePiont.begin < 0)) {
                        mSelectedTimes.remove(day);
                    } else {
                        mSelectedTimes.put(day, timePiont);
                    }
                }
                LogUtils.e(new Gson().toJson(timePiont));
                // The day string is rebuilt from scratch before marking, so the previous range's
                // marks for this day disappear.
                mAllTimes = setSelectedTimes(mAllTimes, mCurrentDayIndex, timePiont);
                mAdapter.setDataSource(dayIndex, mAllTimes.get(mCurrentDayIndex));
                mAdapter.notifyDataSetChanged();
                logTime(timePiont);

                LogUtils.e(new Gson().toJson(mSelectedTimes.get(day)));
                LogUtils.e(new Gson().toJson(mSelectedTimes));

                //在日期粒度显示
                updateDateHeader(mCurrentDayIndex, timePiont);
            }
        });

        gridView.setAdapter(mAdapter);
        gridView.setSelection(mSelectTimeZoneIndex);
        initDayHeader();
    }

    /**
     * Acts only when a child exists at index and is a header item. The dot shows while begin or
     * end is above zero, and mSelectedDayIndex is kept in step.
     */
    private void updateDateHeader(int index, BeginEndTimeEntity point) {
        if (radioGroup.getChildCount() > index) {
            if (radioGroup.getChildAt(index) instanceof ScheduleHeaderItem) {
                ScheduleHeaderItem view = (ScheduleHeaderItem) radioGroup.getChildAt(index);

                if ((point.begin > 0) || (point.end > 0)) {
                    view.setSelectedDay(true);
                    if (!mSelectedDayIndex.contains(index)) {
                        mSelectedDayIndex.add(index);
                    }

                } else {
                    if (mSelectedDayIndex.contains(index)) {
                        // The Integer cast selects List.remove(Object); a plain int would remove
                        // by position instead.
                        mSelectedDayIndex.remove((Integer) index);
                    }
                    view.setSelectedDay(false);
                }
            }
        }
    }

    /**
     * ServerTimeUtil takes 0-based slot indexes, hence the minus one; an unset end logs as empty.
     */
    private void logTime(BeginEndTimeEntity timestamp) {
        String begin = timestamp.begin > 0 ? ServerTimeUtil.getTimeByIndex(timestamp.begin - 1) : "";
        String end = timestamp.end > 0 ? ServerTimeUtil.getTimeByIndex(timestamp.end - 1) : "";
        String logTxt = begin + "\t" + end;
        LogUtils.e("begin:\tend:\t" + logTxt);
    }

    /**
     * Overwrites the chosen day's string in the given list and returns that same list. When both
     * ends are set, every slot from begin to end is marked; otherwise only whichever end is
     * positive. Example: begin 20, end 24 marks characters 19 to 23.
     */
    private List<String> setSelectedTimes(List<String> times, int selectedDayIndex, BeginEndTimeEntity curPoint) {

        String dayTimes = getDayTimes(selectedDayIndex);

        // 选中的时间段标记为'3'
        StringBuffer sb = new StringBuffer(dayTimes);

        if ((curPoint.begin > 0) && (curPoint.end > 0)) {
            for (int i = curPoint.begin; i <= curPoint.end; i++) {
                sb.setCharAt(i - 1, '3');
            }
        } else {
            if (curPoint.begin > 0) sb.setCharAt(curPoint.begin - 1, '3');
            if (curPoint.end > 0) sb.setCharAt(curPoint.end - 1, '3');
        }

        //设置到times指定day
        times.set(selectedDayIndex, sb.toString());

        return times;
    }

    /**
     * 获取某天48个半小时时间段的状态
     */
    private String getDayTimes(int day) {
        StringBuffer sbTimes = new StringBuffer();
        for (int j = 0; j < 48; j++) {

            if (day == 0) {
                //选择的是今天,则小时时间小于当前时间 小于当前时间的加2的不可预约
                Calendar calender = Calendar.getInstance();
                int hour = calender.get(Calendar.HOUR_OF_DAY);//24小时
                int miniute = calender.get(Calendar.MINUTE);

                int disableHours = hour + 2;
                int disableCode = 0;

                //再把分钟基数补全
                if (miniute <= 30) {
                    disableCode += 1;
                } else {
                    disableCode += 2;
                }

                // The cutoff counts half-hour slots up to two hours ahead, plus one slot if the
                // minute is in the first half hour or two if it is past it. Example: at 9:10 the
                // cutoff is 11*2+1 = 23, so slots 0 to 22 are '2' and slot 23 is the first '1'.
                // From 21:31 on the cutoff reaches 48 and the whole day is blocked.
                if (disableHours * 2 + disableCode > j) {
                    sbTimes.append("2");
                } else {
                    sbTimes.append("1");
                }

            } else {
                sbTimes.append("1");
            }
        }

        return sbTimes.toString();
    }

    private List<Integer> mSelectedDayIndex = new ArrayList<>();


    /**
     * Makes the header items behave as a radio group: the clicked item is checked and every other
     * header item is unchecked, then the grid switches to that day.
     */
    private View.OnClickListener mRadioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof ScheduleHeaderItem) {
                ScheduleHeaderItem button = (ScheduleHeaderItem) view;
                if (!button.isChecked()) {
                    //点击操作
                    button.setChecked(true);
                    for (int index = 0; index < radioGroup.getChildCount(); index++) {
                        View subView = radioGroup.getChildAt(index);
                        if (subView != null) {
                            if (subView instanceof ScheduleHeaderItem) {
                                if (subView != button) {
                                    ((ScheduleHeaderItem) subView).setChecked(false);
                                }
                            }
                        }
                    }
                }

                if (button.isChecked()) {
                    //当前选中
                    try {
                        // The tag is the day offset set in initDayHeader; if it can't be read, the
                        // previous day index stays.
                        mCurrentDayIndex = (int) view.getTag();
                        if (mCurrentDayIndex == 1) {
                            AppClickAgent.onEvent(getContext(), "200210");
                        } else if (mCurrentDayIndex == 2) {
                            AppClickAgent.onEvent(getContext(), "200211");
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // Each day switch scrolls the grid back to position 16 instead of keeping
                        // the old scroll position. Failures here are only logged, leaving the grid
                        // on its previous day.
                        mAdapter.setDataSource(mCurrentDayIndex, mAllTimes.get(mCurrentDayIndex));
                        gridView.requestFocus();
                        gridView.setSelection(mSelectTimeZoneIndex);
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }
                }
            }
        }
    };

    /**
     * The day indexes are rebuilt from the saved dates, so days confirmed earlier show their dot
     * again when the dialog reopens.
     */
    private void initDayHeader() {
        // Rebuilt first so the dot state below reflects only the dates now in the map.
        mSelectedDayIndex = new ArrayList<>();
        for (String day : mSelectedTimes.keySet()) {
            int dayIndex = getDayIndex(day);
            if (dayIndex >= 0) mSelectedDayIndex.add(dayIndex);
        }

        // Reset calls this method again, so the old items are removed before the row is rebuilt.
        if (radioGroup.getChildCount() > 0) radioGroup.removeAllViews();

        for (int i = 0; i < mAllDays.length(); i++) {
            final ScheduleHeaderItem radioButton = new ScheduleHeaderItem(getContext());
            radioButton.setReservationHeader();
            radioButton.setTag(i);
            radioButton.setEnableSchedule(true);
            radioButton.setOnClickListener(mRadioClickListener);
            radioButton.setGravity(Gravity.CENTER);
            radioGroup.addView(radioButton);
            // addView comes first so the parent has already created the LinearLayout params that
            // are cast and edited here.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
            // 设置按钮间距
            int marginletf = Utils.dip2px(BaseApplication.getInstance(), 12);
            param.setMargins(marginletf, 0, 0, 0);
            setDay(radioButton, i);
            if (i == mCurrentDayIndex) {
                radioButton.setChecked(true);

                // Posted rather than run inline, because a just-added item has no left position
                // until layout has run.
                new Handler().post(new Runnable() {
                    public void run() {
                        hsview.smoothScrollTo(radioButton.getLeft(), 0);
                    }
                });
            }

            if (mSelectedDayIndex.contains(i)) {
                radioButton.setSelectedDay(true);
            } else {
                radioButton.setSelectedDay(false);
            }
        }

        // A narrow trailing spacer after the last day. Its height is the screen width less 16dp,
        // split into eighths; e.g. (1080 - 48) / 8 = 129 px at a density of 3.
        View view = new View(getContext());
        radioGroup.addView(view);
        LinearLayout.LayoutParams layoutParamWight = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        int marginLetf = Utils.dip2px(BaseApplication.getInstance(), 2);
        layoutParamWight.width = Utils.dip2px(BaseApplication.getInstance(), 2);
        layoutParamWight.height = (BaseApplication.width - marginLetf * 8) / 8;
        layoutParamWight.setMargins(marginLetf, 0, 0, 0);
        view.setLayoutParams(layoutParamWight);
    }

    /**
     * Opens a calendar bounded by the reservable day count. Picking a date selects the matching
     * header item and closes the calendar; unselecting does nothing.
     */
    @OnClick(R.id.schedule_calendar_layout)
    public void openCalendar() {
        ArtisanScheduleDateData data = new ArtisanScheduleDateData();
        data.days = mAllDays;
        final ScheduleCalendarDialog calendarDialog = new ScheduleCalendarDialog(getContext(), data, Settings.getReserveday());
        calendarDialog.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                clickOnRadioButtonByTime(date);
                if (calendarDialog != null) {
                    calendarDialog.dismiss();
                }
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });

        calendarDialog.show();
    }

    private void initView() {
        root = View.inflate(getContext(), R.layout.search_view_reservation_time, null);

        setContentView(root);
        ButterKnife.bind(this);

        // The window height is a 150dp block plus seven grid rows plus 46dp. Each row is a quarter
        // of the screen width less 45dp, scaled by 35/83. The total is capped at the screen height
        // less 137dp and the status bar. Example at 1080x1920, density 3, 72 px status bar: item
        // width 236.25, rows 697.4, need 450+697.4+138 = 1285 px, cap 1920-411-72 = 1437, so 1285
        // is used.
        int TimeZoneHeight = Utils.dip2px(getContext(), 150);

        // 每行4个时间格,宽高比83:35,显示7行
        double gridItemWidth = (BaseApplication.width - Utils.dip2px(getContext(), 45)) / 4.0;
        double GridViewHeight = 7 * (35 * gridItemWidth / 83) + Utils.dip2px(getContext(), 46);

        double needHeight = TimeZoneHeight + GridViewHeight;

        int maxHeight = BaseApplication.height - Utils.dip2px(getContext(), 137);

        // 50 px is used when the platform has no status_bar_height dimension.
        int statusBarHeight = 50;
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
        }

        maxHeight -= statusBarHeight;

        if (needHeight > maxHeight)
            needHeight = maxHeight;

        // Bottom-anchored and full screen width, with the height computed above.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = BaseApplication.width;
        params.height = (int) needHeight;

        bindData();
    }

    private void bindData() {
        tvMaxDays.setText(Settings.getReserveday() + "天");

        weeks = getContext().getResources().getStringArray(R.array.weeks_array);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getContext().getResources().getColor(R.color.t3));
        gd.setCornerRadius((float) Utils.dip2px(getContext(), 2));
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            tvEnsure.setBackgroundDrawable(gd);
        } else {
            tvEnsure.setBackground(gd);
        }
    }

    @OnClick(R.id.tv_close)
    void close() {
        // Constants is left unchanged, but the dismiss listener still reports the current map.
        dismiss();
    }

    /**
     * Saves the selected times into Constants, which the next dialog reads in initResponse.
     */
    @OnClick(R.id.tv_ensure)
    void setReservationTime() {
        // Stores the map object itself; initResponse makes its own copy when a dialog reads it
        // again.
        Constants._RESERVATION_SELECTED_TIMES = mSelectedTimes;
        dismiss();
    }

    @OnClick(R.id.tv_reset)
    void reSetReservationTime() {
        // Clears the working map and then saves that same emptied object, so the saved selection
        // is cleared too.
        mSelectedTimes.clear();
        Constants._RESERVATION_SELECTED_TIMES = mSelectedTimes;

        // Constants now holds an empty map, so initResponse copies nothing and rebuilds every day
        // without marks before the headers and the current day's grid are redrawn.
        initResponse();
        initDayHeader();

        mAdapter.setDataSource(mCurrentDayIndex, mAllTimes.get(mCurrentDayIndex));
        mAdapter.notifyDataSetChanged();
        AppClickAgent.onEvent(getContext(), "200597");
    }

    /**
     * Builds 30 day strings. Only index 0 has blocked slots, and they are computed from the clock
     * at build time, so the list is rebuilt on every call and saved times are marked again by date.
     */
    private void initResponse() {
        StringBuffer s = new StringBuffer();
        int mReserveDays = Settings.getReserveday();
        for (int i = 0; i < mReserveDays; i++) {
            s.append("1");
        }

        mAllDays = s.toString();

        // Saved entries are copied through a Gson round trip, so taps here change new objects and
        // not the saved ones. When nothing is saved, the current map is kept.
        if (Constants._RESERVATION_SELECTED_TIMES != null) {
            Map<String, BeginEndTimeEntity> saved = Constants._RESERVATION_SELECTED_TIMES;
            mSelectedTimes = new TreeMap<>();
            Gson gson = new Gson();
            for (Map.Entry<String, BeginEndTimeEntity> entry : saved.entrySet()) {
                mSelectedTimes.put(entry.getKey(), gson.fromJson(gson.toJson(entry.getValue()), BeginEndTimeEntity.class));
            }
        }

        //按当前时间重建,用自定义日期控件展示不可预约时间
        mAllTimes = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            String dayTimes = getDayTimes(i);
            mAllTimes.add(dayTimes);
        }

        // Dates outside today through 29 days ahead give -1; they stay in the map without being
        // drawn.
        for (Map.Entry<String, BeginEndTimeEntity> entry : mSelectedTimes.entrySet()) {
            int dayIndex = getDayIndex(entry.getKey());
            if (dayIndex >= 0) {
                setSelectedTimes(mAllTimes, dayIndex, entry.getValue());
            }
        }
    }

    /**
     * Returns a yyyy-MM-dd key's offset from today, searching as many days as mAllTimes holds, so
     * initResponse must have run first. E.g. the key for the day after tomorrow gives 2, and a
     * past date gives -1.
     */
    private int getDayIndex(String day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < mAllTimes.size(); i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, i);
            if (sdf.format(calendar.getTime()).equals(day)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first three offsets get the fixed labels today, tomorrow and day after tomorrow. Later
     * days take a weekday name from weeks at DAY_OF_WEEK - 1; Sunday is 1, so the array is read
     * Sunday first. The text is the label followed by a zero-padded MM/dd.
     */
    private void setDay(ScheduleHeaderItem radioButton, int i) {
        String chineseWeek = null;
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, i);
        int chineseDay = cal.get(Calendar.DAY_OF_WEEK);
        switch (i) {
            case 0:
                chineseWeek = "今天";
                break;
            case 1:
                chineseWeek = "明天";
                break;
            case 2:
                chineseWeek = "后天";
                break;
            default:
                chineseWeek = weeks[chineseDay - 1];
        }

        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        String day2 = String.format(Locale.CHINA, "%s %02d/%02d", chineseWeek, month, day);
        radioButton.setText(day2);
    }

    /**
     * 根据时间,点击对应的
     *
     * @param date
     */
    private void clickOnRadioButtonByTime(Date date) {
        LogUtils.e(new Gson().toJson(date));
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Stays 0 when no reservable day matches, so such a date selects today.
        int index = 0;
        try {
            for (int i = 0; i < mAllDays.length(); i++) {
                Calendar clTemp = Calendar.getInstance();//目前日历
                clTemp.add(Calendar.DATE, i);//直接增加天
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                if (sdf.format(clTemp.getTime()).equals(sdf.format(cal.getTime()))) {
                    index = i;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        // The matching header item goes through the radio click handler exactly as a tap would,
        // then is scrolled into view. Only the pass where i equals index acts.
        if (radioGroup.getChildCount() > index) {
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                if (radioGroup.getChildAt(i) instanceof ScheduleHeaderItem) {
                    final ScheduleHeaderItem headerItem = (ScheduleHeaderItem) radioGroup.getChildAt(index);
                    if (i == index) {
                        //找到对应的值
                        mRadioClickListener.onClick(headerItem);
                        new Handler().post(new Runnable() {
                            public void run() {
                                hsview.smoothScrollTo(headerItem.getLeft(), 0);
                            }
                        });
                    }
                }
            }
        }
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.mOnTimeSelectedListener = listener;
    }

    /**
     * Receives the live selection map on every dismiss, keyed by yyyy-MM-dd with 1-based begin and
     * end slots.
     */
    public interface OnTimeSelectedListener {
        void onSelected(Map<String, BeginEndTimeEntity> selectedTimes);
    }
}
