/*
 * Drives the category flow against the stub server. It first runs the router's city-list action
 * and waits until SettingsCity has a category city page. It then opens the app/category route and
 * builds CategoryActivity from the intent the router started. It checks the fragment in
 * fg_category and the default search hint, then waits for the category list and the all-category
 * label. Finally it taps the label and checks that the search result screen is started. The await
 * helper allows twenty seconds and idles the looper once more after the wait ends.
 */
package com.renvazo.category.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.address.SettingsCity;
import com.renvazo.category.R;
import com.renvazo.category.fragment.ClassifyFragment;
import com.renvazo.search.activity.SearchResultActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/**
 * The category page: opened by the app/category route, its fragment shows the categories of the
 * city's category page and the chosen category's detail, whose entries open their results.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * The last idle runs callbacks posted in the same round that met the condition, before the
     * caller reads any views.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void routeOpensTheCitysCategoriesAndAnEntryOpensItsResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the city list as the app's start loads it
        HRouter.action(Utils.action("action/city/list"));
        // Runs before the route is opened, so the city's category page is already set when the
        // screen loads.
        await(() -> SettingsCity.getCategoryCityPage() != null);

        HRouter.open(app, "app/category");
        // Returns, and removes, the intent the router started on the application.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), started.getComponent().getClassName());
        // Built from the started intent, so the activity gets exactly what the route put into it.
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class, started).setup().get();
        assertEquals(ClassifyFragment.class,
                a.getSupportFragmentManager().findFragmentById(R.id.fg_category).getClass());
        // no suggested word stored yet: the default hint
        assertEquals(a.getString(R.string.default_query),
                ((TextView) a.findViewById(R.id.suggestword)).getText().toString());

        RecyclerView categories = a.findViewById(R.id.rv_category);
        TextView all = a.findViewById(R.id.tv_all_category);
        // the seed's three categories and the list's filler row
        await(() -> categories.getAdapter().getItemCount() == 4 && all.length() > 0);
        assertEquals(4, categories.getAdapter().getItemCount());
        assertEquals("全部美甲", all.getText().toString());
        all.performClick();
        // Only the tap on the label has started an activity since the route's intent was taken, so
        // this is its intent.
        Intent results = shadowOf(app).getNextStartedActivity();
        assertNotNull(results);
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
    }
}
