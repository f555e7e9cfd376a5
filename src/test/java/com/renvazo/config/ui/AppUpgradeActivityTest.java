/*
 * Seeds a newer version record on the stub server, then opens the upgrade route with the "not
 * supported" extras the network callback sends. The test checks the dialog's message and presses
 * its positive button. It then polls until the page finishes and checks the toast. The last checks
 * are that the download manager got exactly one request and that it points at the seeded apk URL.
 */
package com.renvazo.config.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.welbetec.android.router.HRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.StubServer;

/**
 * The "version not supported" answer opens the upgrade page (route app/app/upgrade, as the
 * network callback opens it); its upgrade button asks the server for the newest version and
 * hands the package address the server keeps to the download manager.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void upgradeButtonDownloadsTheServersNewestPackage() throws Exception {
        Map<String, Object> newer = new LinkedHashMap<>();
        // The record is written in the shape the version endpoint serves; apk_url is the value
        // expected to reach the download manager.
        newer.put("client", "");
        newer.put("channel", "");
        newer.put("version", "9.0.0");
        newer.put("is_update", true);
        newer.put("check_result", "1");
        newer.put("update_desc", "新版本");
        newer.put("apk_url", StubServer.baseUrl() + "/static/app-9.0.0.apk");
        newer.put("update_url", "");
        // Added before the page opens, so the version request made after the button press can see
        // it.
        StubServer.store().add("app_versions", newer);

        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("app_version_un_support", "app_version_un_support");
        bundle.putString("msg", "当前版本过低，请升级");
        bundle.putString("code", "9090");
        // Opened from the application context, so the started intent is read from the
        // application's shadow.
        HRouter.open(app, Utils.open("app/app/upgrade"), bundle);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(AppUpgradeActivity.class.getName(), intent.getComponent().getClassName());

        AppUpgradeActivity screen = Robolectric.buildActivity(AppUpgradeActivity.class, intent).setup().get();
        // The page shows its message in a MaterialDialog, which getLatestDialog returns right
        // after setup.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前版本过低，请升级", dialog.getContentView().getText().toString());
        // The positive button starts the request for the newest version.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        long deadline = System.currentTimeMillis() + 10000;
        // The page finishing is taken as the sign that the download was handed off; the wait stops
        // after 10 seconds.
        while (!screen.isFinishing() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
        assertEquals("已开始下载安装包，请返回桌面查看", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request, so queuing the same download twice would also fail.
        assertEquals(1, downloads.getRequestCount());
        assertEquals(StubServer.baseUrl() + "/static/app-9.0.0.apk",
                shadowOf(downloads.getRequest(0)).getUri().toString());
    }
}
