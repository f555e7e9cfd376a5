/*
 * Builds the search-related network requests and keeps a local search history in a content
 * provider. Each network method starts from NetUtils.getCommonMap(). Most search calls then add
 * caller maps and location and area values read through HRouter actions. Each creates a SearchApi
 * or RecommendApi client for a configured host and either returns the Observable or subscribes the
 * given RxSubscriber and returns the Subscription. The history methods map a search type name to a
 * stored type code (artisan 5, studio 6, otherwise 4). saveOrUpdateSearchHistory reads the pruned
 * history through loadSearchHistory before it updates or inserts a row.
 */
package com.renvazo.search.data.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.provider.Cyrilin;

import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.base.model.GuessLikeData;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.factory.data.protocol.search.AssociateWordData;
import com.renvazo.factory.data.protocol.search.SearchArtisanData;
import com.renvazo.factory.data.protocol.search.SearchStudioEntity;
import com.renvazo.magic.recommend.RecommendApi;
import com.renvazo.magic.recommend.model.RecommendForIndexData;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.renvazo.search.data.ICallback;
import com.renvazo.search.data.SearchOption;
import com.renvazo.search.data.SearchResultProductData;
import com.renvazo.search.data.SearchResultShopData;
import com.renvazo.search.data.api.SearchApi;
import com.renvazo.search.data.protocol.SearchHotSuggestData;
import com.renvazo.search.data.protocol.YimeiWikiItemDetailData;
import com.renvazo.search.data.protocol.YimeiWikiItemListData;
import com.renvazo.search.data.protocol.YimeiWikiTagItemData;
import com.renvazo.widget.model.BPavilionData;
import com.renvazo.widget.model.RecommendStoreData;
import com.renvazo.widget.model.RecommendStoreSimpleData;

import common.retrofit.RTHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit.RequestInterceptor;

import rx.Observable;
import rx.Subscription;

/**
 * Holds no fields, so every method builds its own parameter map and client and no state is carried
 * between calls.
 */
public class SearchRepository {

    /**
     * Caller params are merged over the common map, and no scheduler or result transformer is
     * applied, so the caller gets the raw string response and chooses the threads it runs on.
     */
    public Observable<String> searchConfig(Map<String, String> params) {
        Map<String, String> commonMap = NetUtils.getCommonMap();
        if (EmptyUtils.isNotEmpty(params)) {
            commonMap.putAll(params);
        }

        // Preview mode asks the server for draft content; it is put after the caller params, so it
        // overrides any viewMode passed in.
        if (Config.IS_MAGIC_PREVIEW) {
            commonMap.put("viewMode", "draft");
        }

        return RTHttpClient.create(SearchApi.class, Config.MAGIC_API_HOST)
                           .searchConfig(commonMap);
    }

    /**
     * Subscribes at once; the returned Subscription is what a caller must unsubscribe to drop the
     * response.
     */
    public Subscription searchHotSuggest(RxSubscriber<SearchHotSuggestData> subscriber) {
        Map<String, String> commonMap = NetUtils.getCommonMap();

        if (Config.IS_MAGIC_PREVIEW) {
            commonMap.put("viewMode", "draft");
        }

        return RTHttpClient.create(SearchApi.class, Config.MAGIC_API_HOST)
                           .searchHotSuggest(commonMap)
                           .compose(RxUtil.rxSchedulerHelper())
                           .compose(RxUtil.handleMyResult())
                           .subscribe(subscriber);
    }

    public Observable<AssociateWordData> getAssociateWord(final String word,
                                                          final String searchType) {

        // Maps the search type name to the code this endpoint takes: artisan 1, studio 2, product
        // 0. Any other value, including one that is already numeric, passes through unchanged. The
        // match is case-sensitive, and a null searchType makes the String switch throw
        // NullPointerException. These codes differ from the history codes below.
        String searchTypeStr;
        switch (searchType) {
            case "artisan":
                searchTypeStr = "1";
                break;
            case "studio":
                searchTypeStr = "2";
                break;
            case "product":
                searchTypeStr = "0";
                break;
            default:
                searchTypeStr = searchType;
                break;
        }
        // Scheduler and result handling are applied, but nothing subscribes here; the caller
        // subscribes to start the request.
        return RTHttpClient.create(SearchApi.class, Config.SEARCH_URL)
                           .getAssociateWord(searchTypeStr, word, NetUtils.getCommonMap())
                           .compose(RxUtil.rxSchedulerHelper())
                           .compose(RxUtil.handleMyResult());

    }

    /**
     * 加载缓存的历史搜索词
     */
    public void loadSearchHistory(String type, final ICallback<List<String>> callback) {

        // An empty or null type reads code 4. Otherwise the lowercased name maps artisan to 5,
        // studio to 6 and anything else to 4, so "Artisan" and "artisan" share one list.
        if (EmptyUtils.isEmpty(type)) {
            type = "4";
        } else {

            switch (type.toLowerCase()) {
                case "artisan":
                    type = "5";
                    break;
                case "studio":
                    type = "6";
                    break;
                default:
                    type = "4";
                    break;
            }
        }

        Context context = BaseApplication.getInstance();

        // The concatenated code is always one of the three fixed values above, and only one type
        // is selected, so the sort is effectively newest time first.
        Cursor cursor = context.getContentResolver()
                               .query(Cyrilin.SearchColumns.CONTENT_URI, null,
                                      "type = " + type, null,
                                      "type DESC, time DESC ");

        // Collects at most 15 distinct queries, newest first.
        List<String> queryList = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String query = cursor.getString(cursor.getColumnIndex("query"));

                    // An older row repeating a query already kept is deleted, so each query keeps
                    // only its newest row; reading the history also prunes the table.
                    if (queryList.contains(query)) {
                        context.getContentResolver()
                               .delete(Cyrilin.SearchColumns.CONTENT_URI,
                                       "_id = " + cursor
                                               .getLong(cursor.getColumnIndex
                                                               ("_id")),
                                       null);
                    } else {

                        // Example: with 20 distinct queries stored, the 15 newest are returned and
                        // the rows of the 5 oldest are deleted.
                        if (queryList.size() < 15) {

                            queryList.add(query);
                        } else {
                            // 超过15的全部删除
                            context.getContentResolver()
                                   .delete(Cyrilin.SearchColumns.CONTENT_URI,
                                           "_id = " + cursor
                                                   .getLong(cursor.getColumnIndex
                                                                   ("_id")),
                                           null);
                        }
                    }
                } while (cursor.moveToNext());
            }

            // When the provider returns a null cursor, nothing is deleted and the callback still
            // receives an empty list.
            cursor.close();
        }

        // The callback runs synchronously on the calling thread, after all deletes, and failure is
        // never invoked here.
        callback.success(queryList);
    }

    public void saveOrUpdateSearchHistory(final String searchWord, String type) {
        // loadSearchHistory expects the search type name, not the stored type code
        final String searchType = type;

        // Same mapping as loadSearchHistory, so the code used for update or insert matches the
        // list that was just read.
        if (EmptyUtils.isEmpty(type)) {
            type = "4";
        } else {

            switch (type.toLowerCase()) {
                case "artisan":
                    type = "5";
                    break;
                case "studio":
                    type = "6";
                    break;
                default:
                    type = "4";
                    break;
            }
        }

        final String finalType = type;
        // Because loadSearchHistory calls back synchronously, the update or insert finishes before
        // this method returns, and the table has already been pruned to 15 distinct entries of
        // this type.
        loadSearchHistory(searchType, new ICallback<List<String>>() {

            @Override
            public void success(List<String> result) {
                Context context = BaseApplication.getInstance();
                ContentValues values = new ContentValues();
                // A word among the kept 15 only gets a fresh time, which moves it to the front of
                // the next load. A word beyond them was just deleted by the load, so it is
                // inserted again as a new row.
                if (result != null && result.contains(searchWord)) {
                    //存在就更新时间
                    values.put("time", System.currentTimeMillis());
                    context.getContentResolver()
                           .update(Cyrilin.SearchColumns.CONTENT_URI, values, "query = ?  and type = ? ",
                                   new String[]{searchWord, "" + finalType});
                } else {
                    //不存在则插入
                    values.put("query", searchWord);
                    values.put("time", System.currentTimeMillis());
                    values.put("type", finalType);
                    context.getContentResolver()
                           .insert(Cyrilin.SearchColumns.CONTENT_URI, values);
                }
            }

            // Never reached from loadSearchHistory, which only calls success.
            @Override
            public void failure(RxException e) {

            }
        });
    }

    public void clearSearchHistory(String type) {

        // An empty or null type deletes nothing, while load and save fall back to code 4. This
        // switch does not lowercase, so "Artisan" maps to 4 rather than 5.
        if (StringUtil.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "artisan":
                type = "5";
                break;
            case "studio":
                type = "6";
                break;
            default:
                type = "4";
                break;
        }

        Context context = BaseApplication.getInstance();
        // Removes every row stored under the type code.
        context.getContentResolver()
               .delete(Cyrilin.SearchColumns.CONTENT_URI,
                       "type = " + type, null);
    }

    /**
     * Pages by start and num. params are merged first and extraMap second, so extraMap wins on a
     * shared key. Location and areaId are put after both, so they override the same keys from
     * either map.
     */
    public Subscription searchStudio(String query, int start, int num, Map<String, String> extraMap,
                                     Map<String, String> params,
                                     RxSubscriber<SearchResultShopData> subscriber) {
        Map<String, String> commonMap = NetUtils.getCommonMap();
        if (params != null && !params.isEmpty()) {
            commonMap.putAll(params);
        }

        if (extraMap != null && !extraMap.isEmpty()) {
            commonMap.putAll(extraMap);
        }

        // Location values come through router actions. Both must be non-empty for either to be
        // sent.
        String lat = (String) HRouter.action(Utils.action("action/address/global/latitude/e6"));
        String lon = (String) HRouter.action(Utils.action("action/address/global/longitude/e6"));
        if (StringUtil.isNotEmpty(lat, lon)) {
            commonMap.put("latitude", lat);
            commonMap.put("longitude", lon);
        } else {
            // Without a location a radius filter cannot apply. The entry is dropped (removing a
            // key from the key set removes it from the map) and a toast is shown. With no radius
            // key, the request goes out without location and without a toast.
            if (commonMap.keySet().contains("radius")) {
                commonMap.keySet().remove("radius");
                ToastUtil.show(BaseApplication.getInstance(), "\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f\u5931\u8d25!\u65e0\u6cd5\u83b7\u53d6\u9644\u8fd1\u54c1\u724c\u9986\u4fe1\u606f!");
            }
        }

        String areaId = (String) HRouter.action(Utils.action("action/address/global/areaId"));
        if (StringUtil.isNotEmpty(areaId)) {
            commonMap.put("areaId", areaId);
        }

        // The interceptor is null when extraMap is empty; otherwise it adds the spmPre and scmPre
        // headers.
        return RTHttpClient.create(SearchApi.class, Config.SEARCH_URL, getExtraMapInterceptor(extraMap))
                           .queryStudio(query, start, num, commonMap)
                           .compose(RxUtil.rxSchedulerHelper())
                           .compose(RxUtil.handleMyResult())
                           .subscribe(subscriber);

    }

    /**
     * Takes no params map and does no radius handling. Location is sent only when both values are
     * present.
     */
    public Subscription searchOptions(String query, Map<String, String> extraMap, RxSubscriber<SearchOption> subscriber) {
        Map<String, String> commonMap = NetUtils.getCommonMap();

        if (extraMap != null && !extraMap.isEmpty()) {
            commonMap.putAll(extraMap);
        }

        String lat = (String) HRouter.action(Utils.action("action/address/global/latitude/e6"));
        String lon = (String) HRouter.action(Utils.action("action/address/global/longitude/e6"));
        if (StringUtil.isNotEmpty(lat, lon)) {
            commonMap.put("latitude", lat);
            commonMap.put("longitude", lon);
        }

        String areaId = (String) HRouter.action(Utils.action("action/address/global/areaId"));
        if (StringUtil.isNotEmpty(areaId)) {
            commonMap.put("areaId", areaId);
        }

        return RTHttpClient.create(SearchApi.class, Config.SEARCH_URL, getExtraMapInterceptor(extraMap))
                           .searchOptions(query, commonMap)
                           .compose(RxUtil.rxSchedulerHelper())
                           .compose(RxUtil.handleMyResult())
                           .subscribe(subscriber);
    }

    /**
     * Same merge order and radius handling as searchStudio, with its own toast text.
     */
    public Subscription searchArtisan(String query, int start, int num,
                                      Map<String, String> extraMap,
                                      Map<String, String> params,
                                      RxSubscriber<SearchArtisanData> subscriber) {
        Map<String, String> commonMap = NetUtils.getCommonMap();
        if (params != null && !params.isEmpty()) {
            commonMap.putAll(params);
        }

        if (extraMap != null && !extraMap.isEmpty()) {
            commonMap.putAll(extraMap);
        }

        String lat = (String) HRouter.action(Utils.action("action/address/global/latitude/e6"));
        String lon = (String) HRouter.action(Utils.action("action/address/global/longitude/e6"));
        if (StringUtil.isNotEmpty(lat, lon)) {
            commonMap.put("latitude", lat);
            commonMap.put("longitude", lon);
        } else {
            if (commonMap.keySet().contains("radius")) {
                commonMap.keySet().remove("radius");
                ToastUtil.show(BaseApplication.getInstance(), "\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f\u5931\u8d25!\u65e0\u6cd5\u83b7\u53d6\u9644\u8fd1\u624b\u827a\u4eba\u4fe1\u606f!");
            }
        }

        String areaId = (String) HRouter.action(Utils.action("action/address/global/areaId"));
        if (StringUtil.isNotEmpty(areaId)) {
            commonMap.put("areaId", areaId);
        }
        // Set last, so hiddenCross is always 1 whatever the caller maps held.
        commonMap.put("hiddenCross", "1");

        return RTHttpClient.create(SearchApi.class, Config.SEARCH_URL, getExtraMapInterceptor(extraMap))
                           .queryArtisan(query, start, num, commonMap)
                           .compose(RxUtil.rxSchedulerHelper())
                           .compose(RxUtil.handleMyResult())
                           .subscribe(subscriber);

    }

    /**
     * Same as searchArtisan, with a product toast and the extra from_app value.
     */
    public Subscription searchProduct(String query, int start, int num,
                                      Map<String, String> extraMap,
                                      Map<String, String> params,
                                      RxSubscriber<SearchResultProductData> subscriber) {
        Map<String, String> commonMap = NetUtils.getCommonMap();
        if (params != null && !params.isEmpty()) {
            commonMap.putAll(params);
        }

        if (extraMap != null && !extraMap.isEmpty()) {
            commonMap.putAll(extraMap);
        }

        String lat = (String) HRouter.action(Utils.action("action/address/global/latitude/e6"));
        String lon = (String) HRouter.action(Utils.action("action/address/global/longitude/e6"));
        if (StringUtil.isNotEmpty(lat, lon)) {
            commonMap.put("latitude", lat);
            commonMap.put("longitude", lon);
        } else {
            if (commonMap.keySet().contains("radius")) {
                commonMap.keySet().remove("radius");
                ToastUtil.show(BaseApplication.getInstance(), "\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f\u5931\u8d25!\u65e0\u6cd5\u83b7\u53d6\u9644\u8fd1\u4f5c\u54c1\u4fe1\u606f!");
            }
        }

        String areaId = (String) HRouter.action(Utils.action("action/address/global/areaId"));
        if (StringUtil.isNotEmpty(areaId)) {
            commonMap.put("areaId", areaId);
        }
        commonMap.put("hiddenCross", "1");
        // Also fixed after all merges, so callers cannot change from_app.
        commonMap.put("from_app", "list");

        return RTHttpClient.create(SearchApi.class, Config.SEARCH_URL, getExtraMapInterceptor(extraMap))
                           .queryProduct(query, start, num, commonMap)
                           .compose(RxUtil.rxSchedulerHelper())
                           .compose(RxUtil.handleMyResult())
                           .subscribe(subscriber);

    }

    /**
     * Reads the latitude and longitude actions without the e6 suffix that the search calls use. It
     * sends to ROOT_V3_URL with only common, location and area values.
     */
    public Subscription searchRecommendProduct(int start, int num,
                                               RxSubscriber<GuessLikeData> subscriber) {

        Map<String, String> commonMap = NetUtils.getCommonMap();

        String lat = (String) HRouter.action(Utils.action("action/address/global/latitude"));
        String lon = (String) HRouter.action(Utils.action("action/address/global/longitude"));

        if (StringUtil.isNotEmpty(lat, lon)) {
            commonMap.put("latitude", lat);
            commonMap.put("longitude", lon);
        }

        String areaId = (String) HRouter.action(Utils.action("action/address/global/areaId"));
        if (StringUtil.isNotEmpty(areaId)) {
            commonMap.put("areaId", areaId);
        }

        return RTHttpClient.create(SearchApi.class, Config.ROOT_V3_URL)
                           .guessYouLikeForNoSearchResult(start, num, commonMap)
                           .compose(RxUtil.rxSchedulerHelper())
                           .compose(RxUtil.handleMyResult())
                           .subscribe(subscriber);
    }

    /**
     * The caller's commonMap is merged last. Its keys override num, start, query, location and
     * areaId set here.
     */
    public Subscription searchRecommendData(String query, int start, int num, Map<String, String> commonMap,
                                            RxSubscriber<RecommendForIndexData> subscriber) {
        Map<String, String> map = NetUtils.getCommonMap();
        String lat = (String) HRouter.action(Utils.action("action/address/global/latitude"));
        String lon = (String) HRouter.action(Utils.action("action/address/global/longitude"));
        if (StringUtil.isNotEmpty(lat, lon)) {
            map.put("latitude", lat);
            map.put("longitude", lon);
        }

        String areaId = (String) HRouter.action(Utils.action("action/address/global/areaId"));
        if (StringUtil.isNotEmpty(areaId)) {
            map.put("areaId", areaId);
        }

        map.put("num", String.valueOf(num));
        map.put("start", String.valueOf(start));
        // A null or empty query is sent as an empty value rather than left out.
        map.put("query", !StringUtil.isNotEmpty(query) ? "" : query);

        if (EmptyUtils.isNotEmpty(commonMap)) {
            map.putAll(commonMap);
        }

        return RTHttpClient.create(RecommendApi.class, Config.SEARCH_URL)
                           .requestSearchRecommendData(map)
                           .compose(RxUtil.rxSchedulerHelper())
                           .compose(RxUtil.handleMyResult())
                           .subscribe(subscriber);
    }

    /**
     * 其他搜索的推荐位接口，兼容BPavillion，推荐品牌馆，推荐SPU
     */
    public Observable<RecommendStoreData> loadRecommendStore(Map<String, String> params) {
        // Location and area go in first and params last, so a caller can override them.
        Map<String, String> commonMap = NetUtils.getCommonMap();

        //地址信息
        String lat = (String) HRouter.action(Utils.action("action/address/global/latitude"));
        String lon = (String) HRouter.action(Utils.action("action/address/global/longitude"));
        if (StringUtil.isNotEmpty(lat, lon)) {
            commonMap.put("latitude", lat);
            commonMap.put("longitude", lon);
        }
        String areaId = (String) HRouter.action(Utils.action("action/address/global/areaId"));
        if (StringUtil.isNotEmpty(areaId)) {
            commonMap.put("areaId", areaId);
        }

        if (params != null && !params.isEmpty()) {
            commonMap.putAll(params);
        }

        // The body is read as a plain string and parsed by hand before handleMyResult, because the
        // shape of the inner data depends on its type field.
        return RTHttpClient.create(SearchApi.class, Config.SEARCH_URL)
                           .loadRecommendStore(commonMap)
                           .compose(RxUtil.rxSchedulerHelper())
                           .map(s -> {

                               // An empty body maps to null instead of a response object.
                               if (StringUtil.isEmpty(s)) {
                                   return null;
                               }

                               RecommendStoreData data;
                               BaseResp<RecommendStoreData> baseResp = new BaseResp<>();

                               try {
                                   JSONObject jsonObject = new JSONObject(s);
                                   baseResp.success = jsonObject.optBoolean("success");
                                   // When success is false, only apiMessage is copied and data
                                   // stays unset.
                                   if (baseResp.success) {
                                       JSONObject o = jsonObject.optJSONObject("data");
                                       // A successful response without a data object is returned
                                       // with null data.
                                       if (o == null) {
                                           return baseResp;
                                       }

                                       data = new RecommendStoreData();
                                       baseResp.data = data;

                                       // optString gives the nested value as text, or an empty
                                       // string when it is absent. In that case nothing is parsed
                                       // and data carries only its type.
                                       String dataStr = o.optString("data");
                                       int type = o.optInt("type");
                                       data.setType(type);

                                       if (StringUtil.isNotEmpty(dataStr)) {
                                           // Example:
                                           // {"success":true,"data":{"type":6,"data":{…}}} yields
                                           // BPavilionData. Types 2 and 7 yield
                                           // SearchStudioEntity, and both are stored through
                                           // setSearchStudioEntity. Every other type yields
                                           // RecommendStoreSimpleData, including 0, which optInt
                                           // returns when type is missing.
                                           if (type == 2 || type == 7) {
                                               SearchStudioEntity searchStudioEntity = new Gson().fromJson(dataStr, SearchStudioEntity.class);
                                               data.setSearchStudioEntity(searchStudioEntity);
                                           } else if (type == 6) {
                                               BPavilionData searchStudioEntity = new Gson().fromJson(dataStr, BPavilionData.class);
                                               data.setSearchStudioEntity(searchStudioEntity);
                                           } else {
                                               RecommendStoreSimpleData recommendStoreSimpleData = new Gson().fromJson(dataStr, RecommendStoreSimpleData.class);
                                               data.setRecommendStoreSimpleData(recommendStoreSimpleData);
                                           }
                                       }
                                   } else {
                                       baseResp.apiMessage = jsonObject.optString("apiMessage");
                                   }

                               } catch (Exception e) {
                                   // A parse error is only logged, and baseResp is still returned
                                   // with whatever fields were set before the error.
                                   LogUtils.e(e.getMessage());
                               }
                               return baseResp;
                           })
                           .compose(RxUtil.handleMyResult());
    }

    /*************************   益美百科     ********************************/

    /**
     * 加载益美百科Tab
     */
    public Subscription loadYimeiWikiTab(HashMap<String, String> params, RxSubscriber<List<YimeiWikiTagItemData>> subscriber) {
        // Sent to NEW_COUPON_HOST and composed with the single combineSchedulerResult transformer,
        // not the separate scheduler and result transformers the search methods use.
        Map<String, String> commonMap = NetUtils.getCommonMap();
        if (EmptyUtils.isNotEmpty(params)) {
            commonMap.putAll(params);
        }
        return RTHttpClient.create(SearchApi.class, Config.NEW_COUPON_HOST).loadYimeiWikiTab(commonMap)
                           .compose(RxUtil.<List<YimeiWikiTagItemData>>combineSchedulerResult())
                           .subscribe(subscriber);
    }


    /**
     * 益美百科Item详情
     */
    public Subscription loadYimeiWikiDetail(HashMap<String, String> params, RxSubscriber<YimeiWikiItemDetailData> subscriber) {
        // Same host, merge and transformer as loadYimeiWikiTab, for a single item.
        Map<String, String> commonMap = NetUtils.getCommonMap();
        if (EmptyUtils.isNotEmpty(params)) {
            commonMap.putAll(params);
        }
        return RTHttpClient.create(SearchApi.class, Config.NEW_COUPON_HOST).loadYimeiWikiDetail(commonMap)
                           .compose(RxUtil.<YimeiWikiItemDetailData>combineSchedulerResult())
                           .subscribe(subscriber);
    }

    /**
     * 益美百科或者护理技巧
     */
    public Subscription loadYimeiWikiList(HashMap<String, String> params, RxSubscriber<YimeiWikiItemListData> subscriber) {
        // Same host, merge and transformer as loadYimeiWikiTab, for a list.
        Map<String, String> commonMap = NetUtils.getCommonMap();
        if (EmptyUtils.isNotEmpty(params)) {
            commonMap.putAll(params);
        }
        return RTHttpClient.create(SearchApi.class, Config.NEW_COUPON_HOST).loadYimeiWikiList(commonMap)
                           .compose(RxUtil.<YimeiWikiItemListData>combineSchedulerResult())
                           .subscribe(subscriber);
    }

    /**
     * Returns null for a null or empty extraMap. The callers pass that straight to
     * RTHttpClient.create.
     */
    private RequestInterceptor getExtraMapInterceptor(Map<String, String> extraMap) {
        if (EmptyUtils.isEmpty(extraMap)) {
            return null;
        }

        // Both values are read once, when the interceptor is built, so later changes to extraMap
        // do not reach the headers. They are also sent as query parameters, because the callers
        // merged extraMap into the request map.
        final String spmPre = extraMap.get("spmPre");
        final String scmPre = extraMap.get("scmPre");

        return requestFacade -> {
            if (EmptyUtils.isNotEmpty(spmPre)) {
                try {
                    // The header is added only when spmPre is non-empty. The value is URL-encoded
                    // as UTF-8, so "a b" becomes "a+b". Every Java platform must support UTF-8, so
                    // the catch is not expected to run.
                    requestFacade.addHeader("spmPre", URLEncoder.encode(spmPre, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            if (EmptyUtils.isNotEmpty(scmPre)) {
                try {
                    // Follows the same rule as spmPre. When neither key is present, the
                    // interceptor adds no headers.
                    requestFacade.addHeader("scmPre", URLEncoder.encode(scmPre, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
