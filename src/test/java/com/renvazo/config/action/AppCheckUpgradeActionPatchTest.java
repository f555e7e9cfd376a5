/*
 * Two tests run against a local stub server, which is started on port 18080 before each test and
 * stopped after it. The first test seeds a patch record, points its patchUrl at the stub's file
 * endpoint and clears the last check time. It then starts the main activity so the patch check
 * fires, and polls until the downloaded file matches the seeded bytes and the online patch version
 * is stored as 4. The second test calls the package download action with a URL the stub does not
 * serve and waits for the callback's failure.
 */
package com.renvazo.config.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.home.activity.MainActivity;

import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HCallback;
import com.ixtefen.hotfix.util.HotFixSp;
import com.renvazo.base.config.model.VersionUpdateBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The hot-fix patch check ("action/app/checkUpdate/patch", run as the main page starts): asks the server, downloads the offered patch; the package download ("action/app/download") reports its failure. */
@RunWith(RobolectricTestRunner.class)
public class AppCheckUpgradeActionPatchTest {

    @Before
    public void setUp() {
        // The port must agree with the hard-coded patch URL further down.
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void downloadsThePatchTheServerOffers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Bytes unique to this record, so an exact byte match shows the file came from it.
        byte[] patch = "patch bytes of 5.9.1 #4".getBytes(StandardCharsets.UTF_8);
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("appVersion", "5.9.1");
        rec.put("patchVersion", 4);
        // The record keeps its content as Base64 text, while the final assertion expects the file
        // on disk to hold the decoded bytes.
        rec.put("content", Base64.getEncoder().encodeToString(patch));
        // The id exists only once the record is added, so patchUrl, which contains the id, has to
        // be set by a second update.
        Object id = StubServer.store().add("patches", rec).get("id");
        Map<String, Object> url = new HashMap<>();
        // The host and port are fixed here and must match StubServer.start(18080).
        url.put("patchUrl", "http://127.0.0.1:18080/patch/files/" + id);
        StubServer.store().update("patches", id, url);

        // No check ran in the last ten minutes (an earlier main page in this run may have kept its time).
        ExpandSettings.updateAppPatchCheckTimeMills(0L);
        // Only setting up the main activity triggers the patch check; the test calls nothing else
        // to start it.
        Robolectric.buildActivity(MainActivity.class).setup();

        // The download is expected at patch_signed.apk in the com.ixtefen.hotfix folder inside the
        // cache directory.
        File file = new File(new File(app.getCacheDir(), "com.ixtefen.hotfix"), "patch_signed.apk");
        long deadline = System.currentTimeMillis() + 10000;
        // The loop waits for the full length and not just for the file to exist, because a partly
        // written file exists earlier; after 10 seconds it gives up and the assertions report what
        // happened.
        while (!(file.isFile() && file.length() == patch.length) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(file.isFile());
        assertArrayEquals(patch, Files.readAllBytes(file.toPath()));
        // 4 is the patchVersion seeded above.
        assertEquals(4, HotFixSp.getInstance(app).getOnlinePatchVersionCode());
    }

    @Test
    public void aFailedPackageDownloadReachesTheCaller() throws Exception {
        VersionUpdateBean bean = new VersionUpdateBean();
        // The stub has no file at this path, so the download fails.
        bean.apk_url = StubServer.baseUrl() + "/static/missing.apk";
        AtomicReference<Throwable> failed = new AtomicReference<>();
        // The callback is the only place the outcome arrives, and only failure records anything.
        HRouter.action(Utils.action("action/app/download"), bean, new HCallback<Object>() {
            @Override public void start() { }
            @Override public void ok(Object data, Object tag) { }
            @Override public void failure(Throwable t) { failed.set(t); }
            @Override public void complete() { }
        });
        long deadline = System.currentTimeMillis() + 10000;
        // The main looper is idled on each pass because the callback may be delivered on it.
        while (failed.get() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(failed.get());
    }
}
