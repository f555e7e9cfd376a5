/*
 * Loads the "spa" category tab of RecommendPagerFragment against the server on port 18080 and
 * checks the first two rows its RecyclerView lays out. The first row must show a visible promotion
 * tag with the group-buy label and a price containing 199, and the second must hide that tag.
 * Preferences are cleared and the server restarted around the test, and the order of the server's
 * products decides which row is which.
 */
package com.renvazo.magic.recommend.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;

import com.renvazo.magic.recommend.RecommendPagerFragment;
import com.renvazo.widget.model.RecommendScrollTagItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import stubs.server.StubServer;

/**
 * A category tab of the home feed's recommend row (RecommendPresenter's classify feed): a product the
 * server sends with a group-buy activity shows the group-buy tag and its leader price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecommendGrouponActivityTest {

    @Before
    public void startServer() {
        Settings.getPrefs().edit().clear().commit();
        StubServer.start(18080);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void groupBuyProductShowsItsTagAndLeaderPrice() throws Exception {
        // As the home feed's ProductRecommend row builds a category page (RecommendScrollPagerAdapter).
        RecommendScrollTagItem item = new RecommendScrollTagItem();
        item.key = "spa";
        // A fresh map is assigned before put, so the test does not depend on the field's initial
        // value.
        item.query = new HashMap<>();
        item.query.put("category", "spa");
        RecommendPagerFragment page = new RecommendPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", item);
        bundle.putString("spm", "b-clientapp-index.ProductRecommend.$");
        page.setArguments(bundle);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Synchronous commit, so requireView() below does not throw.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.requireView().findViewById(R.id.mRecyclerView);
        // Waits up to 20 seconds for two laid-out child views rather than for an adapter count,
        // because findViewByPosition below only returns rows that have views.
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline && list.getChildCount() < 2) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        // Fails here if fewer than two rows appeared before the deadline.
        assertTrue(list.getChildCount() >= 2);

        // P1007 (group-buy, leader price 199) then P1008 (none).
        View groupBuy = list.getLayoutManager().findViewByPosition(0);
        TextView tag = groupBuy.findViewById(R.id.promotion_price_tag);
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals("拼团", tag.getText().toString());
        // contains rather than equals, so a currency sign or decimals around 199 do not break the
        // check.
        assertTrue(((TextView) groupBuy.findViewById(R.id.product_price)).getText().toString().contains("199"));
        View plain = list.getLayoutManager().findViewByPosition(1);
        // GONE rather than INVISIBLE: a row without a group buy keeps no space for the tag.
        assertEquals(View.GONE, plain.findViewById(R.id.promotion_price_tag).getVisibility());
    }
}
