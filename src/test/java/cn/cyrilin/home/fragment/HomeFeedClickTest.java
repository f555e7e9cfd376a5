/*
 * Starts MainActivity signed in as user 10001, waits until the home feed from the server fills its
 * RecyclerView, then clicks widgets and checks through assertOpens which activity each click
 * starts. Each feed test first drains the intents the start opened by itself, so the next started
 * intent belongs to the click. Another test enables the home_popup ad in the server's store, fires
 * the ad action and waits for the HomeAdDialog; one more only inflates two widgets and checks
 * their views.
 */
package cn.cyrilin.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.home.activity.MainActivity;
import cn.cyrilin.home.dialog.HomeAdDialog;
import cn.cyrilin.home.widget.HotNewsWidget;
import cn.cyrilin.home.widget.NewMemberOnlyView;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.magic.widget.adapter.holder.ImagesWidgetViewHolder;
import com.renvazo.magic.widget.adapter.holder.TopTabBarViewHolder;
import com.renvazo.magic.widget.adapter.holder.TripleProductViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import stubs.server.StubServer;

/** Each widget of the home feed the server sends opens its link's screen when clicked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedClickTest {

    @Before
    public void startServer() {
        // Clearing the prefs before the token and user id are set drops any state left by an
        // earlier test, so each test starts from the same signed-in session.
        Settings.getPrefs().edit().clear().commit();
        // Signed in, as the cart asks for it.
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        StubServer.start(18080);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void eachWidgetOpensItsTarget() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = activity.findViewById(R.id.home_recycler_view);
        long deadline = System.currentTimeMillis() + 20_000;
        // Waits up to twenty seconds until the adapter exists, has items and has laid out at least
        // one child; 100 ms sleeps between idles give the responses time to arrive.
        while (System.currentTimeMillis() < deadline
                && (feed.getAdapter() == null || feed.getAdapter().getItemCount() == 0 || feed.getChildCount() == 0)) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        // What the start opened by itself (the location permission's request) is not a click's.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }

        // Topbar: the cart button.
        assertOpens("com.renvazo.shopping.cart.ui.CartActivity", activity.findViewById(R.id.cartLayout));

        // Scans only the children that are laid out, so a TopTabBarViewHolder outside them is not
        // checked.
        for (int i = 0; i < feed.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = feed.getChildViewHolder(feed.getChildAt(i));
            if (holder instanceof TopTabBarViewHolder) {
                // GridMenu: the first cell, the nail category.
                RecyclerView cells = holder.itemView.findViewById(R.id.top_tab_bar).findViewById(R.id.mContentRecycler);
                // The first cell of the inner grid is expected to open CategoryActivity.
                assertOpens("com.renvazo.category.ui.CategoryActivity", cells.getChildAt(0));
            }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp-xhdpi")
    public void singleImageAndHotProjectsRowsShowAndOpenTheirProducts() throws Exception {
        // This test's 2000dp-tall configuration lets more rows of the feed be laid out at once, so
        // the image row and the hot-projects row can be bound together.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = activity.findViewById(R.id.home_recycler_view);
        ImagesWidgetViewHolder image = null;
        TripleProductViewHolder hot = null;
        long deadline = System.currentTimeMillis() + 20_000;
        // Keeps the last ImagesWidgetViewHolder and TripleProductViewHolder seen among the
        // laid-out children; the loop ends when both are found or the deadline passes.
        while (System.currentTimeMillis() < deadline && (image == null || hot == null)) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            for (int i = 0; i < feed.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = feed.getChildViewHolder(feed.getChildAt(i));
                if (holder instanceof ImagesWidgetViewHolder) {
                    image = (ImagesWidgetViewHolder) holder;
                } else if (holder instanceof TripleProductViewHolder) {
                    hot = (TripleProductViewHolder) holder;
                }
            }
        }
        ShadowLooper.idleMainLooper();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // ImageLink: the promotion picture opens its product.
        assertEquals(View.VISIBLE, image.itemView.getVisibility());
        ViewGroup pictures = image.itemView.findViewById(R.id.images_container);
        assertOpens("com.renvazo.product.activity.ProductDetailNewActivity", pictures.getChildAt(0));
        // Products (热门项目): the first cell shows and opens the first product.
        assertEquals(View.VISIBLE, hot.itemView.getVisibility());
        assertOpens("com.renvazo.product.activity.ProductDetailNewActivity", hot.itemView.findViewById(R.id.composition_left).findViewById(R.id.layoutContent));

        // The recommend feed's first card: its artisan head opens that card's artisan.
        View head = null;
        // The deadline is reset for a second wait, since the recommend cards can appear after the
        // rows above them.
        deadline = System.currentTimeMillis() + 20_000;
        while (head == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            head = firstShown(feed, R.id.artisan_head_view);
        }
        // assertOpens returns the started intent so that its artisanId extra can be checked
        // against A01.
        Intent artisan = assertOpens("cn.cyrilin.ArtisanDetailActivity", head);
        assertEquals("A01", artisan.getStringExtra("artisanId"));
    }

    @Test
    public void olderHeadlineAndNewMemberWidgetsBindTheirViews() {
        // Builds the two widgets directly, outside the feed, and checks only that their layouts
        // inflate: the switcher holds two children and the member view has its image.
        HotNewsWidget news = new HotNewsWidget(RuntimeEnvironment.getApplication());
        assertEquals(2, ((ViewSwitcher) news.findViewById(R.id.switcher)).getChildCount());
        NewMemberOnlyView member = new NewMemberOnlyView(RuntimeEnvironment.getApplication());
        assertNotNull(member.findViewById(R.id.image));
    }

    @Test
    public void theHomePopupAdShowsItsImage() throws Exception {
        // Finds the home_popup record by its slot and sets enabled to true by its id before the
        // activity is built.
        StubServer.store().update("home_ads", StubServer.store().findFirst("home_ads", "slot", "home_popup").get("id"), Collections.<String, Object>singletonMap("enabled", true));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Fires the home ad action through HRouter once the activity exists.
        HRouter.action("haction://action/config/home/ad");
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline && !(ShadowDialog.getLatestDialog() instanceof HomeAdDialog)) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof HomeAdDialog && ad.isShowing());
        assertTrue(ad.findViewById(R.id.ad_img).isShown());
    }

    private static View firstShown(View v, int id) {
        // A depth-first search for the first view with the id that isShown reports as visible,
        // which requires it and all its ancestors to be visible and attached.
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstShown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the view, runs the posted work, and compares the next started intent's class name
     * with the given string; performClick returns true only when a click listener ran.
     */
    private static Intent assertOpens(String activityClass, View view) {
        assertNotNull(view);
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a click on " + view + " opens a screen", next);
        assertEquals(activityClass, next.getComponent().getClassName());
        return next;
    }
}
