package cn.cyrilin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.service.BackgroundSupportService;

import com.renvazo.config.settings.ConfigSettings;
import com.renvazo.host.HostConfig;
import com.renvazo.profile.SettingsAccountInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationStartsThroughTinkerAndPointsEveryHostAtTheSetting() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CyriLinApplication);
        assertEquals(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
        assertEquals("http://127.0.0.1:18080", Config.ROOT_URL);
        assertEquals("http://127.0.0.1:18080/www/", Config.ROOT_H5_URL);
        assertEquals("http://127.0.0.1:18080", HostConfig.get("performance"));
    }

    /**
     * The start runs the config load, which keeps the service ranges, the loading ad, the filter
     * options, the follow banners and, for a signed-in user, the account summary.
     */
    @Test
    public void startLoadsTheConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent load = null;
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (BackgroundSupportService.ALL_CONFIG.equals(started.getAction())) {
                load = started;
            }
        }
        assertNotNull("the start runs the config load", load);
        StubServer.start(18080);
        try {
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("token", "token-start-10001");
            StubServer.store().update("users", 1, token);
            Settings.setToken("token-start-10001");
            Settings.setUserId("10001");
            // ExpandSettings opens its file in multi-process mode: while the file is missing (a fresh
            // install), each read reloads it, and a reload can drop a filter written meanwhile on
            // another thread; the file is made first, as an earlier start leaves it
            ExpandSettings.getPrefs().edit().commit();
            Robolectric.buildService(BackgroundSupportService.class, load).create().startCommand(0, 1);
            long deadline = System.currentTimeMillis() + 10_000;
            while ((Settings.getCityServiceRange("110100").isEmpty() || ExpandSettings.getCategoryFilterInfo().isEmpty()
                    || ConfigSettings.getWeChatFollowEntity() == null || SettingsAccountInfo.getAccountInfo() == null)
                    && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertTrue(Settings.getCityServiceRange("110100").startsWith("北京市"));
            assertTrue(Settings.getLoadingInfo().contains("loading.png"));
            assertTrue(ExpandSettings.getCategoryFilterInfo().contains("美睫"));
            assertEquals("myTab", ConfigSettings.getWeChatFollowEntity().get(0).location);
            assertEquals(1, SettingsAccountInfo.getAccountInfo().coupon_amount);
        } finally {
            StubServer.stop();
        }
    }
}
