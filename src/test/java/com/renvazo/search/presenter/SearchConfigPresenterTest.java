package com.renvazo.search.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.renvazo.search.data.protocol.entity.CategoryContent;
import com.renvazo.search.data.protocol.entity.CategorysData;
import com.renvazo.search.presenter.contract.SearchConfigContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/**
 * The result page's tab config: the presenter asks the server for the page of the search type and
 * hands its view the "Categorys" tabs (the result screen builds its pager from them).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchConfigPresenterTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void loadsTheTabsOfTheSearchTypeFromTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CategorysData[] got = new CategorysData[1];
        SearchConfigPresenter presenter = new SearchConfigPresenter(activity);
        // the presenter holds its view weakly (the screen holds itself): keep this one reachable
        SearchConfigContract.View view = new SearchConfigContract.View() {
            @Override
            public void updateSearchTabViewData(CategorysData categorysData) {
                got[0] = categorysData;
            }

            @Override
            public void showProgress() {
            }

            @Override
            public void dismissProgress() {
            }

            @Override
            public void showError(String msg) {
            }

            @Override
            public void showError(int errorResId) {
            }
        };
        presenter.attachView(view);
        // as SearchResultActivity passes them: the search type, mode and word
        Map<String, String> params = new HashMap<>();
        params.put("type", "product");
        params.put("mode", "search");
        params.put("query", "美甲");
        presenter.loadSearchTabViewData(params);

        long deadline = System.currentTimeMillis() + 10000;
        while (got[0] == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(got[0]);
        presenter.detachView();
        List<CategoryContent> tabs = got[0].getContents();
        assertEquals(StubServer.store().find("search_tabs", "type", "product").size(), tabs.size());
        assertEquals("美甲", tabs.get(0).getCategoryName());
        // a tab's link carries the result parameters the page hands its fragment
        assertEquals("nail", tabs.get(0).getParams().get("category"));
    }
}
