/*
 * Declares the two sides of the search input screen. View methods receive hot suggestions,
 * history, associate words and per-type suggest words, and SearchPresenter passes null to clear a
 * list or report a failed load. Presenter methods cover choosing a type, typing, submitting and
 * managing history.
 */
package com.renvazo.search.presenter.contract;

import cn.cyrilin.base.search.model.SuggestWord;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.factory.data.protocol.search.AssociateWordData;
import com.renvazo.factory.data.protocol.search.AssociateWordEntity;
import com.renvazo.search.data.protocol.SearchHotSuggestData;

import java.util.HashMap;
import java.util.List;

public interface SearchContract {
    interface View extends BaseView {
        void updateSuggestViewData(SearchHotSuggestData data);

        void updateSearchHistoryViewData(List<String> data);

        void updateSearchAssociateWord(AssociateWordData data);

        void updateSuggestWord(List<SuggestWord> words);
    }

    interface Presenter extends BasePresenter<View> {
        void setSearchType(String type);

        void searchWord(String searchWord, String spm);

        /**
         * 用户搜索
         *
         * @param searchWord
         */
        void userSearchWord(String searchWord);

        void userSearchWord(SuggestWord searchWord);

        /**
         * Map passed on to the result screen when a search opens it.
         */
        void setParamsForResult(HashMap data);

        /**
         * SearchPresenter returns "0", "1" or "2" for product, artisan and studio.
         */
        String getBiSearchType();

        void jumpSearch(String key, String spm);

        void searchSuggestWord(SuggestWord suggestWord);

        void loadHotSuggest();

        void clearSearchHistory();

        void getAssociateWord(String searchWord);

        void loadSearchHistory();

        String getSearchType();

        void searchWord(AssociateWordEntity associateWordEntity, String spm);

        void setSuggestWord(SuggestWord suggestWord);
    }
}
