/*
 * Runs the search input screen for its view: it loads hot suggestions and search history, requests
 * associate words as the user types, and turns a chosen word or suggestion into a search. The
 * methods share the search type, the latest typed word, the cached hot-suggest reply, a fallback
 * suggest word and the params for the result screen. setSearchType refreshes the view's lists for
 * the new type from the cache, then requests history and associate words again. Searches end in
 * jumpSearch, which opens either a wiki web page or the result route, and finishes this activity
 * only for the result route.
 */
package com.renvazo.search.presenter;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import cn.cyrilin.base.search.model.SuggestWord;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.factory.data.protocol.search.AssociateWordData;
import com.renvazo.factory.data.protocol.search.AssociateWordEntity;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.renvazo.search.data.ICallback;
import com.renvazo.search.data.protocol.SearchHotSuggestData;
import com.renvazo.search.presenter.contract.SearchContract;
import com.renvazo.search.service.SearchService;
import com.renvazo.search.service.impl.SearchServiceImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchPresenter extends RxPresenter<SearchContract.View> implements SearchContract.Presenter {
    private SearchService mSearchService;
    /**
     * Latest word given to getAssociateWord or userSearchWord; stale associate replies are checked
     * against it, and setSearchType queries it again.
     */
    private String mSearchWord;
    /**
     * Null until set or first read through getSearchType, which stores "product" in its place.
     */
    private String searchType;
    /**
     * Last successful hot-suggest reply, null until loadHotSuggest succeeds; an error reply leaves
     * the previous value in place.
     */
    private SearchHotSuggestData mSearchHotSuggestData;
    /**
     * Passed to the result screen as "params_for_result", but only when it is not empty.
     */
    private HashMap paramsForResult;
    /**
     * Fallback word for an empty submit in userSearchWord(String).
     */
    private SuggestWord mSuggestWord;

    public SearchPresenter(Activity mActivity) {
        super(mActivity);
        mSearchService = new SearchServiceImpl();
    }

    /**
     * Reading the type also writes the default, so a null or "" type becomes a stored "product"
     * and every later reader sees that value.
     */
    @Override
    public String getSearchType() {
        if (StringUtil.isEmpty(searchType)) {
            searchType = "product";
        }
        return searchType;
    }

    /**
     * The order matters: the old associate list is cleared first, the suggest items for the new
     * type come from the cache (null if hot data never loaded), and the associate request reuses
     * the current word, which for an empty word only clears the list again.
     */
    @Override
    public void setSearchType(String searchType) {
        if(getView() == null) return;
        this.searchType = searchType;
        getView().updateSearchAssociateWord(null);
        List<SuggestWord> suggestData = null;
        if (mSearchHotSuggestData != null) {
            suggestData = mSearchHotSuggestData.getSuggestItems(searchType);
        }
        getView().updateSuggestWord(suggestData);
        loadSearchHistory();
        getAssociateWord(mSearchWord);
    }

    /**
     * Progress is shown before the request and hidden in onComplete; the view gets the reply, or
     * null on error after the message is shown.
     */
    @Override
    public void loadHotSuggest() {
        if(getView() == null) return;
        showProgress();
        addSubscribe(mSearchService.searchHotSuggest(new RxSubscriber<SearchHotSuggestData>() {
            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(SearchHotSuggestData result) {
                if (getView() != null) {
                    mSearchHotSuggestData = result;
                    getView().updateSuggestViewData(result);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() != null) {
                    showError(e.getMessage());
                    getView().updateSuggestViewData(null);
                }
            }
        }));
    }

    /**
     * 联想词
     */
    @Override
    public void getAssociateWord(final String searchWord) {
        if(getView() == null) return;
        // Stored before the empty check, so clearing the input also clears mSearchWord, and any
        // pending reply for an older word then fails the equality test in doNext.
        mSearchWord = searchWord;
        if (StringUtil.isEmpty(searchWord)) {
            getView().updateSearchAssociateWord(null);
            return;
        }
        // A reply is applied only while its word and type are still the latest ones, so a slow reply
        // for an older prefix or an earlier tab cannot overwrite the list for the newest one.
        final String type = getSearchType();
        addSubscribe(mSearchService.getAssociateWord(mSearchWord, type).compose(RxUtil.rxSchedulerHelper()).subscribe(new RxSubscriber<AssociateWordData>() {
            @Override
            protected void onComplete() {

            }

            @Override
            protected void doNext(AssociateWordData result) {
                if (getView() != null && searchWord.equals(mSearchWord) && type.equals(getSearchType())) {
                    getView().updateSearchAssociateWord(result);
                }
            }

            @Override
            public void errorCall(RxException e) {
                // Errors are only logged, so the view keeps whatever list it showed before.
                LogUtils.e(e.getMessage());
            }
        }));
    }

    @Override
    public void searchWord(String word, String spm) {
        // A non-empty word is saved to history before the jump; an empty one only shows the
        // prompt.
        if (StringUtil.isNotEmpty(word)) {
            mSearchService.saveOrUpdateSearchHistory(word, "search_history");
            jumpSearch(word, spm);
        } else {
            getView().showError("请输入搜索内容");
        }
    }

    @Override
    public void userSearchWord(String searchWord) {
        if (StringUtil.isNotEmpty(searchWord)) {
            this.mSearchWord = searchWord;
            mSearchService.saveOrUpdateSearchHistory(searchWord, "search_history");
            Map<String, String> params = new HashMap<>();
            params.put("scm", searchWord);
            params.put("valueType", getBiSearchType());
            params.putAll(getPreBiMap());
            AppClickAgent.onEvent(BaseApplication.getInstance(), "b-search-index.commit.$", params);
            HAnalytics.onEvent("b-search-index.commit.$", params);

        }else if(mSuggestWord!=null && StringUtil.isNotEmpty(mSuggestWord.getWord())&&getBiSearchType().equalsIgnoreCase("0")){
            searchWord = mSuggestWord.getWord();
        } else {
            getView().showError("请输入搜索内容");
            return;
        }
        jumpSearch(searchWord, "b-search-index.commit.$");
    }

    @Override
    public void userSearchWord(SuggestWord searchWord) {
        if (searchWord == null) {
            return;
        }
        String url = searchWord.getUrl();
        // A non-empty URL wins over the word; a suggestion with neither is ignored.
        if (EmptyUtils.isNotEmpty(url)) {
            JumpUtil.jumpToParseUri(url);
        } else {
            String key = searchWord.getWord();
            if (EmptyUtils.isNotEmpty(key)) {
                userSearchWord(key);
            }
        }
    }

    /**
     * 设置需要返回的参数
     *
     * @param data
     */
    @Override
    public void setParamsForResult(HashMap data) {
        this.paramsForResult = data;
    }

    @Override
    public String getBiSearchType() {
        // Calling getSearchType first fills in the default, so searchType is non-null when the
        // switch lowercases it.
        if (StringUtil.isEmpty(getSearchType())) {
            return "0";
        }
        // Matching is case-insensitive: "Artisan" becomes "artisan" and maps to "1", while
        // "yimeiwiki" falls to the default "0".
        switch (searchType.toLowerCase()) {
            case "artisan":
                return "1";
            case "studio":
                return "2";
            case "product":
            default:
                return "0";
        }
    }

    @Override
    public void jumpSearch(String key, String spm) {
        EventBus.getDefault().post(new MessageEvent("SearchResultNewActivity:quit"));
        // searchType is already set here: the input screen reads getSearchType() in onResume, which
        // fills in the default, before any search can start.
        if (searchType.equalsIgnoreCase("yimeiwiki")) {
            String postFix = "&searchType=1";
            String dongtaiUrl = H5URL.wikiSearchPage(key, postFix);
            Bundle bundle = new Bundle();
            bundle.putString("url", dongtaiUrl);
            bundle.putBoolean("is_share", true);
            HRouter.open(mActivity, Utils.open("app/activity/webView"), bundle);
        } else {
            Bundle b = new Bundle();
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", searchType);
            params.put("mode", "search");
            b.putSerializable("params", params);
            // The search source comes from the intent that started this activity and is passed on
            // unchanged.
            b.putString("_searchSource", mActivity.getIntent().getStringExtra(Constants.KEY_SEARCH_SOURCE));
            b.putString("spm_pre", spm);
            b.putString("scm_pre", key);
            if (EmptyUtils.isNotEmpty(paramsForResult)) {
                b.putSerializable("params_for_result", paramsForResult);
            }
            // The key is encoded before it is added to the route query.
            HRouter.open(mActivity, Utils.open("app/search/result?searchWord=" + Uri.encode(key)), b);
            // Both transitions are set to 0 around finish, so neither the opening of the result
            // screen nor the closing of this one is animated.
            mActivity.overridePendingTransition(0, 0);
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void searchSuggestWord(SuggestWord suggestWord) {
        if (suggestWord == null) {
            return;
        }
        // If the URL already leads to a page, nothing else runs. Otherwise type "h5" tries the URL
        // again, "client" searches the word, any other non-empty type does nothing, and an empty
        // type searches the word.
        if (JumpUtil.jumpToParseUri(suggestWord.getUrl())) return;
        if (StringUtil.isNotEmpty(suggestWord.getType())) {
            if ("h5".equalsIgnoreCase(suggestWord.getType())) {
                JumpUtil.jumpToParseUri(suggestWord.getUrl());
            } else if ("client".equalsIgnoreCase(suggestWord.getType())) {
                searchWord(suggestWord.getWord(), "");
            }
        } else {
            searchWord(suggestWord.getWord(), "");
        }
    }

    @Override
    public void loadSearchHistory() {
        // Uses the same "search_history" key that saving and clearing use; on failure the view
        // gets null.
        mSearchService.loadSearchHistory("search_history", new ICallback<List<String>>() {
            @Override
            public void success(List<String> data) {
                if (getView() != null) {
                    getView().updateSearchHistoryViewData(data);
                }
            }

            @Override
            public void failure(RxException error) {
                getView().updateSearchHistoryViewData(null);
            }
        });
    }

    @Override
    public void clearSearchHistory() {
        if(getView() == null) return;
        // The view is emptied before the stored history is cleared.
        getView().updateSearchHistoryViewData(null);
        // Cleared under the same "search_history" key that loading and saving use.
        mSearchService.clearSearchHistory("search_history");
    }

    @Override
    public void searchWord(AssociateWordEntity associateWordEntity, String spm) {
        // Follows the same path as searchWord(String, String), using the entity's word field.
        searchWord(associateWordEntity.word, spm);
    }

    @Override
    public void setSuggestWord(SuggestWord mSuggestWord) {
        // Used only by the empty-input fallback in userSearchWord(String).
        this.mSuggestWord = mSuggestWord;
    }
}
