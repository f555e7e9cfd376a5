/*
 * Presenter for a search result page that can list products, studios or artisans, chosen by a type
 * code of "0", "1" or "2". It first loads a layout config through searchBannerConfig and keeps the
 * returned widgets, which later decide the list/grid layout, the tracking spm, the per-type extra
 * request parameters and whether a list is shown at all. Searches merge the recommend-store,
 * origin, filter, category, quick-filter and reserve-time selections into one parameter map and
 * page through the service 20 rows at a time. The view passes the lists it displays in through
 * setData, and paging offsets and exposure reporting read them. Click, tab and exposure events are
 * sent to both tracking clients, and exposure is deduplicated by id across calls.
 */
package com.renvazo.search.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.apm.Apm;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.search.model.BeginEndTimeEntity;
import com.renvazo.base.search.model.SearchArtisanEntity;
import com.renvazo.base.search.model.WorkTimeEntry;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.factory.data.protocol.search.SearchArtisanData;
import com.renvazo.magic.recommend.model.RecommendForIndexData;
import com.renvazo.magic.recommend.model.RecommendForIndexItem;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.renvazo.search.SearchParamsData;
import com.renvazo.search.adapter.SearchResultAdapter;
import com.renvazo.search.data.SearchResultProduct;
import com.renvazo.search.data.SearchResultProductData;
import com.renvazo.search.data.SearchResultShop;
import com.renvazo.search.data.SearchResultShopData;
import com.renvazo.search.data.YimeiWikiParams;
import com.renvazo.search.data.protocol.BannerTab;
import com.renvazo.search.data.protocol.FilterOption;
import com.renvazo.search.data.protocol.entity.ControlWidgetDataWidget;
import com.renvazo.search.data.protocol.entity.SearchConfigData;
import com.renvazo.search.data.protocol.entity.SearchWidgetLayout;
import com.renvazo.search.data.protocol.entity.SearchWidgetLayoutData;
import com.renvazo.search.event.SearchExposeMessage;
import com.renvazo.search.presenter.contract.SearchResultContract;
import com.renvazo.search.service.SearchService;
import com.renvazo.search.service.impl.SearchServiceImpl;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetMultiProductsData;
import com.renvazo.widget.model.WidgetArtisansData;
import com.renvazo.widget.model.WidgetStudiosData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;

public class SearchResultPresenter extends RxPresenter<SearchResultContract.View> implements SearchResultContract.Presenter {
    /**
     * Set together with spmPre and scmPre through setPageSpm; spmPre and scmPre are only read by
     * getSpmPreMap, which sends them with each list request.
     */
    private String mPageSpm;//页面spm
    private String spmPre;
    private String scmPre;
    private String searchType;
    /**
     * Widgets from the most recent config response; cleared at the start of every successful
     * config callback, and every layout lookup in this class scans it.
     */
    public List<SearchWidgetLayout> mBannerConfigWidgets = new ArrayList<>();
    private String mApiVersion;
    private boolean isVertical;
    private int nextOffset;//商品搜索的offset

    private boolean isRecommend = false;

    //搜索结果列表
    private List<SearchResultProduct> mProductList;
    /**
     * The list fields hold whatever references setData was given, not copies, so sizes read for
     * paging and exposure follow later changes the caller makes to those lists.
     */
    private List<SearchResultShop> mStudioList;
    private List<SearchArtisanEntity> mArtisanList;

    //推荐商品列表
    private List<RecommendForIndexItem> mThwartContents;
    /**
     * Sent as the query for every search and the recommend request; setSearchWord is the only
     * setter and also publishes the word to SearchParamsData.
     */
    private String searchWord;


    /**
     * Shared by reference with YimeiWikiParams.paramMap, so removing a key here, as
     * setFilterSelected does, changes what both see.
     */
    private Map<String, String> mOriginParam;
    /**
     * Filter parameters built by searchFilter; refresh and the single-argument search reuse it,
     * and updateSearchType clears it.
     */
    private Map<String, String> mFilterMap;

    /**
     * Ids already reported as exposed, kept for the presenter's lifetime so each item is reported
     * at most once; membership is checked with a linear scan.
     */
    private List<String> mExposeArtisan = new ArrayList<>();
    private List<String> mExposeStudio = new ArrayList<>();
    private List<String> mExposeProduct = new ArrayList<>();
    private List<String> mExposeThwart = new ArrayList<>();

    /**
     * Reserve time per date key; turned into the workTimes parameter on every search.
     */
    private Map<String, BeginEndTimeEntity> mReserveTime = new HashMap<>();
    /**
     * Category selection keyed by an integer position; each non-null value becomes a filter option
     * in search.
     */
    private Map<Integer, FilterOption> mCategorySelect = new HashMap<>();
    /**
     * Selected filters per filter key; setQuickFilterSelected and setFilterSelected both write
     * here, so the quick-filter choice and the full filter panel stay merged.
     */
    private Map<String, List<FilterOption>> mFilterSelectList = new HashMap<>();
    /**
     * Quick-filter selection; only its first key is read, in setFilterSelected and
     * setQuickFilterSelected.
     */
    private Map<String, List<FilterOption>> mQuickSelected = new HashMap<>();

    /**
     * Page number for recommend products; loadMoreRecommend passes it as the offset, and a first
     * page resets it to 0.
     */
    private int mPageNo;
    private SearchService mSearchService;
    /**
     * Base parameters for config and search requests; origin parameters put later override its
     * keys.
     */
    private HashMap<String, String> paramsRecommendStore;

    /**
     * Requests the layout config for the current type and word; the reply fills
     * mBannerConfigWidgets, which most later lookups depend on, so it should finish before
     * searches rely on layout data.
     */
    @Override
    public void searchBannerConfig() {
        if (getView() == null) {
            return;
        }
        // Merge order matters: recommend-store values first, then origin values replacing equal
        // keys, then type and query, which always win.
        Map<String, String> mAllParams =new HashMap<>();
        if (EmptyUtils.isNotEmpty(paramsRecommendStore)) {
            mAllParams.putAll(paramsRecommendStore);
        }
        if (EmptyUtils.isNotEmpty(mOriginParam)) {
            mAllParams.putAll(mOriginParam);
        }
        mAllParams.put("type", getSearchTypeStr());
        if (StringUtil.isNotEmpty(getSearchWord())) {
            mAllParams.put("query", getSearchWord());
        }
        // Only the completion callback dismisses progress here, and only while a view is attached.
        showProgress();

        RxSubscriber<SearchConfigData> subscription = new RxSubscriber<SearchConfigData>() {
            @Override
            protected void onComplete() {
                if (getView() != null) {
                    Utils.dismissProgress();
                }
            }

            @Override
            protected void doNext(SearchConfigData searchConfigData) {
                if (getView() == null) {
                    return;
                }
                // Cleared before the null check, so a null reply leaves no widgets and later
                // layout lookups return null.
                mBannerConfigWidgets.clear();
                // A null or empty config is logged as a blank page with the request parameters,
                // but an empty non-null reply still goes through the normal branch below.
                if (searchConfigData == null || searchConfigData.isEmpty()) {
                    Apm.blank("搜索列表", "/search", mAllParams);
                }
                if (searchConfigData == null) {
                    getView().updateConfigWidgetViewData(null, null);
                } else {
                    //获取页面spm 先上报
                    getView().onPageStart(searchConfigData.getSpm(), getPreBiMap());
                    //存版本号
                    mApiVersion = searchConfigData.getVersion();
                    List<SearchWidgetLayout> widgets = searchConfigData.getWidgets();
                    if (EmptyUtils.isNotEmpty(widgets)) {
                        mBannerConfigWidgets.addAll(widgets);
                    }
                    getView().updateConfigWidgetViewData(searchConfigData.getSpm(), widgets);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() != null) {
                    getView().showError(e.getMessage());
                    getView().updateConfigWidgetViewData(null, null);
                }
            }
        };

        // Both the merged map and the two source maps are passed to the service.
        Subscription subscription1 = mSearchService.searchBannerConfigAll(mAllParams, mOriginParam, paramsRecommendStore).compose(RxUtil.rxSchedulerHelper()).subscribe(subscription);
        addSubscribe(subscription1);
    }

    //获取searchType的文字表达
    @Override
    public String getSearchTypeStr() {
        switch (getSearchType()) {
            case "1":
                return "artisan";
            case "2":
                return "studio";
            case "0":
            default:
                return "product";
        }
    }

    public SearchResultPresenter(Activity activity) {
        super(activity);
        mSearchService = new SearchServiceImpl();
    }

    /**
     * Walks the current layout's widgets from last to first and returns the first spm found that
     * way, so with several candidates the one placed last wins. A widget qualifies only when it
     * has both a name and an spm; a Products widget must also carry multi-product data whose des
     * is SearchResult, while Studios and Artisans need nothing more. With no match, or no layout,
     * the result is an empty string.
     */
    @Override
    public String getCurrentSpm() {
        if (getCurrentConfigWidget() != null && getCurrentConfigWidget().getData() != null) {
            List<HomePageWidget> widgets = (List<HomePageWidget>) getCurrentConfigWidget().getData().getWidgets();
            if (widgets != null && !widgets.isEmpty()) {
                int size = widgets.size();
                for (int i = size - 1; i >= 0; i--) {
                    HomePageWidget homePageWidget = widgets.get(i);
                    if (StringUtil.isNotEmpty(homePageWidget.name) && StringUtil.isNotEmpty(homePageWidget.spm)) {
                        String name = homePageWidget.name;
                        if ("Products".equalsIgnoreCase(name)) {
                            if (homePageWidget.data != null && homePageWidget.data instanceof HomeWidgetMultiProductsData) {
                                HomeWidgetMultiProductsData data = (HomeWidgetMultiProductsData) homePageWidget.data;
                                if (data != null && "SearchResult".equalsIgnoreCase(data.des)) {
                                    return homePageWidget.spm;
                                }
                            }
                        }
                        if ("Studios".equalsIgnoreCase(name)) {
                            return homePageWidget.spm;
                        }
                        if ("Artisans".equalsIgnoreCase(name)) {
                            return homePageWidget.spm;
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Re-runs the search from offset 0 with the stored filters and marks it as a tab change for
     * the view.
     */
    @Override
    public void refresh(int offset) {
        search(offset, mFilterMap, true);
    }

    /**
     * Stores the choice as a layout count of 1 for vertical and 2 for grid, the count
     * getLastVertical reads back.
     */
    @Override
    public void setVertical(boolean isV) {
        this.isVertical = isV;
        ExpandSettings.saveViewLayoutCount(this.isVertical ? 1 : 2);
    }

    /**
     * Decides list versus grid from the product layout widget. A productLayout of 1x1 means
     * vertical and 1x2 means grid, and any other non-empty value keeps the current isVertical.
     * With no layout string, the saved count is used only when a control named ItemSizeSwitch
     * exists, where a count of 1 means vertical; every other case, including a missing product
     * widget, gives vertical. The result is also written back to isVertical.
     */
    @Override
    public boolean getLastVertical() {
        boolean ret = false;
        //获取商品布局配置
        SearchWidgetLayout layout = getProductConfigWidget();
        if (layout != null) {
            String productLayout = layout.getProductLayout();
            if (StringUtil.isNotEmpty(productLayout)) {
                if ("1x1".equalsIgnoreCase(productLayout)) {
                    isVertical = true;
                } else if ("1x2".equalsIgnoreCase(productLayout)) {
                    isVertical = false;
                }
                ret = isVertical;
            } else if (layout.getControlData() != null && !layout.getControlData().isEmpty()) {
                List<ControlWidgetDataWidget> controlWidgets = layout.getControlData();
                boolean hasSwitch = false;
                for (ControlWidgetDataWidget w : controlWidgets) {
                    if ("ItemSizeSwitch".equalsIgnoreCase(w.getName())) {
                        hasSwitch = true;
                        break;
                    }
                }

                if (hasSwitch) {
                    ret = ExpandSettings.getViewLayoutCount() == 1;
                } else {
                    ret = true;
                }
            } else {
                ret = true;
            }
        } else {
            ret = true;
        }
        isVertical = ret;
        return ret;
    }

    /**
     * Reports the product click and opens the detail page with the product id, name, optional
     * reserve address and the click event id as spm_pre.
     */
    @Override
    public void clickProduct(SearchResultProduct result, int pos, Address reserveAddress) {
        if (getView() == null) {
            return;
        }
        if (result == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.putAll(getPreBiMap());
        params.put("product_id", result.getProductId());
        params.put("scm", "product." + result.getProductId());
        String currentSpm = getCurrentSpm();
        if (StringUtil.isNotEmpty(currentSpm)) {
            // The spm's .$. placeholder takes the clicked position; for example a.b.$.c at
            // position 3 becomes a.b.3.c.
            currentSpm = currentSpm.replace(".$.", "." + pos + ".");
            params.put("spm", currentSpm);
        }
        params.put("type", "0");
        AppClickAgent.onEvent(BaseApplication.getInstance(), "200058", params);
        HAnalytics.onEvent("b-search-list.item.$", params);

        Bundle mBundle = new Bundle();
        mBundle.putString("productId", result.getProductId());
        if (reserveAddress != null) {
            mBundle.putSerializable("address", reserveAddress);
        }
        mBundle.putString("productName", result.getName());
        mBundle.putString("spm_pre", "200058");
        HRouter.open(mActivity, Utils.open("app/product/detail"), mBundle);
    }

    /**
     * Like clickProduct, but the click is reported only when the search word is empty; with a
     * word, nothing is sent and spm_pre is passed as an empty string.
     */
    @Override
    public void clickArtisan(SearchArtisanEntity artisan, int pos, Address reserveAddress) {
        if (getView() == null) {
            return;
        }
        if (artisan == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.putAll(getPreBiMap());
        params.put("artisan_id", artisan.id);
        params.put("scm", "artisan." + artisan.id);
        String currentSpm = getCurrentSpm();
        if (StringUtil.isNotEmpty(currentSpm)) {
            currentSpm = currentSpm.replace(".$.", "." + pos + ".");
            params.put("spm", currentSpm);
        }
        String clickSPM = "";
        if (StringUtil.isEmpty(getSearchWord())) {
            clickSPM = "200059";
            AppClickAgent.onEvent(BaseApplication.getInstance(), "200059", params);
            HAnalytics.onEvent("b-search-list.artisan.$", params);
        }

        Bundle mBundle = new Bundle();
        mBundle.putString("artisanId", artisan.id);
        mBundle.putString("artisanName", artisan.nick);
        if (reserveAddress != null) {
            mBundle.putSerializable("address", reserveAddress);
        }
        mBundle.putString("spm_pre", clickSPM);
        HRouter.open(mActivity, Utils.open("app/artisan/detail"), mBundle);
    }

    @Override
    public boolean isRecommend() {
        return isRecommend;
    }

    @Override
    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    /**
     * Returns the first config widget that reports itself as the product widget, or null when
     * there is none.
     */
    private SearchWidgetLayout getProductConfigWidget() {
        if (mBannerConfigWidgets == null) {
            return null;
        }
        for (SearchWidgetLayout wig : mBannerConfigWidgets) {
            if (wig.isProductWidget()) {
                return wig;
            }
        }
        return null;
    }

    /**
     * Page search with the stored filters and no tab change; an offset of -1 means load more.
     */
    @Override
    public void search(int offset) {
        search(offset, mFilterMap, false);
    }

    /**
     * Starts over at offset 0 without filters from the map, though category, filter-panel and
     * reserve-time selections still apply, since search reads them from fields.
     */
    @Override
    public void resetSearch() {
        search(0, null, true);
    }

    /**
     * True when there is no layout for the current type or the layout's own check reports no
     * header content.
     */
    @Override
    public boolean isHeaderContentEmpty() {
        SearchWidgetLayout currentLayout = getCurrentConfigWidget();
        if(currentLayout == null ){
            return  true;
        }
        return !currentLayout.isHeaderContentNotEmptyCheck();
    }

    @Override
    @Nullable
    public String getPageSpm() {
        return mPageSpm;
    }

    @Override
    public void setPageSpm(String pageSpm, String spmPre, String scmPre) {
        this.mPageSpm = pageSpm;
        this.spmPre = spmPre;
        this.scmPre = scmPre;
    }

    @Override
    public void setParamsRecommendStore(HashMap<String, String> map) {
        paramsRecommendStore = map;
    }

    /**
     * Builds the full parameter map and starts the request for the current type. Later entries
     * override earlier ones: recommend store, origin parameters, the filterMap argument,
     * workTimes, then values from category and filter selections merged by getFilterMap. Layouts
     * without a list only refresh the header and send nothing. For artisans and studios a non-zero
     * offset is replaced by the size of the held list; products use getStart.
     */
    @Override
    public void search(int offset, Map<String, String> filterMap, boolean isChangeTab) {
        if (getView() == null) {
            return;
        }
        HashMap<String, String> mAllParams = new HashMap<>();
        if (EmptyUtils.isNotEmpty(paramsRecommendStore)) {
            mAllParams.putAll(paramsRecommendStore);
        }
        if (EmptyUtils.isNotEmpty(mOriginParam)) {
            mAllParams.putAll(mOriginParam);
        }
        if (EmptyUtils.isNotEmpty(filterMap)) {
            mAllParams.putAll(filterMap);
        }
        String workTimeStr = getWorkTimeString(getReserveTime());
        if (StringUtil.isNotEmpty(workTimeStr)) {
            mAllParams.put("workTimes", workTimeStr);
        }


        // Category options come before filter-panel options; getFilterMap joins values of the same
        // key from both with commas.
        List<FilterOption> filterLists = new ArrayList<>();
        if (mCategorySelect != null && !mCategorySelect.isEmpty()) {
            for (Map.Entry<Integer, FilterOption> entry : mCategorySelect.entrySet()) {
                if (entry.getValue() != null) {
                    filterLists.add((entry.getValue()));
                }
            }
        }
        if (mFilterSelectList != null && !mFilterSelectList.isEmpty()) {
            for (Map.Entry<String, List<FilterOption>> entry : mFilterSelectList.entrySet()) {
                if (entry.getValue() != null) {
                    filterLists.addAll(entry.getValue());
                }
            }
        }
        mAllParams.putAll(getFilterMap(filterLists));

        SearchWidgetLayout currentLayout = getCurrentConfigWidget();
        // A missing layout counts as having a list, so searching goes ahead before the config has
        // loaded.
        if (currentLayout != null && !currentLayout.hasList()) {
            //如果没有列表
            getView().updateHeaderViewData();
            return;
        }
        // Only a first page shows the progress dialog; load-more does not.
        if (offset == 0) {
            getView().showProgress();
        }
        isRecommend = false;
        // Called before the new subscription is added through addSubscribe, so the new one is not
        // among those it releases.
        unSubscribe();
        Subscription subscription;
        switch (getSearchType()) {
            case "1":
                //搜索达人
                subscription = searchArtisan(searchWord, offset == 0 ? 0 : mArtisanList.size(), mAllParams, isChangeTab);
                break;
            case "2":
                //搜索蜂巢
                subscription = searchStudio(searchWord, offset == 0 ? 0 : mStudioList.size(), mAllParams, isChangeTab);
                break;
            case "0":
            default:
                //搜索商品
                searchType = "0";
                // mProductList.size() is evaluated before getStart runs, so mProductList must be
                // set even for a first page.
                subscription = searchProduct(searchWord, getStart(offset, mProductList.size()), mAllParams, isChangeTab);
                break;
        }
        addSubscribe(subscription);
    }

    /**
     * 加载更多时优先使用nextOffset作为起始位置
     *
     * @param offset      0 表示重新加载，-1 表示加载更多
     * @param currentSize 当前缓存列表的大小
     * @return 搜索的起始位置
     */
    private int getStart(int offset, int currentSize) {
        if (offset == 0) {
            return offset;
        }
        if (offset == -1 && nextOffset > 0) {
            return nextOffset;
        } else {
            return currentSize;
        }
    }

    @Override
    public void loadMore() {
        //加载更多
        search(-1);
    }

    /**
     * Uses mPageNo as the offset; the view is expected to move it forward through
     * setRecommendPageNo.
     */
    @Override
    public void loadMoreRecommend() {
        searchRecommendProduct(mPageNo);
    }

    @Override
    public void setRecommendPageNo(int pageNo) {
        mPageNo = pageNo;
    }

    @Override
    public int getRecommendPageNo() {
        return mPageNo;
    }

    //初始化tab上的数据
    @Override
    public void updateSearchType(BannerTab tab) {
        this.searchType = tab.getSearchType();
        //搜索types变更，筛选重置
        if (mFilterMap != null) {
            mFilterMap.clear();
        }
        mCurrentTab = tab;
        //搜索types变更，筛选重置
        mReserveTime.clear();
        mCategorySelect.clear();
        mFilterSelectList.clear();
    }

    /**
     * Builds a new filter map from the options plus workTimes from the given times, stores it for
     * refresh and load-more, and searches from offset 0. The given times are used only here and
     * are not saved into mReserveTime.
     */
    @Override
    public void searchFilter(List<FilterOption> filterLists, Map<String, BeginEndTimeEntity> reservTime) {
        Map<String, String> params = getFilterMap(filterLists);

        String workTimeStr = getWorkTimeString(reservTime);

        if (StringUtil.isNotEmpty(workTimeStr)) {
            params.put("workTimes", workTimeStr);
        }
        mFilterMap = params;
        search(0, mFilterMap, false);
    }

    /**
     * The same map object is placed in YimeiWikiParams.paramMap.
     */
    @Override
    public void setOriginParam(Map<String, String> originParam) {
        mOriginParam = originParam;
        YimeiWikiParams.paramMap = mOriginParam;
    }


    /**
     * Picks the config widget named for the current type: ArtisanLayout for "1", StudioLayout for
     * "2", ProductLayout otherwise, with names compared ignoring case. The first match in list
     * order wins. searchType must be non-null, since the switch runs on it for each widget.
     */
    @Override
    public SearchWidgetLayout getCurrentConfigWidget() {
        if (mBannerConfigWidgets == null || mBannerConfigWidgets.isEmpty()) {
            return null;
        }
        for (SearchWidgetLayout widget : mBannerConfigWidgets) {
            switch (searchType) {
                case "1":
                    // 达人
                    if ("ArtisanLayout".equalsIgnoreCase(widget.getName())) {
                        return widget;
                    }
                    break;
                case "2":
                    //蜂巢
                    if ("StudioLayout".equalsIgnoreCase(widget.getName())) {
                        return widget;
                    }
                    break;
                case "0":
                default:
                    //商品
                    if ("ProductLayout".equalsIgnoreCase(widget.getName())) {
                        return widget;
                    }
                    break;
            }
        }
        return null;
    }

    private BannerTab mCurrentTab;

    /**
     * Reports a tab switch for the current type; nothing is sent for an empty or unknown type. The
     * tab label goes into scm, and every $ in the tab spm becomes the position, so x.$ at position
     * 2 gives x.2.
     */
    @Override
    public void biUpdateSearchTab(int pos) {
        if (StringUtil.isEmpty(getSearchType())) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.putAll(getPreBiMap());
        if (mCurrentTab != null) {
            params.put("scm", mCurrentTab.getLabel());
            if (StringUtil.isNotEmpty(mCurrentTab.getSpm())) {
                String expath = mCurrentTab.getSpm().replace("$", pos + "");
                params.put("spm", expath);
            }
        }
        switch (getSearchType()) {
            case "0":
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200013", params);
                HAnalytics.onEvent("b-search-list.product-tab.$", params);
                break;
            case "1":
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200014", params);
                HAnalytics.onEvent("b-search-list.artisan-tab.$", params);
                break;
            case "2":
                AppClickAgent.onEvent(mActivity, "200641", params);
                HAnalytics.onEvent("b-search-list.studio-tab.$", params);
                break;
            default:
                break;
        }
    }


    /**
     * Collects every search key and value of the options and joins values that share a key with
     * commas, in option order. For example, options with tag=a and tag=b plus one with city=c give
     * tag=a,b and city=c. Null or empty input gives an empty map.
     */
    private Map<String, String> getFilterMap(List<FilterOption> filterLists) {
        Map<String, String> mAllParams = new HashMap<>();
        if (filterLists != null && !filterLists.isEmpty()) {
            Map<String, List<String>> mHandleParams = new HashMap<>();
            for (FilterOption filterOption : filterLists) {
                Map<String, String> search = filterOption.getSearch();
                if (search != null && !search.isEmpty()) {
                    for (Map.Entry<String, String> entry : search.entrySet()) {
                        String key = entry.getKey();
                        if (mHandleParams.keySet().contains(key)) {
                            List<String> dataList = mHandleParams.get(key);
                            dataList.add(entry.getValue());
                        } else {
                            List<String> dataList = new ArrayList<>();
                            dataList.add(entry.getValue());
                            mHandleParams.put(key, dataList);
                        }
                    }
                }
            }

            for (Map.Entry<String, List<String>> entry : mHandleParams.entrySet()) {
                List<String> values = entry.getValue();
                if (values.size() == 1) {
                    mAllParams.put(entry.getKey(), values.get(0));
                } else {
                    mAllParams.put(entry.getKey(), TextUtils.join(",", values));
                }
            }
        }
        return mAllParams;
    }

    /**
     * Request parameters are the spmPre and scmPre pair overlaid by the artisan layout's extra
     * parameters; search filters travel separately in params, and the page size is 20.
     */
    @Override
    public Subscription searchArtisan(String searchWord, final int offset, Map<String, String> params, final boolean isChangeTab) {
        Map<String, String> expandParams = getArtisanExtraParams();
        Map<String, String> allParams = getSpmPreMap();
        if (expandParams != null) {
            allParams.putAll(expandParams);
        }
        RxSubscriber<SearchArtisanData> subscription = new RxSubscriber<SearchArtisanData>() {
            @Override
            protected void onComplete() {
                if (getView() != null) {
                    Utils.dismissProgress();
                }
            }

            @Override
            protected void doNext(SearchArtisanData searchArtisanData) {
                if (getView() != null) {
                    getView().updateSearchArtisanViewData(searchArtisanData, offset, isChangeTab);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() != null) {
                    getView().showError(e.getMessage());
                    getView().updateSearchArtisanViewData(null, offset, isChangeTab);
                }
            }
        };
        // Returns the subscription without registering it; search adds it with addSubscribe.
        return mSearchService.searchArtisan(searchWord, offset, 20, allParams, params, subscription);
    }

    /**
     * Same shape as searchArtisan, with studio extra parameters; completion and errors go through
     * the presenter's own dismissProgress and showError.
     */
    @Override
    public Subscription searchStudio(String searchWord, final int offset, Map<String, String> params, final boolean isChangeTab) {
        Map<String, String> expandParams = getStudioExtraParams();
        Map<String, String> allParams = getSpmPreMap();
        if (expandParams != null) {
            allParams.putAll(expandParams);
        }
        RxSubscriber<SearchResultShopData> subscription = new RxSubscriber<SearchResultShopData>() {
            @Override
            protected void onComplete() {
                SearchResultPresenter.this.dismissProgress();
            }

            @Override
            protected void doNext(SearchResultShopData searchResultShopData) {
                if (getView() != null) {
                    getView().updateSearchStudioViewData(searchResultShopData, offset, isChangeTab);
                }
            }

            @Override
            public void errorCall(RxException e) {
                SearchResultPresenter.this.showError(e.getMessage());
                if (getView() != null) {
                    getView().updateSearchStudioViewData(null, offset, isChangeTab);
                }
            }
        };
        return mSearchService.searchStudio(searchWord, offset, 20, allParams, params, subscription);
    }

    /**
     * Same shape as searchArtisan, with product extra parameters; a successful reply also stores
     * nextOffset before handing the data to the view.
     */
    @Override
    public Subscription searchProduct(String searchWord, final int offset, Map<String, String> params, final boolean isChangeTab) {
        Map<String, String> expandParams = getProductExtraParams();
        Map<String, String> allParams = getSpmPreMap();
        if (expandParams != null) {
            allParams.putAll(expandParams);
        }
        RxSubscriber<SearchResultProductData> subscription = new RxSubscriber<SearchResultProductData>() {
            @Override
            protected void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().dismissProgress();
            }

            @Override
            protected void doNext(SearchResultProductData searchResultProductData) {
                if (getView() == null) {
                    return;
                }
                // nextOffset is only written by product results and only used for a product
                // load-more.
                nextOffset = searchResultProductData.getNextOffset();
                getView().updateSearchProductViewData(searchResultProductData, offset, isChangeTab);
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() == null) {
                    return;
                }
                getView().showError(e.getMessage());
                getView().updateSearchProductViewData(null, offset, isChangeTab);

            }
        };
        return mSearchService.searchProduct(searchWord, offset, 20, allParams, params, subscription);
    }

    /**
     * Returns the parameters of the first multi-product widget whose des is SearchResult, the same
     * widget getCurrentSpm takes for Products, or null.
     */
    private Map<String, String> getProductExtraParams() {
        SearchWidgetLayout configWidget = getCurrentConfigWidget();
        if (configWidget == null || configWidget.getData() == null) {
            return null;
        }
        SearchWidgetLayoutData layoutData = configWidget.getData();
        if (layoutData.getWidgets() != null && !layoutData.getWidgets().isEmpty()) {
            for (HomePageWidget widget : (List<HomePageWidget>) layoutData.getWidgets()) {
                if (widget != null && widget.data != null && widget.data instanceof HomeWidgetMultiProductsData) {
                    HomeWidgetMultiProductsData data = (HomeWidgetMultiProductsData) widget.data;
                    if ("SearchResult".equalsIgnoreCase(data.des)) {
                        return data.getParams();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the parameters of the first widget carrying studio data in the current layout, or
     * null.
     */
    private Map<String, String> getStudioExtraParams() {

        SearchWidgetLayout configWidget = getCurrentConfigWidget();
        if (configWidget == null || configWidget.getData() == null) {
            return null;
        }

        SearchWidgetLayoutData layoutData = configWidget.getData();
        if (layoutData.getWidgets() != null && !layoutData.getWidgets().isEmpty()) {
            for (HomePageWidget widget : (List<HomePageWidget>) layoutData.getWidgets()) {
                if (widget != null && widget.data != null && widget.data instanceof WidgetStudiosData) {
                    return ((WidgetStudiosData) widget.data).getParams();
                }
            }
        }
        return null;
    }

    /**
     * Returns the parameters of the first widget carrying artisan data in the current layout, or
     * null.
     */
    private Map<String, String> getArtisanExtraParams() {
        SearchWidgetLayout configWidget = getCurrentConfigWidget();
        if (configWidget == null || configWidget.getData() == null) {
            return null;
        }

        SearchWidgetLayoutData layoutData = configWidget.getData();
        if (layoutData.getWidgets() != null && !layoutData.getWidgets().isEmpty()) {
            for (HomePageWidget widget : (List<HomePageWidget>) layoutData.getWidgets()) {
                if (widget != null && widget.data != null && widget.data instanceof WidgetArtisansData) {
                    return ((WidgetArtisansData) widget.data).getParams();
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Builds a new map on each call, so callers can add to it without touching shared state.
     */
    private Map<String, String> getSpmPreMap() {
        Map<String, String> map = new HashMap<>();
        if (EmptyUtils.isNotEmpty(spmPre)) {
            map.put("spmPre", spmPre);
        }
        if (EmptyUtils.isNotEmpty(scmPre)) {
            map.put("scmPre", scmPre);
        }
        return map;
    }

    /**
     * Loads recommended products for the search word. Offset 0 empties mThwartContents, which must
     * already be set by setData, shows progress and resets the page number. Only fromCate and
     * recommendQuery are taken from the origin parameters, sent as category and query.
     */
    @Override
    public void searchRecommendProduct(final int offset) {
        if (getView() == null) {
            return;
        }
        if (offset == 0) {
            mThwartContents.clear();
            getView().showProgress();
            setRecommendPageNo(0);
        }
        Map<String, String> map = new HashMap<>();
        if (EmptyUtils.isNotEmpty(mOriginParam)) {
            String fromCate = mOriginParam.get("fromCate");
            String recommendQuery = mOriginParam.get("recommendQuery");
            if (EmptyUtils.isNotEmpty(fromCate)) {
                map.put("category", fromCate);
            }
            if (EmptyUtils.isNotEmpty(recommendQuery)) {
                map.put("query", recommendQuery);
            }
        }

        RxSubscriber<RecommendForIndexData> subscriber = new RxSubscriber<RecommendForIndexData>() {

            @Override
            protected void onComplete() {
                if (getView() != null) {
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(RecommendForIndexData listData) {
                if (getView() == null) {
                    return;
                }
                // An empty result list is passed to the view as null, the same as a failed
                // request.
                if (listData != null && EmptyUtils.isNotEmpty(listData.resultList)) {
                    getView().updateSearchRecommendProduct(listData, offset);
                } else {
                    getView().updateSearchRecommendProduct(null, offset);
                }

            }

            @Override
            public void errorCall(RxException e) {
                if (getView() != null) {
                    getView().showError(e.getMessage());
                    getView().updateSearchRecommendProduct(null, offset);
                }
            }
        };

        Subscription subscription = mSearchService.searchRecommendData(getSearchWord(), offset, 20, map, subscriber);
        addSubscribe(subscription);
    }

    @Override
    public String getApiVersion() {
        return mApiVersion;
    }

    @Override
    public String getSearchType() {
        return searchType;
    }


    @Override
    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    @Override
    public String getSearchWord() {
        return searchWord;
    }

    /**
     * The keyword is published to SearchParamsData before it is stored here.
     */
    @Override
    public void setSearchWord(String searchWord) {
        SearchParamsData.Companion.setKeyWord(searchWord);
        this.searchWord = searchWord;
    }


    /**
     * Keeps the caller's list references; paging offsets and exposure reporting read their live
     * sizes and contents.
     */
    @Override
    public void setData(List<SearchResultProduct> list, List<SearchResultShop> shopsList, List<SearchArtisanEntity> artisans, List<RecommendForIndexItem> thwops) {
        mProductList = list;
        mStudioList = shopsList;
        mArtisanList = artisans;
        mThwartContents = thwops;
    }

    @Override
    public void loadReserveAddress() {
        if (getView() == null) {
            return;
        }
        // The reserve address comes from a router action, and the result is cast to Address.
        Address reserveAddress = (Address) HRouter.action(Utils.action("action/address/getReserveAddress/display"));//预约的地址
        if (getView() != null) {
            getView().updateReserveAddressViewData(reserveAddress);
        }
    }


    /**
     * Turns reserve times into a JSON list of start and end slots. Entries with both begin and end
     * of 0 or less are skipped, and a one-sided entry uses the same slot for start and end. Empty
     * input, or input with no usable entry, gives an empty string.
     */
    private String getWorkTimeString(Map<String, BeginEndTimeEntity> reserveTime) {
        if (reserveTime == null || reserveTime.isEmpty()) {
            return "";
        }
        List<BeginEndTimeEntity> mDatas = new ArrayList<>();
        List<WorkTimeEntry> mSubDatas = new ArrayList<>();
        for (Map.Entry<String, BeginEndTimeEntity> entryf : reserveTime.entrySet()) {
            BeginEndTimeEntity entry = entryf.getValue();
            int begin = entry.begin;
            int end = entry.end;
            // Drops the dashes, then the first two characters; a key shorter than two characters
            // after this throws.
            String date = entryf.getKey().replaceAll("-", "").substring(2);
            if (begin > 0 || end > 0) {
                mDatas.add(entry);
                WorkTimeEntry workTime = new WorkTimeEntry();
                //小时减一后补齐两位，拼在日期后面
                if (begin > 0 && end > 0) {
                    // For example begin 9 gives hour 08 and end 15 gives 14, each appended after
                    // the date digits.
                    workTime.startTime = date + (begin - 1 < 10 ? "0" + (begin - 1) : (begin - 1));
                    workTime.endTime = date + (end - 1 < 10 ? "0" + (end - 1) : (end - 1));

                } else if (begin > 0) {
                    workTime.startTime = date + (begin - 1 < 10 ? "0" + (begin - 1) : (begin - 1));
                    workTime.endTime = workTime.startTime;
                } else {
                    workTime.endTime = date + (end - 1 < 10 ? "0" + (end - 1) : (end - 1));
                    workTime.startTime = workTime.endTime;
                }
                mSubDatas.add(workTime);
            }
        }
        if (mSubDatas.isEmpty()) {
            return "";
        } else {
            return StringUtil.toJson(mSubDatas);
        }
    }

    /**
     * Reports items that became visible up to the adapter's last position, after notifying other
     * views through EventBus. With a search tab shown the position drops by one to skip it. When
     * recommend content exists it takes priority and the position drops once more; otherwise the
     * type picks the list and the spm comes from getCurrentSpm.
     */
    @Override
    public void uploadExposureBiData(SearchResultAdapter adapter) {
        //EventBus 通知各个view
        EventBus.getDefault().post(new SearchExposeMessage());

        Map<Integer, String> logMap = null;
        String pageSPM = "";
        int position = adapter.getLastPosition();
        if (isSearchTabShow()) {
            position = position - 1;
        }
        if (mThwartContents != null && !mThwartContents.isEmpty()) {
            //拦截机制
            pageSPM = "m-list.recommend-product.$";
            // upThwartExpose reports each item itself and returns null, so the combined report
            // below is skipped on this path.
            logMap = upThwartExpose(position - 1);
        } else {
            switch (getSearchType()) {
                case "1":
                    //搜索达人
                    pageSPM = getCurrentSpm();
                    logMap = upArtisanExpose(position);
                    break;
                case "2":
                    //搜索蜂巢
                    pageSPM = getCurrentSpm();
                    logMap = upStudioExpose(position);
                    break;
                case "0":
                default:
                    pageSPM = getCurrentSpm();
                    logMap = upProductExpose(position);
                    break;
            }
        }
        // Nothing new to report, for example when every visible id has been sent before.
        if (logMap == null || logMap.isEmpty()) {
            return;
        }
        // The combined event sends type 2 and, as scm, the JSON of a position-to-scm map.
        Map<String, String> biParams = new HashMap<>(getPreBiMap());
        biParams.put("type", "2");
        biParams.put("scm", StringUtil.toJson(logMap));
        AppClickAgent.onEvent(mActivity, pageSPM, biParams);
        HAnalytics.onAppear(pageSPM, biParams);
    }

    /**
     * Copies the entries into its own map, so later changes to timeMap do not affect it; null
     * clears it.
     */
    @Override
    public void setReserveTime(Map<String, BeginEndTimeEntity> timeMap) {
        mReserveTime.clear();
        if (timeMap != null) {
            mReserveTime.putAll(timeMap);
        }
    }

    /**
     * Returns the live map; changes made by callers affect the next search.
     */
    @Override
    public Map<String, BeginEndTimeEntity> getReserveTime() {
        return mReserveTime;
    }

    /**
     * A null option can be stored; search skips null values.
     */
    @Override
    public void setCategorySelect(int position, FilterOption option) {
        mCategorySelect.put(position, option);
    }

    @Override
    public Map<Integer, FilterOption> getCategorySelectMap() {
        return mCategorySelect;
    }

    /**
     * Replaces the filter-panel selection while keeping the quick filter in step. With a non-empty
     * list, the quick filter's key is either refreshed from the list when present there, or added
     * back when not. Afterwards, if no selected option carries an isJoinCard search key,
     * isJoinCard is removed from the origin parameters, which must be non-null here.
     */
    @Override
    public void setFilterSelected(Map<String, List<FilterOption>> list) {
        mFilterSelectList.clear();
        if (list != null && !list.isEmpty()) {
            mFilterSelectList.putAll(list);
            if (mQuickSelected != null && !mQuickSelected.isEmpty()) {
                //合并快筛选中的条件
                String mKey = mQuickSelected.keySet().iterator().next();
                if (list.keySet().contains(mKey)) {
                    mQuickSelected.put(mKey, list.get(mKey));
                } else {
                    mFilterSelectList.put(mKey, mQuickSelected.get(mKey));
                }
            }
        }

        //search 部分参数一次性的
        boolean hasJoinCard = false;
        for (List<FilterOption> filterOptionList : mFilterSelectList.values()
                ) {
            if (EmptyUtils.isEmpty(filterOptionList)) continue;

            for (FilterOption filterOption : filterOptionList
                    ) {
                if (filterOption != null && !EmptyUtils.isEmpty(filterOption.getSearch()) && filterOption.getSearch().containsKey("isJoinCard")) {
                    hasJoinCard = true;
                    break;
                }
            }
            if (hasJoinCard) break;
        }
        // Dropping the key affects later requests, because the origin parameters go into every
        // search.
        if (!hasJoinCard) {
            mOriginParam.remove("isJoinCard");
            YimeiWikiParams.paramMap = mOriginParam;
        }
    }

    @Override
    public Map<String, List<FilterOption>> getFilterSelected() {
        return mFilterSelectList;
    }

    //选中快筛
    @Override
    public void setQuickFilterSelected(@NonNull final Map<String, List<FilterOption>> map) {
        mQuickSelected.clear();
        if (map != null && !map.isEmpty()) {
            mQuickSelected.putAll(map);
            String key = map.keySet().iterator().next();
            mFilterSelectList.put(key, map.get(key));
        }
    }

    /**
     * Tracking map with the page version from the latest config; with a bundle, spm_pre and
     * scm_pre are copied from it, as null values when absent.
     */
    @Override
    public Map<String, String> getBiMap(Bundle intent) {
        Map<String, String> params = new HashMap<>();
        params.putAll(getPreBiMap());
        params.put("page_version", mApiVersion);
        String[] keys = new String[]{"spm_pre", "scm_pre"};
        if (intent != null) {
            for (String key : keys
                    ) {
                params.put(key, intent.getString(key));
            }
        }
        return params;
    }


    /**
     * Reports each recommend item in the first lastPos positions, clamped to the list size, whose
     * id has not been reported yet. A zero or negative lastPos reports nothing, and items without
     * data are skipped. Each item goes out right away as one click event string and one appear
     * event with code and product, so this method always returns null.
     */
    private Map<Integer, String> upThwartExpose(int lastPos) {
        if (mThwartContents == null) {
            return null;
        }
        lastPos = Math.min(lastPos, mThwartContents.size());
        for (int pos = 0; pos < lastPos; pos++) {
            RecommendForIndexItem item = mThwartContents.get(pos);
            if (item.data != null) {
                String id = mThwartContents.get(pos).data.getId();
                if (!mExposeThwart.contains(id)) {
                    mExposeThwart.add(id);
                    String code =
                            EmptyUtils.isEmpty(item.data.getCode()) ? "" : "|code." + item.data.getCode();
                    String scm = String.format("product.%s", id);
                    String scmValue = String.format("scm=%s|type=2", scm) + code;

                    AppClickAgent.onEvent(mActivity, getCurrentSpm(), scmValue);
                    Map<String, String> params = new HashMap<>();
                    params.put("code",
                            EmptyUtils.isEmpty(item.data.getCode()) ? "" : item.data.getCode());
                    params.put("product", id);
                    HAnalytics.onAppear(getCurrentSpm(), params);
                }
            }
        }
        return null;
    }


    /**
     * Collects position-to-scm entries of the form product.id for products in the first lastPos
     * positions, clamped to the list size, that have a non-empty id not reported before. Ids are
     * recorded as they are added, so a later call returns only newly visible items.
     */
    private Map<Integer, String> upProductExpose(int lastPos) {
        if (mProductList == null) {
            return null;
        }
        Map<Integer, String> logMap = new HashMap<>();
        lastPos = Math.min(lastPos, mProductList.size());
        for (int pos = 0; pos < lastPos; pos++) {
            SearchResultProduct product = mProductList.get(pos);
            String proId = product.getProductId();
            if (EmptyUtils.isNotEmpty(proId)) {
                if (!mExposeProduct.contains(proId)) {
                    mExposeProduct.add(proId);
                    String scm = String.format("product.%s", proId);
                    logMap.put(pos, scm);
                }
            }

        }
        return logMap;
    }

    /**
     * The dedup id includes the shop status, so the same shop is reported again once its status
     * changes; for example shop 7 with status 1 yields shop.7|shopstate.1.
     */
    private Map<Integer, String> upStudioExpose(int lastPos) {
        if (mStudioList == null) {
            return null;
        }
        Map<Integer, String> logMap = new HashMap<>();
        lastPos = Math.min(lastPos, mStudioList.size());
        for (int pos = 0; pos < lastPos; pos++) {
            SearchResultShop bean = mStudioList.get(pos);
            String shopId = bean.getShopId();
            String tempId = shopId + "|shopstate." + mStudioList.get(pos).getShopStatus();
            if (!mExposeStudio.contains(tempId)) {
                mExposeStudio.add(tempId);
                String scm = String.format("shop.%s", tempId);//shop
                logMap.put(pos, scm);
            }
        }
        return logMap;
    }

    /**
     * Collects artisan.id entries for unreported artisans in the first lastPos positions, with no
     * empty-id check, unlike products.
     */
    private Map<Integer, String> upArtisanExpose(int lastPos) {
        if (mArtisanList == null) {
            return null;
        }
        Map<Integer, String> logMap = new HashMap<>();
        lastPos = Math.min(lastPos, mArtisanList.size());
        for (int pos = 0; pos < lastPos; pos++) {
            String proId = mArtisanList.get(pos).id;
            if (!mExposeArtisan.contains(proId)) {
                mExposeArtisan.add(proId);
                String scm = String.format("artisan.%s", proId);
                logMap.put(pos, scm);
            }
        }
        return logMap;
    }

    /**
     * True only when a layout exists for the current type and it reports the search tab as shown;
     * uploadExposureBiData then shifts positions by one.
     */
    private boolean isSearchTabShow() {
        return getCurrentConfigWidget() != null && getCurrentConfigWidget().isSearchTabShow();
    }


}
