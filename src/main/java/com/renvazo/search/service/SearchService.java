/*
 * Declares the search feature's data operations. Most calls take an RxSubscriber and return the
 * resulting Subscription so the caller can cancel it, while a few return an Observable that the
 * caller composes and subscribes to itself.
 */
package com.renvazo.search.service;

import com.renvazo.base.model.GuessLikeData;
import com.renvazo.factory.data.protocol.search.AssociateWordData;
import com.renvazo.factory.data.protocol.search.SearchArtisanData;
import com.renvazo.magic.recommend.model.RecommendForIndexData;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.search.data.ICallback;
import com.renvazo.search.data.SearchOption;
import com.renvazo.search.data.SearchResultProductData;
import com.renvazo.search.data.SearchResultShopData;
import com.renvazo.search.data.protocol.SearchHotSuggestData;
import com.renvazo.search.data.protocol.YimeiWikiItemDetailData;
import com.renvazo.search.data.protocol.YimeiWikiItemListData;
import com.renvazo.search.data.protocol.YimeiWikiTagItemData;
import com.renvazo.search.data.protocol.entity.CategorysData;
import com.renvazo.search.data.protocol.entity.SearchConfigData;
import com.renvazo.widget.model.RecommendStoreData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscription;

public interface SearchService {
    /**
     * Annotated as possibly null; in SearchServiceImpl the value is the subscription of the
     * scheduled, retried config stream.
     */
    @Nullable
    Subscription searchTabConfig(@NotNull Map<String, String> params, @NotNull RxSubscriber<CategorysData> subscriber);
    /**
     * Combines searchBannerConfig(params) with a recommended-store request built from
     * homepageParams and the "query" entry of params. When params has no "query" key, only the
     * banner config stream is returned. paramsOption is not read by SearchServiceImpl.
     */
    Observable<SearchConfigData> searchBannerConfigAll(Map<String, String> params, Map<String, String> paramsOption, HashMap<String, String> homepageParams);

    Observable<SearchConfigData> searchBannerConfig(Map<String, String> params);

    Subscription searchHotSuggest(RxSubscriber<SearchHotSuggestData> subscriber);

    Observable<AssociateWordData> getAssociateWord(String query,String category);

    /**
     * Returns nothing; the loaded history list reaches the caller only through the callback.
     */
    void loadSearchHistory(String text,ICallback<List<String>> callback);

    void saveOrUpdateSearchHistory(String text, String category);

    void clearSearchHistory(String category);

    /**
     * offset and number are handed unchanged to the repository, which applies them to the request,
     * and the implementation passes the first argument through as well.
     */
    Subscription searchProduct(String category, int offset, int number, Map<String, String> params, Map<String, String> headers, RxSubscriber<SearchResultProductData> subscriber);

    Subscription searchStudio(String category, int offset, int number, Map<String, String> params, Map<String, String> headers, RxSubscriber<SearchResultShopData> subscriber);

    Subscription searchOptions(String category, Map<String, String> headers, RxSubscriber<SearchOption> subscriber);

    Subscription searchArtisan(String category, int offset, int number, Map<String, String> params, Map<String, String> headers, RxSubscriber<SearchArtisanData> subscriber);

    Subscription searchRecommendProduct(int offset, int number, RxSubscriber<GuessLikeData> subscriber);

    Subscription searchRecommendData(String category, int offset, int number, Map<String, String> headers, RxSubscriber<RecommendForIndexData> subscriber);

    /**
     * The map is sent as request headers; searchBannerConfigAll fills it with common network
     * parameters plus the search query.
     */
    Observable<RecommendStoreData> loadRecommendStore(Map<String, String> headers);

    /**
     * 加载美容百科tab
     * @param subscriber 请求结果回调
     */
    Subscription loadYimeiWikiTab(HashMap<String, String> headers, final RxSubscriber<List<YimeiWikiTagItemData>> subscriber);


    /**
     * 加载美容百科详情
     * @param headers header，包括美容百科id
     * @param subscriber 订阅者
     * @return 订阅结果
     */
    Subscription loadYimeiWikiDetail(HashMap<String, String> headers, final RxSubscriber<YimeiWikiItemDetailData> subscriber);

    /**
     * 加载美容百科列表
     * @param headers 请求头参数，包括美容百科id
     * @param subscriber 订阅者
     * @return 订阅结果
     */
    Subscription loadYimeiWikiList(HashMap<String, String> headers, final RxSubscriber<YimeiWikiItemListData> subscriber);

}
