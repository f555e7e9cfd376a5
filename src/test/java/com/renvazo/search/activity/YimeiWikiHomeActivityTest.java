/*
 * Opens the beauty wiki home through the router and checks the screen it starts: the title text
 * and the number of rows the list builds from the stub server's answer. Each test starts the stub
 * server on port 18080 with the saved preferences cleared and stops the server afterwards, so
 * every run starts with no saved settings.
 */
package com.renvazo.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The beauty wiki home (route app/yimei/wiki/home/activity) lists the server's top wiki categories. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class YimeiWikiHomeActivityTest {

    @Before
    public void startServer() {
        // Clears the saved preferences before each run so that nothing an earlier test stored can
        // change what the page asks for or shows; commit writes synchronously, before the server
        // starts.
        Settings.getPrefs().edit().clear().commit();
        StubServer.start(18080);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void routeShowsTheWikiCategories() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // open returns true once the route resolves. The shadow application records the resulting
        // start instead of launching it, so the test builds the activity itself from that intent.
        assertTrue(HRouter.open(app, Utils.open("app/yimei/wiki/home/activity")));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(YimeiWikiHomeActivity.class.getName(), started.getComponent().getClassName());

        // setup() takes the activity through create, start and resume, so the title and the list
        // exist before the wait begins.
        YimeiWikiHomeActivity page = Robolectric.buildActivity(YimeiWikiHomeActivity.class, started).setup().get();
        assertEquals("美业百科", ((TextView) page.findViewById(R.id.tv_title_txt)).getText().toString());
        RecyclerView list = page.findViewById(R.id.yimei_wiki_home_view).findViewById(R.id.recycler_view);
        // Polls for up to 20 seconds. Each pass idles the main looper so that callbacks posted
        // from the network answer can run, then sleeps so background threads can progress. The
        // loop stops early once the adapter holds three rows.
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline && list.getAdapter().getItemCount() < 3) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // One more idle after the loop runs any work posted during the last pass before the count
        // is checked.
        ShadowLooper.idleMainLooper();
        // the search bar, the grid menu of the top categories, one cell for the one top category
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
