/*
 * Drives the address chooser through a Robolectric activity built from the intent that HRouter
 * resolves for the route app/order/address/choose, with productId P1 and type 2 as extras. setUp
 * starts StubServer and signs in user 10001 through Settings before the activity is built, so the
 * activity's load runs against the stub server as that user. The test polls the main looper and
 * lays out the window until the seeded address text appears. It then climbs from that text to its
 * RecyclerView row, clicks the row and reads the result the activity set.
 */
package com.renvazo.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.address.model.Address;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The address chooser, opened by its route for a home service: it lists the user's addresses from the server and hands the tapped one back. */
@RunWith(RobolectricTestRunner.class)
public class OrderAddressChooseActivityTest {

    @Before
    public void setUp() {
        // Started before each test and stopped in tearDown, so the server runs for the length of
        // one test.
        StubServer.start(18080);
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void choosingAServerAddressReturnsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName(Utils.open("app/order/address/choose")));
        intent.putExtra("productId", "P1");
        intent.putExtra("type", 2);
        OrderAddressChooseActivity a = Robolectric.buildActivity(OrderAddressChooseActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        TextView shown = null;
        // The list fills in later, so each round idles the main looper, forces a measure and
        // layout at 1080x1920 so the RecyclerView creates its rows, and searches the tree; after
        // 10 s it stops, leaving shown null for the assertion below.
        long deadline = System.currentTimeMillis() + 10000;
        while (shown == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            shown = findText(root, "朝阳区建国路88号");
            Thread.sleep(20);
        }
        assertNotNull("the seeded address is not listed", shown);

        View row = shown;
        // The matched TextView sits somewhere inside a row; walking up parents until the parent is
        // the RecyclerView yields the row view itself, which is what receives the click.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        ShadowActivity sa = Shadows.shadowOf(a);
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        // The result extra "address" is read back as a Serializable Address, and its addressId
        // must be "1", the id of the listed seeded address.
        assertEquals("1", ((Address) sa.getResultIntent().getSerializableExtra("address")).addressId);
    }

    /**
     * Depth-first search in child order for the first TextView whose text contains the string; it
     * matches substrings, so a longer label holding the text also counts, and it returns null when
     * nothing matches.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
