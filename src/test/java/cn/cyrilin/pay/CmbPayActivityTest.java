/*
 * Follows a payment through PayTool. An order is seeded in the server's store, the tool is started
 * from a host activity, and the test waits until the tool launches CmbPayActivity for a result.
 * The form it passes carries the order price as text. The bank activity, built from that same
 * intent, shows its title and returns RESULT_CANCELED when backed out.
 */
package cn.cyrilin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.pay.bean.PayCmbBean;
import cn.cyrilin.pay.bean.response.CmbPayResponseBean;
import cn.cyrilin.pay.utils.PayTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.StubServer;

/** Paying by CMB one-net: the pay tool gets the bank's form from the server and opens the bank page with it. */
@RunWith(RobolectricTestRunner.class)
public class CmbPayActivityTest {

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
    public void payToolOpensTheBankPageWithTheServersForm() throws Exception {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderSeq", "OCMB1");
        order.put("payStatus", 1);
        // The seeded order's orderSeq matches the sequence given to setPayInfo below, so the
        // server's lookup for this payment finds it.
        StubServer.store().add("orders", order);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayTool tool = new PayTool(host, CmbPayResponseBean.class.getName(), PayTool.PAY_CMB);
        tool.setPayInfo(1, 1, "OCMB1");
        // orderPrice is set on the field directly, and this 88 appears in the form's amount as
        // "88.0".
        tool.orderPrice = 88;
        tool.start();
        // A one-slot array lets the loop condition both fetch and keep the recorded launch.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        long deadline = System.currentTimeMillis() + 10000;
        // The bank page is launched only after the server answers, so the looper is drained every
        // 20 ms for up to 10 seconds until a for-result start is recorded.
        while ((next[0] = shadowOf(host).getNextStartedActivityForResult()) == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull("the pay tool opened no bank page", next[0]);
        assertEquals(CmbPayActivity.class.getName(), next[0].intent.getComponent().getClassName());
        // The form travels in the "_cmb_pay_url" extra as a parcelable PayCmbBean.
        PayCmbBean form = next[0].intent.getParcelableExtra("_cmb_pay_url");
        assertEquals("88.0", form.amount);

        CmbPayActivity cmb = Robolectric.buildActivity(CmbPayActivity.class, next[0].intent).setup().get();
        assertFalse(cmb.isFinishing());
        assertEquals(cmb.getString(R.string.title_pay_cmb), ((TextView) cmb.findViewById(R.id.title)).getText().toString());
        // Backing out without paying leaves the result as RESULT_CANCELED.
        cmb.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cmb).getResultCode());
    }
}
