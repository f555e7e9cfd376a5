/*
 * Checks the text and date that ReserveTimePicker, built with 12, reports: first with no day
 * picked, then after picking day and hour indexes with the on-call option hidden and then shown,
 * and finally after resetting the day.
 */
package com.renvazo.order.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The service-time wheels of the search time filter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReserveTimePickerTest {

    @Test
    public void noDayMeansNoTime() {
        ReserveTimePicker picker = new ReserveTimePicker(RuntimeEnvironment.getApplication(), 12);
        // With no day picked the text is "不限时间" and there is no date.
        assertEquals("不限时间", picker.getTimeText());
        assertNull(picker.getDate());
    }

    @Test
    public void hourListFollowsTheDayAndTheOnCallSwitch() {
        ReserveTimePicker picker = new ReserveTimePicker(RuntimeEnvironment.getApplication(), 12);
        picker.setIsGoneSuiJiaoSuiDao(true);

        // Day index 2 reads as "明天", and index 1 below reads as "今天".
        picker.setDayPicker(2);
        picker.setHourPicker(3); // 全天, 08:00, 09:00, 10:00
        // Hour index 3 counts from 全天 at 0, which gives 10:00.
        assertEquals("明天 10:00", picker.getTimeText());
        Calendar c = Calendar.getInstance();
        c.setTime(picker.getDate());
        // The date carries the picked hour, not only the text.
        assertEquals(10, c.get(Calendar.HOUR_OF_DAY));

        // Today offers "随叫随到" right after "全天" once it is no longer hidden.
        picker.setIsGoneSuiJiaoSuiDao(false);
        picker.setDayPicker(1);
        // With the option shown, index 1 is now 随叫随到 instead of the first clock hour.
        picker.setHourPicker(1);
        assertEquals("今天 随叫随到", picker.getTimeText());

        picker.resetDayPicker();
        // Resetting the day also puts the hour index back to 0.
        assertEquals(0, picker.getHourIndex());
    }
}
