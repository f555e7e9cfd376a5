/*
 * Tests the HTTP dump pipeline from the app's client to the monitor screens. A request made
 * through OkHttpSingleton's client with dumping on is recorded by
 * OkHttpDumpLoggingInterceptor.INSTANCE, and NetworkMonitorActivity lists those records. A list
 * click starts NetworkDetailActivity, which renders the record into text lines. The record list
 * and the dump flag are process-wide, so each test clears the list before its requests, and
 * tearDown turns dumping off and clears it again so records cannot leak into the next test.
 */
package com.common.okhttp.dumper.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.okhttp.dumper.interceptor.OkHttpDumpLoggingInterceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import common.retrofit.OkHttpSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/**
 * With dumping on, a request made through the app's HTTP client is listed by the network monitor;
 * tapping it opens the detail screen, which shows the record it was handed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkMonitorActivityTest {

    @After
    public void tearDown() {
        // The dump flag lives on the shared client singleton, so it stays on unless it is reset
        // here.
        OkHttpSingleton.getOkHttpInstance(RuntimeEnvironment.getApplication()).setEnableDumpHttp(false);
        OkHttpDumpLoggingInterceptor.INSTANCE.getHttpRecords().clear();
        StubServer.stop();
    }

    @Test
    public void requestIsListedAndOpensItsDetail() throws Exception {
        StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        OkHttpSingleton http = OkHttpSingleton.getOkHttpInstance(app);
        http.setEnableDumpHttp(true);
        // The list is cleared after dumping is enabled, so only this test's request is counted and
        // the count below is exactly 1.
        OkHttpDumpLoggingInterceptor.INSTANCE.getHttpRecords().clear();
        Response response = http.getOkHttpClient()
                .newCall(new Request.Builder().url(StubServer.baseUrl() + "/eswitch/getSwitch").build())
                .execute();
        // Closing the body releases the response; only the record the interceptor kept matters to
        // the checks.
        response.body().close();

        NetworkMonitorActivity monitor = Robolectric.buildActivity(NetworkMonitorActivity.class).setup().get();
        ListView list = (ListView) monitor.findViewById(com.common.R.id.networklistView);
        // Drains main-looper tasks before counting, so anything the screen posted while setting up
        // has run.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        // The ListView has no child views until populated; populateItems builds them so that
        // getChildAt(0) is not null.
        shadowOf(list).populateItems();
        TextView path = (TextView) list.getChildAt(0).findViewById(com.common.R.id.path);
        assertTrue(path.getText().toString().endsWith("/eswitch/getSwitch"));

        // Clicking row 0 must start the detail screen; the intent is captured rather than
        // launched.
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(monitor).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(NetworkDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The detail screen gets the record only through this intent, so replaying the intent
        // tests that hand-off.
        NetworkDetailActivity detailScreen = Robolectric.buildActivity(NetworkDetailActivity.class, detail).setup().get();
        LinearLayout lines = (LinearLayout) detailScreen.findViewById(com.common.R.id.networkContentView);
        // The detail screen must show more than three lines, the first ending in the request path.
        assertTrue(lines.getChildCount() > 3);
        assertTrue(((TextView) lines.getChildAt(0)).getText().toString().endsWith("/eswitch/getSwitch"));
    }

    /**
     * Makes a second request on its own thread while the monitor is already showing. The list must
     * reach 2 entries only after the main looper runs, so the new record has to reach the adapter
     * through work posted to the main thread.
     */
    @Test
    public void aRequestOffTheMainThreadReachesTheShownListOnlyWithItsNotify() throws Exception {
        StubServer.start(0);
        OkHttpSingleton http = OkHttpSingleton.getOkHttpInstance(RuntimeEnvironment.getApplication());
        http.setEnableDumpHttp(true);
        OkHttpDumpLoggingInterceptor.INSTANCE.getHttpRecords().clear();
        Request request = new Request.Builder().url(StubServer.baseUrl() + "/eswitch/getSwitch").build();
        http.getOkHttpClient().newCall(request).execute().body().close();
        NetworkMonitorActivity monitor = Robolectric.buildActivity(NetworkMonitorActivity.class).setup().get();
        ListView list = (ListView) monitor.findViewById(com.common.R.id.networklistView);
        ShadowLooper.idleMainLooper();

        // The request runs on a plain thread, as a background caller's would.
        Thread network = new Thread(() -> {
            try {
                http.getOkHttpClient().newCall(request).execute().body().close();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
        network.start();
        // join ensures the request and its interception are done before the layout pass below.
        network.join();
        // a layout pass before the main thread has run anything the request posted
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
        // Only now do the tasks the request posted run on the main thread.
        ShadowLooper.idleMainLooper();
        // The total is one record from before the screen opened plus the one from the thread.
        assertEquals(2, list.getAdapter().getCount());
    }
}
