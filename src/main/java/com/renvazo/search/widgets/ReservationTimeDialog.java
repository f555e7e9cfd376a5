/*
 * Shows a bottom-anchored dialog for picking a reservation time: a horizontal row of day headers
 * (one per reservable day) above a grid of 48 time slots for the chosen day. Each day's slots are
 * kept as a 48-character string in mAllTimes, and the chosen range per date is kept in
 * mSelectedTimes, keyed by the date formatted as yyyy-MM-dd. setViewData must run first, because
 * it builds mAllTimes, the adapter and the header row. Header clicks and the calendar pop-up both
 * switch the day through mRadioClickListener, grid clicks edit the range, and the confirm button
 * hands mSelectedTimes to the listener.
 */
package com.renvazo.search.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.schedule.view.ScheduleCalendarDialog;
import cn.cyrilin.schedule.view.subview.ScheduleHeaderItem;

import com.common.stat.AppClickAgent;
import com.google.gson.Gson;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.search.model.BeginEndTimeEntity;
import com.renvazo.callback.IClickListener;
import com.renvazo.callback.IItemClickListener;
import com.renvazo.commons.core.utils.UIUtils;
import com.renvazo.search.widgets.adapter.ReservationScheduleAdapter;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReservationTimeDialog extends Dialog {
    @BindView(R.id.schedule_calendar_layout)
    LinearLayout scheduleCalendarLayout;
    @BindView(R.id.radio_group)
    LinearLayout radioGroup;
    @BindView(R.id.hsview)
    HorizontalScrollView hsview;
    @BindView(R.id.choose_relativelayout)
    RelativeLayout chooseRelativelayout;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_ensure)
    TextView tvEnsure;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.root_dialog_layout)
    RelativeLayout rootDialogLayout;
    @BindView(R.id.tv_max_days)
    TextView tvMaxDays;
    private ReservationScheduleAdapter mAdapter;
    private IClickListener<Map<String, BeginEndTimeEntity>> mOnTimeSelectedListener;
    /**
     * Holds at most one entry after any grid click, because the click handler clears every date
     * other than the one just clicked.
     */
    private Map<String, BeginEndTimeEntity> mSelectedTimes = new HashMap<>();// 已选时间的集合
    /**
     * Only its length is used: one header item per character, so the length equals
     * Settings.getReserveday().
     */
    private String mAllDays; // 所有的天集合
    /**
     * Indexed by day offset from today. Each string has 48 characters: '2' for slots already past
     * today's cutoff, '1' for open slots, '3' for selected slots.
     */
    private List<String> mAllTimes;// 所有的可选时间段集合
    private int mCurrentDayIndex = 0; //当前选择的天
    private int mSelectTimeZoneIndex = 16; //当前选择的时间点
    private View root;
    /**
     * Kept in step with the headers' selected-day marks by updateDateHeader. It is not cleared by
     * setViewData, so it only starts empty on the first call.
     */
    private List<Integer> mSelectedDayIndex = new ArrayList<>(); // 有选择时间的天数偏移量集合
    /**
     * Makes the LinearLayout act as a radio group: checks the tapped header, unchecks every other
     * header, and then loads that day's slot string into the grid.
     */
    private View.OnClickListener mRadioClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!(v instanceof ScheduleHeaderItem))
                return;

            ScheduleHeaderItem item = (ScheduleHeaderItem) v;

            if (!item.isChecked()) {
                item.setChecked(true);
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    View childAt = radioGroup.getChildAt(i);
                    if (childAt == null)
                        continue;

                    if (childAt instanceof ScheduleHeaderItem) {
                        if (childAt != item) {
                            ((ScheduleHeaderItem) childAt).setChecked(false);
                        }
                    }
                }
            }

            // Stops here if setChecked did not leave the item checked, so the day stays unchanged.
            if (!item.isChecked()) {
                return;
            }


            // The tag is the day offset set in initDayHeader. If the cast fails the exception is
            // swallowed and the previous mCurrentDayIndex stays in use.
            try {
                mCurrentDayIndex = (int) v.getTag();

                if(mCurrentDayIndex == 1){
                    AppClickAgent.onEvent(getContext(), "200210");
                    HAnalytics.onEvent("b-reserve-time-tomorrow");
                } else if(mCurrentDayIndex == 2){
                    AppClickAgent.onEvent(getContext(), "200211");
                    HAnalytics.onEvent("b-reserve-time-day-after-tomorrow");
                }
            } catch (Exception e) {
            }

            try {
                // Scrolls the grid back to mSelectTimeZoneIndex on every day switch. Errors such
                // as a null adapter are only logged.
                mAdapter.setDataSource(mCurrentDayIndex, mAllTimes.get(mCurrentDayIndex));
                gridView.requestFocus();
                gridView.setSelection(mSelectTimeZoneIndex);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    };
    private String[] weeks;

    /**
     * Inflates and binds the views straight away, but the slot data and day headers only appear
     * once setViewData is called.
     */
    public ReservationTimeDialog(Context context) {
        super(context, com.renvazo.search.R.style.ScheduleDateDialog);
        initView();
    }

    /**
     * 设置页面数据, 回显用户选择数据
     */
    public void setViewData(Map<String, BeginEndTimeEntity> selectedTimes) {
        mSelectedTimes.clear();
        if (selectedTimes != null && !selectedTimes.isEmpty()) {
            mSelectedTimes.putAll(selectedTimes);
        }

        // Builds mAllDays and, if mAllTimes is empty, the 30 default day strings, before the
        // incoming ranges are painted onto them.
        initResponse();

        if (selectedTimes != null) {
            Iterator<Map.Entry<String, BeginEndTimeEntity>> iterator = selectedTimes.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, BeginEndTimeEntity> next = iterator.next();
                BeginEndTimeEntity value = next.getValue();
                int dateIndex = value.dateIndex;
                // Writes '3' into the stored day string for the entry's range and records that day
                // so its header shows as selected.
                setSelectedTimes(mAllTimes, dateIndex, value);
                mSelectedDayIndex.add(dateIndex);
            }
        }

        // A new adapter is created on every call, starting on mCurrentDayIndex.
        mAdapter = new ReservationScheduleAdapter(mCurrentDayIndex, mAllTimes.get(mCurrentDayIndex));
        mAdapter.setonItemClickListener(new IItemClickListener<Integer>() {
            @Override
            public void onClick(Integer dataDayIndex, int internalIndex) {
                //保存当前点击的条目时间
                Calendar calendar = Calendar.getInstance();
                // Turns the clicked day offset into the same yyyy-MM-dd key used by
                // mSelectedTimes. For example, offset 2 gives the date two days after today.
                calendar.add(Calendar.DATE, dataDayIndex);
                String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());

                BeginEndTimeEntity beginEndTimeEntity;
                // First click on a date that has no entry yet: a single-slot range, so begin and
                // end are both the clicked index.
                if (!mSelectedTimes.containsKey(currentDate)) { //集合中没有对应的时间信息
                    beginEndTimeEntity = new BeginEndTimeEntity();
                    beginEndTimeEntity.begin = internalIndex;
                    beginEndTimeEntity.end = internalIndex;
                    beginEndTimeEntity.dateIndex = dataDayIndex;
                    mSelectedTimes.put(currentDate, beginEndTimeEntity);
                } else { //有对应时间信息
                    BeginEndTimeEntity storedEntity = mSelectedTimes.get(currentDate);
                    beginEndTimeEntity = new BeginEndTimeEntity();
                    beginEndTimeEntity.begin = storedEntity.begin;
                    beginEndTimeEntity.end = storedEntity.end;
                    beginEndTimeEntity.dateIndex = storedEntity.dateIndex;
                    // Works on a copy of the stored entry. For a single slot at 10: clicking 10
                    // clears it to -1/-1, clicking 14 gives 10..14, and clicking 6 gives 6..10. If
                    // a range such as 6..10 already exists, any click collapses it to a single
                    // slot at the clicked index.
                    if (beginEndTimeEntity.begin >= 0 && beginEndTimeEntity.end >= 0) { //已有选择的时间
                        if (beginEndTimeEntity.begin == beginEndTimeEntity.end) { //单个点击时间
                            if (internalIndex == beginEndTimeEntity.end) { //点击为原有位置
                                beginEndTimeEntity.begin = -1;
                                beginEndTimeEntity.end = -1;
                            } else if(internalIndex > beginEndTimeEntity.begin){
                                beginEndTimeEntity.end = internalIndex;
                            } else {
                                beginEndTimeEntity.begin = internalIndex;
                            }
                        } else {
                            beginEndTimeEntity.begin = internalIndex;
                            beginEndTimeEntity.end = internalIndex;
                        }

                    }
                    // Stamps the entry with the currently shown day rather than the stored one.
                    beginEndTimeEntity.dateIndex = mCurrentDayIndex;

                    // When both ends are -1 the date is dropped entirely, so no empty ranges stay
                    // in the map.
                    if(beginEndTimeEntity.end < 0 && beginEndTimeEntity.begin < 0){ //全部取消掉
                        mSelectedTimes.remove(currentDate);
                    } else {
                        mSelectedTimes.put(currentDate, beginEndTimeEntity);
                    }
                }

                //时间有变化，还原原有的日期时间
                List<String> dateList = new ArrayList<>(mSelectedTimes.keySet());
                // Only one date may hold a selection: every other date is removed, its slot string
                // is rebuilt from a fresh entity, and its header is refreshed.
                for (String date : dateList) {
                    if (date.equals(currentDate)) {
                        continue;
                    }
                    BeginEndTimeEntity selectedTime = mSelectedTimes.get(date);
                    mSelectedTimes.remove(date);
                    int mDayIndex = selectedTime.dateIndex;
                    BeginEndTimeEntity beginEndTimeEntity2 = new BeginEndTimeEntity();
                    setSelectedTimes(mAllTimes, mDayIndex, beginEndTimeEntity2);
                    updateDateHeader(mDayIndex, beginEndTimeEntity2);
                }

                // Rebuilds the current day's string from getDayTimes, so '3' marks from an earlier
                // range are wiped before the new range is painted.
                mAllTimes = setSelectedTimes(mAllTimes, mCurrentDayIndex, beginEndTimeEntity);

                mAdapter.setDataSource(dataDayIndex, mAllTimes.get(mCurrentDayIndex));
                mAdapter.notifyDataSetChanged();

                updateDateHeader(mCurrentDayIndex, beginEndTimeEntity);
            }
        });
        gridView.setAdapter(mAdapter);
        gridView.setSelection(mSelectTimeZoneIndex);
        initDayHeader();
        // Opens the day of the first replayed selection by clicking its header, which runs
        // mRadioClickListener and loads that day into the grid.
        if (!mSelectedDayIndex.isEmpty()) {
            int pos = mSelectedDayIndex.get(0);
            radioGroup.getChildAt(pos).performClick();
        }
    }

    /**
     * date is a day offset and also the child index in radioGroup. Out-of-range or non-header
     * children are ignored.
     */
    private void updateDateHeader(int date, BeginEndTimeEntity beginEndTimeEntity) {
        if (radioGroup.getChildCount() <= date || !(radioGroup.getChildAt(date) instanceof ScheduleHeaderItem)) {
            return;
        }
        ScheduleHeaderItem day1 = (ScheduleHeaderItem) radioGroup.getChildAt(date);
        if (beginEndTimeEntity.begin < 0 && beginEndTimeEntity.end < 0) {
            if (mSelectedDayIndex.contains(date)) {
                // Uses Integer.valueOf so the value is removed, not the element at that position.
                mSelectedDayIndex.remove(Integer.valueOf(date));
            }
            day1.setSelectedDay(false);
        } else {
            day1.setSelectedDay(true);
            if (!mSelectedDayIndex.contains(date)) {
                mSelectedDayIndex.add(date);
            }
        }
    }

    @Override
    public void show() {
        // The analytics events are sent on every show, not only the first.
        super.show();
        AppClickAgent.onEvent(getContext(), "200212");
        HAnalytics.onEvent("b-reserve-time-day-30");
    }

    /**
     * 设置选择之后的时间段
     */
    private List<String> setSelectedTimes(List<String> allTimes, int dayIndex, BeginEndTimeEntity beginEndTimeEntity) {
        // Always starts from the day's base string, so any marks not covered by beginEndTimeEntity
        // are lost. For example, begin 10 and end 14 set indices 10 through 14 to '3'. If only one
        // end is non-negative, only that single index is marked. The list is changed in place and
        // the same list is returned.
        String dayTimes = getDayTimes(dayIndex);
        StringBuffer stringBuffer = new StringBuffer(dayTimes);

        if (beginEndTimeEntity.begin >= 0 && beginEndTimeEntity.end >= 0) {
            for (int index = beginEndTimeEntity.begin; index <= beginEndTimeEntity.end; index++) {
                stringBuffer.setCharAt(index, '3');
            }
        } else {
            if(beginEndTimeEntity.begin >= 0) {
                stringBuffer.setCharAt(beginEndTimeEntity.begin, '3');
            }

            if(beginEndTimeEntity.end >= 0) {
                stringBuffer.setCharAt(beginEndTimeEntity.end, '3');
            }
        }

        allTimes.set(dayIndex, stringBuffer.toString());

        return allTimes;
    }

    /**
     * Produces a 48-character string. For any offset other than 0 every slot is '1'.
     */
    private String getDayTimes(int dayIndex) {
        //组装时间数据
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 48; i++) {
            if (dayIndex == 0) {
                Calendar calendar = Calendar.getInstance();
                int dHour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int state = 1;
                // Cutoff index for today. At 14:20 minute is 30 or less, so time is (16)*2+1 = 33
                // and slots 0 through 32 become '2'. At 14:45 time is 34. From 22:00 the value is
                // at least 49, so all 48 slots are '2'.
                int time = (minute <= 30 ? (dHour + 2) * 2 + 1 : (dHour + 2) * 2 + 2);
                if (time > i) {
                    state = 2;
                }

                stringBuffer.append(state);
            } else {
                stringBuffer.append("1");
            }
        }

        return stringBuffer.toString();
    }

    /**
     * Rebuilds the header row from scratch, so it can be called again after a reset.
     */
    private void initDayHeader() {
        if(mSelectedDayIndex == null){
            mSelectedDayIndex = new ArrayList<>();
        }

        if (radioGroup.getChildCount() > 0) {
            radioGroup.removeAllViews();
        }
        for (int j = 0; j < mAllDays.length(); j++) {
            ScheduleHeaderItem radioButton = new ScheduleHeaderItem(getContext());
            radioButton.setReservationHeader();
            // The tag holds the day offset that mRadioClickListener reads back.
            radioButton.setTag(j);
            radioButton.setEnableSchedule(true);
            radioButton.setOnClickListener(mRadioClickListener);

            radioGroup.addView(radioButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setDay(radioButton, j);

            if (j == mCurrentDayIndex) {
                radioButton.setChecked(true);
                // The scroll is posted to the Handler so it runs after the row has been laid out
                // and getLeft returns the item's real position.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        int left = radioButton.getLeft();
                        hsview.smoothScrollTo(left, 0);
                    }
                });

            }

            if(mSelectedDayIndex.contains(j)){
                radioButton.setSelectedDay(true);
            } else {
                radioButton.setSelectedDay(false);
            }
        }

        // Adds a trailing spacer after the day items. Its height is the screen width less eight
        // spacer widths, divided by eight: with a 6 px spacer and a width of 1080, that is
        // (1080-48)/8 = 129.
        View view = new View(getContext());
        radioGroup.addView(view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        int dimension = Utils.dip2px(BaseApplication.getInstance(), 2.0F);
        layoutParams.width = Utils.dip2px(BaseApplication.getInstance(), 2.0F);
        layoutParams.height = (BaseApplication.width - dimension * 8) / 8;
        layoutParams.setMargins(dimension, 0, 0, 0);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 打开日历
     */
    @OnClick(R.id.schedule_calendar_layout)
    public void openCalendar() {
        ArtisanScheduleDateData scheduleDateData = new ArtisanScheduleDateData();
        scheduleDateData.days = mAllDays;
        // The calendar gets mAllDays and the same reservable-day count, so it covers the same days
        // as the header row.
        final ScheduleCalendarDialog calendarDialog = new ScheduleCalendarDialog(getContext(), scheduleDateData, Settings.getReserveday());
        calendarDialog.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // Switches the header and grid to the picked date, then closes the calendar.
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
        root = View.inflate(getContext(), com.renvazo.search.R.layout.search_view_reservation_time, null);
        // ButterKnife.bind must come after setContentView so the @BindView fields can be found in
        // the inflated layout, and before bindData, which uses tvMaxDays.
        setContentView(root);

        ButterKnife.bind(this);

        Window window = getWindow();
        // Sets the window attributes to sit at the bottom, span the screen width and be 387 dp
        // tall.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = UIUtils.getScreenWidth();
        lp.height = UIUtils.dp2px(387.0F);

        bindData();
    }

    private void bindData() {
        tvMaxDays.setText(Settings.getReserveday() + "天");
        // weeks is indexed by Calendar.DAY_OF_WEEK minus one in setDay, so Sunday maps to position
        // 0.
        weeks = getContext().getResources().getStringArray(com.renvazo.search.R.array.weeks_array);
    }

    @OnClick(R.id.close)
    void close() {
        dismiss();
    }

    @OnClick(R.id.tv_ensure)
    void setReservationTime() {
        if (mOnTimeSelectedListener != null) {
            // Passes the live mSelectedTimes map itself, not a copy, then closes the dialog.
            mOnTimeSelectedListener.onClick(mSelectedTimes);
        }
        dismiss();
    }

    @OnClick(R.id.tv_reset)
    void reSetReservationTime() {
        // Relies on setViewData having run already, since it uses mAllTimes and mAdapter.
        // mAllTimes is cleared before initResponse because initResponse only refills an empty
        // list. mSelectedDayIndex is cleared before initDayHeader so that no header is drawn as
        // selected. The day that is currently open stays the same.
        mSelectedTimes.clear();
        mAllTimes.clear();
        initResponse();
        mSelectedDayIndex.clear();
        initDayHeader();
        mAdapter.setDataSource(mCurrentDayIndex, mAllTimes.get(mCurrentDayIndex));

        AppClickAgent.onEvent(getContext(), "200597");
        HAnalytics.onEvent("b-reserve-time-reset");
    }

    /**
     * 根据日历的选择切换
     */
    private void clickOnRadioButtonByTime(Date date) {
        LogUtils.e(new Gson().toJson(date));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dataType = 0;
        try {
            // Finds the day offset whose yyyy-MM-dd matches the picked date. If nothing matches,
            // dataType stays 0 and today is shown.
            for (int i = 0; i < mAllDays.length(); i++) {

                Calendar cale = Calendar.getInstance();
                cale.add(Calendar.DATE, i);

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                if (formatter.format(cale.getTime()).equals(formatter.format(calendar.getTime()))) {
                    dataType = i;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        if(radioGroup.getChildCount() > dataType){
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                if (!(radioGroup.getChildAt(i) instanceof ScheduleHeaderItem)) {
                    continue;
                }

                final ScheduleHeaderItem itemView = (ScheduleHeaderItem) radioGroup.getChildAt(dataType);
                if (i != dataType) {
                    continue;
                }

                // Calls the listener directly instead of performClick, then posts the scroll so
                // the chosen header moves into view.
                mRadioClickListener.onClick(itemView);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        hsview.smoothScrollTo(itemView.getLeft(), 0);
                    }
                });
            }
        }
    }

    /**
     * 初始化时间集合
     */
    private void initResponse() {
        // One '1' per reservable day, so the number of headers follows Settings.getReserveday().
        StringBuffer stringBuffer = new StringBuffer();
        int schdays = Settings.getReserveday();
        for (int i = 0; i < schdays; i++) {
            stringBuffer.append("1");
        }
        mAllDays = stringBuffer.toString();

        if (mAllTimes == null) {
            mAllTimes = new ArrayList<>();
        }

        // Always builds exactly 30 day strings, and only when the list is empty.
        if (mAllTimes.isEmpty()) {
            for (int i = 0; i < 30; i++) {
                String dateData = getDayTimes(i);
                mAllTimes.add(dateData);
            }
        }
    }

    /**
     * Labels the header with a day name and the month and day, both zero-padded to two digits; for
     * example, month 3 becomes 03.
     */
    private void setDay(ScheduleHeaderItem button, int dayIndex) {
        String dayTitle;

        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DATE, dayIndex);

        switch (dayIndex) {
            case 0:
                dayTitle = "今天";
                break;
            case 1:
                dayTitle = "明天";
                break;
            case 2:
                dayTitle = "后天";
                break;
            default:
                // Offsets 3 and up use the weekday name from weeks, while offsets 0 to 2 use fixed
                // labels.
                dayTitle = weeks[instance.get(Calendar.DAY_OF_WEEK) - 1];
        }

        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);

        String title = String.format(Locale.CHINA, "%s %02d/%02d", dayTitle, month, day);
        button.setText(title);
    }

    public void setOnTimeSelectedListener(IClickListener<Map<String,BeginEndTimeEntity>> onTimeSelectedListener) {
        this.mOnTimeSelectedListener = onTimeSelectedListener;
    }
}
