/*
 * Follows one click event through AppClickAgent. The agent is initialised, its upload URL is
 * pointed at the server on port 18080 and the queue is emptied. onEvent must then add exactly one
 * queued message, and uploadAllLog must send it so the queue drains to zero. The server must end
 * up holding one stat_records entry of type event_data whose record text contains the event id.
 */
package com.common.stat;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Click statistics: an event waits in the queue until uploadAllLog sends it to the collector. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppClickAgentUploadTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void eventIsQueuedThenUploaded() throws Exception {
        StubServer.start(18080);
        Application app = RuntimeEnvironment.getApplication();
        AppClickAgent.init(app);
        AppClickAgent.setBaseURL(StubServer.baseUrl() + "/a/b.jpg");
        // The queue is emptied first so the counts below start from zero.
        EventManagerRenvazo.deleteAllQueueData(app);

        AppClickAgent.onEvent(app, "home.banner.1", "v1");
        // A single onEvent call adds exactly one message; nothing has been sent yet.
        assertEquals(1, EventManagerRenvazo.getMsgCount(app));

        AppClickAgent.uploadAllLog(app);
        // The upload finishes asynchronously, so the queue is polled every 50 ms for up to 10
        // seconds.
        long deadline = System.currentTimeMillis() + 10000;
        while (EventManagerRenvazo.getMsgCount(app) > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(0, EventManagerRenvazo.getMsgCount(app));

        // Exactly one record on the server shows the event was sent once and not per retry.
        List<Map<String, Object>> records = StubServer.store().list("stat_records");
        assertEquals(1, records.size());
        assertEquals("event_data", records.get(0).get("type"));
        assertTrue(String.valueOf(records.get(0).get("record")).contains("home.banner.1"));
    }
}
