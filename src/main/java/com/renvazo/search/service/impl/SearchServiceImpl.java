/*
 * Serves search data by delegating most calls to a SearchRepository created with the instance, and
 * adds its own logic only around the raw search-config JSON string. searchBannerConfig retries
 * that request, decodes it with Gson into SearchConfigData and, as a side effect, may open a popup
 * ad dialog through fetchExtraWidgetData. searchBannerConfigAll zips that result with a
 * recommended-store request and injects the store into a matching widget. searchTabConfig reads
 * the same config JSON by hand with org.json to build a CategorysData, and on missing structure it
 * logs through error() and emits null instead of failing.
 */
package com.renvazo.search.service.impl;

import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renvazo.base.model.GuessLikeData;
import com.renvazo.factory.data.protocol.search.AssociateWordData;
import com.renvazo.factory.data.protocol.search.SearchArtisanData;
import com.renvazo.magic.recommend.model.RecommendForIndexData;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseRespRet;
import com.renvazo.rx.RetryWithDelay;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.renvazo.search.data.ICallback;
import com.renvazo.search.data.SearchOption;
import com.renvazo.search.data.SearchResultProductData;
import com.renvazo.search.data.SearchResultShopData;
import com.renvazo.search.data.protocol.SearchHotSuggestData;
import com.renvazo.search.data.protocol.YimeiWikiItemDetailData;
import com.renvazo.search.data.protocol.YimeiWikiItemListData;
import com.renvazo.search.data.protocol.YimeiWikiTagItemData;
import com.renvazo.search.data.protocol.entity.CategoryContent;
import com.renvazo.search.data.protocol.entity.CategoryEntity;
import com.renvazo.search.data.protocol.entity.CategoryWidget;
import com.renvazo.search.data.protocol.entity.CategorysData;
import com.renvazo.search.data.protocol.entity.SearchConfigData;
import com.renvazo.search.data.protocol.entity.SearchWidgetAdDialogData;
import com.renvazo.search.data.protocol.entity.SearchWidgetLayout;
import com.renvazo.search.data.protocol.parser.SearchTabParser;
import com.renvazo.search.data.repository.SearchRepository;
import com.renvazo.search.service.SearchService;
import com.renvazo.widget.model.HomePageData;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.RecommendStoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class SearchServiceImpl implements SearchService {
    /**
     * Owned by this instance and used by every data method; no other state is kept, so calls do
     * not depend on each other's order.
     */
    private SearchRepository mSearchRepository;

    public SearchServiceImpl() {
        mSearchRepository = new SearchRepository();
    }

    @Override
    public Observable<SearchConfigData> searchBannerConfigAll(Map<String, String> params, Map<String, String> paramsOption, HashMap<String, String> homepageParams) {
        // Built before the "query" check so that the same stream can be returned as-is when no
        // query is present.
        Observable<SearchConfigData> obSearchBanner = searchBannerConfig(params);

        String queryStr = null;
        // containsKey is used, so a "query" key mapped to null still takes the zip path, with a
        // null query sent to the store request.
        if (params.containsKey("query")) {
            queryStr = params.get("query");
        } else {
            return obSearchBanner;
        }

        // Starts from the common network map; homepageParams are added next, and "query" is put
        // last, so it overrides any "query" that homepageParams carried.
        final Map<String, String> storeParams = NetUtils.getCommonMap();

        if (EmptyUtils.isNotEmpty(homepageParams)) {
            storeParams.putAll(homepageParams);
        }
        storeParams.put("query", queryStr);

        Observable<RecommendStoreData> obRecommend = loadRecommendStore(storeParams);

        // zip pairs the first config with the first store result and emits only when both have
        // emitted; an error from either request ends the combined stream with that error.
        return Observable.zip(obSearchBanner, obRecommend, (config, recommendStore) -> {
            // searchBannerConfig maps an empty or unparsable response to null, and that null is
            // passed on unchanged.
            if (config == null) {
                return null;
            }

            if (recommendStore == null) {
                return config;
            }

            // The store is written into the config object itself, which is then returned, so no
            // copy is made.
            List<SearchWidgetLayout> widgets = config.getWidgets();

            if (widgets == null || widgets.isEmpty()) {
                return config;
            }

            for (SearchWidgetLayout data : widgets) {
                if (data == null) {
                    continue;
                }

                // Only layouts flagged as product widgets are searched. Inside each one, the first
                // inner widget named "SearchRecommendShop" (case-insensitive) receives the store,
                // and the outer loop keeps going so later product layouts can be filled too.
                if (data.isProductWidget()) {
                    if ((data.getData() == null)) {
                        continue;
                    }

                    List<HomePageWidget> layoutData = data.getData().getWidgets();

                    if (EmptyUtils.isEmpty(layoutData)) {
                        continue;
                    }

                    for (HomePageWidget widget : layoutData) {
                        if (widget == null) {
                            continue;
                        }

                        if ("SearchRecommendShop".equalsIgnoreCase(widget.name)) {
                            widget.data = recommendStore;
                            break;
                        }
                    }
                }
            }

            return config;
        });
    }

    @Override
    public Observable<SearchConfigData> searchBannerConfig(Map<String, String> params) {
        // RetryWithDelay resubscribes the repository request when it errors. The map then turns
        // each JSON string into SearchConfigData, or null when the string is empty or fails to
        // parse, so the stream emits null rather than an error in those cases.
        return mSearchRepository.searchConfig(params).retryWhen(new RetryWithDelay()).map(json -> {
            long start = System.currentTimeMillis();
            BaseRespRet<SearchConfigData> _data = null;
            // A fresh Gson is built for each response. The SearchTabParser adapter decodes every
            // HomePageWidget nested in the config, so widget payloads take the types that the
            // parser chooses.
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(HomePageWidget.class, new SearchTabParser());
            builder.serializeNulls();
            Gson gson = builder.create();

            if (StringUtil.isNotEmpty(json)) {
                // Runs before the main parse on every non-empty response, so the popup may be
                // shown even when the parse that follows fails.
                fetchExtraWidgetData(json);

                try {
                    _data = gson.fromJson(json, new TypeToken<BaseRespRet<SearchConfigData>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    LogUtils.e(e.getMessage());

                    return null;
                }
            }

            long end = System.currentTimeMillis();

            // Logs the time spent on decoding, measured from the start of this mapping step.
            LogUtils.i("searchBannerConfig cost:\t" + (end - start));

            if (_data == null) {
                return null;
            }

            // Only the inner data is kept; fields on the response wrapper are dropped here.
            SearchConfigData data = _data.getData();

            return data;
        });
    }

    /**
     * Parses the same response a second time with a plain Gson as BaseResp<HomePageData> and looks
     * for a "PopupAD" widget. Any exception in the process is caught and logged, so this step
     * cannot break the config stream.
     */
    private void fetchExtraWidgetData(String json) {
        try {
            Gson gson = new Gson();
            BaseResp<HomePageData> data = gson.fromJson(json, new TypeToken<BaseResp<HomePageData>>() {
            }.getType());

            if (data == null || data.data == null || EmptyUtils.isEmpty(data.data.widgets)) {
                return;
            }

            for (HomePageWidget widget : data.data.widgets) {

                // Widgets without usable dialog data are skipped with continue; every other path
                // breaks, so at most one "PopupAD" widget is acted on per response.
                if (widget.name.equalsIgnoreCase("PopupAD")) {
                    if (widget.data == null) {
                        continue;
                    }

                    // Round-trips the generically decoded payload through JSON to convert it into
                    // the typed SearchWidgetAdDialogData.
                    String temp = gson.toJson(widget.data);

                    if (temp == null) {
                        continue;
                    }

                    SearchWidgetAdDialogData dialogData = gson.fromJson(temp, new TypeToken<SearchWidgetAdDialogData>() {
                    }.getType());

                    if (dialogData == null) {
                        continue;
                    }

                    // The shown-state key is derived from the button image URL, so a new button
                    // image counts as a new dialog.
                    String sign = Utils.md5Signture(dialogData.getBtnImg());

                    //  每天只展示一次, 第二天 需要重新展示
                    if (ExpandSettings.getAdDialog(sign) && dialogData.isDayOnce() || !ExpandSettings.isTimeLongToPopAdDialog()) {
                        break;
                    }

                    //  保存签名
                    ExpandSettings.saveAdDialog(sign, true);

                    // Keys expected by the "app/magic/dialog/ad" route: popup image, spm tag, link
                    // to open, and the close button image.
                    Map<String, Object> map = new HashMap<>();
                    map.put("image_url", dialogData.getPopImg());
                    map.put("spm", widget.spm);
                    map.put("open_url", dialogData.getLink());
                    map.put("close_url", dialogData.getBtnImg());

                    HRouter.action(Utils.action("app/magic/dialog/ad"), map);

                    break;
                }
            }

        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public Subscription searchHotSuggest(RxSubscriber<SearchHotSuggestData> subscriber) {
        return mSearchRepository.searchHotSuggest(subscriber);
    }

    @Override
    public Observable<AssociateWordData> getAssociateWord(String query, String searchType) {
        return mSearchRepository.getAssociateWord(query, searchType);
    }

    @Override
    public void loadSearchHistory(String text, ICallback<List<String>> callback) {
        mSearchRepository.loadSearchHistory(text, callback);
    }

    @Override
    public void saveOrUpdateSearchHistory(String text, String category) {
        mSearchRepository.saveOrUpdateSearchHistory(text, category);
    }

    @Override
    public void clearSearchHistory(String category) {
        mSearchRepository.clearSearchHistory(category);
    }

    /**
     * The first argument is passed to the repository as the query, under the name category in the
     * interface; the same holds for searchStudio, searchArtisan and searchRecommendData.
     */
    @Override
    public Subscription searchProduct(String query, int offset, int number, Map<String, String> params, Map<String, String> headers, RxSubscriber<SearchResultProductData> subscriber) {
        return mSearchRepository.searchProduct(query, offset, number, params, headers, subscriber);
    }

    @Override
    public Subscription searchStudio(String query, int offset, int number, Map<String, String> params, Map<String, String> headers, RxSubscriber<SearchResultShopData> subscriber) {
        return mSearchRepository.searchStudio(query, offset, number, params, headers, subscriber);
    }

    @Override
    public Subscription searchOptions(String category, Map<String, String> headers, RxSubscriber<SearchOption> subscriber) {
        return mSearchRepository.searchOptions(category, headers, subscriber);
    }

    @Override
    public Subscription searchArtisan(String query, int offset, int number, Map<String, String> params, Map<String, String> headers, RxSubscriber<SearchArtisanData> subscriber) {
        return mSearchRepository.searchArtisan(query, offset, number, params, headers, subscriber);
    }

    @Override
    public Subscription searchRecommendProduct(int offset, int number, RxSubscriber<GuessLikeData> subscriber) {
        // Unlike the other searches, no query, params or headers are sent; only the paging values
        // are passed on.
        return mSearchRepository.searchRecommendProduct(offset, number, subscriber);
    }

    @Override
    public Subscription searchRecommendData(String query, int offset, int number, Map<String, String> headers, RxSubscriber<RecommendForIndexData> subscriber) {
        return mSearchRepository.searchRecommendData(query, offset, number, headers, subscriber);
    }

    @Nullable
    @Override
    public Subscription searchTabConfig(@NotNull Map<String, String> param, @NotNull RxSubscriber<CategorysData> subscriber) {
        // Uses the same config request as searchBannerConfig but parses it by hand. The flatMap
        // turns an empty body, success=false or a missing "data" object into RxException errors,
        // and otherwise maps "data" to a CategorysData. The chain is then put on the schedulers
        // from RxUtil.rxSchedulerHelper and subscribed with the caller's subscriber.
        return mSearchRepository.searchConfig(param).retryWhen(new RetryWithDelay()).flatMap(new Func1<String, Observable<CategorysData>>() {
            @Override
            public Observable<CategorysData> call(String s) {
                long time0 = System.currentTimeMillis();
                if (StringUtil.isEmpty(s)) {
                    return Observable.error(new RxException("返回数据为空"));
                }

                try {
                    JSONObject root = new JSONObject(s);
                    // optBoolean yields false when "success" is absent, so such a response fails
                    // with apiMessage, which is an empty string if that key is absent as well.
                    boolean succ = root.optBoolean("success");

                    if (!succ) {
                        String msg = root.optString("apiMessage");

                        return Observable.error(new RxException(msg));
                    }

                    final JSONObject objData = root.optJSONObject("data");

                    if (objData == null) {
                        return Observable.error(new RxException("返回数据为空"));
                    }

                    // Structural gaps inside "data" do not become errors: error() logs them and
                    // returns null, which reaches the subscriber as a null onNext.
                    return Observable.just(objData)
                            .map(new Func1<JSONObject, CategorysData>() {
                                @Override
                                public CategorysData call(JSONObject obj) {

                                    {
                                        final JSONArray widgets = obj.optJSONArray("widgets");

                                        if (widgets == null || widgets.length() == 0) {
                                            return error("widgets");
                                        }

                                        final int len = widgets.length();
                                        // With loop fixed at 1, only widgets[0] is examined. For
                                        // instance, with three top-level widgets, widgets[1] and
                                        // widgets[2] are never read, and a null first entry leaves
                                        // data null.
                                        final int loop = 1;
                                        CategorysData data = null;

                                        for (int i = 0; i < loop; i++) {
                                            final JSONObject item = widgets.optJSONObject(i);

                                            if (item == null) {
                                                continue;
                                            }

                                            final JSONObject itemData = item.optJSONObject("data");

                                            if (itemData == null) {
                                                continue;
                                            }

                                            final JSONArray itemWidgets = itemData.optJSONArray("widgets");

                                            if (itemWidgets == null || itemWidgets.length() == 0) {
                                                continue;
                                            }

                                            final int wlen = itemWidgets.length();

                                            // Scans the inner widgets of the first top-level
                                            // widget for one named exactly "Categorys"
                                            // (case-sensitive); entries with other names are
                                            // skipped.
                                            for (int j = 0; j < wlen; j++) {
                                                final JSONObject jobj = itemWidgets.optJSONObject(j);
                                                final String name = jobj.optString("name");

                                                if (!"Categorys".equals(name)) {
                                                    continue;
                                                }

                                                // spm and id come from the matched inner widget,
                                                // while version and name come from its enclosing
                                                // data object.
                                                data = new CategorysData();
                                                data.setSpm(jobj.optString("spm"));
                                                data.setId(jobj.optInt("id"));
                                                data.setVersion(itemData.optString("version"));
                                                data.setName(itemData.optString("name"));

                                                {
                                                    final JSONObject idata = jobj.optJSONObject("data");

                                                    if (idata == null) {
                                                        // Returning here discards the partially filled
                                                        // CategorysData; the string passed in only labels
                                                        // the missing path in the log.
                                                        return error("widgets[" + i + "].data.widgets" + j + "data");
                                                    }

                                                    data.setWidgetName(idata.optString("widgetName"));
                                                    data.setWidgetTitle(idata.optString("widgetTitle"));
                                                    data.setWidgetImage(idata.optString("widgetImage"));

                                                    {
                                                        final JSONArray cwidgets = idata.optJSONArray("widgets");

                                                        if (cwidgets == null || cwidgets.length() == 0) {
                                                            return error("widgets[" + i + "].data.widgets" + j + "data.widgets");
                                                        }

                                                        // The list is attached before it is filled, so the
                                                        // entries added below show up in data without any
                                                        // further set call.
                                                        List<CategoryWidget<CategoryEntity<CategoryContent>>> list = new ArrayList<>();
                                                        data.setWidgets(list);

                                                        //　{"widget":{}, "data":{"contents":[{}, {}]}}
                                                        {
                                                            // Only the first entry of the inner "widgets" array
                                                            // is turned into a CategoryWidget, so any later
                                                            // entries are ignored.
                                                            final JSONObject cwobj = cwidgets.optJSONObject(0);
                                                            final JSONObject dobj = cwobj.optJSONObject("data");

                                                            if (dobj == null) {
                                                                return error("widgets[" + i + "].data.widgets" + j + "data.widgets[0].data");
                                                            }

                                                            {
                                                                final CategoryWidget<CategoryEntity<CategoryContent>> cobj = new CategoryWidget<>();
                                                                cobj.setSpm(cwobj.optString("spm"));
                                                                cobj.setVersion(cwobj.optString("version"));
                                                                cobj.setId(cwobj.optInt("id"));
                                                                cobj.setName(cwobj.optString("name"));

                                                                list.add(cobj);

                                                                // Nesting built here: CategorysData holds widgets,
                                                                // each widget holds a CategoryEntity, and that
                                                                // entity holds the contents list filled below.
                                                                final CategoryEntity<CategoryContent> centity = new CategoryEntity<>();

                                                                cobj.setData(centity);

                                                                centity.setWidgetType(dobj.optString("widgetType"));
                                                                centity.setWidgetName(dobj.optString("widgetName"));

                                                                List<CategoryContent> clist = new ArrayList();
                                                                centity.setContents(clist);

                                                                {
                                                                    final JSONArray dcontents = dobj.optJSONArray("contents");

                                                                    if (dcontents == null || dcontents.length() == 0) {
                                                                        return error("widgets[" + i + "].data.widgets" + j + "data.widgets[0].data.contents");
                                                                    }

                                                                    int clen = dcontents.length();

                                                                    // Each content item becomes a CategoryContent.
                                                                    // optString gives "" for missing openUrl, link or
                                                                    // categoryName, so for example {"link":"x"} yields
                                                                    // an empty name and an empty openUrl.
                                                                    for (int k = 0; k < clen; k++) {
                                                                        final JSONObject citem = dcontents.optJSONObject(k);
                                                                        final String openUrl = citem.optString("openUrl");
                                                                        final String link = citem.optString("link");
                                                                        final String categoryName = citem.optString("categoryName");

                                                                        CategoryContent cinfo = new CategoryContent();
                                                                        cinfo.setCategoryName(categoryName);
                                                                        cinfo.setLink(link);
                                                                        cinfo.setOpenUrl(openUrl);

                                                                        clist.add(cinfo);
                                                                    }
                                                                }
                                                            }
                                                        }

                                                    }
                                                }

                                                // the first "Categorys" widget wins
                                                break;
                                            }

                                            // Stops the outer loop once a "Categorys" widget was
                                            // built; if none matched, data stays null and is
                                            // emitted as null.
                                            if (data != null) {
                                                break;
                                            }
                                        }

                                        return data;
                                    }
                                }
                            });
                } catch (JSONException e) {
                    LogUtils.e(e.getMessage());

                    return Observable.error(new RxException("返回数据为空"));
                }
            }
        }).compose(RxUtil.rxSchedulerHelper()).subscribe(subscriber);
    }

    @Override
    public Observable<RecommendStoreData> loadRecommendStore(Map<String, String> headers) {
        return mSearchRepository.loadRecommendStore(headers);
    }

    /**
     * Logs which path was missing and returns null, so that a parse gap ends the mapping with a
     * null result instead of an exception.
     */
    private CategorysData error(String name) {
        LogUtils.e("error:name\t" + name);
        return null;
    }

    @Override
    public Subscription loadYimeiWikiTab(HashMap<String, String> headers, RxSubscriber<List<YimeiWikiTagItemData>> subscriber) {
        // The three wiki loaders pass the headers, which carry the wiki id according to the
        // interface docs, straight to the repository.
        return mSearchRepository.loadYimeiWikiTab(headers, subscriber);
    }

    @Override
    public Subscription loadYimeiWikiDetail(HashMap<String, String> headers, RxSubscriber<YimeiWikiItemDetailData> subscriber) {
        return mSearchRepository.loadYimeiWikiDetail(headers, subscriber);
    }

    @Override
    public Subscription loadYimeiWikiList(HashMap<String, String> headers, RxSubscriber<YimeiWikiItemListData> subscriber) {
        return mSearchRepository.loadYimeiWikiList(headers, subscriber);
    }
}
