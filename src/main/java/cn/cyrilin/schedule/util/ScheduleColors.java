package cn.cyrilin.schedule.util;

/**
 * Text colours of the schedule views (ARGB): selected (gold), normal and disabled (grey).
 */
public interface ScheduleColors {
    int SELECTED_COLOR = 0xffbe865d;
    int NORMAL_COLOR = 0xff333333;
    int DISABLED_COLOR = 0xff999999;
}
