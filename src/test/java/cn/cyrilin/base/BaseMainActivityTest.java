package cn.cyrilin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.home.activity.MainActivity;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/**
 * A link that needs a sign-in, followed while signed out, waits (BaseMainActivity's callback) and
 * asks for the sign-in; once signed in, the main page goes on to the link, once. The main page is
 * also the one the debug tools inflate with.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMainActivityTest {

    @Before
    public void setUp() {
        Settings.getPrefs().edit().clear().commit();
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        BaseMainActivity.setCallBack(null);
        StubServer.stop();
    }

    @Test
    public void linkNeedingSignInOpensAfterTheSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the main page the debug tools inflate their dialog with
        assertSame(main, BaseMainActivity.getInstance());
        ShadowLooper.idleMainLooper();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main page opened by itself
        }
        String page = "http://127.0.0.1:18080/h5/event.html";
        JumpUtil.jumpToParseUri("hljclient://?jsonData={\"type\":4,\"data\":{\"url1\":\"" + page + "\",\"needLogin\":\"1\"}}");
        assertNotNull(BaseMainActivity.getCallBack());
        ShadowLooper.idleMainLooper();
        assertNotNull(BaseMainActivity.getCallBack());

        com.renvazo.analytics.sdk.HAnalytics.init(app, "android", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        EventBus.getDefault().post(new LoginEvent("loginSuccess"));
        ShadowLooper.idleMainLooper();

        assertNull(BaseMainActivity.getCallBack());
        Intent opened = shadowOf(app).getNextStartedActivity();
        while (opened != null && !HRouter.getActivityName("hljclient://app/activity/webView").getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals(page, opened.getStringExtra("url"));
    }
}
