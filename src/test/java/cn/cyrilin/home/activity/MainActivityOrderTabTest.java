/*
 * Drives the main screen's order tab against the local server while user 10001 is signed in. Each
 * test opens MainActivity, clicks the order button, and polls the visible OrdersFragment's list
 * for a text until a deadline. The helpers share one pattern: idle the main looper, sleep briefly,
 * then force a measure and layout of the list so that RecyclerView binds rows before the view tree
 * is searched. Tests add users and orders to the server's store before they call openOrderTab.
 */
package cn.cyrilin.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;

import com.renvazo.comment.guide.CommentGuideDialog;
import com.renvazo.comment.post.PostCommentActivity;
import com.renvazo.order.fragment.OrdersFragment;
import com.renvazo.widget.AppHeaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.StubServer;

/** The order tab of the main screen shows the signed-in user's orders from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityOrderTabTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        // The token and user id are written before any activity is built, so the tab opens with
        // user 10001 signed in.
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void orderTabListsTheServersOrders() throws Exception {
        // waitForText returns null after ten seconds if the seeded order's title never appears,
        // which fails this assertion.
        assertNotNull("the order tab does not list the seeded order", waitForText(openOrderTab(), "上门美甲·经典纯色"));
    }

    /** 去支付 on the unpaid order opens the pay screen for that order and its amount. */
    @Test
    public void payOnAnUnpaidOrderOpensThePayScreen() throws Exception {
        MainActivity a = openOrderTab();
        TextView pay = waitForText(a, "去支付");
        assertNotNull("the unpaid order has no pay button", pay);
        // Drains the intents MainActivity started by itself, so the getNextStartedActivity after
        // the click returns the pay screen's intent and not an earlier one.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // what the start opened
        }
        pay.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("去支付 opened nothing", next);
        // The seed's unpaid order is expected to carry id O20261201001 and amount 99.0; the double
        // comparison allows a 0.001 tolerance.
        assertEquals("O20261201001", next.getStringExtra("order_id"));
        assertEquals(99.0, next.getDoubleExtra("_order_pay_amount", 0), 0.001);
    }

    /** Another account's tab lists its own order only, none of the seed user's. */
    @Test
    public void anotherAccountsTabListsOnlyItsOwnOrders() throws Exception {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", "10002");
        user.put("token", "token-10002");
        // This adds a second user with its own token; finishedOrder then gives that user one
        // order, and Settings switches the session to that user before the tab opens.
        StubServer.store().add("users", user);
        finishedOrder("10002", "O10002");
        Settings.setToken("token-10002");
        Settings.setUserId("10002");
        MainActivity a = openOrderTab();
        assertNotNull("the account's own order is not listed", waitForText(a, "嫁接睫毛·自然款"));
        // A 200 ms search suffices because the list has already shown the account's own order; a
        // null result means the seed user's title is absent from the visible list.
        assertEquals("the seed user's order is listed", null, waitForText(a, "上门美甲·经典纯色", 200));
    }

    /** The tab row is shown, and its 待支付 tab counts the unpaid order. */
    @Test
    public void orderTabShowsItsTabsWithTheUnpaidCount() throws Exception {
        MainActivity a = openOrderTab();
        waitForText(a, "上门美甲·经典纯色");
        TabLayout tabs = tabs(a);
        assertTrue("the tab row is not shown", tabs.isShown());
        // Five tabs are expected; the tab at index 1 holds the tv_tab_count badge that should show
        // the unpaid count.
        assertEquals(5, tabs.getTabCount());
        TextView count = tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_count);
        // The badge is polled on its own for up to ten seconds, because it can still be hidden
        // after the order titles appear.
        long deadline = System.currentTimeMillis() + 10000;
        while (count.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());
    }

    /** The seed's finished order waits in 评价有礼; reviewed through its 去评价, it leaves the tab. */
    @Test
    public void aFinishedOrderWaitsInTheReviewTabUntilReviewed() throws Exception {
        // the review is stored for the user the token names
        StubServer.store().update("users", StubServer.store().findFirst("users", "userId", "10001").get("id"), Map.of("token", "token-10001"));
        MainActivity a = openOrderTab();
        waitForText(a, "上门美甲·经典纯色");
        // Tab index 4 is the review tab; the finished order's row in it is then found by its
        // artisan text.
        tabs(a).getTabAt(4).select();
        View row = waitForText(a, "手艺人：阿美");
        assertNotNull("the finished order is not offered for review", row);
        // Climbs from the matched TextView to the first ancestor that holds the goComment button,
        // which is the row's root.
        while (row.findViewById(R.id.goComment) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.goComment).performClick();
        long deadline = System.currentTimeMillis() + 10000;
        // Polls until the latest dialog is a CommentGuideDialog or the deadline passes; its
        // third-star button then leads on to PostCommentActivity.
        while (!(ShadowDialog.getLatestDialog() instanceof CommentGuideDialog) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.commentGuideStar3).performClick();
        Intent post = shadowOf(a).getNextStartedActivity();
        // Skips intents started before the review form, such as those MainActivity opened on
        // start, until it reaches the PostCommentActivity intent.
        while (!PostCommentActivity.class.getName().equals(post.getComponent().getClassName())) {
            post = shadowOf(a).getNextStartedActivity();
        }
        // The form is built from the captured intent, so it receives the extras the dialog passed
        // on.
        PostCommentActivity form = Robolectric.buildActivity(PostCommentActivity.class, post).setup().get();
        View content = form.findViewById(R.id.commentPostContent);
        // This reuses the deadline set before the click, so the dialog wait and the form wait
        // share one ten-second bound.
        while (content.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ((EditText) form.findViewById(R.id.commentInput)).setText("阿美做的光疗很持久");
        ((AppHeaderView) form.findViewById(R.id.appHeader)).rightTextButton().performClick();
        // After the submit, searches in 50 ms rounds until the reviewed row leaves the tab;
        // waitForText idles the looper itself on each call.
        while (waitForText(a, "手艺人：阿美", 50) != null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals("the reviewed order is still offered", null, waitForText(a, "手艺人：阿美", 50));
        // Exactly one comment must be stored under serviceSeq S20261128002, so the submit reached
        // the server once.
        assertEquals(1, StubServer.store().find("comments", "serviceSeq", "S20261128002").size());
    }

    /** A tab of five orders (the seed's two and three more) ends in the loading footer once scrolled to its end. */
    @Test
    public void aTabOfFiveOrdersEndsInTheLoadingFooter() throws Exception {
        // Three more finished orders bring the user's list to the five orders the test describes.
        for (int i = 1; i <= 3; i++) {
            finishedOrder("10001", "OFOOT" + i);
        }
        MainActivity a = openOrderTab();
        waitForText(a, "上门美甲·经典纯色");
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Only the visible OrdersFragment that has a created view is scrolled; hidden tab
            // fragments are skipped.
            if (f instanceof OrdersFragment && !f.isHidden() && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.rcy_content);
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
        }
        // Scrolling to the last item is expected to bind the footer row, where waitForText can
        // then find its text.
        TextView footer = waitForText(a, "正在加载…");
        assertNotNull("the list's end shows no loading footer", footer);
        assertTrue(footer.isShown());
    }

    /** A finished, paid order of the user: one 嫁接睫毛·自然款 at ¥129. */
    private static void finishedOrder(String userId, String orderSeq) {
        // The order is finished with payStatus 2, and its product map supplies the title that the
        // tests search for.
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("userId", userId);
        order.put("orderSeq", orderSeq);
        order.put("status", "finished");
        order.put("payStatus", 2);
        order.put("orderPrice", 129.0);
        order.put("product", Map.of("productId", "P1003", "productName", "嫁接睫毛·自然款"));
        StubServer.store().add("orders", order);
    }

    private static TabLayout tabs(MainActivity a) {
        // The last OrdersFragment in the manager's list wins; with no OrdersFragment the result
        // stays null.
        View row = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            row = f instanceof OrdersFragment ? f.getView().findViewById(R.id.tab_orders) : row;
        }
        return (TabLayout) row;
    }

    private static MainActivity openOrderTab() {
        // setup() takes the activity through create, start and resume; idling the looper then runs
        // the posted work before the order button is clicked.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.rb_order).performClick();
        return a;
    }

    private static TextView waitForText(MainActivity a, String text) throws Exception {
        return waitForText(a, text, 10000);
    }

    /**
     * Each round re-lays out the visible list at a fixed size so RecyclerView binds rows for the
     * current data; the method returns the first matching TextView, or null at the deadline.
     */
    private static TextView waitForText(MainActivity a, String text, long wait) throws Exception {
        TextView shown = null;
        long deadline = System.currentTimeMillis() + wait;
        while (shown == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof OrdersFragment && !f.isHidden() && f.getView() != null) {
                    View v = f.getView().findViewById(R.id.rcy_content);
                    // Exact 1080-by-1920 pixel specs give the list a definite size whatever the
                    // window is, so its rows get laid out.
                    v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                    v.layout(0, 0, 1080, 1920);
                    shown = findText(v, text);
                }
            }
        }
        return shown;
    }

    private static TextView findText(View v, String text) {
        // Matches on a substring, depth first, and the first match wins; for example, searching
        // "阿美" also finds the label "手艺人：阿美".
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
