/*
 * Signs in and opens the history screen by clicking its cell on the mine page header through
 * MyCollectActivityTest.openFromMinePage. It then waits with awaitRows for the shown list under
 * fl_content and binds the first row to read the product name the server returns.
 */
package cn.cyrilin.my.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.cyrilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The older scan-history screen, opened from the older mine page, lists the products the signed-in user looked at, from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyScanHistoryActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void listsTheBrowsedProduct() throws Exception {
        BalanceActivityTest.signIn();
        Intent started = MyCollectActivityTest.openFromMinePage("浏览历史");
        MyScanHistoryActivity a = Robolectric.buildActivity(MyScanHistoryActivity.class, started).setup().get();

        // awaitRows returns whatever list it held at the deadline, so if nothing loaded it is the
        // count assertion below that fails.
        RecyclerView list = MyCollectActivityTest.awaitRows(a.findViewById(R.id.fl_content));
        assertEquals("浏览历史", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // one product row and the footer
        assertEquals(2, list.getAdapter().getItemCount());
        // Only position 0 is bound; position 1 is the footer.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("嫁接睫毛·自然款", ((TextView) row.itemView.findViewById(R.id.name)).getText().toString());
    }
}
