/*
 * Runs the search input screen through a SearchPresenter. It reads the starting word, search type
 * and page source from the Intent, wires the text box, keyboard actions and type tabs to presenter
 * calls, then asks the presenter for hot suggestions. Results come back through the View methods,
 * which rebuild the type tabs, the suggestion tags, the history tags and the associate-word list.
 * updateSuggestViewData and the tab listener share the isInit flag, so a tab selection made while
 * tabs are built sets the type without logging a user switch.
 */
package com.renvazo.search.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.SpTempUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.widget.FixGridLayout;

import com.common.stat.AppClickAgent;
import com.google.android.material.tabs.TabLayout;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.activity.SuperBaseActivity;
import cn.cyrilin.base.search.model.SuggestWord;
import com.renvazo.callback.IOnTabSelectedListener;
import com.renvazo.callback.ITextWatcher;
import com.renvazo.factory.data.protocol.search.AssociateWordData;
import com.renvazo.factory.data.protocol.search.AssociateWordEntity;
import com.renvazo.search.R;
import com.renvazo.search.R2;
import com.renvazo.search.adapter.SearchWordNewAdapter;
import com.renvazo.search.data.protocol.SearchHotSuggestData;
import com.renvazo.search.data.protocol.TabInfo;
import com.renvazo.search.presenter.SearchPresenter;
import com.renvazo.search.presenter.contract.SearchContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索输入界面
 * <p>
 * mSuggestWordEditText 推荐搜索词输入框
 * mSearchAddressLayout 搜索区域选择布局
 * mSearchTypeTabLayout  搜索类型Tab
 * mTagGrid 标签布局
 * mFixLayoutSearchHistory 历史搜索布局
 * mAssociateRecyclerView 联想搜索RecyclerView
 * mSearchHistoryClearLayout 清除搜索历史
 * mNoHotSuggestWordsLayout 当热词数据为空时的布局
 */

public class SearchInputActivity extends SuperBaseActivity<SearchContract.Presenter>
        implements SearchContract.View {
    @BindView(R2.id.suggest_word_edit_text)
    EditText mSuggestWordEditText;

    @BindView(R2.id.search_address_layout)
    LinearLayout mSearchAddressLayout;

    @BindView(R2.id.content_layout)
    LinearLayout mContentLayout;

    @BindView(R2.id.search_type_tab_layout)
    TabLayout mSearchTypeTabLayout;
    @BindView(R2.id.tag_grid)
    FixGridLayout mTagGrid;
    @BindView(R2.id.fix_layout_search_history)
    FixGridLayout mFixLayoutSearchHistory;

    @BindView(R2.id.associate_recycler_view)
    RecyclerView mAssociateRecyclerView;

    @BindView(R2.id.clear_history_image_view)
    View mSearchHistoryClearLayout;

    @BindView(R2.id.search_no_history_layout)
    View mSearchNoHistoryLayout;
    @BindView(R2.id.no_hot_suggest_words_layout)
    View mNoHotSuggestWordsLayout;

    /**
     * Built over mAssociateWordEntities, which updateSearchAssociateWord clears and refills before
     * calling notifyDataSetChanged.
     */
    private SearchWordNewAdapter<AssociateWordEntity> mAssociateAdapter;
    /**
     * History words last shown; cleared and refilled on each updateSearchHistoryViewData call.
     */
    private List<String> mHistoryData = new ArrayList<>();
    private List<AssociateWordEntity> mAssociateWordEntities = new ArrayList();
    /**
     * Type handed to the presenter. It starts from the Intent or "product", and once tabs load it
     * becomes the type of the selected tab.
     */
    private String mSearchType;
    private String mSearchWord;
    /**
     * Stored hint word used when an empty box is submitted; it stays null when pageSource is
     * "promotionJoin", because that branch never reads it.
     */
    private SuggestWord suggestWord;
    private String pageSource;  // 页面来源

    /**
     * Set to true only while tabs are being built, so the selection that follows is not reported
     * as a user switch.
     */
    private boolean isInit = false;

    @Override
    public int setContentViewId() {
        return R.layout.search_input_activity;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        // Missing extras come back as null: no preset text, no page source, and a type of
        // "product" through the check below.
        mSearchWord = getIntent().getStringExtra("searchWord");
        mSearchType = getIntent().getStringExtra("searchType");
        pageSource = getIntent().getStringExtra(Constants.KEY_SEARCH_SOURCE);
        if (StringUtil.isEmpty(mSearchType)) {
            mSearchType = "product";
        }
    }

    @Override
    protected SearchContract.Presenter initInject() {
        return new SearchPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> preBiMap = new HashMap<>();
        // subPage reports whatever type the presenter holds at the time of each resume.
        preBiMap.put("subPage", mPresenter.getSearchType());
        preBiMap.putAll(getPreBiMap());
        AppClickAgent.onPageStart("b-search-index", preBiMap);
        HAnalytics.onResume(this, "b-search-index", preBiMap);
        // Focus and the keyboard are restored on every resume, not only on the first start.
        mSuggestWordEditText.requestFocus();
        InputTools.ShowKeyboard(mSuggestWordEditText);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HAnalytics.onPause(this);
    }

    @Override
    protected void initViewData() {
        if (StringUtil.isNotEmpty(mSearchWord)) {
            mSuggestWordEditText.setText(mSearchWord);
            mSuggestWordEditText.setSelection(mSearchWord.length());
        }
        // With "promotionJoin" the hint is fixed text and no suggest word is loaded or passed to
        // the presenter.
        if ("promotionJoin".equals(pageSource)) {
            mSuggestWordEditText.setHint("在结果中搜索");
        } else {
            suggestWord = SpTempUtils.getSuggestWord();
            mPresenter.setSuggestWord(suggestWord);
            // The stored word becomes the hint only when it is non-null and has text; otherwise
            // the layout's own hint stays.
            if (suggestWord != null && StringUtil.isNotEmpty(suggestWord.getWord())) {
                String searchWord = suggestWord.getWord();
                mSuggestWordEditText.setHint(searchWord);
            }
        }
        mSearchAddressLayout.setVisibility(View.GONE);
        // IME_ACTION_SEARCH makes the soft keyboard's action key report the search action that is
        // handled in setViewListener.
        mSuggestWordEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSuggestWordEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        mAssociateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAssociateAdapter = new SearchWordNewAdapter<>(mAssociateRecyclerView, mAssociateWordEntities);
        mAssociateRecyclerView.setAdapter(mAssociateAdapter);

        mSearchTypeTabLayout.setSmoothScrollingEnabled(true);
    }

    @Override
    protected void setViewListener() {
        mAssociateRecyclerView.setOnTouchListener(hideInputTouch);
        // Each edit, including deleting down to an empty box, sends the whole current text to the
        // presenter for associate words.
        mSuggestWordEditText.addTextChangedListener(new ITextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                mPresenter.getAssociateWord(mSuggestWordEditText.getText().toString());

            }
        });
        // The soft keyboard's search key and the hardware Enter key below both end in
        // searchTypedWord; returning true consumes the event.
        mSuggestWordEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchTypedWord();
                return true;
            }
            return false;
        });

        // The hardware Enter key searches the typed text, falling back to the stored suggest word
        // when empty; only ACTION_DOWN is handled so one press searches once.
        mSuggestWordEditText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                searchTypedWord();
                return true;
            }
            return false;
        });
        mSearchTypeTabLayout.addOnTabSelectedListener(new IOnTabSelectedListener() {
            @Override
            protected void onITabSelected(TabLayout.Tab tab) {
                Object tag = tab.getTag();
                // Tabs carry their type string as their tag; a tab without a String tag changes
                // nothing and leaves isInit as it is.
                if (tag instanceof String) {
                    String type = (String) tag;
                    mPresenter.setSearchType(type);
                    // Example: updateSuggestViewData sets isInit to true; the first selection made
                    // there sets the type without events and resets isInit; a later tap by the
                    // user then sends both events.
                    if (!isInit) {
                        Map<String, String> preBiMap = new HashMap<>();
                        preBiMap.putAll(getPreBiMap());
                        preBiMap.put("valuetype", mPresenter.getBiSearchType());
                        AppClickAgent.onEvent(SearchInputActivity.this, "200053", preBiMap);
                        HAnalytics.onEvent("b-search-index.switch.$", Utils.anyMapOf(new Pair<>("valuetype", mPresenter.getBiSearchType())));
                    }
                    isInit = false;
                }
            }
        });

        // An associate word is logged first, then searched with the same event name passed to the
        // presenter as its source.
        mAssociateAdapter.setOnItemClickListener((OnRvItemClickListener<AssociateWordEntity>) (t, position) -> {
            Map<String, String> preBiMap = new HashMap<>();
            preBiMap.put("scm", t.word);
            preBiMap.put("valueType", mPresenter.getBiSearchType());
            preBiMap.putAll(getPreBiMap());
            AppClickAgent.onEvent(BaseApplication.getInstance(), "b-search-index.associate.$", preBiMap);
            HAnalytics.onEvent("b-search-index.associate.$", preBiMap);
            mPresenter.searchWord(t, "b-search-index.associate.$");
        });
    }

    @OnClick(R2.id.clear_history_image_view)
    void clearSearchHistory() {
        mPresenter.clearSearchHistory();
    }

    @Override
    protected void loadData() {
        // Only a HashMap extra is passed on, and it reaches the presenter before loadHotSuggest
        // starts.
        Serializable serializable = getIntent().getSerializableExtra("params_for_result");
        if (serializable != null && serializable instanceof HashMap) {
            mPresenter.setParamsForResult((HashMap) serializable);
        }

        mPresenter.loadHotSuggest();
    }

    /**
     * Searches the typed text. An empty search submit falls back to the stored suggest word when
     * one exists.
     */
    private void searchTypedWord() {
        String searchWord = mSuggestWordEditText.getText().toString();
        // Example: an empty box with a stored suggest word searches that word. With pageSource
        // "promotionJoin", suggestWord is null, so the empty string itself is sent.
        if (EmptyUtils.isEmpty(searchWord) && suggestWord != null) {
            mPresenter.userSearchWord(suggestWord);
        } else {
            mPresenter.userSearchWord(searchWord);
        }
    }

    @Override
    public void updateSuggestViewData(SearchHotSuggestData searchHotSuggestData) {
        // Raised before any tab is added, so selections triggered by addTab or select below skip
        // the switch event.
        isInit = true;
        // A null response is replaced with an empty object, which yields no tabs.
        if (searchHotSuggestData == null) {
            searchHotSuggestData = new SearchHotSuggestData();
        }

        List<TabInfo> tabInfos = searchHotSuggestData.getTabs();
        // With no tabs, nothing is added and the current search type is kept and loaded.
        if (tabInfos == null || tabInfos.isEmpty()) {
            // No tab is added on this path, so no selection follows, and isInit is reset at once.
            isInit = false;
            mPresenter.setSearchType(mSearchType);
            return;
        }
        int max = tabInfos.size();
        int position = 0;
        for (int i = 0; i < max; i++) {
            TabInfo searchTypeInfo = tabInfos.get(i);
            // Each tab keeps its type as its tag, which the selection listener reads back.
            TabLayout.Tab tab = mSearchTypeTabLayout.newTab().setText(searchTypeInfo.getName()).setTag(searchTypeInfo.getType());
            // If no tab matches, position stays 0 and the first tab is selected after the loop.
            if (StringUtil.isNotEmpty(mSearchType) && mSearchType.toLowerCase().equalsIgnoreCase(searchTypeInfo.getType())) {
                // 选中与当前搜索类型一致的Tab，并记录其位置
                mSearchTypeTabLayout.addTab(tab, true);
                position = i;
            } else {
                mSearchTypeTabLayout.addTab(tab, false);
            }
        }
        // Only reached when no tab was selected while adding; this select still runs with isInit
        // true, so it logs nothing.
        if (mSearchTypeTabLayout.getSelectedTabPosition() < 0) {
            mSearchTypeTabLayout.getTabAt(position).select();
        }
        // The type is read back from tabInfos, so it takes the server's spelling. For example,
        // "PRODUCT" matching a tab typed "product" becomes "product", and an unmatched type
        // becomes the first tab's type.
        mSearchType = tabInfos.get(position).getType();
        mPresenter.setSearchType(mSearchType);
    }

    @Override
    public void updateSuggestWord(List<SuggestWord> suggestWordList) {
        // A null or empty list hides the tag grid and shows the no-hot-words layout instead.
        if (suggestWordList == null || suggestWordList.isEmpty()) {
            mTagGrid.setVisibility(View.GONE);
            mNoHotSuggestWordsLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            mTagGrid.setVisibility(View.VISIBLE);
            mNoHotSuggestWordsLayout.setVisibility(View.GONE);
        }

        // Old tags are removed first, so a repeated call replaces the tags rather than adding to
        // them.
        if (mTagGrid.getChildCount() > 0) {
            mTagGrid.removeAllViews();
        }
        // The loop variable shadows the suggestWord field, so each click handler searches its own
        // tag, not the stored hint word.
        for (final SuggestWord suggestWord : suggestWordList) {
            // A null entry is skipped, so entries after it are still shown.
            if (suggestWord == null) {
                continue;
            }
            TextView tv = new TextView(this);
            tv.setText(suggestWord.getWord());
            tv.setSingleLine(true);
            tv.setTextColor(ContextCompat.getColor(this, suggestWord.isHighlight() ? R.color.cl_be865d : R.color.cl_t1a));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setMaxEms(15);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER);
            int padding = Utils.dip2px(15);
            tv.setPadding(padding, 0, padding, 0);
            tv.setBackgroundResource(R.drawable.bg_f7f7f7_radius);
            // Each tag is 30dp high and as wide as its text, with 15dp side padding and at most 15
            // ems before an end ellipsis; its 5dp right margin is also passed to
            // setNextLineMargin.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    Utils.dip2px(30));
            params.rightMargin = Utils.dip2px(5);

            mTagGrid.setNextLineMargin(params.rightMargin);
            tv.setTag(suggestWord);
            tv.setOnClickListener(v -> {
                Map<String, String> preBiMap = new HashMap<>();
                preBiMap.put("scm", suggestWord.getWord());
                preBiMap.put("valueType", mPresenter.getBiSearchType());
                preBiMap.putAll(getPreBiMap());
                AppClickAgent.onEvent(BaseApplication.getInstance(), "b-search-index.recommend.$", preBiMap);
                HAnalytics.onEvent("b-search-index.recommend.$", preBiMap);
                mPresenter.searchSuggestWord(suggestWord);
                // The keyboard is hidden after a tag search, unlike after a history tap.
                InputTools.HideKeyboard(mSuggestWordEditText);
            });
            mTagGrid.addView(tv, params);
        }
    }

    @Override
    public void updateSearchHistoryViewData(List<String> histories) {
        // Old history is cleared before the null check, so an empty result also removes tags shown
        // earlier.
        mHistoryData.clear();
        if (mFixLayoutSearchHistory.getChildCount() > 0) {
            mFixLayoutSearchHistory.removeAllViews();
        }
        // With no history, the clear button is hidden along with the grid, and the empty-state
        // view is shown.
        if (histories == null || histories.isEmpty()) {
            mSearchNoHistoryLayout.setVisibility(View.VISIBLE);
            mSearchHistoryClearLayout.setVisibility(View.GONE);
            mFixLayoutSearchHistory.setVisibility(View.GONE);
            return;
        }
        mFixLayoutSearchHistory.setVisibility(View.VISIBLE);
        mSearchNoHistoryLayout.setVisibility(View.GONE);
        mSearchHistoryClearLayout.setVisibility(View.VISIBLE);
        mHistoryData.addAll(histories);
        for (final String history : mHistoryData) {
            TextView tv = new TextView(this);
            tv.setText(history);
            tv.setSingleLine(true);
            tv.setTextColor(ContextCompat.getColor(this, R.color.cl_t1a));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setMaxEms(15);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER);
            int padding = Utils.dip2px(15);
            tv.setPadding(padding, 0, padding, 0);
            tv.setBackgroundResource(R.drawable.bg_f7f7f7_radius);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    Utils.dip2px(30));
            params.rightMargin = Utils.dip2px(5);
            mFixLayoutSearchHistory.setNextLineMargin(params.rightMargin);
            tv.setTag(history);
            tv.setOnClickListener(v -> {
                Map<String, String> preBiMap = new HashMap<>();
                preBiMap.put("scm", history);
                preBiMap.put("valueType", mPresenter.getBiSearchType());
                preBiMap.putAll(getPreBiMap());
                AppClickAgent.onEvent(BaseApplication.getInstance(), "b-search-index.history.$", preBiMap);
                HAnalytics.onEvent("b-search-index.history.$", preBiMap);
                // History taps pass the plain string together with the event name as the source.
                mPresenter.searchWord(history, "b-search-index.history.$");
            });
            mFixLayoutSearchHistory.addView(tv, params);
        }
    }

    @Override
    public void updateSearchAssociateWord(AssociateWordData associateWordData) {
        mAssociateWordEntities.clear();
        // Null data, a null list or an empty list all bring back the normal content instead of the
        // associate list.
        if (associateWordData == null || associateWordData.getSelfSearch() == null || EmptyUtils.isEmpty(associateWordData.getSelfSearch())) {
            mAssociateRecyclerView.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
            mFixLayoutSearchHistory.setVisibility(View.VISIBLE);
        } else {
            mContentLayout.setVisibility(View.GONE);
            mAssociateWordEntities.addAll(associateWordData.getSelfSearch());
            mAssociateRecyclerView.setVisibility(View.VISIBLE);
        }
        // Runs on both paths, so a cleared list also empties the visible one.
        mAssociateAdapter.notifyDataSetChanged();
    }

    /** Opens the search input page (the older screens' search button). */
    public static void start(android.app.Activity activity) {
        // No extras are set, so the box starts empty and the type falls back to "product".
        activity.startActivity(new android.content.Intent(activity, SearchInputActivity.class));
    }
}
