/*
 * Opens the order detail screen for order O20261201001 with the StubServer on 18080 and user 10001
 * in Settings. The test switches to the detail tab and polls until the detail text holds the
 * product name the server keeps for that order.
 */
package cn.cyrilin.order.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The older order detail: its detail tab shows the order the server keeps under that number. */
@RunWith(RobolectricTestRunner.class)
public class OlderOrderDetailActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void detailTabShowsTheServersOrder() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetailActivity.start(host, "O20261201001");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The left radio button selects the detail tab. One looper run applies the switch before
        // polling starts.
        detail.findViewById(R.id.radio_left).performClick();
        ShadowLooper.idleMainLooper();
        long deadline = System.currentTimeMillis() + 10000;
        TextView text = null;
        // The view is looked up again on each pass, so the loop works whether or not the view
        // exists before the tab's content appears. The loop ends on the product text or after 10
        // seconds.
        while ((text == null || !text.getText().toString().contains("上门美甲")) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            text = detail.findViewById(R.id.tv_order_detail);
            Thread.sleep(20);
        }
        // String.valueOf gives a readable failure message even when the view was never found.
        assertTrue(String.valueOf(text == null ? null : text.getText()), text != null && text.getText().toString().contains("上门美甲"));
    }
}
