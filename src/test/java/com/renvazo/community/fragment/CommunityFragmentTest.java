/*
 * Opens the main page on its community tab against the stub server and checks the server's four
 * menus with 美甲 first. It then checks the 美甲 feed (menu 2) with its two seeded posts, newest
 * first, and taps the star on the first card to see the like stored as one bbs_stars record for
 * P1001. setUp gives user 10001 a token in the store and sets the same token and user id in
 * Settings. The fragments appear asynchronously, so the test polls the fragment managers with its
 * own waitFor.
 */
package com.renvazo.community.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.home.activity.MainActivity;

import com.google.android.material.tabs.TabLayout;
import com.renvazo.community.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** The community tab of the main page shows the server's tabs and posts; a like on a card is stored. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        // The seeded user's token is set to the value the app is given below, so its requests
        // count as user 10001.
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        Map<String, Object> token = new HashMap<>();
        token.put("token", "bbs-test-token");
        StubServer.store().update("users", user.get("id"), token);
        // Settings.setUserId reports the user to the analytics SDK.
        com.renvazo.analytics.sdk.HAnalytics.init(RuntimeEnvironment.getApplication(), "android", false, false);
        Settings.setToken("bbs-test-token");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Polls for up to 10000 ms, draining the main looper and sleeping 20 ms per turn. It returns
     * quietly on timeout, so callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheMenusAndPostsAndStoresALike() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("tab_index", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        // A one-slot array lets the lambda store the fragment it finds, since lambdas capture only
        // effectively final locals.
        CommunityFragment[] community = new CommunityFragment[1];
        // Each poll rescans the fragments. The wait ends once a CommunityFragment with a view
        // exists and its tab bar has tabs.
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof CommunityFragment && f.getView() != null) {
                    community[0] = (CommunityFragment) f;
                }
            }
            return community[0] != null
                    && ((TabLayout) community[0].getView().findViewById(R.id.mTbCommunity)).getTabCount() > 0;
        });
        assertNotNull(community[0]);
        TabLayout tabs = community[0].getView().findViewById(R.id.mTbCommunity);
        // four menus; the one marked top-selected comes first
        assertEquals(4, tabs.getTabCount());
        // Tab 0 is 美甲, the menu the server marks as top-selected.
        assertEquals("美甲", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tvTitle)).getText().toString());

        ViewPager pager = community[0].getView().findViewById(R.id.mBbsViewPager);
        BbsListFragment[] page = new BbsListFragment[1];
        // Waits for the menu 2 list page, found by its menuId argument, to have a view and at
        // least two items.
        waitFor(() -> {
            for (Fragment f : community[0].getChildFragmentManager().getFragments()) {
                if (f instanceof BbsListFragment && f.getView() != null && "2".equals(f.getArguments().getString("menuId"))) {
                    page[0] = (BbsListFragment) f;
                }
            }
            return page[0] != null
                    && ((RecyclerView) page[0].getView().findViewById(R.id.rcy_content)).getAdapter().getItemCount() >= 2;
        });
        // The pager is on item 0, so the 美甲 tab is the one shown.
        assertEquals(0, pager.getCurrentItem());
        RecyclerView list = page[0].getView().findViewById(R.id.rcy_content);
        // An explicit 1080×1920 measure and layout makes the list bind its rows; without it
        // findViewHolderForAdapterPosition would find no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // menu 2 holds P1001 and P1003, newest first
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is the newest post in menu 2, whose title is 第一次做日式美甲.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("第一次做日式美甲", ((TextView) first.findViewById(R.id.post_title_tv)).getText().toString());

        // The star tap sends a like for this card's post.
        first.findViewById(R.id.post_star_layout).performClick();
        TextView starCount = first.findViewById(R.id.post_star_count_tv);
        // the count shows once the app has read the server's answer, after the server stored the like
        waitFor(() -> !StubServer.store().find("bbs_stars", "userId", "10001").isEmpty()
                && starCount.getText().length() > 0);
        // Exactly one like by user 10001 is stored, and its code is P1001, the first card's post.
        List<Map<String, Object>> stars = StubServer.store().find("bbs_stars", "userId", "10001");
        assertEquals(1, stars.size());
        assertEquals("P1001", stars.get(0).get("code"));
        assertTrue(starCount.getText().length() > 0);
    }
}
