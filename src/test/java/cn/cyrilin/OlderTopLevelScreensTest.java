/*
 * Exercises the older screens against the local server, with the same signed-in user (token-10001,
 * user 10001) set up before each test. The flows run from the message box to the message list and
 * its web page, then the banner web page, the skin mall and skin detail, balance detail and coupon
 * chances. They also cover the booking form, booking through the category sheet to a product,
 * submit page and order, and the older coupon list. Each screen is built from the intent the
 * previous one started, read from a shadow. Loads arrive asynchronously, so waitFor polls while
 * running the main looper; collect and findText search view trees by type or text.
 */
package cn.cyrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.domain.SkinConfigEntity;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.skin.SkinDetailActivity;
import cn.cyrilin.skin.SkinMallActivity;
import cn.cyrilin.skin.SkinRecyclerAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The older cn.cyrilin screens (message box and list, banner web page, skin mall) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OlderTopLevelScreensTest {
    /**
     * The single application that nextStarted reads started intents from.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Preferences are cleared before the token and user id are set, so every test starts as
        // the same signed-in user with no other saved state.
        Settings.getPrefs().edit().clear().commit();
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Polls the condition for up to 20 seconds, running the main looper's pending tasks and
     * sleeping 50 ms between checks so results from background work can be posted. The final idle
     * and assert make a condition that is still false at the deadline fail the test rather than
     * return quietly.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    private Intent nextStarted() {
        // Each call removes the next intent from the application's queue, so repeated calls step
        // through starts in order and return null once none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void messageBoxOpensATypesListWhoseLinkOpensTheWebPage() throws Exception {
        MessageBoxActivity box = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();
        // Waits until the adapter holds more than one entry, so the click by position below has
        // rows to hit.
        waitFor(() -> box.msgadapter.getCount() > 1);
        ListView rows = ((PullToRefreshListView) box.findViewById(R.id.listview)).getRefreshableView();
        // the list's own header, the chat row, then the types from the server: the second is 促销消息
        rows.performItemClick(null, 3, 0);
        Intent open = nextStarted();
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("促销消息", open.getStringExtra("title"));

        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        // Exactly two messages are expected, and the first is the one titled as asserted below.
        waitFor(() -> list.messageAdapter.getCount() == 2);
        assertEquals("会员日专享", list.messageAdapter.getItem(0).title);
        ((PullToRefreshListView) list.findViewById(R.id.lvmessage)).getRefreshableView().performItemClick(null, 1, 0);
        Intent web = nextStarted();
        assertEquals(WebViewNavbarActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/static/promo/member-day.html", web.getStringExtra("url"));
    }

    @Test
    public void bannerWebPageLoadsItsUrl() {
        Intent intent = new Intent(app, BannerWebViewNavbarActivity.class)
                .putExtra("url", "http://127.0.0.1:18080/static/promo/member-day.html");
        BannerWebViewNavbarActivity a = Robolectric.buildActivity(BannerWebViewNavbarActivity.class, intent).setup().get();
        // Running the main looper lets the load posted during setup reach the web view.
        ShadowLooper.idleMainLooper();
        String loaded = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
        // startsWith leaves room for parameters the screen may append to the given URL.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:18080/static/promo/member-day.html"));
    }

    /** The skin mall, opened as the profile page's skin entry opens it, and the detail of the skin named. */
    private SkinDetailActivity openSkinDetail(String name) throws Exception {
        // The mall is started from a fresh plain activity, and its intent is then read from the
        // application's queue.
        SkinMallActivity.start(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        Intent open = nextStarted();
        assertEquals(SkinMallActivity.class.getName(), open.getComponent().getClassName());
        SkinMallActivity mall = Robolectric.buildActivity(SkinMallActivity.class, open).setup().get();
        RecyclerView list = mall.findViewById(R.id.resultlist);
        // More than two laid-out children are taken as the sign that the server's skins are bound,
        // so the named row can be searched for.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 2);
        SkinRecyclerAdapter.SkinViewHolder row = null;
        // Only the rows laid out now are scanned; if the named skin is not among them, row stays
        // null and the click below throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (h instanceof SkinRecyclerAdapter.SkinViewHolder
                    && name.contentEquals(((SkinRecyclerAdapter.SkinViewHolder) h).nameView.getText())) {
                // There is no break, so the last row with a matching name wins.
                row = (SkinRecyclerAdapter.SkinViewHolder) h;
            }
        }
        row.layoutContent.performClick();
        // The detail is started for a result, so it is taken from the for-result queue rather than
        // the plain one.
        Intent detailIntent = shadowOf(mall).getNextStartedActivityForResult().intent;
        assertEquals(SkinDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        return Robolectric.buildActivity(SkinDetailActivity.class, detailIntent).setup().get();
    }

    @Test
    public void skinMallOpensALockedSkinThatAsksForAHigherLevel() throws Exception {
        SkinDetailActivity detail = openSkinDetail("金色典藏");
        // This skin is expected to need a level the signed-in user lacks, so the lock overlay
        // shows with its level label.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_level_lock).getVisibility());
        assertEquals("V3会员解锁", ((TextView) detail.findViewById(R.id.tv_level_lock)).getText().toString());
        detail.findViewById(R.id.fl_level_lock).performClick();
        // Clicking the lock must toast that the user's level is not enough.
        assertEquals("抱歉，您的等级不够", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usingASkinDownloadsAndUnpacksItsPackage() throws Exception {
        SkinDetailActivity detail = openSkinDetail("春日粉");
        // The test waits for the detail to finish, which it takes as the sign that the package was
        // fetched and applied.
        detail.findViewById(R.id.tv_unuse).performClick();
        waitFor(detail::isFinishing);
        SkinConfigEntity applied = SettingsSkinConfig.getPersonSkinData();
        // The saved skin must have id 1, and its home icon must be a file: URL pointing at a file
        // that exists on disk after unpacking.
        assertEquals(1, applied.skinId);
        assertTrue(applied.homeSelectedPic.startsWith("file:"));
        // Removing the 5-character "file:" prefix leaves the file system path.
        assertTrue(new java.io.File(applied.homeSelectedPic.substring("file:".length())).isFile());
    }

    @Test
    public void balanceDetailListsTheServersRecordsNewestFirst() throws Exception {
        BalanceDetailActivity a = Robolectric.buildActivity(BalanceDetailActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) a.findViewById(R.id.lv_balance)).getRefreshableView();
        // The refreshable list counts its header rows, so two records means the header count plus
        // 2.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 2);
        // The first record sits right after the headers; newest-first order puts the asserted
        // title there.
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("美甲服务", ((TextView) first.findViewById(R.id.cost_title)).getText().toString());
    }

    @Test
    public void couponChanceListsTheServersChancesAndOpensOne() throws Exception {
        // The city code 310100 is expected to reappear as reg_city in the chance page's URL.
        Intent intent = new Intent(app, CouponChanceActivity.class).putExtra("city", "310100");
        CouponChanceActivity a = Robolectric.buildActivity(CouponChanceActivity.class, intent).setup().get();
        ListView rows = a.findViewById(R.id.lv_chance);
        // This list is a plain ListView with no header, so the count is exactly 2 and position 1
        // is the second chance.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("邀请好友得券", ((TextView) second.findViewById(R.id.txt_name)).getText().toString());
        rows.performItemClick(second, 1, 1);
        Intent web = nextStarted();
        // The web page's url is the chance link with reg_city=310100 taken from the intent's city
        // extra.
        assertEquals("http://127.0.0.1:18080/static/chance/invite.html?reg_city=310100", web.getStringExtra("url"));
    }

    @Test
    public void reserveFormBooksNowAtThePickedAddressAndOpensTheOnCallList() {
        Settings.setMobile("13800000000");
        Intent intent = new Intent(app, ReserveActivity.class).putExtra("classifyName", "美甲").putExtra("book_order_filter", "nail");
        ReserveActivity a = Robolectric.buildActivity(ReserveActivity.class, intent).setup().get();
        a.findViewById(R.id.layoutTime).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // android.R.id.button2 is the dialog's negative button, and it must still leave a time in
        // txtTime, as in the book-now case the test name describes.
        picker.findViewById(android.R.id.button2).performClick();
        assertTrue(((TextView) a.findViewById(R.id.txtTime)).getText().length() > 0);
        a.findViewById(R.id.btnReserve).performClick();
        // With a time but no address, reserving only shows the address prompt.
        assertEquals("请选择服务地址", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.layoutAddress).performClick();
        // The address list is started for a result; receiveResult then hands back an Address as if
        // the user had picked one.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(cn.cyrilin.address.activity.AddressListActivity.class.getName(), pick.getComponent().getClassName());
        cn.cyrilin.address.model.Address address = new cn.cyrilin.address.model.Address();
        address.location = "静安寺";
        address.address = "南京西路1号";
        shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("address", address));
        // The address line joins location and street address with one space.
        assertEquals("静安寺 南京西路1号", ((TextView) a.findViewById(R.id.txtAddress)).getText().toString());
        a.findViewById(R.id.btnReserve).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cn.cyrilin.search.activity.CallArtisanListActivity.class.getName(), next.getComponent().getClassName());
        // The service filter is carried from the form's intent to the on-call list.
        assertEquals("nail", next.getStringExtra("book_order_filter"));
        // the on-call list reads the form's address as its address type
        cn.cyrilin.search.activity.CallArtisanListActivity list =
                Robolectric.buildActivity(cn.cyrilin.search.activity.CallArtisanListActivity.class, next).setup().get();
        assertEquals("静安寺", ((com.renvazo.base.address.model.Address) list.getIntent().getSerializableExtra("address")).location);
    }

    /**
     * The category sheet's booking form with a time (tomorrow 09:00): each category's list shows its
     * own products whose artisan works then (A01 09:00-21:00, not A02 from 10:00), and a product
     * picked there goes on to its submit page with that time.
     */
    @Test
    public void reserveFormWithATimeListsTheCategorysFreeProductsAndSubmitsWithTheTime() throws Exception {
        Settings.setMobile("13800000000");
        Settings.setUsername("小林");
        // serve_json lists two categories, nail at grid position 0 and eyelash at position 1, and
        // bookTomorrowAtNine picks them by these indexes.
        Intent open = new Intent(app, com.renvazo.product.activity.ProductClassifyActivity.class).putExtra("serve_json",
                "{\"name\":\"服务\",\"search_types1\":[{\"name\":\"美甲\",\"value\":\"nail\",\"img_type\":\"tag_mei_jia\"},"
                        + "{\"name\":\"美睫\",\"value\":\"eyelash\",\"img_type\":\"tag_mei_jie\"}]}");
        android.app.Activity sheet = Robolectric.buildActivity(com.renvazo.product.activity.ProductClassifyActivity.class, open).setup().get();
        assertEquals(java.util.Arrays.asList("P1001"), productIds(bookTomorrowAtNine(sheet, 0)));
        // Each category is booked through its own form; the eyelash list is kept for the product
        // click below.
        cn.cyrilin.search.activity.CombinedActivity list = bookTomorrowAtNine(sheet, 1);
        assertEquals(java.util.Arrays.asList("P1003"), productIds(list));

        RecyclerView grid = list.findViewById(R.id.resultlist);
        // The grid is measured and laid out by hand at 720x1280 so it has bound view holders;
        // without layout, findViewHolderForAdapterPosition(0) could return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent product = shadowOf(list).getNextStartedActivity();
        String time = product.getStringExtra("reserve_time");
        // reserve_time is a date followed by " 09:00", the third slot chosen on the picker.
        assertTrue(time, time.endsWith(" 09:00"));
        android.app.Activity page = Robolectric.buildActivity(com.renvazo.product.activity.ProductDetailNewActivity.class, product).setup().get();
        waitFor(() -> findText(page.getWindow().getDecorView(), "立即购买") != null);
        Intent[] submit = new Intent[1];
        // Each poll taps 立即购买 again and drains the page's started intents until one targets
        // NewSubmitOrderActivity.
        waitFor(() -> {
            findText(page.getWindow().getDecorView(), "立即购买").performClick();
            // (the started list still holds the form's address pick)
            for (Intent i = shadowOf(page).getNextStartedActivity(); i != null && submit[0] == null; i = shadowOf(page).getNextStartedActivity()) {
                // An intent that does not match leaves submit[0] null, so the loop reads on.
                submit[0] = i.getComponent().getClassName().equals(com.renvazo.order.activity.NewSubmitOrderActivity.class.getName()) ? i : null;
            }
            return submit[0] != null;
        });
        // The time must pass unchanged from the product page to the submit page.
        assertEquals(time, submit[0].getStringExtra("reserve_time"));
        android.app.Activity order = Robolectric.buildActivity(com.renvazo.order.activity.NewSubmitOrderActivity.class, submit[0]).setup().get();
        waitFor(() -> findText(order.getWindow().getDecorView(), "嫁接睫毛·自然款") != null);
        // Both the product title and the booked time must show before the submit button is
        // pressed.
        waitFor(() -> findText(order.getWindow().getDecorView(), time) != null);
        order.findViewById(com.renvazo.order.R.id.sv_submit_bottom_view).performClick();
        Intent[] pay = new Intent[1];
        waitFor(() -> {
            // (the started list still holds the submit pages of the repeated 立即购买 taps)
            for (Intent i = shadowOf(order).getNextStartedActivity(); i != null && pay[0] == null; i = shadowOf(order).getNextStartedActivity()) {
                // The first started intent that carries an order_id extra is taken as the step
                // after submitting.
                pay[0] = i.hasExtra("order_id") ? i : null;
            }
            return pay[0] != null;
        });
        // The server's stored order, found by matching orderSeq to the returned order id, must
        // hold the same reserveTime the form chose.
        assertEquals(time, StubServer.store().findFirst("orders", "orderSeq", pay[0].getStringExtra("order_id")).get("reserveTime"));
    }

    /** Books the sheet's category at position for tomorrow 09:00 at an address, and opens the list it leads to. */
    private cn.cyrilin.search.activity.CombinedActivity bookTomorrowAtNine(android.app.Activity sheet, int position) {
        android.widget.GridView categories = sheet.findViewById(com.renvazo.product.R.id.classify_grid);
        // Clicking the category with its adapter view starts ReserveActivity from the sheet.
        categories.performItemClick(categories.getAdapter().getView(position, null, categories), position, position);
        ReserveActivity form = Robolectric.buildActivity(ReserveActivity.class, shadowOf(sheet).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.layoutTime).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.List<android.widget.NumberPicker> wheels = new java.util.ArrayList<>();
        // The picker's wheels are found by walking its view tree; wheel 0 set to 1 picks tomorrow,
        // as the method's comment states.
        collect(picker.getWindow().getDecorView(), android.widget.NumberPicker.class, wheels);
        wheels.get(0).setValue(1);
        // NumberPicker.setValue does not call the change listener, so the listener is called by
        // hand so that the picker sees the day change before the time wheel is set.
        shadowOf(wheels.get(0)).getOnValueChangeListener().onValueChange(wheels.get(0), 0, 1);
        wheels.get(1).setValue(2); // 08:00, 08:30, 09:00
        // android.R.id.button1 is the positive button, which confirms the chosen slot.
        picker.findViewById(android.R.id.button1).performClick();
        form.findViewById(R.id.layoutAddress).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        cn.cyrilin.address.model.Address address = new cn.cyrilin.address.model.Address();
        address.location = "SOHO现代城";
        address.address = "朝阳区建国路88号";
        address.city = "110100";
        shadowOf(form).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("address", address));
        form.findViewById(R.id.btnReserve).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        // With a time chosen, the form leads to CombinedActivity rather than the on-call list
        // opened in the book-now test.
        assertEquals(cn.cyrilin.search.activity.CombinedActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cn.cyrilin.search.activity.CombinedActivity.class, next).setup().get();
    }

    /** The ids of the products the list's grid loaded. */
    private static java.util.List<String> productIds(android.app.Activity list) throws Exception {
        // The grid fragment is looked up in the platform fragment manager under R.id.fragments.
        Object grid = list.getFragmentManager().findFragmentById(R.id.fragments);
        // products is a private field read by reflection, so renaming it in the fragment breaks
        // this helper.
        java.lang.reflect.Field f = grid.getClass().getDeclaredField("products");
        f.setAccessible(true);
        java.util.List<?> products = (java.util.List<?>) f.get(grid);
        // The helper waits until the list has loaded, and the ids are then copied in load order.
        waitFor(() -> !products.isEmpty());
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (Object p : products) {
            ids.add(((com.renvazo.base.search.model.SearchProductEntity) p).id);
        }
        return ids;
    }

    /**
     * Searches depth-first with each parent before its children, so matches land in view-tree
     * order. A ViewGroup that matches is added and its children are still searched.
     */
    private static <T extends View> void collect(View v, Class<T> type, java.util.List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            collect(((android.view.ViewGroup) v).getChildAt(i), type, out);
        }
    }

    /**
     * Returns the first TextView in collect's order whose text equals the given string exactly, or
     * null. Buttons count, since they are TextViews.
     */
    private static View findText(View v, String text) {
        java.util.List<TextView> texts = new java.util.ArrayList<>();
        collect(v, TextView.class, texts);
        for (TextView t : texts) {
            if (text.contentEquals(t.getText())) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void olderCouponListShowsTheUsersCouponsTheirTermsAndTogglesToTheUsedOnes() throws Exception {
        cn.cyrilin.coupon.view.CouponListActivity.start(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        Intent open = nextStarted();
        cn.cyrilin.coupon.view.CouponListActivity a =
                Robolectric.buildActivity(cn.cyrilin.coupon.view.CouponListActivity.class, open).setup().get();
        ListView rows = ((PullToRefreshListView) a.findViewById(R.id.coupon_list)).getRefreshableView();
        // One coupon is expected after the header rows.
        waitFor(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 1);
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("新人立减券", ((TextView) first.findViewById(R.id.description)).getText().toString());
        // a tap on the usable coupon shows its terms
        rows.performItemClick(first, rows.getHeaderViewsCount(), rows.getHeaderViewsCount());
        android.app.Dialog terms = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The terms must open as a CouponInstructionsDialog that is showing.
        assertTrue(terms instanceof cn.cyrilin.coupon.view.CouponInstructionsDialog && terms.isShowing());
        terms.dismiss();
        a.findViewById(R.id.change_coupon).performClick();
        // The wait ends only when the single row's text has changed to the other coupon, so the
        // list from before the toggle cannot satisfy it.
        waitFor(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 1
                && "美甲专享券".contentEquals(((TextView) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)
                        .findViewById(R.id.description)).getText()));
        View expired = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        // The toggled list's coupon shows the expired status.
        assertEquals("已过期", ((TextView) expired.findViewById(R.id.status)).getText().toString());
    }
}
