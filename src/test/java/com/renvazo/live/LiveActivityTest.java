package com.renvazo.live;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
        intent.putExtra("LiveRoomCode", "LR2001");
        intent.putExtra("LiveSessionCode", "LS2001");
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        TextView anchor = live.findViewById(R.id.live_room_anchor);
        long deadline = System.currentTimeMillis() + 10000;
        while (anchor.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("美甲师小鹿", anchor.getText().toString());
        assertEquals("冬季新款美甲现场做", ((TextView) live.findViewById(R.id.live_room_title)).getText().toString());
    }
}
