package cn.cyrilin.schedule.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.TimeUtils;

import com.renvazo.base.artisan.model.ArtisanScheduleDateData;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Bottom sheet for choosing the service time of an order. The artisan's stock comes in
 * {@link ArtisanScheduleDateData}: times.get(d) is day d (counted from the server date) as a
 * string of half-hour slots, '1' meaning free; prices.get(d), when present, is that day's price.
 * A tap on a free slot hands its date and the day's price to the listener and closes the sheet;
 * "choose later" (shown when delayed reservation is allowed) hands a null date and the no-time price.
 */
public class ScheduleDateDialog extends Dialog {

    /** Told the chosen time; a null date means the customer chose to fix the time later. */
    public interface OnSelectListener {
        void onSelected(Date date, String selectPrice);

        /** unbindShop: the chosen time no longer fits the chosen shop. */
        default void onSelected2(Date date, String selectPrice, boolean unbindShop) {
            onSelected(date, selectPrice);
        }
    }

    private static final int SLOTS_PER_ROW = 4;

    private final OnSelectListener listener;
    private final boolean delayedReserve;

    private ArtisanScheduleDateData stockData;
    /** The time chosen before, as {@link TimeUtils#getDateString}; its slot is shown checked. */
    private Date checkedTime;
    private int dayIndex = -1;
    private String shopMobile;
    private Runnable cancelAction;
    private Runnable refreshAction;
    private boolean selected;
    /** The latest time the order may still be served (after it no slot is offered); null: no limit. */
    private Date endReserveTime;

    private LinearLayout daysLayout;
    private LinearLayout timesLayout;
    private TextView noAllAvailableTimeView;
    private TextView shopView;
    private TextView contactView;

    public ScheduleDateDialog(Context context, OnSelectListener listener, boolean delayedReserve) {
        super(context, R.style.ScheduleDateDialog);
        this.listener = listener;
        this.delayedReserve = delayedReserve;
        initView();
    }

    public ScheduleDateDialog(Context context, boolean delayedReserve, OnSelectListener listener) {
        this(context, listener, delayedReserve);
    }

    /** endReserveTime: the order's deadline ("yyyy-MM-dd HH:mm[:ss]" or "yyyy-MM-dd"); slots after it are not offered. */
    public ScheduleDateDialog(Context context, boolean delayedReserve, String endReserveTime, OnSelectListener listener) {
        this(context, listener, delayedReserve);
        this.endReserveTime = parseTime(endReserveTime);
    }

    private static Date parseTime(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                Date d = new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).parse(text);
                // A bare day means the whole of that day.
                return pattern.length() == 10 ? new Date(d.getTime() + 24L * 60L * 60L * 1000L - 1) : d;
            } catch (java.text.ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    /** The artisan's stock as the performance service answers it (same as setArtisanStockDate). */
    public void updateArtisanStockDateView(ArtisanScheduleDateData data) {
        setArtisanStockDate(data);
    }

    /** The stock for moving the time of a service already booked. */
    public void setArtisanStockDateForModifyService(ArtisanScheduleDateData data) {
        setArtisanStockDate(data);
    }

    /** The stock could not be loaded: no slots, and the "no time" line shows. */
    public void updateArtisanStockDateViewDataError() {
        stockData = null;
        buildDays();
        buildTimes();
        noAllAvailableTimeView.setVisibility(View.VISIBLE);
    }

    private void initView() {
        setContentView(R.layout.schedule_date_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        daysLayout = findViewById(R.id.schedule_date_days);
        timesLayout = findViewById(R.id.schedule_date_times);
        noAllAvailableTimeView = findViewById(R.id.schedule_date_no_time);
        shopView = findViewById(R.id.schedule_date_shop);
        contactView = findViewById(R.id.schedule_date_contact);
        findViewById(R.id.schedule_date_close).setOnClickListener(v -> cancel());
        findViewById(R.id.schedule_date_refresh).setOnClickListener(v -> {
            if (refreshAction != null) {
                refreshAction.run();
            }
        });
        TextView later = findViewById(R.id.schedule_date_later);
        later.setVisibility(delayedReserve ? View.VISIBLE : View.GONE);
        later.setOnClickListener(v -> {
            String price = stockData == null ? null : String.valueOf(stockData.noChooseTimePrice);
            select(null, price);
        });
        contactView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(shopMobile)) {
                Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopMobile));
                dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(dial);
            }
        });
        setOnDismissListener(d -> {
            if (!selected && cancelAction != null) {
                cancelAction.run();
            }
            selected = false;
        });
    }

    /** New stock of the artisan: rebuilds the day tabs and the slots of the shown day. */
    public void setArtisanStockDate(ArtisanScheduleDateData data) {
        this.stockData = data;
        int days = data == null || data.times == null ? 0 : data.times.size();
        if (dayIndex < 0 || dayIndex >= days) {
            dayIndex = firstDayWithFreeSlot();
        }
        if (checkedTime != null && data != null) {
            int checkedDay = daysBetween(data.getServerDate(), checkedTime);
            if (checkedDay >= 0 && checkedDay < days) {
                dayIndex = checkedDay;
            }
        }
        noAllAvailableTimeView.setVisibility(firstFreeDay() < 0 ? View.VISIBLE : View.GONE);
        buildDays();
        buildTimes();
    }

    /** The time chosen earlier ("yyyy-MM-dd HH:mm"); empty clears it. */
    public void setCheckedReserveTime(String reserveTime) {
        checkedTime = TextUtils.isEmpty(reserveTime) ? null : TimeUtils.getDefaultDateForString(reserveTime);
        if (stockData != null) {
            setArtisanStockDate(stockData);
        }
    }

    /** A shop id or phone to call when no time suits; the phone makes the contact line appear. */
    public void setArtisanContactInfo(String shopId, String mobile) {
        this.shopMobile = mobile;
        contactView.setVisibility(TextUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
    }

    public void setReserveShop(String shopName) {
        if (TextUtils.isEmpty(shopName)) {
            shopView.setVisibility(View.GONE);
        } else {
            shopView.setText(getContext().getString(R.string.schedule_date_shop, shopName));
            shopView.setVisibility(View.VISIBLE);
        }
    }

    /** Runs when the sheet is closed without a choice. */
    public void setCancelAction(Runnable cancelAction) {
        this.cancelAction = cancelAction;
    }

    /** Runs on the refresh button: the caller reloads the stock and calls setArtisanStockDate. */
    public void setRefreshAction(Runnable refreshAction) {
        this.refreshAction = refreshAction;
    }

    /** The hint shown when no day has a free slot. */
    public TextView getNoAllAvailableTimeView() {
        return noAllAvailableTimeView;
    }

    private void select(Date date, String price) {
        selected = true;
        if (date != null) {
            checkedTime = date;
        }
        if (listener != null) {
            listener.onSelected2(date, price, false);
        }
        dismiss();
    }

    private int firstFreeDay() {
        if (stockData == null || stockData.times == null) {
            return -1;
        }
        for (int d = 0; d < stockData.times.size(); d++) {
            if (hasFreeSlot(d)) {
                return d;
            }
        }
        return -1;
    }

    private int firstDayWithFreeSlot() {
        int d = firstFreeDay();
        return d < 0 ? 0 : d;
    }

    /** Whether day d has a free slot that is not after the deadline. */
    private boolean hasFreeSlot(int d) {
        String day = stockData.times.get(d);
        if (day == null) {
            return false;
        }
        Date dayStart = addDays(stockData.getServerDate(), d);
        for (int slot = 0; slot < day.length(); slot++) {
            if (day.charAt(slot) == '1' && (endReserveTime == null
                    || !new Date(dayStart.getTime() + slot * 30L * 60L * 1000L).after(endReserveTime))) {
                return true;
            }
        }
        return false;
    }

    private void buildDays() {
        daysLayout.removeAllViews();
        if (stockData == null || stockData.times == null) {
            return;
        }
        Date start = stockData.getServerDate();
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        for (int d = 0; d < stockData.times.size(); d++) {
            final int index = d;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setText(dayLabel(d, addDays(start, d)));
            boolean free = hasFreeSlot(d);
            boolean checked = d == dayIndex;
            tab.setTextColor(checked ? 0xffbe865d : free ? 0xff333333 : 0xff999999);
            tab.setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setOnClickListener(v -> {
                dayIndex = index;
                buildDays();
                buildTimes();
            });
            daysLayout.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private String dayLabel(int index, Date date) {
        String week = "周" + TimeUtils.getDateWeek(date);
        if (index == 0) {
            return getContext().getString(R.string.schedule_day_today) + "\n" + week;
        } else if (index == 1) {
            return getContext().getString(R.string.schedule_day_tomorrow) + "\n" + week;
        } else if (index == 2) {
            return getContext().getString(R.string.schedule_day_after_tomorrow) + "\n" + week;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + "\n" + week;
    }

    /** The free slots of the shown day, SLOTS_PER_ROW a row; the checked one stands out. */
    private void buildTimes() {
        timesLayout.removeAllViews();
        if (stockData == null || stockData.times == null || dayIndex < 0 || dayIndex >= stockData.times.size()) {
            return;
        }
        String day = stockData.times.get(dayIndex);
        if (day == null) {
            return;
        }
        final Date dayStart = addDays(stockData.getServerDate(), dayIndex);
        final String price = priceOf(stockData.prices, dayIndex);
        LinearLayout row = null;
        int inRow = 0;
        int height = (int) (36 * getContext().getResources().getDisplayMetrics().density);
        for (int slot = 0; slot < day.length(); slot++) {
            final Date time = new Date(dayStart.getTime() + slot * 30L * 60L * 1000L);
            if (day.charAt(slot) != '1' || (endReserveTime != null && time.after(endReserveTime))) {
                continue;
            }
            if (row == null || inRow == SLOTS_PER_ROW) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                timesLayout.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height));
                inRow = 0;
            }
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setText(slotLabel(slot));
            boolean checked = checkedTime != null && checkedTime.getTime() == time.getTime();
            cell.setTextColor(checked ? 0xffffffff : 0xff333333);
            cell.setBackgroundColor(checked ? 0xffbe865d : 0x00000000);
            cell.setOnClickListener(v -> select(time, price));
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            inRow++;
        }
        if (row != null) {
            // Blank cells keep the last row's slots as wide as the others.
            for (; inRow < SLOTS_PER_ROW; inRow++) {
                row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 1, 1f));
            }
        }
    }

    private static String slotLabel(int slot) {
        int hour = slot / 2;
        return (hour < 10 ? "0" : "") + hour + (slot % 2 == 0 ? ":00" : ":30");
    }

    private static String priceOf(List<String> prices, int day) {
        return prices == null || day >= prices.size() ? null : prices.get(day);
    }

    /** Midnight of the date plus the days. */
    private static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        TimeUtils.setTimeToMidnight(c);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private static int daysBetween(Date start, Date end) {
        Date from = addDays(start, 0);
        Date to = addDays(end, 0);
        return (int) Math.round((to.getTime() - from.getTime()) / (24d * 60 * 60 * 1000));
    }
}
