/*
 * Checks that the browsing-history screen renders an item recorded on the stub server and keeps
 * its empty-state view hidden. After signing in, the test builds the activity class the router
 * maps to the history route, without starting it through the router. Unlike the other screen
 * tests, it searches only inside the RecyclerView, with its own private findText. It also forces
 * measure and layout on every polling pass, so the list's rows become real child views.
 */
package com.renvazo.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.login.data.api.LoginApi;
import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.profile.R;

import common.retrofit.RTHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

/** Browsing history from its route (the mine tab's history row): the list shows what the server recorded. */
@RunWith(RobolectricTestRunner.class)
public class MyScanHistoryActivityTest {

    @Before
    public void setUp() {
        // A fresh stub server answers the login and the history request in each test, and it is
        // stopped after each one.
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void listShowsTheServersHistory() throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000001");
        login.put("password", "demo1234");
        AccountLoginInfo info = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL)
                .accountLogin(login).toBlocking().first().data;
        Settings.setToken(info.token);
        Settings.setUserId(info.userId);

        // getActivityName only resolves the route to a class name. The intent built here therefore
        // carries no extras, and the test builds that activity itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName("hljclient://app/my/scan/history"));
        MyScanHistoryActivity a = Robolectric.buildActivity(MyScanHistoryActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.rcy_content);
        long deadline = System.currentTimeMillis() + 10000;
        while (findText(list, "嫁接睫毛·自然款") == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            // A RecyclerView adds its rows as children during layout. Each pass measures the list
            // at an exact 720 by 1280 and lays it out, so the bound rows exist for the search to
            // reach.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            Thread.sleep(20);
        }
        assertNotNull(findText(list, "嫁接睫毛·自然款"));
        // GONE rather than INVISIBLE: once data is listed, the empty-state block must take no
        // space at all.
        assertEquals(View.GONE, a.findViewById(R.id.ly_no_product).getVisibility());
    }

    /**
     * The same exact-text depth-first search as MyCollectActivityTest.findText, but it returns a
     * View. It searches only the subtree it is given and returns null when nothing matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
