/*
 * Mounts a RecommendPagerFragment in a bare FragmentActivity with a tab item and spm arguments,
 * then waits for its RecyclerView to fill from the server on port 18080. Preferences are cleared
 * before each test, so values an earlier test stored cannot change what the page loads. showPage
 * builds the arguments, adds the fragment synchronously and polls through idleUntil, and the two
 * tests differ only in the tab key.
 */
package com.renvazo.magic.recommend;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;
import com.renvazo.widget.model.RecommendScrollTagItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/**
 * The home feed's last widget (ProductRecommend): its first tab, "recommend", lists the products the
 * server recommends. (Its "nearservice" tab waits for the address actions' route table.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecommendPagerFragmentTest {

    @Before
    public void startServer() {
        // commit() writes synchronously, unlike apply(), so the preferences are already empty when
        // the page first reads them.
        Settings.getPrefs().edit().clear().commit();
        StubServer.start(18080);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Polls every 100 ms for up to 20 seconds, draining the main looper each time so that
     * responses handed over by background threads are delivered; on timeout it returns without
     * failing and leaves the caller's assertion to report it.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // One last drain runs whatever the callback that satisfied the condition posted after it.
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView showPage(String key) throws Exception {
        // As the home feed's ProductRecommend row builds its pages (RecommendScrollPagerAdapter).
        RecommendScrollTagItem item = new RecommendScrollTagItem();
        item.key = key;
        RecommendPagerFragment page = new RecommendPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", item);
        bundle.putString("spm", "b-clientapp-index.ProductRecommend.$");
        page.setArguments(bundle);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so requireView() on the next line finds a
        // view instead of throwing IllegalStateException.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.requireView().findViewById(R.id.mRecyclerView);
        // The adapter is checked for null first because the list may have none until data arrives.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void recommendTabListsTheServersProducts() throws Exception {
        // Fails with this message when the page shows no rows within idleUntil's 20 seconds.
        assertTrue("the page lists the recommended products", showPage("recommend").getAdapter().getItemCount() > 0);
    }

    /** HomeBBSService: the diary tab lists the community's posts (POST /sns/post/feed). */
    @Test
    public void bbsTabListsThePosts() throws Exception {
        assertTrue("the page lists the posts", showPage("bbs").getAdapter().getItemCount() > 0);
    }
}
