package cn.cyrilin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.home.widget.SuspendConfigToolView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * In a debug build the floating config panel shows over the app while it is in the foreground
 * (with the server config in use) and goes when it is in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugConfigServiceTest {
    private boolean debug;

    @Before
    public void setUp() {
        debug = BaseApplication.IS_DEBUG;
        BaseApplication.IS_DEBUG = true;
    }

    @After
    public void tearDown() {
        BaseApplication.IS_DEBUG = debug;
    }

    private static SuspendConfigToolView panel() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
        for (View view : views) {
            if (view instanceof SuspendConfigToolView) {
                return (SuspendConfigToolView) view;
            }
        }
        return null;
    }

    private static void send(String action) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void panelFollowsTheAppToTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        DebugConfigService.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DebugConfigService.class, started).create().startCommand(0, 1);

        send("action_app_foreground");
        SuspendConfigToolView shown = panel();
        assertTrue(shown != null);
        // the server config in use: the test server unless one was picked
        assertEquals("测试", ((TextView) shown.findViewById(R.id.tv_switch_config)).getText().toString());

        send("action_app_background");
        assertEquals(null, panel());
    }
}
