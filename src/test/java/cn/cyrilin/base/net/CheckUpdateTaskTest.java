/*
 * Seeds the server's app_versions collection with a record of version 99.0.0, runs
 * CheckUpdateTask's asynchronous version request, and then checks both the answered model and
 * isServerVersionUpdate, once against that version and once against a lower one. The answer
 * arrives through a callback, so the test polls for it while draining the main looper.
 */
package cn.cyrilin.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.cyrilin.net.model.CheckVersionUpdateResponse;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import retrofit.client.Response;
import stubs.server.StubServer;

/** The older update check (cn.cyrilin.base.net.CheckUpdateTask) asks the server and judges its version newer. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTaskTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theServersNewerVersionIsAnUpdate() throws Exception {
        Map<String, Object> newer = new LinkedHashMap<>();
        newer.put("client", "1");
        newer.put("channel", "");
        newer.put("version", "99.0.0");
        newer.put("is_update", true);
        newer.put("update_desc", "新版本");
        StubServer.store().add("app_versions", newer);

        // The AtomicReference carries the model from the callback to the polling loop below; null
        // means no answer has arrived yet.
        AtomicReference<CheckVersionUpdateResponse> got = new AtomicReference<>();
        CheckUpdateTask.checkVersionUpdateRequest(new AbstractCallback<CheckVersionUpdateResponse>() {
            @Override
            public void ok(CheckVersionUpdateResponse model, Response response) {
                got.set(model);
            }
        });
        // Polls for up to ten seconds and idles the main looper each round so that an answer
        // posted to it is delivered; on timeout the assertNotNull below fails.
        long deadline = System.currentTimeMillis() + 10_000;
        while (got.get() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(got.get());
        assertEquals("99.0.0", got.get().data.version);
        assertTrue(got.get().data.is_update);
        assertTrue(CheckUpdateTask.isServerVersionUpdate(got.get().data));
        // Lowering the same model's version to 0.0.1 repeats the check on a version that must not
        // count as an update, with no second request.
        got.get().data.version = "0.0.1";
        assertFalse(CheckUpdateTask.isServerVersionUpdate(got.get().data));
    }
}
