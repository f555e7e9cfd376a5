/*
 * Drives the suggest-word route against a stub server: the router action queues a HomeService
 * start, and the test checks that queued intent, builds the service from it and runs its handler
 * directly. It then polls SpTempUtils until a stored suggestion appears. Before each test the
 * shared preferences are cleared and the stub server starts on port 18080, and after each test the
 * server stops, so each test begins with no stored word or city.
 */
package com.renvazo.home.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.cyrilin.base.search.model.SuggestWord;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SpTempUtils;

import com.github.welbetec.android.router.HRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The suggest-word action (action/search/suggestWord) starts HomeService, which keeps the search bar's word the server suggests for the city. */
@RunWith(RobolectricTestRunner.class)
public class HomeServiceTest {

    @Before
    public void startServer() {
        // commit writes synchronously, so no suggestion left by an earlier test can end the poll
        // below early.
        Settings.getPrefs().edit().clear().commit();
        StubServer.start(18080);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void suggestWordOfTheCurrentCityIsKept() throws Exception {
        Settings.setCurrentCityCode("110100");
        // The services the application's own start queued are dropped, so the next started service
        // read below is the one this action queued.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // As the home page asks for it.
        HRouter.action("haction://action/search/suggestWord");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the action starts the service", started);
        assertEquals(HomeService.class.getName(), started.getComponent().getClassName());

        HomeService service = Robolectric.buildService(HomeService.class, started).create().get();
        // Building the service runs only onCreate, so the handler is called by hand with the same
        // intent, and the stored word may still arrive later.
        service.onHandleIntent(started);
        // Polls every 100 ms for up to 10 seconds; if no word arrives, the loop just ends and the
        // assertions below fail.
        long deadline = System.currentTimeMillis() + 10_000;
        SuggestWord word = SpTempUtils.getSuggestWord();
        while ((word == null || word.word == null) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            word = SpTempUtils.getSuggestWord();
        }
        assertNotNull(word);
        assertEquals("美睫嫁接", word.word);
    }
}
