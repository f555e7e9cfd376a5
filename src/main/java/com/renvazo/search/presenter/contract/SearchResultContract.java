/*
 * Declares the contract between the search result screen and its presenter. The Presenter holds
 * the search word and type, filter and category selections, reserve time, recommendation paging
 * and spm values. It also starts product, studio and artisan searches, each returning an rx
 * Subscription. The View receives each result kind together with its start offset and a tab-change
 * flag, plus header, recommendation, address and widget updates.
 */
package com.renvazo.search.presenter.contract;

import android.os.Bundle;

import com.renvazo.base.address.model.Address;
import com.renvazo.base.search.model.BeginEndTimeEntity;
import com.renvazo.base.search.model.SearchArtisanEntity;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.factory.data.protocol.search.SearchArtisanData;
import com.renvazo.magic.recommend.model.RecommendForIndexData;
import com.renvazo.magic.recommend.model.RecommendForIndexItem;
import com.renvazo.search.adapter.SearchResultAdapter;
import com.renvazo.search.data.SearchResultProduct;
import com.renvazo.search.data.SearchResultProductData;
import com.renvazo.search.data.SearchResultShop;
import com.renvazo.search.data.SearchResultShopData;
import com.renvazo.search.data.protocol.BannerTab;
import com.renvazo.search.data.protocol.FilterOption;
import com.renvazo.search.data.protocol.entity.SearchWidgetLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import rx.Subscription;

public interface SearchResultContract {
    interface Presenter extends BasePresenter<SearchResultContract.View> {
        void setSearchWord(String searchWord);

        String getSearchWord();

        void setSearchType(String searchType);

        String getSearchType();

        String getSearchTypeStr();

        void searchRecommendProduct(int shopId);

        /**
         * offset 0 reloads the result list and -1 loads the next page; the three-argument form
         * adds extra filter params and an isChangeTab flag.
         */
        void search(int offset);

        /**
         * isChangeTab is handed back to the view update methods together with offset.
         */
        void search(int offset, Map<String, String> filterMap, boolean isChangeTab);

        void resetSearch();

        void setData(List<SearchResultProduct> products, List<SearchResultShop> shops, List<SearchArtisanEntity> designers, List<RecommendForIndexItem> recommend);

        void updateSearchType(BannerTab item);

        void setCategorySelect(int primaryId, FilterOption item);

        Map<Integer, FilterOption> getCategorySelectMap();

        void setVertical(boolean vertical);

        boolean getLastVertical();

        void setRecommend(boolean isRecommend);

        boolean isRecommend();

        void setOriginParam(Map<String, String> params);

        void setPageSpm(String pageSpm, String spm
                , String scm);

        /**
         * May return null, so callers must handle a missing page spm.
         */
        @Nullable
        String getPageSpm();

        void setParamsRecommendStore(HashMap<String, String> recommendParams);

        int getRecommendPageNo();

        void setRecommendPageNo(int recommendPageNo);

        void loadMoreRecommend();

        void biUpdateSearchTab(int categoryIndex);

        /**
         * The map passed here is what getFilterSelected hands back; the quick-filter setter below
         * has no matching getter in this contract.
         */
        void setFilterSelected(Map<String, List<FilterOption>> mermaid);

        Map<String, List<FilterOption>> getFilterSelected();

        void setQuickFilterSelected(Map<String, List<FilterOption>> mermaid);

        String getCurrentSpm();

        /**
         * The three per-type searches take the same arguments (spm, page, extra params, refresh
         * flag) and return the Subscription of the request they start.
         */
        Subscription searchStudio(String spm, int page, Map<String, String> param, boolean refresh);

        Subscription searchArtisan(String spm, int page, Map<String, String> param, boolean refresh);

        Subscription searchProduct(String spm, int page, Map<String, String> param, boolean refresh);

        /**
         * offset is passed on to search, as in search(int).
         */
        void refresh(int offset);

        void loadMore();

        String getApiVersion();

        SearchWidgetLayout getCurrentConfigWidget();

        /**
         * Builds a string map from the given Bundle, the same map type onPageStart takes.
         */
        Map<String, String> getBiMap(Bundle args);

        void loadReserveAddress();

        /**
         * Reserve times are keyed by string, the same map type searchFilter takes with the filter
         * list.
         */
        void setReserveTime(Map<String, BeginEndTimeEntity> reserveTime);

        Map<String, BeginEndTimeEntity> getReserveTime();

        void searchFilter(List<FilterOption> list, Map<String, BeginEndTimeEntity> time);

        void searchBannerConfig();

        void clickProduct(SearchResultProduct item, int position, Address mReserveAddressData);

        void clickArtisan(SearchArtisanEntity item, int position, Address address);

        void uploadExposureBiData(SearchResultAdapter adapter);

        boolean isHeaderContentEmpty();
    }

    interface View extends BaseView {

        /**
         * start and isChangeType are the offset and isChangeTab values passed to search, so the
         * view can tell appending from replacing.
         */
        void updateSearchProductViewData(SearchResultProductData data, int start, boolean isChangeType);

        /**
         * start and isChangeType mean the same here as for products.
         */
        void updateSearchStudioViewData(SearchResultShopData data,int start,boolean isChangeType);

        /**
         * Takes a string and the full list of widget layouts, unlike getCurrentConfigWidget, which
         * returns one.
         */
        void updateConfigWidgetViewData(String s, List<SearchWidgetLayout> layouts);
        /**
         * start and isChangeType mean the same here as for products.
         */
        void updateSearchArtisanViewData(SearchArtisanData data,int start,boolean isChangeType);

        /**
         * Unlike the three result updates, this one gets only a start value and no tab-change
         * flag.
         */
        void updateSearchRecommendProduct(RecommendForIndexData data, int start);

        void updateHeaderViewData();

        void updateRecommendStoreViewData();

        void updateReserveAddressViewData(Address data);

        /**
         * Gets the page URL with its BI map when the page starts.
         */
        void onPageStart(String pageUrl,Map<String,String> biMap);
    }
}
