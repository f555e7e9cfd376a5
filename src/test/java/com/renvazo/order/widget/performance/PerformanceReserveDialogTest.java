/*
 * Drives the order list's 预约服务 flow against the stub server. setUp stores one paid, not yet booked
 * order and its reservation record in order_performances, built from the project and performance
 * maps kept in fields. A test can change those maps and upsert the record again before opening the
 * list. Each test opens OrdersActivity through the router path, waits for the reserve button,
 * clicks it and waits for a showing PerformanceReserveDialog. It then works the dialog, the list
 * or the dialogs they open, and checks what reached the store or the screen. Every wait polls for
 * up to 10 s, idling the main looper and laying views out at 1080×1920 before searching them.
 */
package com.renvazo.order.widget.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.comment.guide.CommentGuideDialog;
import com.renvazo.comment.post.PostCommentActivity;
import com.renvazo.order.R;
import com.renvazo.order.activity.OrdersActivity;
import com.renvazo.widget.AppHeaderView;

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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/**
 * "预约服务" on a new-flow order of a city shop: the order's reservation data (PerformanceService)
 * opens the reserve dialog with its project; its shop row opens the shop chooser, whose presenter
 * lists the server's shops.
 */
@RunWith(RobolectricTestRunner.class)
public class PerformanceReserveDialogTest {

    /**
     * The project map sits inside performance (orderItems → list), so editing it and upserting
     * performance changes the stored record.
     */
    private final Map<String, Object> project = new LinkedHashMap<>();
    private final Map<String, Object> performance = new LinkedHashMap<>();

    @Before
    public void setUp() {
        StubServer.start(18080);
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        Settings.setMobile("13800000001");
        // A paid order not yet booked: the server's list gives it its reserve button and deadline.
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productId", "P1003");
        product.put("productName", "嫁接睫毛·待预约");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("userId", "10001");
        order.put("orderSeq", "O20261208001");
        // orderFlag "2" is the newer kind; olderOrderAtTheShop switches it to "1".
        order.put("orderFlag", "2");
        // This shop id matches the record's shopId; a test that sets S09 there gets the server's
        // error instead.
        order.put("shopId", "S01");
        order.put("status", "paid");
        order.put("payStatus", 2);
        order.put("orderPrice", 129.0);
        order.put("product", product);
        StubServer.store().add("orders", order);

        project.put("projectCode", "PC1003");
        project.put("projectName", "睫毛嫁接项目");
        project.put("projectVersion", 1);
        project.put("remainAmount", 1);
        project.put("totalAmount", 1);
        List<Object> projects = new ArrayList<>();
        projects.add(project);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("orderItemSeq", "O20261208001-1");
        item.put("productId", "P1003");
        item.put("productName", "嫁接睫毛·待预约");
        item.put("skuId", "SKU1003");
        item.put("projectAmount", 1);
        item.put("serviceType", 2);
        item.put("productVersion", 1);
        item.put("list", projects);
        List<Object> items = new ArrayList<>();
        items.add(item);
        performance.put("orderSeq", "O20261208001");
        performance.put("shopId", "S01");
        performance.put("shopName", "悦美工作室");
        // "city" is what makes the dialog show the shop row in the first test; most other tests
        // set "normal".
        performance.put("shopType", "city");
        performance.put("saleMode", 1);
        performance.put("orderItems", items);
        // The record shares the orderSeq key with the order, which the upserts below match on.
        StubServer.store().add("order_performances", performance);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void reserveOpensTheDialogAndItsShopChooserListsTheServersShops() throws Exception {
        OrdersActivity a = openOrders();
        Dialog dialog = openReserveDialog(a);
        View dialogRoot = dialog.getWindow().getDecorView();
        layout(dialogRoot);
        // The project name comes from the stored record, so finding it shows the dialog was filled
        // from order_performances.
        assertNotNull(findText(dialogRoot, "睫毛嫁接项目"));

        View shopRow = dialog.findViewById(R.id.reserveShopLayout);
        // The row must be shown, not only present, for its click to stand for a user's tap.
        assertTrue("a city shop's order offers a shop choice", shopRow.isShown());
        shopRow.performClick();
        TextView shop = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (shop == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            // The chooser is looked up by its fragment tag; its dialog is null until the fragment
            // has created it, hence the check below.
            DialogFragment chooser = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("chooseShop");
            if (chooser != null && chooser.getDialog() != null) {
                View chooserRoot = chooser.getDialog().getWindow().getDecorView();
                layout(chooserRoot);
                // The test does not seed this shop name, so it can only come from the server's
                // shop list.
                shop = findText(chooserRoot, "花间美甲");
            }
        }
        assertNotNull("the shop chooser does not list the server's shops", shop);
    }

    /**
     * At a shop of no city partner the dialog shows the shop's name and address; submit books the
     * order, which the list's 进行中 tab, where the list goes, then shows.
     */
    @Test
    public void aShopReservationShowsTheShopAndSubmitBooksTheOrder() throws Exception {
        performance.put("shopType", "normal");
        // The upsert replaces the record matched by orderSeq before the list opens, so the dialog
        // loads the normal-shop version.
        StubServer.store().upsert("order_performances", "orderSeq", performance);
        OrdersActivity a = openOrders();
        PerformanceReserveDialog dialog = (PerformanceReserveDialog) openReserveDialog(a);
        View root = dialog.getWindow().getDecorView();
        // The name shows only after the shop's data arrives, so layout and search are repeated
        // inside the wait.
        assertNotNull("the shop's name is not shown", await(() -> {
            layout(root);
            return findText(root, "到店地址：悦美工作室");
        }));
        // Neither the address nor the distance is seeded here; both come from the server.
        assertNotNull("the shop's address is not shown", findText(root, "朝阳区建国路88号 | 1.2km"));

        java.util.Calendar time = java.util.Calendar.getInstance();
        // Two days ahead at 14:00, a time the dialog can accept for booking.
        time.add(java.util.Calendar.DAY_OF_MONTH, 2);
        time.set(java.util.Calendar.HOUR_OF_DAY, 14);
        time.set(java.util.Calendar.MINUTE, 0);
        dialog.updateReserveTime(time.getTime()); // what the time picker hands back
        dialog.findViewById(R.id.reserveSubmitTv).performClick();
        Object reserved = await(() -> StubServer.store().findFirst("orders", "orderSeq", "O20261208001").get("reserveTime"));
        // The expected string is formatted by the same TimeUtils call from the same Date, so the
        // check does not depend on the date format.
        assertEquals(cn.cyrilin.base.utils.TimeUtils.getDateString(time.getTime()), reserved);
        com.google.android.material.tabs.TabLayout tabs = a.findViewById(R.id.tl_orders);
        assertNotNull("the 进行中 tab does not list the booked order", await(() -> {
            layout(a.getWindow().getDecorView());
            // Tab index 3 is 进行中; the wait returns null until the list has moved there and shows
            // the product name.
            return tabs.getSelectedTabPosition() == 3 ? findText(a.getWindow().getDecorView(), "嫁接睫毛·待预约") : null;
        }));
    }

    /** An order of the older kind (orderFlag "1", as the older submit page stores it) is booked through the older call. */
    @Test
    public void anOlderOrderIsBookedThroughTheOlderCall() throws Exception {
        olderOrderAtTheShop();
        // Books two days ahead at 15:00 and keeps the Date that was handed to the dialog.
        java.util.Date time = bookAtTheShop((PerformanceReserveDialog) openReserveDialog(openOrders()), 2, 15);
        Object reserved = await(() -> StubServer.store().findFirst("orders", "orderSeq", "O20261208001").get("reserveTime"));
        // The latest toast goes into the message, so a failed booking shows the app's own error.
        assertEquals("the booking is not stored: " + ShadowToast.getTextOfLatestToast(),
                cn.cyrilin.base.utils.TimeUtils.getDateString(time), reserved);
    }

    /** The order becomes one of the older kind (orderFlag "1", as the older submit page stores it), served at the shop. */
    private void olderOrderAtTheShop() {
        // The stored order is changed in place and written back by its id, so the list loads it
        // with orderFlag "1".
        Map<String, Object> older = StubServer.store().findFirst("orders", "orderSeq", "O20261208001");
        older.put("orderFlag", "1");
        StubServer.store().update("orders", older.get("id"), older);
        // The shop type is also set to normal, so bookAtTheShop can wait for the shop's address
        // label.
        performance.put("shopType", "normal");
        StubServer.store().upsert("order_performances", "orderSeq", performance);
    }

    /** Books the order at the shop from the list a; the 确认完成 button its card then shows, else null. */
    private static TextView bookedCardsConfirm(OrdersActivity a) throws Exception {
        // Books two days ahead at 15:00, then searches the whole list window for the card's
        // button.
        bookAtTheShop((PerformanceReserveDialog) openReserveDialog(a), 2, 15);
        View root = a.getWindow().getDecorView();
        return await(() -> {
            layout(root);
            return findText(root, "确认完成");
        });
    }

    /** Once the dialog shows the order's shop, books it at hour o'clock days from now; the time booked. */
    private static java.util.Date bookAtTheShop(PerformanceReserveDialog dialog, int days, int hour) throws InterruptedException {
        // Submitting before the shop has loaded would send an incomplete booking, so the wait
        // comes first and fails the test after 10 s.
        assertNotNull("the shop is not loaded", await(() -> {
            layout(dialog.getWindow().getDecorView());
            return findText(dialog.getWindow().getDecorView(), "到店地址：悦美工作室");
        }));
        java.util.Calendar time = java.util.Calendar.getInstance();
        time.add(java.util.Calendar.DAY_OF_MONTH, days);
        // Only the day and hour are set; the minutes and seconds stay as they are now. Callers
        // compare against the returned Date, which is the one handed to the dialog.
        time.set(java.util.Calendar.HOUR_OF_DAY, hour);
        dialog.updateReserveTime(time.getTime());
        dialog.findViewById(R.id.reserveSubmitTv).performClick();
        return time.getTime();
    }

    /**
     * An order with no stored reservation data (as a paid order of the app's own is): the dialog
     * opens from the order itself, and a booking closes it with the row no longer offering it.
     */
    @Test
    public void anOrderWithoutStoredDataIsBookedOnce() throws Exception {
        // The record is deleted by the id found through its orderSeq, leaving the order with no
        // reservation data.
        StubServer.store().delete("order_performances",
                StubServer.store().findFirst("order_performances", "orderSeq", "O20261208001").get("id"));
        OrdersActivity a = openOrders();
        PerformanceReserveDialog dialog = (PerformanceReserveDialog) openReserveDialog(a);
        bookAtTheShop(dialog, 3, 10);
        assertNotNull("the row still offers the booking", await(() -> {
            View root = a.getWindow().getDecorView();
            layout(root);
            // root is returned only as a non-null signal once no 预约服务 text is shown anywhere in
            // the window.
            return findText(root, "预约服务") == null ? root : null;
        }));
        assertTrue("the dialog shows again", !dialog.isShowing());
        // "未知异常,请重试" is the generic failure toast; the booking must not end on it.
        assertTrue(!"未知异常,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(StubServer.store().findFirst("orders", "orderSeq", "O20261208001").get("reserveTime"));
    }

    /**
     * A booked order's card (进行中) names the shop and the service type and offers 确认完成: the
     * order is finished and the comment form opens for its product and takes a review.
     */
    @Test
    public void aBookingIsConfirmedDoneOnItsCardAndReviewed() throws Exception {
        // the review is stored for the user the token names
        StubServer.store().update("users", StubServer.store().findFirst("users", "userId", "10001").get("id"), Map.of("token", "token-10001"));
        // A normal shop, so bookedCardsConfirm's wait for the shop's address label can succeed.
        performance.put("shopType", "normal");
        StubServer.store().upsert("order_performances", "orderSeq", performance);
        OrdersActivity a = openOrders();
        TextView confirm = bookedCardsConfirm(a);
        assertNotNull("the booking's card offers no confirmation", confirm);
        // findText matches by contains, so the label is found with its prefix.
        assertNotNull(findText(a.getWindow().getDecorView(), "服务店铺：悦美工作室"));
        View card = confirm;
        // Walks up from the button to its enclosing card, so serviceType is read from this
        // booking's card and not from another row.
        while (!(card instanceof PerformanceReserveInfoView)) {
            card = (View) card.getParent();
        }
        // "到店" is the service type the card gives a normal shop's booking.
        assertEquals("到店", ((TextView) card.findViewById(R.id.serviceType)).getText().toString());
        confirm.performClick();
        // the list's refresh may show its progress dialog after the guide opened
        Dialog guide = await(() -> showing(CommentGuideDialog.class));
        assertNotNull("the comment guide did not open: " + ShadowToast.getTextOfLatestToast(), guide);
        assertEquals("已确认服务完成", ShadowToast.getTextOfLatestToast());
        // The status is already finished once the guide is open, so it is read without waiting.
        assertEquals("finished", StubServer.store().findFirst("orders", "orderSeq", "O20261208001").get("status"));
        // Picking a star rating starts PostCommentActivity.
        guide.findViewById(R.id.commentGuideStar3).performClick();
        Intent post = await(() -> {
            Intent next = shadowOf(a).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so other started activities
            // are skipped. An empty queue (null) keeps the wait going, and it ends on the comment
            // form's intent.
            return next == null || PostCommentActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        // The intent the guide started is the one the form is built with, so it carries that
        // intent's extras.
        PostCommentActivity form = Robolectric.buildActivity(PostCommentActivity.class, post).setup().get();
        // The form's content is hidden until it has loaded, so typing waits for it.
        await(() -> form.findViewById(R.id.commentPostContent).getVisibility() == View.VISIBLE ? form : null);
        ((EditText) form.findViewById(R.id.commentInput)).setText("睫毛嫁接得很自然");
        ((AppHeaderView) form.findViewById(R.id.appHeader)).rightTextButton().performClick();
        Map<String, Object> review = await(() -> StubServer.store().findFirst("comments", "orderSeq", "O20261208001"));
        assertNotNull("the review is not stored: " + ShadowToast.getTextOfLatestToast(), review);
        // The review carries the product of the order it was written for.
        assertEquals("P1003", review.get("productId"));
    }

    /** An older order confirmed done on its card (the older call) waits in 评价有礼 for its review. */
    @Test
    public void anOlderOrderConfirmedDoneWaitsInTheReviewTab() throws Exception {
        olderOrderAtTheShop();
        OrdersActivity a = openOrders();
        bookedCardsConfirm(a).performClick();
        View root = a.getWindow().getDecorView();
        // The list's tab is switched only after the server has marked the order finished.
        assertNotNull(await(() -> "finished".equals(StubServer.store().findFirst("orders", "orderSeq", "O20261208001").get("status")) ? a : null));
        ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.tl_orders)).getTabAt(4).select();
        View row = await(() -> {
            layout(root);
            // The wait ends only when a 去评价 button shows, then returns the product name's view
            // from that tab.
            return findText(root, "去评价") != null ? findText(root, "嫁接睫毛·待预约") : null;
        });
        assertNotNull("the confirmed order is not offered for review", row);
        // Climbs from the product name to the row that holds the artisan label.
        while (row.findViewById(R.id.serivce_artisan) == null) {
            row = (View) row.getParent();
        }
        // The label shows only its prefix, with no name after it, for a booking made without an
        // artisan.
        assertEquals("booked with no artisan", "手艺人：", ((TextView) row.findViewById(R.id.serivce_artisan)).getText().toString());
    }

    /** A shop that picks its artisan: the artisan row lists the shop's artisans from the server. */
    @Test
    public void theArtisanRowListsTheShopsArtisans() throws Exception {
        performance.put("shopType", "normal");
        // bigB with a normal shop is what makes the dialog offer the artisan row.
        performance.put("bigB", true);
        StubServer.store().upsert("order_performances", "orderSeq", performance);
        Dialog dialog = openReserveDialog(openOrders());
        View root = dialog.getWindow().getDecorView();
        assertNotNull("the shop address is not loaded", await(() -> {
            layout(root);
            return findText(root, "到店地址：悦美工作室");
        }));
        dialog.findViewById(R.id.chooseArtisanLayout).performClick();
        assertNotNull("the shop's artisan is not listed", await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The latest dialog has to be the artisans dialog; anything else keeps the wait going.
            if (!(d instanceof PerformanceShopArtisansDialog)) {
                return null;
            }
            layout(d.getWindow().getDecorView());
            // The test does not seed this artisan's name, so it comes from the server's artisan
            // list.
            return findText(d.getWindow().getDecorView(), "小林");
        }));
    }

    /** What get gives once it gives something (the main looper run meanwhile), else null after 10 s. */
    private static <T> T await(java.util.function.Supplier<T> get) throws InterruptedException {
        // get is called once per round after the looper idles, so a supplier that is ready at once
        // returns in the first round.
        T got = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (got == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            got = get.get();
            Thread.sleep(20);
        }
        return got;
    }

    @Test
    public void aShopWithNoAddressOnTheServerShowsTheServersMessage() throws Exception {
        // S09 names a shop the server has no address for.
        performance.put("shopId", "S09");
        StubServer.store().upsert("order_performances", "orderSeq", performance);
        openReserveDialog(openOrders());
        long deadline = System.currentTimeMillis() + 10000;
        // The loop ends as soon as the latest toast shows the server's message.
        while (!"门店不存在".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("门店不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProjectsWikiTipOpensItsPageUnderTheH5Root() throws Exception {
        // wikiName and wikiUrl are added to the project map, which the upsert below stores through
        // performance.
        project.put("wikiName", "睫毛嫁接百科");
        project.put("wikiUrl", "wiki/detail?id=W1");
        StubServer.store().upsert("order_performances", "orderSeq", performance);
        Dialog dialog = openReserveDialog(openOrders());
        TextView tip = dialog.findViewById(R.id.wikiTipsView);
        assertEquals("睫毛嫁接百科", tip.getText().toString());
        tip.performClick();
        ShadowLooper.idleMainLooper();
        // The page is started from the application's shadow, where the click's startActivity is
        // recorded.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the wiki page did not open", web);
        // The relative wikiUrl is joined directly to Config.ROOT_H5_M_URL.
        assertEquals(Config.ROOT_H5_M_URL + "wiki/detail?id=W1", web.getStringExtra("url"));
    }

    /** The dialog of type showing now, else null (ShadowDialog's latest may be a progress dialog shown after it). */
    private static Dialog showing(Class<? extends Dialog> type) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Keeps the last shown dialog that matches, so a later progress dialog of another type
            // does not hide it.
            found = type.isInstance(d) && d.isShowing() ? d : found;
        }
        return found;
    }

    private static OrdersActivity openOrders() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName(Utils.open("app/order/list")));
        // setup() takes the activity through create, start and resume, so the list's first load
        // starts here.
        OrdersActivity a = Robolectric.buildActivity(OrdersActivity.class, intent).setup().get();
        return a;
    }

    private static Dialog openReserveDialog(OrdersActivity a) throws Exception {
        View root = a.getWindow().getDecorView();
        TextView reserve = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (reserve == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            layout(root);
            // The button exists only once the order list has arrived, hence the polling with a
            // layout pass each round.
            reserve = findText(root, "预约服务");
            Thread.sleep(20);
        }
        assertNotNull("the order's reserve button is not shown", reserve);
        reserve.performClick();

        Dialog dialog = null;
        deadline = System.currentTimeMillis() + 10000;
        while (dialog == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a PerformanceReserveDialog that is showing ends the wait; any other latest
            // dialog is ignored.
            dialog = d instanceof PerformanceReserveDialog && d.isShowing() ? d : null;
        }
        assertNotNull("the reserve dialog did not open", dialog);
        return dialog;
    }

    private static void layout(View root) {
        // A fixed exact 1080×1920 pass lays out views added since the last one, so isShown and the
        // search see them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static TextView findText(View v, String text) {
        // Matches text the view contains, so labels with a prefix such as "到店地址：" are found. It
        // returns the first shown match in depth-first child order, or null.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) {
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
