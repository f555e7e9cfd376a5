/*
 * Opens the route a post uses to pick an order, with startActivityForResult, and builds the picker
 * from the recorded intent. It waits for the signed-in user's orders from StubServer, then checks
 * that the first row shows "实付款：" with 168.00. Tapping the row must finish the picker and return
 * the order as a serializable extra. setUp signs seed user 10001 in through CommunityTestSupport,
 * and tearDown stops the server.
 */
package com.renvazo.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.community.CommunityTestSupport;
import com.renvazo.community.R;
import com.renvazo.community.data.protocol.OrderListItemEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The order a post links: the list shows the finished orders with their paid price, and a tap hands the order back. */
@RunWith(RobolectricTestRunner.class)
public class AddExtraInfoListActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        CommunityTestSupport.signIn();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void tappedOrderGoesBack() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 7 has no meaning beyond being a value to start for a result.
        from.startActivityForResult(new Intent(from, HRouter.getActivityName(Utils.open("app/notebook/add/routerAddExtraInfoList"))), 7);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(AddExtraInfoListActivity.class.getName(), next.getComponent().getClassName());
        AddExtraInfoListActivity page = Robolectric.buildActivity(AddExtraInfoListActivity.class, next).setup().get();
        RecyclerView list = page.findViewById(R.id.item_recycler_view);
        // The rows load asynchronously, so the test waits for at least one before using row().
        CommunityTestSupport.waitFor(() -> CommunityTestSupport.count(list) >= 1);
        assertTrue(CommunityTestSupport.count(list) >= 1);

        // its paid price
        View row = CommunityTestSupport.row(list, 0);
        assertEquals("实付款：", ((TextView) row.findViewById(R.id.order_product_pay_desc)).getText().toString());
        assertEquals("168.00", ((TextView) row.findViewById(R.id.order_product_pay_money)).getText().toString());

        // The tap must both finish the page and set the result intent, because the result is read
        // from the page's shadow right after.
        row.findViewById(R.id.root_view).performClick();
        assertTrue(page.isFinishing());
        OrderListItemEntity order = (OrderListItemEntity) shadowOf(page).getResultIntent().getSerializableExtra("result_key_order");
        // seed: O20261128002 (P1002) is the user's finished order (action/order/list/all asks for type finished)
        assertEquals("P1002", order.product.productId);
    }
}
