package cn.cyrilin.schedule.util;

import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.artisan.model.ArtisanScheduleV31;
import com.renvazo.base.model.ArtisanSchedule;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Turns the artisan schedule the server sends (a start date, one state character a day in days,
 * and per day one character a half-hour slot in times) into per-day records keyed by the day's
 * midnight, counted from the server's date rather than the device clock.
 */
public class ServerTimeUtil {

    /** Slots a day: one each half hour from 00:00. */
    public static final int SLOTS_PER_DAY = 48;

    /**
     * The time of a half-hour slot: index 0 is "00:00", 17 is "08:30", 47 is "23:30".
     */
    public static String getTimeByIndex(int index) {
        int hour = index / 2;
        String minute = index % 2 == 0 ? ":00" : ":30";
        return (hour < 10 ? "0" : "") + hour + minute;
    }

    /**
     * The server's today (the response date, or the device's when there is none) at 00:00.
     */
    public static Date getToday(ArtisanScheduleDateData response) {
        Date serverDate = response != null ? response.getServerDate() : new Date();
        return startOfDay(serverDate);
    }

    /**
     * Label of a day relative to today: "今天", "明天", "后天", else "MM/dd".
     */
    public static String getDateString(Date today, Date date) {
        long days = Math.round((startOfDay(date).getTime() - startOfDay(today).getTime()) / (24d * 60 * 60 * 1000));
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "明天";
        } else if (days == 2) {
            return "后天";
        }
        return new SimpleDateFormat("MM/dd", Locale.CHINA).format(date);
    }

    /**
     * Fills response.dataWithDate (day's midnight to its record) and response.dataForUI (same
     * records keyed "yyyy-MM-dd"): day i from the server date has days[i] as its state ('1' takes
     * orders, '0' not, anything else -1) and times[i] as its slots (slot state 1 when the
     * character is '1', else 0). Returns the same response; null stays null.
     */
    public static ArtisanScheduleDateData addDateToArtisanSchedule(ArtisanScheduleDateData response) {
        if (response == null) {
            return null;
        }
        HashMap<Date, ArtisanScheduleV31> withDate = new HashMap<>();
        HashMap<String, ArtisanScheduleV31> forUi = new HashMap<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date today = getToday(response);
        String days = response.days == null ? "" : response.days;
        List<String> times = response.times;
        int count = Math.max(days.length(), times == null ? 0 : times.size());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        for (int i = 0; i < count; i++) {
            ArtisanScheduleV31 day = new ArtisanScheduleV31();
            Date date = calendar.getTime();
            day.serverDate = date;
            day.dayStr = format.format(date);
            char c = i < days.length() ? days.charAt(i) : '0';
            day.state = c == '1' ? 1 : c == '0' ? 0 : -1;
            String slots = times != null && i < times.size() && times.get(i) != null ? times.get(i) : "";
            day.times = new ArtisanSchedule[slots.length()];
            for (int j = 0; j < slots.length(); j++) {
                ArtisanSchedule s = new ArtisanSchedule();
                s.time = getTimeByIndex(j);
                s.state = slots.charAt(j) == '1' ? 1 : 0;
                day.times[j] = s;
            }
            withDate.put(date, day);
            forUi.put(day.dayStr, day);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        response.dataWithDate = withDate;
        response.dataForUI = forUi;
        return response;
    }

    private static Date startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
