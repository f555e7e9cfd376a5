/*
 * Signs in against a StubServer with a seeded account, launches BalanceActivity through its static
 * start helper, and polls the main looper until the balance text and card list have loaded. It
 * then asserts on both, and checks the recharge intent that a card click produces. setUp and
 * tearDown bracket every test with the server. signIn is also called from other tests in this
 * package, so it needs the server already running.
 */
package cn.cyrilin.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.my.model.Card;

import com.renvazo.login.data.api.LoginApi;
import com.renvazo.login.data.protocol.AccountLoginInfo;

import common.retrofit.RTHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

/** The older balance screen shows the server's balance and recharge cards; a card opens the recharge screen with it. */
@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {

    @Before
    public void setUp() {
        // Started before each test so that signIn and the screen's own requests get answers; it is
        // stopped after each test in tearDown.
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Logs in synchronously by blocking on the first emission of the login call, then stores the
     * returned token and user id in Settings for later requests to use. If the call emits nothing,
     * first() throws and the calling test fails.
     */
    static void signIn() {
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000001");
        login.put("password", "demo1234");
        AccountLoginInfo info = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL)
                .accountLogin(login).toBlocking().first().data;
        Settings.setToken(info.token);
        Settings.setUserId(info.userId);
    }

    @Test
    public void showsTheBalanceAndOpensRechargeForACard() throws Exception {
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The plain host activity only records the intent that start builds; the screen is then
        // created from that intent. The 0 argument is passed as is.
        BalanceActivity.start(host, 0);
        Intent started = shadowOf(host).getNextStartedActivity();
        BalanceActivity a = Robolectric.buildActivity(BalanceActivity.class, started).setup().get();

        TextView balance = a.findViewById(R.id.txt_balance);
        ViewGroup cards = a.findViewById(R.id.layout_card);
        // Loading is asynchronous, so the loop drains the main looper every 20 ms for up to ten
        // seconds. It stops once at least one card row exists and the balance contains 268.5; the
        // asserts then report whatever state was reached.
        long deadline = System.currentTimeMillis() + 10000;
        while ((cards.getChildCount() == 0 || !balance.getText().toString().contains("268.5"))
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(balance.getText().toString(), balance.getText().toString().contains("268.5"));
        assertEquals(1, cards.getChildCount());
        assertEquals("300", ((TextView) cards.getChildAt(0).findViewById(R.id.txt_price)).getText().toString());

        // Clicking the first card must start RechargeActivity carrying that card as the
        // serializable extra named card, with card_id 601.
        cards.getChildAt(0).performClick();
        Intent recharge = shadowOf(a).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("601", ((Card) recharge.getSerializableExtra("card")).card_id);
    }
}
