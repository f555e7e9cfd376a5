/*
 * Robolectric tests of the search input page opened with the home page as source; await polls the
 * main looper while the stub server answers. The tests check the type tabs and hot words from the
 * server, and that typing shows the suggestion list and hides the page content. They check that a
 * hot-word tap or a keyboard search opens the result page. They also check that hot words whose
 * labels were blanked in the store give no tabs.
 */
package com.renvazo.search.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.widget.FixGridLayout;

import com.google.android.material.tabs.TabLayout;
import com.renvazo.search.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The search input page as the home search bar opens it: the type tabs and the hot words of the
 * chosen type come from the server, and typing lists the server's suggestions for the word.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchInputActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Polls for up to 10 seconds and returns without error on timeout, so the following asserts
     * are what report a slow or missing response.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void showsHotWordsFromTheServerAndSuggestsWhileTyping() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchInputActivity.class);
        intent.putExtra(Constants.KEY_SEARCH_SOURCE, "homePage");
        intent.putExtra("spm_pre", "b-home.search.$");
        SearchInputActivity a = Robolectric.buildActivity(SearchInputActivity.class, intent).setup().get();
        TabLayout tabs = a.findViewById(R.id.search_type_tab_layout);
        FixGridLayout hot = a.findViewById(R.id.tag_grid);

        // Hot words come from the server, so the grid stays empty until its response is handled;
        // every assertion below depends on this wait.
        await(() -> hot.getChildCount() > 0);
        // the seed's hot words: three tabs, the "product" tab chosen with its two words
        assertEquals(3, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        assertEquals(2, hot.getChildCount());
        assertEquals("上门美甲", ((TextView) hot.getChildAt(0)).getText().toString());

        RecyclerView associate = a.findViewById(R.id.associate_recycler_view);
        ((EditText) a.findViewById(R.id.suggest_word_edit_text)).setText("美甲");
        // Both conditions are awaited together, so the item count below is read only once the list
        // is visible and filled.
        await(() -> associate.getVisibility() == View.VISIBLE && associate.getAdapter().getItemCount() > 0);
        // While suggestions show, the page's content layout is gone.
        assertEquals(View.GONE, a.findViewById(R.id.content_layout).getVisibility());
        assertEquals(2, associate.getAdapter().getItemCount());
    }

    @Test
    public void aHotWordTapSearchesTheWord() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchInputActivity.class);
        intent.putExtra(Constants.KEY_SEARCH_SOURCE, "homePage");
        SearchInputActivity a = Robolectric.buildActivity(SearchInputActivity.class, intent).setup().get();
        FixGridLayout hot = a.findViewById(R.id.tag_grid);
        await(() -> hot.getChildCount() > 0);
        // Waiting for the grid first matters, since before the words load there is no child to
        // tap.
        hot.getChildAt(0).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** A typed word with an ampersand reaches the result screen whole. */
    @Test
    public void aTypedWordWithAnAmpersandIsSearchedWhole() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchInputActivity.class);
        intent.putExtra(Constants.KEY_SEARCH_SOURCE, "homePage");
        SearchInputActivity a = Robolectric.buildActivity(SearchInputActivity.class, intent).setup().get();
        EditText edit = a.findViewById(R.id.suggest_word_edit_text);
        edit.setText("美甲&美睫");
        // Sending IME_ACTION_SEARCH to the field acts like the keyboard's search key. The whole
        // word, ampersand included, must arrive in the searchWord extra rather than being cut at
        // the & as in a query string.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("美甲&美睫", shadowOf(a).getNextStartedActivity().getStringExtra("searchWord"));
    }

    /** Hot-word groups without a label give no tabs: the page keeps its type and shows its words. */
    @Test
    public void unlabelledHotWordsShowTheWordsOfTheTypeWithoutTabs() throws Exception {
        // Blanks the label of every hot-word row in the store before the page loads. Map.of gives
        // an immutable map, so its entry is copied into a HashMap for the update.
        for (Map<String, Object> w : StubServer.store().list("search_hot_words")) {
            StubServer.store().update("search_hot_words", w.get("id"), new HashMap<>(Map.of("label", "")));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchInputActivity.class);
        intent.putExtra(Constants.KEY_SEARCH_SOURCE, "homePage");
        SearchInputActivity a = Robolectric.buildActivity(SearchInputActivity.class, intent).setup().get();
        FixGridLayout hot = a.findViewById(R.id.tag_grid);
        await(() -> hot.getChildCount() > 0);
        // Without labels the tab layout has no tabs, yet the grid still fills with the words of
        // the page's type.
        assertEquals(0, ((TabLayout) a.findViewById(R.id.search_type_tab_layout)).getTabCount());
        assertEquals("上门美甲", ((TextView) hot.getChildAt(0)).getText().toString());
    }
}
