/*
 * Drives LiveActivity under Robolectric against StubServer on port 18080. The server is started
 * before and stopped after each test, so every test sees the server's initial data. Each test
 * opens the screen with a room code in the intent. It then polls until the server's answer reaches
 * the views and checks what they show. The second test also clicks the product card and reads the
 * intent the screen starts.
 */
package com.renvazo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.cyrilin.base.R;

import com.renvazo.live.player.LiveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The live room screen shows the room the server has under the code it is opened with. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void showsTheRoomFromTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class);
        // The room code LR2001 selects the server's room whose anchor and title are checked below.
        intent.putExtra("LiveRoomCode", "LR2001");
        intent.putExtra("LiveSessionCode", "LS2001");
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        TextView anchor = live.findViewById(R.id.live_room_anchor);
        // The data arrives off the main thread, so each pass runs the main looper's posted tasks
        // and sleeps 20 ms. The loop ends once the anchor has text or after 10 seconds, and the
        // assertions then fail on a timeout.
        long deadline = System.currentTimeMillis() + 10000;
        while (anchor.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("美甲师小鹿", anchor.getText().toString());
        assertEquals("冬季新款美甲现场做", ((TextView) live.findViewById(R.id.live_room_title)).getText().toString());
    }

    @Test
    public void showsTheRoomsFirstProductAndOpensIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class);
        // Unlike the first test, no session code is passed here; the room code alone must be
        // enough for the product card to appear.
        intent.putExtra("LiveRoomCode", "LR2001");
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        View card = live.findViewById(R.id.live_product_card);
        long deadline = System.currentTimeMillis() + 10000;
        // The card stays hidden until the room's products are loaded, so its visibility is what
        // the loop waits on.
        while (card.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("2", ((TextView) card.findViewById(R.id.productIndex)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.productName)).getText().toString().startsWith("日式光疗美甲"));
        assertEquals("直播专享", ((TextView) card.findViewById(R.id.promotionTag)).getText().toString());

        // Robolectric records the activity the click starts instead of showing it, so its
        // productId extra can be read from the shadow.
        card.performClick();
        Intent next = Shadows.shadowOf(live).getNextStartedActivity();
        assertEquals("P1002", next.getStringExtra("productId"));
    }
}
