/*
 * Each test seeds the stub store, fills the cart with the given skus and opens checkout with the
 * cart's settle button. It then acts on the checkout page or its dialogs and checks the price
 * text, the page's getters, or the order, coupon and agreement records the server stores. Setup
 * starts the stub server, initialises analytics and signs in as user 10001 with a name and a
 * mobile number. Orders are later found in the store by that mobile. All waiting goes through
 * await, which idles the looper, lays the page out at 1080 by 1920 and polls for up to 10 seconds,
 * then fails with an AssertionError.
 */
package com.renvazo.shopping.checkout.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.schedule.view.ScheduleDateDialog;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.commons.core.utils.UIUtils;
import com.renvazo.coupon.view.OrderAvailableCouponDialog;
import com.renvazo.shopping.R;
import com.renvazo.shopping.cart.ui.CartActivity;
import com.renvazo.shopping.checkout.ui.dialog.CheckAgreementDialog;
import com.renvazo.shopping.checkout.view.ShopSummaryView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import stubs.server.StubServer;
import stubs.server.Store;

/**
 * What the user does on the checkout page opened from the cart: change the count, open the remark,
 * open a shop's coupons, pick a shop or a time (each prompts for the other), switch between activity and card discount,
 * and submit an order whose product has a service agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityActionsTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        // 13800000001 is also the receiverMobile that the order tests use to look up the order
        // they created.
        Settings.setUsername("小林");
        Settings.setMobile("13800000001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void plusOnTheItemRepricesTheOrder() throws Exception {
        CheckoutActivity a = openCheckout("SKU1003");
        a.findViewById(R.id.plus_btn).performClick();
        TextView price = a.findViewById(R.id.checkoutPrice);
        // two at ¥129.00, less the user's platform coupon NEW20
        await(a, () -> price.getText().toString().contains("238.00"));
        // Waiting for the amount first and then comparing the whole text also checks the "¥ "
        // prefix and the two-decimal format.
        assertEquals("¥ 238.00", price.getText().toString());
    }

    /** A count typed into the item and a remark typed before a reprice are what the order carries. */
    @Test
    public void aTypedCountAndARemarkGoWithTheOrder() throws Exception {
        CheckoutActivity a = openCheckout("SKU1003");
        ((EditText) a.findViewById(R.id.shopRemarkView)).setText("请提前联系");
        ((EditText) a.findViewById(R.id.productEditCount).findViewById(R.id.buy_count)).setText("2");
        TextView price = a.findViewById(R.id.checkoutPrice);
        // Waits for the typed count 2 to reprice the order (2 × 129.00 = 258.00, less 20.00 for
        // the coupon, gives 238.00) before creating it, so the order carries that count.
        await(a, () -> price.getText().toString().contains("238.00"));

        a.findViewById(R.id.orderCreate).performClick();
        // await returns the first order stored with the signed-in mobile once the server has saved
        // one.
        Map<String, Object> order = await(a, () -> StubServer.store().findFirst("orders", "receiverMobile", "13800000001"));
        assertEquals(238.0, ((Number) order.get("orderPrice")).doubleValue(), 0.001);
        assertEquals("请提前联系", order.get("remark"));
    }

    @Test
    public void openingTheRemarkMakesRoomBelowTheList() throws Exception {
        CheckoutActivity a = openCheckout("SKU1003");
        a.findViewById(R.id.shopRemarkMask).performClick();
        // The padding is compared in pixels, as dp2px converts 300 dp at the test's density, and
        // it is checked straight after the click with no wait.
        assertEquals(UIUtils.dp2px(300F), a.findViewById(R.id.recyclerView).getPaddingBottom());
    }

    @Test
    public void aShopsCouponRowOffersThatShopsCoupons() throws Exception {
        // Adds a shop coupon for S02 that takes 15 off when the total reaches 100. It then stores
        // a distinctive availableScope so the coupon's row can be found by that text in the
        // dialog.
        Map<String, Object> coupon = shopCoupon("S02", "100", 15.0);
        coupon.put("availableScope", "花间美甲店铺券");
        StubServer.store().update("user_coupons", coupon.get("id"), coupon);

        // Two skus, expected to show as two ShopSummaryView blocks with one coupon row each.
        CheckoutActivity a = openCheckout("SKU1001", "SKU1002");
        List<View> rows = new ArrayList<>();
        // Collects every view in the window with the coupon-row id, including any that sit outside
        // a shop block.
        findById(a.getWindow().getDecorView(), R.id.shopCouponLayout, rows);
        int shopRows = 0;
        for (View row : rows) {
            View parent = row;
            // Walks up the parents until it finds a ShopSummaryView or reaches a parent that is
            // not a View. Only rows inside a shop block are counted and clicked.
            while (parent != null && !(parent instanceof ShopSummaryView)) {
                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
            if (parent != null) {
                shopRows++;
                row.performClick();
            }
        }
        assertEquals("one coupon row a shop", 2, shopRows);
        // After both clicks the latest coupon dialog is the one from the second row, so it must
        // list the S02 coupon by its scope text.
        assertFalse(couponRows(a, "花间美甲店铺券", R.id.coupon_main_layout).isEmpty());
    }

    /** A shop coupon the block reaches, picked in its shop's row, comes off the order and is used up by it. */
    @Test
    public void aPickedShopCouponComesOffItsShopAndIsUsedOnce() throws Exception {
        // Two S01 coupons: 10 off at 50, and 30 off at 100. Only the first one's id is kept, for
        // the status check at the end.
        Object reached = shopCoupon("S01", "50", 10.0).get("id");
        shopCoupon("S01", "100", 30.0);
        CheckoutActivity a = openCheckout("SKU1001");
        TextView price = a.findViewById(R.id.checkoutPrice);
        // SKU1001 alone is priced at 99.00. That reaches 50 but not 100, so only "满50减10" can be
        // offered, and taking it gives 99 − 10 = 89.00.
        assertEquals("¥ 99.00", price.getText().toString());
        List<View> offered = pickShopCoupon(a, "满50减10");
        assertEquals("only the coupon the ¥99 shop reaches", 1, offered.size());
        await(a, () -> price.getText().toString().contains("89.00"));

        a.findViewById(R.id.orderCreate).performClick();
        Map<String, Object> order = await(a, () -> StubServer.store().findFirst("orders", "receiverMobile", "13800000001"));
        assertEquals(89.0, ((Number) order.get("orderPrice")).doubleValue(), 0.001);
        // Creating the order must change the picked coupon's record from NORMAL to USED.
        assertEquals("USED", StubServer.store().get("user_coupons", reached).get("status"));
    }

    /** 领券 on a shop in the cart lists that shop's coupons only; one taken there comes off that shop at checkout. */
    @Test
    public void aCouponTakenAtTheShopInTheCartComesOffItAtCheckout() throws Exception {
        CartActivity cart = openCart("SKU1001");
        // await returns the take-coupon button once it appears in the layout; the cast lets the
        // supplier return a View.
        await(cart, () -> (View) cart.findViewById(R.id.receiveShopCoupon)).performClick();
        List<View> listed = couponRows(cart, "满50减10", R.id.coupon_go_use_hotarea);
        assertEquals("悦美工作室's coupon alone", 1, listed.size());
        listed.get(0).performClick();
        // Waits until the store holds a user coupon for S01, which shows that taking the coupon
        // reached the server.
        await(cart, () -> StubServer.store().findFirst("user_coupons", "shopId", "S01"));

        // Checkout opens from the same cart after the coupon is taken, so the new coupon is among
        // the ones it can offer.
        CheckoutActivity a = checkout(cart);
        pickShopCoupon(a, "满50减10");
        TextView price = a.findViewById(R.id.checkoutPrice);
        // The supplier returns the price text only once it contains 89.00, so await hands back the
        // text itself for the comparison.
        assertEquals("¥ 89.00", await(a, () -> price.getText().toString().contains("89.00") ? price.getText().toString() : null));
    }

    /** Opens the first shop's coupon row, picks its first coupon once the dialog shows declare; the dialog's rows. */
    private static List<View> pickShopCoupon(CheckoutActivity a, String declare) throws Exception {
        // Takes the first shop coupon row in depth-first order; the call throws if the page has
        // none.
        List<View> rows = new ArrayList<>();
        findById(a.getWindow().getDecorView(), R.id.shopCouponLayout, rows);
        rows.get(0).performClick();
        List<View> offered = couponRows(a, declare, R.id.coupon_main_layout);
        offered.get(0).performClick();
        // Idles after picking the row so the dialog updates its selection before its select button
        // is pressed; the button is found from the picked row's root view.
        ShadowLooper.idleMainLooper();
        offered.get(0).getRootView().findViewById(R.id.select_coupon_button).performClick();
        return offered;
    }

    /** The views of the given id in the coupon dialog shown, once it shows declare. */
    private static List<View> couponRows(android.app.Activity a, String declare, int id) throws Exception {
        // Polls until the latest dialog is a coupon dialog and is showing.
        Dialog dialog = await(a, () -> ShadowDialog.getLatestDialog() instanceof OrderAvailableCouponDialog
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        View root = dialog.getWindow().getDecorView();
        List<View> rows = new ArrayList<>();
        // Each pass lays out the dialog's own tree, since await lays out only the activity's
        // window. The root is returned once some TextView in it contains declare, and the views
        // with the given id are then collected.
        findById(await(a, () -> {
            layout(root);
            return findText(root, declare) == null ? null : root;
        }), id, rows);
        return rows;
    }

    /** A NORMAL shop coupon of the user's: reach off, at the shop. */
    private static Map<String, Object> shopCoupon(String shopId, String reach, double off) {
        // The coupon's declare text is built from reach and off: "50" and 10.0 give "满50减10". The
        // int cast drops any fraction, so 12.5 would read as 12. add returns the stored record,
        // and the tests read its id from it.
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("userId", "10001");
        coupon.put("couponName", "店铺券");
        coupon.put("couponDeclare", "满" + reach + "减" + (int) off);
        coupon.put("couponSubject", "SHOP");
        coupon.put("bearSubject", "SHOP");
        coupon.put("shopId", shopId);
        coupon.put("reachPrice", reach);
        coupon.put("promotionValue", off);
        coupon.put("promotionType", 1);
        coupon.put("status", "NORMAL");
        return StubServer.store().add("user_coupons", coupon);
    }

    @Test
    public void choosingAShopAsksForATime() throws Exception {
        CheckoutActivity a = openCheckout("SKU1004");
        // The address row is expected to open the shop chooser that chooserRoot finds by the tag
        // chooseShop.
        a.findViewById(R.id.addressLayout).performClick();
        // Polls the chooser until it shows the shop's name, then takes the text's nearest ancestor
        // that has a click listener as the shop row.
        View shopRow = await(a, () -> {
            TextView t = findText(chooserRoot(a), "花间美甲");
            return t == null ? null : clickable(t);
        });
        shopRow.performClick();
        chooserRoot(a).findViewById(R.id.ok).performClick();

        assertEquals("S02", a.getMSelectShop().getShopId());
        // After the chooser is confirmed, the latest dialog must be a showing time sheet.
        Dialog time = await(a, () -> ShadowDialog.getLatestDialog() instanceof ScheduleDateDialog
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        assertNotNull("choosing a shop with no time set opens the time sheet", time);
    }

    @Test
    public void choosingATimeAsksForAShop() throws Exception {
        CheckoutActivity a = openCheckout("SKU1004");
        a.findViewById(R.id.layout_time).performClick();
        Dialog time = await(a, () -> ShadowDialog.getLatestDialog() instanceof ScheduleDateDialog
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        ViewGroup slots = time.findViewById(R.id.schedule_date_times);
        // The first child of the first group inside the time list is taken as the earliest time
        // slot.
        View firstSlot = ((ViewGroup) slots.getChildAt(0)).getChildAt(0);
        firstSlot.performClick();

        // Read straight after the tap, with no idle, so the time must be set when the click
        // happens.
        assertNotNull(a.getReserveTime());
        // chooserRoot gives null until the chooser's dialog is showing, so await polls it
        // directly.
        assertNotNull("a time with no shop chosen opens the shop chooser", await(a, () -> chooserRoot(a)));
    }

    @Test
    public void switchingToCardDiscountReloadsWithTheCardChoice() throws Exception {
        CheckoutActivity a = openCheckout("SKU1004");
        // The hint view may appear only after the page loads, so await returns it once it exists.
        TextView hint = await(a, () -> (TextView) a.findViewById(R.id.couponHint));
        assertEquals("享受活动优惠，不使用店铺/联名卡", hint.getText().toString());
        hint.performClick();
        DialogFragment select = await(a, () ->
                (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("coupon_select_dialog"));
        // Picks the card option and then confirms the choice in the same dialog.
        select.getView().findViewById(R.id.mLlUseCard).performClick();
        select.getView().findViewById(R.id.mTvConfirm).performClick();

        // The supplier maps a match to "" because await accepts any value that is neither null nor
        // FALSE. The wait ends when the reloaded hint starts with "使用店铺卡".
        await(a, () -> ((TextView) a.findViewById(R.id.couponHint)).getText().toString().startsWith("使用店铺卡") ? "" : null);
        // After the card choice the page's selected discount type reads 2.
        assertEquals(Integer.valueOf(2), a.getSelectDiscountType());
    }

    @Test
    public void anAgreementIsSignedBeforeTheOrderIsCreated() throws Exception {
        // Seeds an unsigned agreement for product P1003 with forceSign false; the test relies on
        // SKU1003 belonging to that product.
        Map<String, Object> agreement = new LinkedHashMap<>();
        agreement.put("title", "嫁接睫毛服务告知书");
        Map<String, Object> sign = new LinkedHashMap<>();
        sign.put("title", "我已阅读并同意录音告知");
        sign.put("forceSign", false);
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("productId", "P1003");
        rec.put("agreement", agreement);
        rec.put("sign", sign);
        rec.put("signed", false);
        StubServer.store().add("service_agreements", rec);

        CheckoutActivity a = openCheckout("SKU1003");
        a.findViewById(R.id.orderCreate).performClick();
        Dialog dialog = await(a, () -> ShadowDialog.getLatestDialog() instanceof CheckAgreementDialog
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        // Checked as soon as the dialog shows: no order exists yet for the signed-in mobile.
        assertTrue("no order before the agreement is answered",
                StubServer.store().find("orders", "receiverMobile", "13800000001").isEmpty());
        dialog.findViewById(R.id.submitView).performClick();

        // Submitting the dialog must lead to an order, and then the record's signed flag must
        // become TRUE.
        await(a, () -> StubServer.store().find("orders", "receiverMobile", "13800000001").isEmpty() ? null : "");
        assertEquals(Boolean.TRUE, await(a, () -> Boolean.TRUE.equals(StubServer.store()
                .findFirst("service_agreements", "productId", "P1003").get("signed")) ? Boolean.TRUE : null));
    }

    /** Puts the sku alone in the cart and opens the checkout with the cart's settle button. */
    private static CheckoutActivity openCheckout(String... skuIds) throws Exception {
        return checkout(openCart(skuIds));
    }

    /** The cart holding the skus alone. */
    private static CartActivity openCart(String... skuIds) {
        // Deletes every existing cart row first, so the cart then holds only these skus, each with
        // count 1 and selected.
        Store store = StubServer.store();
        for (Map<String, Object> item : store.list("cart_items")) {
            store.delete("cart_items", item.get("id"));
        }
        for (String skuId : skuIds) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("skuId", skuId);
            item.put("skuNum", 1);
            item.put("selected", true);
            store.add("cart_items", item);
        }

        Intent cartIntent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName(Utils.open("shopping/cart")));
        return Robolectric.buildActivity(CartActivity.class, cartIntent).setup().get();
    }

    /** The checkout the cart's settle button opens. */
    private static CheckoutActivity checkout(CartActivity cart) throws Exception {
        View settle = cart.findViewById(R.id.checkout);
        // The settle click is repeated on every poll pass until a start is recorded, since the
        // button may do nothing before the cart has loaded.
        Intent next = await(cart, () -> {
            settle.performClick();
            return shadowOf(cart).getNextStartedActivity();
        });
        CheckoutActivity a = Robolectric.buildActivity(CheckoutActivity.class, next).setup().get();
        TextView price = a.findViewById(R.id.checkoutPrice);
        // Waits until the price text shows a ".00" amount, meaning checkout has priced the order,
        // because callers read the price right away.
        await(a, () -> price.getText().toString().contains(".00") ? "" : null);
        return a;
    }

    private static View chooserRoot(CheckoutActivity a) {
        // Returns null unless the chooseShop fragment exists and its dialog is showing, so callers
        // can poll it.
        DialogFragment chooser = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("chooseShop");
        if (chooser == null || chooser.getDialog() == null || !chooser.getDialog().isShowing()) {
            return null;
        }
        View root = chooser.getDialog().getWindow().getDecorView();
        // Lays the dialog's tree out, since await lays out only the activity's window.
        layout(root);
        return root;
    }

    /**
     * Pre-order depth-first search: v is added when it matches, then its children are searched, so
     * nested matches are all collected in tree order.
     */
    private static void findById(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findById(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static View clickable(View v) {
        // Walks up to the nearest view with a click listener, starting at v itself. Returns null
        // if it reaches a parent that is not a View first.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** Idles the main looper (laying the page out) until the supplier gives non-null; 10 s at most. */
    private static <T> T await(android.app.Activity a, Supplier<T> until) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        T value = null;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            // Laying out on every pass lets RecyclerViews bind their rows before the supplier
            // looks for them.
            layout(a.getWindow().getDecorView());
            value = until.get();
            // Boolean.FALSE counts as not yet, so a supplier may return a plain condition. Any
            // other non-null value ends the wait and is returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    private static void layout(View root) {
        // A null root, such as a dialog not yet shown, is skipped.
        if (root == null) {
            return;
        }
        // Measures at exactly 1080 by 1920 and lays out at the origin, matching the fixed size
        // await uses for the page.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static TextView findText(View v, String text) {
        // Matches on contains, not equality, and checks a view before its children, so the first
        // match in depth-first order wins.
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
