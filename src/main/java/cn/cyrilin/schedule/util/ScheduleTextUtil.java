package cn.cyrilin.schedule.util;

/**
 * Words for a day's schedule state (ArtisanScheduleV31.state).
 */
public class ScheduleTextUtil {

    /**
     * 1 takes orders ("可约"), 0 takes none that day ("约满"), -1 no artisan can serve ("不可约");
     * any other state gives "".
     */
    public static String getStateText(int state) {
        switch (state) {
            case 1:
                return "可约";
            case 0:
                return "约满";
            case -1:
                return "不可约";
            default:
                return "";
        }
    }
}
