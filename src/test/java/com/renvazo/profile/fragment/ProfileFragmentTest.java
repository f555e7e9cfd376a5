/*
 * Signs in with the demo account, then opens the main activity on its mine tab. It checks what the
 * tab shows from the stub server: the browsed-product strip, the user's name, the rebate red point
 * and the unpaid-order badge. signIn stores the login's token and user id before the activity is
 * built, so the screen starts signed in. waitFor polls but never asserts, so each test follows it
 * with assertions that fail on a timeout.
 */
package com.renvazo.profile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.home.activity.MainActivity;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.login.data.api.LoginApi;
import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.profile.R;

import common.retrofit.RTHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

/** The mine tab of the main page, signed in: the header shows the user the server knows. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Before
    public void setUp() {
        // Starts the stub server on port 18080 before each test.
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        // Stops the server so the next test can start it again on the same port.
        StubServer.stop();
    }

    /**
     * Logs in on the test thread, blocking for the first response, and keeps the returned token
     * and user id in Settings.
     */
    private static void signIn() {
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000001");
        login.put("password", "demo1234");
        AccountLoginInfo info = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL)
                .accountLogin(login).toBlocking().first().data;
        Settings.setToken(info.token);
        Settings.setUserId(info.userId);
    }

    @Test
    public void browsedProductStripOpensTheProduct() throws Exception {
        signIn();
        MainActivity main = openMineTab();
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.rcvContent);
        // Scrolls on every try, because the strip row cannot be laid out until the list has items.
        waitFor(() -> {
            // the strip is the row under the header
            list.scrollToPosition(1);
            return main.findViewById(R.id.my_history_product_layout) != null;
        });

        // the 浏览记录 entry and the browsed product are there to see and tap
        View history = main.findViewById(R.id.ly_my_history);
        assertTrue(history.isShown() && history.getHeight() > 0);
        View product = main.findViewById(R.id.my_history_product_layout);
        assertTrue(product.getWidth() > 0 && product.getHeight() > 0);
        product.performClick();
        // Gets the class name the router maps to the detail route, so its intent can be told apart
        // from others.
        String detail = HRouter.getActivityName(Utils.open("app/product/detail")).getName();
        Intent next;
        // Drains started intents until the detail one turns up. If none matches, next ends as null
        // and reading its extra below fails.
        while ((next = shadowOf(main).getNextStartedActivity()) != null
                && !detail.equals(next.getComponent().getClassName())) {
            // other screens the start opened
        }
        // P1003 is the product the server lists as browsed for this user.
        assertEquals("P1003", next.getStringExtra("productId"));
    }

    @Test
    public void mineTabShowsTheSignedInUserFromTheServer() throws Exception {
        signIn();
        // what the start does once signed in: the user's profile from the server
        HRouter.action(Utils.action("action/user/info"));
        // The header is built afterwards, so the name must already be stored by then.
        waitFor(() -> "体验用户".equals(Settings.getUsername()));

        MainActivity main = openMineTab();
        TextView name = main.findViewById(R.id.headerStableView).findViewById(R.id.txtName);
        // Waits for the header to bind the stored name.
        waitFor(() -> "体验用户".equals(name.getText().toString()));

        assertTrue(name.isShown());
        assertEquals("体验用户", name.getText().toString());
    }

    @Test
    public void mineTabAsksTheRebateRedPointWithoutAnErrorToast() throws Exception {
        signIn();
        MainActivity main = openMineTab();
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.rcvContent);
        // Stops waiting once the adapter exists and its red-point flag is set.
        waitFor(() -> list.getAdapter() != null
                && ((com.renvazo.profile.adapter.ProfileAdapter) list.getAdapter()).isShowRebateRedPoint());

        // the server keeps a rebate tip for the user: the entry gets its red point, and no failure is told
        assertTrue(((com.renvazo.profile.adapter.ProfileAdapter) list.getAdapter()).isShowRebateRedPoint());
        // This toast text is the one a failed request would show, and it must not have appeared.
        assertTrue(!org.robolectric.shadows.ShadowToast.showedToast("未知异常,请重试"));
    }

    /** The order row's 待支付 badge counts the signed-in user's unpaid order. */
    @Test
    public void mineTabBadgesTheUnpaidOrders() throws Exception {
        signIn();
        MainActivity main = openMineTab();
        waitFor(() -> {
            ViewGroup orders = main.findViewById(R.id.hav_order);
            // The first child of the order row holds the unpaid badge, which counts only once it
            // is shown.
            return orders != null && orders.getChildCount() > 0 && orders.getChildAt(0).findViewById(R.id.tv_phtv_new).isShown();
        });
        TextView notPay = ((ViewGroup) main.findViewById(R.id.hav_order)).getChildAt(0).findViewById(R.id.tv_phtv_new);
        assertTrue(notPay.isShown());
        // The server holds exactly one unpaid order for this user.
        assertEquals("1", notPay.getText().toString());
    }

    /** The main page on its mine tab (tab_index 4), as the tab bar shows it. */
    private static MainActivity openMineTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("tab_index", 4);
        // setup() brings the activity to resumed, with its tab content built.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Runs main-looper tasks and sleeps 20 ms between checks, for up to 10 seconds. It returns
     * silently whether or not the condition was met.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
