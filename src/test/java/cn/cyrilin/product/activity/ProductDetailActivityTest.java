/*
 * Exercises the product page against the server. A helper opens the page for a product id and
 * waits until the buy button shows text, which marks the product as loaded. One test checks the
 * title, the comment count, and that tapping the first recommended item opens a page for that
 * item's id. The other test marks a product off-shelf in the store first and expects a disabled
 * button.
 */
package cn.cyrilin.product.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.product.widget.ProductItemView;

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

/** The older product page loads its product from the server; its recommended rows open the page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductDetailActivityTest {

    @Before
    public void startServer() {
        Settings.getPrefs().edit().clear().commit();
        StubServer.start(18080);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Returns once the buy button's text is non-empty or 20 seconds pass, without failing on
     * timeout, so a failed load shows up in the callers' assertions instead.
     */
    private static ProductDetailActivity open(String productId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("productId", productId);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        Button buy = page.findViewById(R.id.btn_sel_product);
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline && buy.getText().length() == 0) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        return page;
    }

    @Test
    public void showsProductAndRecommendedRowOpensPage() throws Exception {
        ProductDetailActivity page = open("P1001");
        assertEquals("上门美甲·经典纯色", ((TextView) page.findViewById(R.id.product_title)).getText().toString());
        assertTrue(page.findViewById(R.id.btn_sel_product).isEnabled());
        // the comment row: the product's comments counted from the server
        TextView comments = page.findViewById(R.id.cfpv_comment).findViewById(R.id.tv_comment_account);
        long until = System.currentTimeMillis() + 10_000;
        // The comment count arrives separately from the product, so it gets its own 10-second wait
        // until the label reads a count of one.
        while (System.currentTimeMillis() < until && !"评价(1)".contentEquals(comments.getText())) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("评价(1)", comments.getText().toString());

        // Recommended items are views added under ly_content in rows, and the nested getChildAt
        // calls below take the first item of the first row.
        ViewGroup rows = page.findViewById(R.id.rpv_recomment_product).findViewById(R.id.ly_content);
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline && rows.getChildCount() == 0) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ProductItemView item = (ProductItemView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        // performClick returns true only when a click listener ran, so this also checks that the
        // item is clickable.
        assertTrue(item.findViewById(R.id.layoutContent).performClick());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // In the seeded data the first recommended item is P1001 itself, so the new page is opened
        // for the same id.
        assertEquals("P1001", next.getStringExtra("productId"));
    }

    @Test
    public void offShelfProductCannotBeBooked() throws Exception {
        // The product_pages record for P1002 is found by productId and then updated through its
        // id, so the page loads it as off-shelf.
        java.util.Map<String, Object> record = StubServer.store().findFirst("product_pages", "productId", "P1002");
        StubServer.store().update("product_pages", record.get("id"), java.util.Map.of("offShelf", true));
        ProductDetailActivity page = open("P1002");
        Button buy = page.findViewById(R.id.btn_sel_product);
        // An off-shelf product shows the off-shelf label on the button and disables it, so it
        // cannot be booked.
        assertEquals("已下架", buy.getText().toString());
        assertFalse(buy.isEnabled());
    }
}
