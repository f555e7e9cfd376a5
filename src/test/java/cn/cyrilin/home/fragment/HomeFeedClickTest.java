package cn.cyrilin.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.home.activity.MainActivity;

import com.renvazo.magic.widget.adapter.holder.TopTabBarViewHolder;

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

/** Each widget of the home feed the server sends opens its link's screen when clicked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedClickTest {

    @Before
    public void startServer() {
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

        for (int i = 0; i < feed.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = feed.getChildViewHolder(feed.getChildAt(i));
            if (holder instanceof TopTabBarViewHolder) {
                // GridMenu: the first cell, the nail category.
                RecyclerView cells = holder.itemView.findViewById(R.id.top_tabbar_widget).findViewById(R.id.mContentRecycler);
                assertOpens("com.renvazo.category.ui.CategoryActivity", cells.getChildAt(0));
            }
        }
    }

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
