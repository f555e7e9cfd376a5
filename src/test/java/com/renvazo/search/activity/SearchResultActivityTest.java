/*
 * Robolectric tests of the search result page. Each test types a word in SearchInputActivity,
 * submits it and builds the SearchResultActivity that the submission started. firstTabList waits
 * for the pager and takes the current page's RecyclerView. productNames, holders, shownText and
 * shownFilter read what that list and the screen show, and await polls the main looper for up to
 * 20 seconds while the stub server answers. The tests cover matching products, the spa tab, stored
 * history, the empty fallback, both filters, a keyword-appending option and the pop-up ad. Store
 * rows are seeded before a search where a test needs them.
 */
package com.renvazo.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.cyrilin.base.utils.Constants;

import com.renvazo.magic.recommend.RecommendProductCommonViewHolder;
import com.renvazo.search.R;
import com.renvazo.search.adapter.EmptySearchViewHolder;
import com.renvazo.search.adapter.viewholder.SearchProductVerticalViewHolder;
import com.renvazo.search.fragment.SearchResultFragment;
import com.renvazo.search.widgets.search.SearchResultFilterView;
import com.renvazo.widget.MagicAdDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/**
 * A keyword typed in the search input and submitted opens the result page, whose first tab lists
 * the server's products that match the keyword (within the tab's category); a keyword nothing
 * matches falls back to the recommended products.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchResultActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The extra looper pass after the loop runs work posted by the last change, such as
        // layout, before the caller reads views.
        ShadowLooper.idleMainLooper();
    }

    /** Types the word in the input page, submits it and starts the page the input opened. */
    private static SearchResultActivity search(String word) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SearchInputActivity.class);
        in.putExtra(Constants.KEY_SEARCH_SOURCE, "homePage");
        SearchInputActivity input = Robolectric.buildActivity(SearchInputActivity.class, in).setup().get();
        EditText edit = input.findViewById(R.id.suggest_word_edit_text);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The submit's start is read from the application's shadow; null here means the submit
        // opened no page at all.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(SearchResultActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(SearchResultActivity.class, opened).setup().get();
    }

    private static RecyclerView firstTabList(SearchResultActivity a) throws InterruptedException {
        ViewPager pager = a.findViewById(R.id.mViewPagerSearch);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // instantiateItem on the current position returns that position's fragment, so after
        // setCurrentItem(3) this gives the fourth tab's list.
        SearchResultFragment page = (SearchResultFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getMRcyContent();
    }

    private static List<String> productNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Only rows bound to SearchProductVerticalViewHolder count, so other row types such as
            // recommended cards are skipped. Only children currently attached to the RecyclerView
            // are read.
            if (list.getChildViewHolder(child) instanceof SearchProductVerticalViewHolder) {
                names.add(((TextView) child.findViewById(R.id.mProductNameTv)).getText().toString());
            }
        }
        return names;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the watermark decodes its drawable
    public void listsTheProductsMatchingTheWord() throws Exception {
        SearchResultActivity a = search("美甲");
        assertEquals("美甲", a.getSearchWord());
        RecyclerView list = firstTabList(a);
        await(() -> productNames(list).size() >= 2);
        // the seed's nail products holding the word; the eyelash and facial ones are left out
        List<String> names = productNames(list);
        assertEquals(2, names.size());
        assertTrue(names.contains("上门美甲·经典纯色"));
        assertTrue(names.contains("日式光疗美甲"));
    }

    /** The home page's 按摩 category has its tab, which lists the spa products holding the word. */
    @Test
    public void theSpaTabListsTheSpaProductsOfTheWord() throws Exception {
        SearchResultActivity a = search("按摩");
        ViewPager pager = a.findViewById(R.id.mViewPagerSearch);
        // Waiting for exactly four pages means all tabs are built before switching; page index 3
        // is the spa category's tab.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        pager.setCurrentItem(3);
        RecyclerView list = firstTabList(a);
        await(() -> !productNames(list).isEmpty());
        assertEquals(java.util.Collections.singletonList("肩颈舒缓按摩"), productNames(list));
    }

    @Test
    public void aSignedInUsersSearchIsStoredOnceUnderTheUser() throws Exception {
        cn.cyrilin.base.utils.Settings.setToken("token-10001");
        cn.cyrilin.base.utils.Settings.setUserId("10001");
        RecyclerView list = firstTabList(search("美甲"));
        await(() -> productNames(list).size() >= 2);
        List<String> users = new ArrayList<>();
        // Exactly one history row for the word is expected, carrying user 10001, so a duplicate
        // save or a missing user id fails the check below.
        for (java.util.Map<String, Object> h : StubServer.store().find("search_history", "query", "美甲")) {
            users.add(String.valueOf(h.get("userId")));
        }
        assertEquals(java.util.Collections.singletonList("10001"), users);
    }

    @Test
    public void aWordWithoutResultsShowsTheRecommendedProducts() throws Exception {
        RecyclerView list = firstTabList(search("不存在的项目"));
        // The wait targets the recommended cards; the empty-result hint is checked once they are
        // present.
        await(() -> holders(list).contains(RecommendProductCommonViewHolder.class));
        // no product matches: the empty-result hint, then the server's recommended products
        assertTrue(holders(list).contains(EmptySearchViewHolder.class));
        assertTrue(holders(list).contains(RecommendProductCommonViewHolder.class));
        assertTrue(productNames(list).isEmpty());
    }

    @Test
    public void theFilterRowNarrowsTheResults() throws Exception {
        SearchResultActivity a = search("美甲");
        RecyclerView list = firstTabList(a);
        // Both the results and a filter row with loaded tags must be present before any tag is
        // tapped.
        await(() -> productNames(list).size() >= 2 && shownFilter(a.getWindow().getDecorView()) != null);
        SearchResultFilterView filter = shownFilter(a.getWindow().getDecorView());
        assertNotNull(filter);
        // the seed's product controls: the ordering dropdown, then "百元以内", each a tag in view
        assertNotNull(shownText(filter, "排序"));
        ((View) shownText(filter, "百元以内").getParent()).performClick();
        // The tap above goes to the label's parent, the tag view holding it. A narrowing filter
        // leaves one product, so the wait is for exactly one name.
        await(() -> productNames(list).size() == 1);
        assertEquals(java.util.Collections.singletonList("上门美甲·经典纯色"), productNames(list));
    }

    @Test
    public void theMoreFilterPanelAppliesAChoice() throws Exception {
        SearchResultActivity a = search("美甲");
        RecyclerView list = firstTabList(a);
        await(() -> productNames(list).size() >= 2 && shownFilter(a.getWindow().getDecorView()) != null);
        shownText(shownFilter(a.getWindow().getDecorView()), "筛选").performClick();
        // the panel opens under the row with the seed's panel row (folded); "150元以内" chosen and confirmed
        await(() -> shadowOf(a.getApplication()).getLatestPopupWindow() != null
                && shownText(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView(), "展开") != null);
        // The panel is the application's latest PopupWindow, and its content view is where the
        // panel rows and the confirm button are searched.
        View panel = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        // The row starts folded, so it must be unfolded before the price option it hides can be
        // found as shown.
        shownText(panel, "展开").performClick();
        await(() -> shownText(panel, "150元以内") != null);
        shownText(panel, "150元以内").performClick();
        shownText(panel, "确定").performClick();
        await(() -> productNames(list).size() == 1);
        assertEquals(java.util.Collections.singletonList("上门美甲·经典纯色"), productNames(list));
    }

    /** An option that adds its word to the keyword adds it once, however often it is tapped. */
    @Test
    public void anOptionTappedTwiceAddsItsWordOnce() throws Exception {
        SearchResultActivity a = search("睫毛");
        RecyclerView list = firstTabList(a);
        await(() -> shownText(list, "自然款") != null);
        View option = shownText(list, "自然款");
        option.performClick();
        // The second tap must not add the word again; the append field should hold it exactly
        // once.
        option.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("自然款", ((TextView) a.findViewById(R.id.mInputAppendText)).getText().toString());
    }

    /** The result page's pop-up ad shows its image in a dialog. */
    @Test
    public void aPopupAdShowsItsImage() throws Exception {
        // The ad row is seeded before the search so the page finds it when it loads; its image URL
        // points at the stub server.
        popupAd("http://127.0.0.1:18080/static/img/popup.png?w=600&h=800");
        RecyclerView list = firstTabList(search("美甲"));
        await(() -> productNames(list).size() >= 2);
        assertTrue(adDialogShown());
    }

    /** The result page's pop-up ad without an image shows no dialog. */
    @Test
    public void aPopupAdWithoutAnImageShowsNoDialog() throws Exception {
        // An empty image URL in an otherwise identical row must keep the dialog from showing.
        popupAd("");
        RecyclerView list = firstTabList(search("美甲"));
        await(() -> productNames(list).size() >= 2);
        assertFalse(adDialogShown());
    }

    private static void popupAd(String image) {
        java.util.Map<String, Object> popup = new java.util.LinkedHashMap<>();
        popup.put("type", "product");
        popup.put("popImg", image);
        popup.put("btnImg", "http://127.0.0.1:18080/static/img/close.png");
        StubServer.store().add("search_popups", popup);
    }

    /**
     * True only for a MagicAdDialog that is still showing; a dialog that was shown and later
     * dismissed does not count.
     */
    private static boolean adDialogShown() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MagicAdDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The text view under v that shows the text on screen (a part of it in view), or null. */
    private static View shownText(View v, String text) {
        // A depth-first search that returns the first match in preorder. getGlobalVisibleRect is
        // true when any part of the view is on screen, so a view scrolled wholly out of sight is
        // not matched.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())
                && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = shownText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The filter row on screen (the list's header row), once it shows its tags. */
    private static SearchResultFilterView shownFilter(View v) {
        // A filter view counts only when it is shown and its tag RecyclerView holds more than one
        // child, so a row whose tags have not loaded is passed over.
        if (v instanceof SearchResultFilterView && v.isShown()
                && ((RecyclerView) v.findViewById(R.id.mFilterScrollView)).getChildCount() > 1) {
            return (SearchResultFilterView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                SearchResultFilterView f = shownFilter(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Collects the view-holder classes of the attached rows in child order, used to check which
     * kinds of rows the list shows.
     */
    private static List<Class<?>> holders(RecyclerView list) {
        List<Class<?>> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildViewHolder(list.getChildAt(i)).getClass());
        }
        return out;
    }
}
