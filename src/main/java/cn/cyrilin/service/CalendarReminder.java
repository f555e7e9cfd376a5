/*
 * Fetches the logged-in user's booked service orders and writes each one into the device calendar
 * as an event, with a reminder when one is still ahead. requestOrderTime first gets a calendar
 * account id, finding an existing one or inserting a local account, and may route to a permission
 * prompt when none can be had; only then does it post the order request. The callback passes each
 * item that has a reserve time to the string overload of addCalendarEvent, which derives the
 * reminder lead from the start hour. The long overload inserts the event row and then the reminder
 * row through the content resolver. It skips any seq that CalendarReminderUtils.cacheContainSeq
 * reports.
 */
package cn.cyrilin.service;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.service.model.OrdersTimeSyncRequest;
import cn.cyrilin.service.model.ServiceItemCalendarData;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.net.model.BaseResp;
import com.renvazo.util.CalendarReminderUtils;

import common.retrofit.RTHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CalendarReminder {
    /**
     * The name, account and display values are used when inserting the local calendar account; the
     * account name and type also go on its sync-adapter Uri.
     */
    private static String CALENDARS_NAME = "appcalendar";
    private static String CALENDARS_ACCOUNT_NAME = "user@app.example";
    private static String CALENDARS_ACCOUNT_TYPE = "com.android.exchange";
    private static String CALENDARS_DISPLAY_NAME = "预约提醒账户";
    /**
     * Content URIs of the calendar provider's calendars, events and reminders tables.
     */
    private static String CALENDER_URL = "content://com.android.calendar/calendars";
    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";
    /**
     * Prepended to the title of every event that addCalendarEvent writes.
     */
    private static String prefixTitle = "【已预约示例服务】";

    /**
     * 异步将日历事件 同步到日历服务
     * @param context
     * @param promptIfNoAccount 没有日历账户时是否弹窗提示
     */
    public static void startAsynCalendar(final Context context , boolean promptIfNoAccount){
        // context is not used here; requestOrderTime reads the application context itself.
        CalendarReminder.requestOrderTime(promptIfNoAccount);
    }

    //获取时间 然后再添加
    public static void requestOrderTime( final boolean promptIfNoAccount){

        if(Settings.isNotLoggedIn()){
            //没有登录的情况下直接返回
            return;
        }
        final Context context = BaseApplication.getInstance().getApplicationContext();
        // The account is resolved before any network call, so a missing calendar permission stops
        // the sync before the request is sent.
        int account = CalendarReminder.checkAndAddCalendarAccount(context);

        // Checks for an account and creates one when none exists.
        if (account < 0) {
            if (promptIfNoAccount) {
                // 小于0，表示没有日历账户
                CalendarReminder.popGuideDialog();
            }
            return;
        }

        // Common request parameters; the order list comes back asynchronously in the callback
        // below.
        Map<String, String> map = NetUtils.getCommonMap();
        //使用时直接调用这个接口后同步日历
        RTHttpClient.create(OrdersTimeSyncRequest.class, Config.PERFORMANCE_HOST).orderList(map, new Callback<BaseResp<List<ServiceItemCalendarData>>>() {
            @Override
            public void success(BaseResp<List<ServiceItemCalendarData>> baseResp, Response response) {
                try {
                    // Null or empty data means there is nothing to write.
                    if (baseResp != null && baseResp.data != null && baseResp.data.size() > 0){
                        syncOrderItemData(baseResp.data);
                    }
                }catch (Exception e){
                    // An exception from any item ends the loop for the remaining items and is only
                    // logged.
                    LogUtils.e(e.getMessage());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.e(error.getMessage());
            }
        });
    }

    /**
     * 把获取到的日历事件同步的手机上
     */
    private static void syncOrderItemData (List<ServiceItemCalendarData> items){
        for (ServiceItemCalendarData item : items){
            syncsingleItemData(item);
        }
    }

    private static void syncsingleItemData(ServiceItemCalendarData item){
        // Items without a reserve time are skipped; workTime becomes the event's duration in
        // minutes.
        if (StringUtil.isNotEmpty(item.reserveTime)){
            addCalendarEvent(BaseApplication.getInstance().getApplicationContext(),item.projectName,("服务地址："+item.serviceAddress),
                    item.reserveTime, item.workTime, item.reserveSeq);
        }
    }

    /**
     * @param context
     * @param title
     * @param address
     * @param startTime 开始时间 yyyy-MM-dd HH:mm
     * @param preTime 服务时长（分钟）
     * @param seq
     */
    public static void addCalendarEvent(Context context, String title,
                                        String address, String startTime, int preTime, String seq) {
        // The time must be at least yyyy-MM-dd HH long, so that the hour substring at 11..13
        // exists.
        if (StringUtil.isEmpty(startTime) || startTime.length() < 13){
            return;
        }
        //取开始时间的小时
        long time = stringTimeToLongTime(startTime);
        // For a 09:30 start the hour is 9; Integer.parseInt throws if those two characters are not
        // digits.
        int start = Integer.parseInt(startTime.substring(11, 13));
        // Lead of 120 minutes, used for starts at 10:00 or later.
        int preTimeValue = 120;//默认
        if (start < 10) {
            //10点之前的服务，在前一天晚上22:00提醒
            long last = time - 86400000l;
            String targetTime = longTimeToStringTime(last);
            long endTime = stringTimeToLongTime(StringUtil.isNotEmpty(targetTime) ? targetTime + " 22:00" : startTime);
            // For a 09:30 start, last is one day earlier and targetTime is that day's date, so
            // endTime is the previous evening at 22:00 and the lead is 11.5 h = 690 minutes; if
            // targetTime is empty, endTime equals the start and the lead is 0.
            preTimeValue = (int)((stringTimeToLongTime(startTime)-endTime)/60000l);
        }
        // Passes the parsed start, the reminder lead and preTime as the event length.
        addCalendarEvent(context, title,address, time,preTimeValue, seq, preTime);
    }

    /**
     * add calendar event
     */
    public static void addCalendarEvent(Context context, String title,
                                        String address,long startTime, int reminderTime, String seq, int timePre) {
        if (context == null) {
            return;
        }

        if (startTime == 0) {
            // A zero start is what stringTimeToLongTime returns when parsing fails.
            return;
        }

        int calId = checkAndAddCalendarAccount(context); // 获取日历账户的id
        if (calId < 0) { // 获取账户id失败直接返回，添加日历事件失败
            return;
        }
        //若已经添加到日历请返回
        if(CalendarReminderUtils.getInstance().cacheContainSeq(seq)){
            return;
        }
        // end = start + timePre minutes; for example, 60 minutes adds 3,600,000 ms.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(startTime);//设置开始提醒的时间
        long start = mCalendar.getTime().getTime();
        mCalendar.setTimeInMillis(timePre * 60 * 1000  + start);//设置结束时间
        long end = mCalendar.getTime().getTime();

        ContentValues event = new ContentValues();
        event.put("title", prefixTitle + title);
        // The description carries the address and the seq; calendar_id ties the event to the
        // account found above.
        event.put("description", address+"服务编号:" + seq);
        event.put("calendar_id", calId); //插入账户id
        event.put("dtstart", start);
        event.put("dtend",end);

        event.put("eventTimezone", "Asia/Shanghai");

        // A null Uri means the provider did not insert the event.
        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event);

        if (newEvent == null) { //添加日历事件失败直接返回
            return;
        }

        // 事件提醒的设定
        if (isLaterThanCurrentTime(startTime, reminderTime)) {// 如果提醒时间晚于当前时间
            event.put("hasAlarm", 1);//设置有闹钟提醒
            // The reminder row is linked to the event id parsed from the returned Uri and fires
            // reminderTime minutes before the start; method 1 is the alert method. It is added
            // only when that moment is still ahead, so a start 60 minutes away with a 120-minute
            // lead gets no reminder.
            ContentValues values = new ContentValues();
            values.put("event_id", ContentUris.parseId(newEvent));//新事件的id
            values.put("minutes", reminderTime);  // 在多少分钟前提醒
            values.put("method", 1);
            Uri uri = context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values);
            if (uri == null) {//添加闹钟提醒失败就直接返回
                return;
            }
        }
    }

    /**
     * 获取日历账户的id
     *
     * @param context 上下文
     * @return 如果获取失败，返回-1<br>
     * 如果有多个账户，返回按访问级别排序后的最后一个账户
     */
    private static int checkCalendarAccount(Context context) {
        Cursor cursor;
        try {
            // Rows are sorted by ascending access level, so moveToLast picks the calendar with the
            // highest level.
            cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null,
                    null, null, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " ASC ");
        } catch (SecurityException e) {
            return -1;
        }
        if (cursor == null) { // 查询返回空值
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }

        try {//防止cursor的getCount() 由于系统未授权导致崩溃
            int count = cursor.getCount();
            if (count > 0) {  //存在现有账户，取最后一个账户的id返回
                cursor.moveToLast();
                // Returns that row's _ID column.
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 弹窗提示该功能需要开启相应的权限
     */
    private static void popGuideDialog() {
        //通过路由打开提示页
        Bundle bundle = new Bundle();
        bundle.putString("alert_calendar_auth", "alert_calendar_auth");
        // The alert_calendar_auth flag travels in the bundle of the app/app/upgrade route.
        HRouter.open(BaseApplication.getInstance(), Utils.open("app/app/upgrade"), bundle);
    }

    /**
     * 判断是否晚于当前时间
     *
     * @param time
     * @param minutes 提醒时间（分钟）
     * @return 如果晚于当前时间则返回 true 否则 false
     */
    public static boolean isLaterThanCurrentTime(long time, int minutes) {
        // For a start 3 hours ahead with a 120-minute lead, the reminder falls 1 hour ahead, so
        // the result is true; a 690-minute lead gives false.
        return (time - minutes * 60 * 1000) > (new Date(System.currentTimeMillis()).getTime());
    }

    //long to yyyy-MM-dd
    public static String longTimeToStringTime(long time) {
        String dateTime = "";
        try {
            Date date = new Date(time);
            // Formats in the default time zone; if formatting throws, the initial dateTime value
            // is returned instead.
            SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd");
            return dateFormat.format(date);
        } catch (Exception e) {
            return dateTime;
        }
    }

    /**
     * 检查日历账户，没有就去添加
     *
     * @param context
     * @return 账户id
     */
    public static int checkAndAddCalendarAccount(Context context) {
        // If no account is found, one is inserted and the provider is queried again, so the id
        // returned always comes from checkCalendarAccount.
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * 添加日历账户
     *
     * @param context
     * @return 账户id
     */
    private static long addCalendarAccount(Context context) {
        // The new calendar is owner-level, visible and synced, and takes the device's current time
        // zone id.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR,Color.BLUE);
        value.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDER_URL);
            // The provider accepts calendar inserts only from a sync adapter, so the Uri carries
            // that flag plus the matching account name and type.
            calendarUri = calendarUri.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                    .build();

        Uri result;
        try {
            result = context.getContentResolver().insert(calendarUri, value);
        } catch (SecurityException e) {
            return -1;
        }
        // The new row id is returned, but checkAndAddCalendarAccount only checks whether it is
        // negative.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * string time to long time
     * @param time yyyy-MM-dd HH:mm
     * @return
     */
    public static long stringTimeToLongTime(String time) {
        long longTime;
        try {
            // The string is parsed in the default time zone; a ParseException gives 0, which
            // addCalendarEvent treats as no start.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = dateFormat.parse(time);
            longTime = date.getTime();
        } catch (ParseException e) {
            longTime = 0l;
        }
        return longTime;

    }

}
