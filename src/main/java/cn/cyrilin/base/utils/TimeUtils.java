package cn.cyrilin.base.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats and date arithmetic of the booking, comment and community screens.
 */
public class TimeUtils {
    public static final DateFormat _YYYYMMDD = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    public static final DateFormat _YYYYMM = new SimpleDateFormat("yyyyMM", Locale.CHINA);
    public static final DateFormat _YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final DateFormat _YYYY_M_D = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
    public static final DateFormat _YYYY_M_D_ = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);
    public static final DateFormat _YYYY_MM_DD_POINT = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    public static final DateFormat _yyyy_mm_dd_hh_mm = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static final DateFormat _yyyy_mm_dd_hh_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** The booking time as sent to the server: yyyy-MM-dd HH:mm. */
    public static String getDateString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /** Parses a text of {@link #getDateString}; null when it can't be parsed. */
    public static Date getDefaultDateForString(String date) {
        if (StringUtil.isEmpty(date)) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date getDateForString(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
    }

    /** The start time the search filter sends: yyyy-MM-dd HH:mm:ss. */
    public static String getSearchDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /** The booking time as shown: "MM月dd日 周三 14:30". */
    public static String getReserveDateString(Date date) {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date) + " 周" + getDateWeek(date) + " "
                + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    /** Month, day, weekday, hour and minute: "3月5日(周三) 14:30". */
    public static String getMdwhm(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(date) + "(周" + getDateWeek(date) + ") "
                + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    /** The weekday's name without prefix: "一" .. "日". */
    public static String getDateWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String formaterYYYYMMddHHmm(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static String getCurrentTime() {
        return formaterYYYYMMddHHmm(System.currentTimeMillis());
    }

    /** Whole calendar days between the two dates, in either order. */
    public static int getBetweenDays(long start, long end) {
        Calendar s = Calendar.getInstance();
        s.setTimeInMillis(start);
        setTimeToMidnight(s);
        Calendar e = Calendar.getInstance();
        e.setTimeInMillis(end);
        setTimeToMidnight(e);
        return (int) Math.abs(Math.round((e.getTimeInMillis() - s.getTimeInMillis()) / (double) DAY));
    }

    public static void setTimeToMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** The yyyy-MM-dd day that lies days after the given yyyy-MM-dd day; "" when it can't be read. */
    public static String getDateAfterDay(String day, int days) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(getDateForString(day, "yyyy-MM-dd"));
            c.add(Calendar.DAY_OF_MONTH, days);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A community post or message time relative to now: 刚刚, N分钟前, N小时前, 昨天, then MM-dd this
     * year and yyyy-MM-dd before. Takes milliseconds or "yyyy-MM-dd HH:mm:ss"; other text is shown as
     * it is.
     */
    public static String bbsTimeUtils(String time) {
        if (StringUtil.isEmpty(time)) {
            return "";
        }
        long millis;
        try {
            millis = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            try {
                millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
            } catch (ParseException pe) {
                return time;
            }
        }
        long now = System.currentTimeMillis();
        long diff = now - millis;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        int days = getBetweenDays(millis, now);
        if (days == 0) {
            return diff / HOUR + "小时前";
        }
        if (days == 1) {
            return "昨天";
        }
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.setTimeInMillis(millis);
        if (c.get(Calendar.YEAR) == year) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(millis));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
