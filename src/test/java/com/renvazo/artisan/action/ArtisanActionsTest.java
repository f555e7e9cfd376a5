/*
 * Runs two artisan actions through HRouter against the stub server, each with a callback that
 * stores its outcome in an AtomicReference. await pumps the main looper until that reference is
 * set. The stock-date test books a paid order for artisan A01 tomorrow at 10:00. The schedule must
 * then hold one entry per reservable day, with that slot closed and the next one open. The
 * favorite test first logs in through the login API to get a real token and user id. It adds a
 * collection row for artisan A02, runs the favorite operation and checks that the row is gone.
 */
package com.renvazo.artisan.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.login.data.api.LoginApi;
import com.renvazo.login.data.protocol.AccountLoginInfo;

import common.retrofit.RTHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StubServer;

/**
 * The artisan actions other screens run through HRouter: the bookable dates of an artisan (the
 * order and product pages' stock-date action) and removing an artisan from the favorites (the
 * collection list's action).
 */
@RunWith(RobolectricTestRunner.class)
public class ArtisanActionsTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Returns null if nothing arrives within 10 seconds. Callers then fail on their first use of
     * the value, not here.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return ref.get();
    }

    @Test
    public void stockDateLeavesOutTheSlotOfABookedOrder() throws Exception {
        // Tomorrow's date is built as yyyy-MM-dd so it matches the date part of the order's
        // reserveTime.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime());
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("artisanId", "A01");
        order.put("status", "paid");
        order.put("reserveTime", date + " 10:00");
        // Only a paid order for this artisan should close the slot; the stored row is what the
        // server reads when building the schedule.
        StubServer.store().add("orders", order);

        Map<String, String> params = new HashMap<>();
        params.put("artisanId", "A01");
        AtomicReference<ArtisanScheduleDateData> result = new AtomicReference<>();
        HRouter.action(Utils.action("action/artisan/stockDate/createOrder"), params,
                new HCallback<ArtisanScheduleDateData>() {
                    @Override public void start() { }
                    @Override public void ok(ArtisanScheduleDateData data, Object tag) { result.set(data); }
                    // A failure stores an empty result so await returns at once. The assertNotNull
                    // on times then fails the test.
                    @Override public void failure(Throwable t) { result.set(new ArtisanScheduleDateData()); }
                    @Override public void complete() { }
                });
        ArtisanScheduleDateData data = await(result);
        assertNotNull(data.times);
        // The schedule has one string per reservable day, as many as Settings.getReserveday gives.
        assertEquals(Settings.getReserveday(), data.times.size());
        // Entry 1 is the day after entry 0 and is the one holding tomorrow's booked order. The
        // slot characters at 20 and 21 fit one character per half hour from midnight: 10 × 2 = 20.
        String second = data.times.get(1);
        assertEquals('0', second.charAt(20)); // 10:00, booked
        assertEquals('1', second.charAt(21)); // 10:30, free
    }

    @Test
    public void favoriteOperationRemovesTheArtisanFromTheCollection() throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000001");
        login.put("password", "demo1234");
        // The login call blocks on the first response, so the token and user id are set before the
        // action runs.
        AccountLoginInfo info = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL)
                .accountLogin(login).toBlocking().first().data;
        Settings.setToken(info.token);
        Settings.setUserId(info.userId);
        Map<String, Object> favorite = new LinkedHashMap<>();
        favorite.put("userId", info.userId);
        favorite.put("kind", "artisan");
        favorite.put("key", "A02");
        Object id = StubServer.store().add("collections", favorite).get("id");

        AtomicReference<String> result = new AtomicReference<>();
        // The artisan id A02 is passed as the action's only argument. It must match the collection
        // row's key for the row to be removed.
        HRouter.action(Utils.action("action/artisan/favorite/operation"), "A02", new HCallback<String>() {
            @Override public void start() { }
            @Override public void ok(String data, Object tag) { result.set(String.valueOf(data)); }
            // A failure stores a marker string, so await returns and the "ok" check fails with a
            // readable value.
            @Override public void failure(Throwable t) { result.set("failure"); }
            @Override public void complete() { }
        });
        assertEquals("ok", await(result));
        assertNull(StubServer.store().get("collections", id));
    }
}
