/*
 * Tests the coupon list against the stub server, signed in as user 10001. Each expected count is
 * computed from the server store at the moment of the check, so coupons added during a test are
 * included. The first test checks the usable list, toggles the header switch and checks the
 * remaining coupons. The second test loads the follow config first and opens the list through the
 * router. It then checks the follow banner, the first row and its terms dialog, and finally
 * exchanges a seeded coupon code for one more usable coupon.
 */
package com.renvazo.coupon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.welbetec.android.router.HRouter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.config.settings.ConfigSettings;
import com.renvazo.coupon.view.CouponInstructionsDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** "My coupons" (app/coupon/list): the usable coupons from the server, then the used and expired ones; a coupon code exchanged. */
@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Idles the main looper every 20 ms until the supplier returns the expected value or 10
     * seconds pass; it never fails by itself, so every call is followed by an assertion.
     */
    private static void waitFor(IntSupplier count, int expected) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (count.getAsInt() != expected && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Counts the user's coupons whose status is NORMAL, read fresh from the server store on every
     * call.
     */
    private static long usable() {
        return StubServer.store().find("user_coupons", "userId", "10001").stream()
                .filter(c -> "NORMAL".equals(c.get("status"))).count();
    }

    @Test
    public void listsUsableThenExpiredCoupons() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class);
        CouponListActivity activity = Robolectric.buildActivity(CouponListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.coupon_list)).getRefreshableView();
        // The list wraps its adapter to add header views, so counting the wrapped adapter leaves
        // the headers out; for example, one header and three coupons count as 3, not 4.
        IntSupplier shown = () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();

        waitFor(shown, (int) usable());
        assertEquals(usable(), shown.getAsInt());

        // the toggle in the list header switches to the used and expired ones
        activity.findViewById(R.id.change_coupon).performClick();
        // All of the user's coupons minus the usable ones; for example, 5 in total with 2 NORMAL
        // gives 3 expected after the toggle.
        long others = StubServer.store().find("user_coupons", "userId", "10001").size() - usable();
        waitFor(shown, (int) others);
        assertEquals(others, shown.getAsInt());
    }

    @Test
    public void aUsableCouponOpensItsTermsAndACodeIsExchanged() throws Exception {
        // the start's config load: the list's follow banner
        HRouter.action("haction://action/app/weChatFollow");
        // Maps the follow entity to 0 or 1 so waitFor can wait for the config load to store it.
        waitFor(() -> ConfigSettings.getWeChatFollowEntity() == null ? 0 : 1, 1);
        HRouter.open(RuntimeEnvironment.getApplication(), "app/coupon/list");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CouponListActivity.class.getName(), intent.getComponent().getClassName());
        CouponListActivity activity = Robolectric.buildActivity(CouponListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.coupon_list)).getRefreshableView();
        IntSupplier shown = () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
        waitFor(shown, (int) usable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_we_chat_follow).getVisibility());

        // the usable coupon is drawn usable and a tap shows its terms
        int row = list.getHeaderViewsCount();
        // The row view is taken straight from the adapter, so its content can be read without
        // laying out or scrolling the list.
        View first = list.getAdapter().getView(row, null, list);
        assertEquals("", ((TextView) first.findViewById(R.id.status)).getText().toString());
        // The same value is passed as position and id for the click.
        list.performItemClick(first, row, row);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof CouponInstructionsDialog && terms.isShowing());
        terms.dismiss();

        // a coupon code is exchanged for one more usable coupon
        Map<String, Object> template = new LinkedHashMap<>(StubServer.store().get("coupon_templates", "1"));
        template.remove("id");
        template.put("couponCode", "SPRING15");
        StubServer.store().add("coupon_templates", template);
        // Taken before the exchange, so both the store and the list must grow by exactly one.
        long before = usable();
        // This button opens the dialog where the code is typed.
        activity.findViewById(R.id.function).performClick();
        MaterialDialog code = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.input)).setText("SPRING15");
        code.getActionButton(DialogAction.POSITIVE).performClick();
        // The refreshed list is expected to hold the old usable count plus the exchanged coupon.
        waitFor(shown, (int) before + 1);
        assertEquals(before + 1, usable());
        assertEquals(before + 1, shown.getAsInt());
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }
}
