/*
 * Seeds the stub server with bookings that must be left out and gives the shadow content resolver
 * a calendar cursor with one account. It then fires the calendar reminder route and collects the
 * descriptions of rows inserted under an events URI. Setup acts as user 10001 before each test.
 * The server's own seed supplies the one booking that should reach the calendar.
 */
package cn.cyrilin.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** The calendar reminder route writes the signed-in user's bookings still to come into the phone's calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarReminderTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        // Token and user id are written to Settings directly instead of logging in, so the route
        // acts as user 10001.
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theCalendarGetsOnlyTheUsersOwnBookingsToCome() throws Exception {
        // another account's booking, and the user's own canceled one
        booking("10002", "O10002", "paid");
        booking("10001", "OCANCELED", "canceled");
        // The shadow lets the test supply query results for a URI and read back every insert the
        // code makes.
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // the phone has a calendar account
        resolver.setCursor(Uri.parse("content://com.android.calendar/calendars"), new BaseCursor() {
            // Every override answers without looking at its argument. The count is one, moving to
            // the last row succeeds, any column name maps to index 0, and any int read gives 1.
            // Whatever column the reminder code reads, it finds the value 1.
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean moveToLast() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public int getInt(int column) {
                return 1;
            }

            // close is empty because the cursor holds nothing to release.
            @Override
            public void close() {
            }
        });

        HRouter.action(Utils.action("app/app/CalendarReminder"), "1");
        List<String> events = new ArrayList<>();
        // The route's answer arrives asynchronously, so the loop idles the main looper every 20 ms
        // for up to 10 s. Each pass rescans all inserts, and the loop ends on the first pass that
        // finds any event insert. That pass cannot add an event twice.
        long deadline = System.currentTimeMillis() + 10000;
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
                // Only inserts whose URI ends in /events are collected; inserts under any other
                // URI are ignored.
                if (insert.getUri().toString().endsWith("/events")) {
                    events.add(insert.getContentValues().getAsString("description"));
                }
            }
        }
        // the seed's unpaid order of the user, booked for 2026-12-20 14:00
        assertEquals(1, events.size());
        // The description joins the service address and the order number. Its order number is not
        // one of the two added in this test, so neither of the filtered bookings got through.
        assertEquals("服务地址：朝阳区建国路88号服务编号:O20261201001", events.get(0));
    }

    /**
     * Adds one order to the stub store's orders list. User id, order number and status vary
     * between bookings; pay status, reserve time and address are the same in every booking made
     * here.
     */
    private static void booking(String userId, String orderSeq, String status) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("userId", userId);
        order.put("orderSeq", orderSeq);
        order.put("status", status);
        order.put("payStatus", 2);
        order.put("reserveTime", "2026-12-22 15:00");
        order.put("address", "海淀区中关村大街1号");
        StubServer.store().add("orders", order);
    }
}
