/*
 * Shows product search results in a two-column grid that can switch to a one-per-row layout, with
 * an optional cross-search artisan header above it. onCreateView reads the arguments and sets up
 * the filter popup, adapter and listeners. getData then builds realCondition and queries products,
 * and updateSearchProductViewData fills the adapter and reports analytics. When no products come
 * back and the network is up, checkDefaultState pages in guess-you-like items from a router action
 * instead. Load-more continues whichever of the two lists is active. Exposure reports send each
 * product id only once, using mExposuredIds.
 */
package cn.cyrilin.search.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.cyrilin.ArtisanDetailActivity;
import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.domain.GuessLikeData;
import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.listener.OnRvScrollChangedListener;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import cn.cyrilin.model.SortModel;
import cn.cyrilin.search.activity.SearchNewResultActivity;
import cn.cyrilin.search.adapter.SearchArtisanRecyclerAdapter;
import cn.cyrilin.search.adapter.SearchProductRecyclerAdapter;
import cn.cyrilin.search.model.SearchArtisanEntity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.base.search.model.CrossSearch;
import com.renvazo.base.search.model.SearchProductData;
import com.renvazo.base.search.model.SearchProductEntity;
import com.renvazo.search.SearchArtisanViewHolder;
import com.renvazo.net.utils.HApiCallback;
import com.renvazo.net.utils.RxException;
import com.renvazo.net.utils.RxSubscriber;
import com.renvazo.net.utils.RxUtil;
import com.renvazo.widget.data.model.ThwartContent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SearchProductGridFragment extends BaseSearchFragment implements View.OnClickListener {

    /**
     * Search category, taken from the "category" param or else from the booking filter argument;
     * it also picks the sort options and filter rows and is sent with every query.
     */
    private String category;
    private SearchProductRecyclerAdapter mAdapter;
    /**
     * Search results, handed to the adapter at construction; its size is the offset for the next
     * page.
     */
    private List<SearchProductEntity> products = new ArrayList<>();
    /**
     * Guess-you-like items, also handed to the adapter; once non-empty, load-more pages this list
     * instead of the search results.
     */
    private List<ThwartContent> mGuessProducts = new ArrayList<>();
    /**
     * 2 means the grid look and 1 the one-per-row look; the stored setting replaces this default
     * in onCreateView.
     */
    private int viewLayoutCount = 2;

    @BindView(R.id.radio_view_switch)
    ImageView radioViewSwitch;
    private Unbinder unbinder;
    private View rootView;
    /**
     * Page number for the guess-you-like request, starting at 0 and then taken from each
     * response's nextPageNo().
     */
    private int mPageNo = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_searchresult, container, false);
        // Binding must come before updateProductListLayout below, which uses radioViewSwitch and
        // rootView.
        unbinder = ButterKnife.bind(this, rootView);
        viewLayoutCount = ExpandSettings.getViewLayoutCount();
        originparam = (Map<String, String>) getArguments().getSerializable("params");
        // A category fixed by the caller passes true to GoneCategory, since the user cannot pick
        // another one.
        if (originparam != null && originparam.keySet().contains("category")) {
            mFiltratePopupwindow.GoneCategory(true);
            category = originparam.get("category");
        }
        // The booking form's category (book_order_filter) is used only when the params gave none.
        if (TextUtils.isEmpty(category)) {
            category = getArguments().getString("book_order_filter");
        }
        // Without an artisan, false goes to GonsStar; with one, true goes to the star, gender and
        // category calls, because the list already belongs to that artisan.
        if (TextUtils.isEmpty(artisanId)) {
            mFiltratePopupwindow.GonsStar(false);
        } else {
            mFiltratePopupwindow.GonsStar(true);
            mFiltratePopupwindow.GonsGender(true);
            mFiltratePopupwindow.GoneCategory(true);
        }
        // The "tag_wei_zheng" category also passes true to GonsStar, matching initData, which
        // offers no star sort for it.
        if (!TextUtils.isEmpty(category) && "tag_wei_zheng".equals(category)) {
            mFiltratePopupwindow.GonsStar(true);
        }
        // The manager always has two spans; the one-or-two look is passed to the adapter through
        // setViewLayoutCount.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        resultList.setLayoutManager(layoutManager);
        // The adapter gets the fragment's own lists, so clearing products here changes what the
        // adapter was given.
        mAdapter = new SearchProductRecyclerAdapter(resultList, products, mGuessProducts);
        mAdapter.setFragment(this);
        // Runs after the adapter exists, so the stored layout count reaches it before the first
        // bind.
        updateProductListLayout();
        mAdapter.setSearchKeyWord(query);
        resultList.setAdapter(mAdapter);
        initDefaultView();
        initListener();
        initSortLayout();
        setSearchType(false);
        return rootView;
    }

    @Override
    protected void initData() {
        super.initData();
        List<SortModel> list = new ArrayList<>();
        list.add(new SortModel(getString(R.string.all_order), ""));
        list.add(new SortModel(getString(R.string.selling_count_sort), "sold_amount"));
        if (TextUtils.isEmpty(artisanId) && (!TextUtils.isEmpty(category) && "tag_wei_zheng".equals(category))) {
            list.add(new SortModel(getString(R.string.sort_comment), "goodcomment"));
        } else if (TextUtils.isEmpty(artisanId)) {
            list.add(new SortModel(getString(R.string.sort_star), "star"));
            list.add(new SortModel(getString(R.string.sort_comment), "goodcomment"));
        }
        mSortPopupWindow.setData(list);
    }

    /**
     * Chooses what the screen shows once a search request has finished. Products on hand show the
     * list. With no products and no network, the no-network view is shown. With no products but a
     * network, guess-you-like loading starts.
     */
    private void checkDefaultState() {
        // Network callbacks can arrive after the fragment has left its activity, so views are only
        // touched while it is attached.
        if (!isDetached() && getActivity() != null) {
            ptrContent.endRefreshing();
            if (products != null && products.size() > 0) {
                Utils.dismissProgress();
                resultList.setVisibility(View.VISIBLE);
                defaultState.setVisibility(View.INVISIBLE);
                // fix() is called only for 1 to 6 products.
                if (products != null && !products.isEmpty() && products.size() <= 6) {
                    fix();
                }
            } else {
                if (!Utils.getNetState(BaseApplication.getInstance())) {
                    Utils.dismissProgress();
                    resultList.setVisibility(View.INVISIBLE);
                    defaultState.setVisibility(View.VISIBLE);
                    setNoNetworkDefaultView();
                } else {
                    getULikeProductData();
                }
                // An empty result still shows the cross-search header if an earlier response
                // filled it.
                if (hasCrosssearch && crossLayout != null) {
                    crossLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Requests 20 guess-you-like items for page mPageNo. Success stores the next page number and
     * passes the data to the adapter. Failure or null data tells the adapter nothing more came.
     */
    public void getULikeProductData() {
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("pageSize", "20");
        map.put("pageNo", Integer.toString(mPageNo));

        HRouter.action("haction://action/guessLike/search", map, new HApiCallback<GuessLikeData>() {
            @Override
            public void apiFailure(RxException e) {
                // This failure path does not check that the fragment is still attached before
                // touching the views.
                finishLoading();
                mAdapter.notifyEmptyLoaded();
            }

            @Override
            public void apiOk(GuessLikeData data) {
                if (!isDetached() && getActivity() != null) {
                    finishLoading();
                    if (data != null) {
                        mPageNo = data.nextPageNo();
                        mAdapter.setULikeProductData(data);
                    } else {
                        mAdapter.notifyEmptyLoaded();
                    }
                    // Same as in checkDefaultState, but fix() runs for 1 to 4 guess-you-like
                    // items.
                    if (mGuessProducts != null && !mGuessProducts.isEmpty() && mGuessProducts.size() <= 4) {
                        fix();
                    }
                }
            }
        });
    }

    /**
     * Clears mIsRefreshing so a new refresh or load can start, and hides both the pull-to-refresh
     * and the progress indicators.
     */
    private void finishLoading() {
        mIsRefreshing = false;
        ptrContent.endRefreshing();
        Utils.dismissProgress();
    }

    private void initListener() {
        resultList.addOnScrollListener(scrollListener);
        layoutCompositive.setOnClickListener(this);
        layoutPrice.setOnClickListener(this);
        layoutSort.setOnClickListener(this);
        // Guess-you-like mode is chosen when that list is non-empty. Otherwise the next search
        // page starts at the number of products loaded, e.g. 40 loaded gives start=40.
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mGuessProducts != null && !mGuessProducts.isEmpty()) {
                    getULikeProductData();
                } else {
                    getData(products.size());
                }
            }
        });
        mAdapter.setOnItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(Object entity, int position) {
                if (entity != null) {
                    // Product clicks log event 200058 when there is no keyword. With a keyword
                    // they log 200612 with the keyword and search type. Either way the product
                    // detail route opens with the booking context: launch type, address and
                    // reserve time.
                    if (entity instanceof SearchProductEntity) {
                        SearchProductEntity item = (SearchProductEntity) entity;
                        Map<String, String> mapBi = new HashMap<>();
                        mapBi.put("product_id", item.id);
                        if (StringUtil.isEmpty(query)) {
                            AppClickAgent.onEvent(BaseApplication.getInstance(), "200058", mapBi);
                        } else {
                            mapBi.put("keyword", query);
                            if (StringUtil.isNotEmpty(mSearchType)) {
                                mapBi.put("searchtype", mSearchType);
                            }
                            AppClickAgent.onEvent(BaseApplication.getInstance(), "200612", mapBi);
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("productId", item.id);
                        bundle.putInt("look_around_launch_type", mLaunchType);
                        bundle.putSerializable("address", mAddress);
                        bundle.putString("reserve_time", reserveTime);
                        bundle.putString("productName", item.name);
                        bundle.putInt("serviceMode", item.serviceMode);
                        HRouter.open(getActivity(), "hljclient://app/product/detail", bundle);

                    } else if (entity instanceof ThwartContent) {
                        ThwartContent likeEntry = (ThwartContent) entity;

                        AppClickAgent.onEvent(getActivity(), "200504", "product_id=" + likeEntry.getProductId());
                        if (!StringUtil.isEmpty(likeEntry.getOpenUrl())) {
                            JumpUtil.jumpToParseUri(likeEntry.getOpenUrl());
                        }
                    }
                }
            }
        });

        mAdapter.setOnRvScrollChangedListener(new OnRvScrollChangedListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Exposure is reported only for keyword searches, and only when scrolling stops,
                // so each fling sends one report.
                if (!StringUtil.isEmpty(query)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        uploadProductExposureBiData("");
                    }
                }
            }
        });
    }

    /**
     * Sends event 200614 as a JSON object with valuetype "1", the keyword and search type when
     * set, and the ids list. Nothing is sent when mergeIds finds no new ids.
     */
    private void uploadProductExposureBiData(String id) {
        List<String> artisanIds = mergeIds(id);

        if (!artisanIds.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            map.put("valuetype", "1");
            if (StringUtil.isNotEmpty(query)) {
                map.put("keyword", query);
            }
            if (StringUtil.isNotEmpty(mSearchType)) {
                map.put("searchtype", mSearchType);
            }
            map.put("ids", artisanIds);

            AppClickAgent.onEvent(getActivity(), "200614", new Gson().toJson(map));
        }
    }

    /**
     * Collects ids to report. A given cross-search artisan id is always added. Product ids from
     * position 0 up to the adapter's last position are added only if mExposuredIds lacks them, and
     * each is recorded there.
     */
    private List<String> mergeIds(String id) {
        List<String> exposureIds = new ArrayList();

        if (StringUtil.isNotEmpty(id)) {
            exposureIds.add(id);
            mExposuredIds.add(id);
        }

        if (products != null && !products.isEmpty()) {
            int lastPosition = mAdapter.getLastPosition();
            int max = 0;
            // The range is capped at the list size, i.e. max = min(lastPosition + 1, size).
            // lastPosition 5 with 20 products gives 6 ids; lastPosition 5 with 3 products gives 3;
            // lastPosition -1 gives none.
            if (products.size() > lastPosition + 1) {
                max = lastPosition + 1;
            } else {
                max = products.size();
            }

            for (int i = 0; i < max; ++i) {
                // String concatenation turns a null id into the text "null" instead of throwing.
                String pid = "" + products.get(i).id;
                if (!mExposuredIds.contains(pid)) {
                    exposureIds.add(pid);
                    mExposuredIds.add(pid);
                }
            }
        }

        return exposureIds;
    }

    @Override
    protected void getData(final int offset) {
        if (offset != 0) {
            realCondition.put("hiddenCross", "1");
        } else {
            Utils.showEmptyProgress(getActivity(), false);
        }

        // Caller params are copied first, except artisanType in any letter case, so the category,
        // time, paging, query and artisan values written after them win over params with the same
        // key.
        if (originparam != null) {
            for (Map.Entry<String, String> e : originparam.entrySet()) {
                if (!"artisanType".equalsIgnoreCase(e.getKey())) {
                    realCondition.put(e.getKey(), e.getValue());
                }
            }
        }

        // The list keeps to the category and to the booking's service time (the filter dialog's
        // startWorkTime, which launch type 1 hides).
        if (StringUtil.isNotEmpty(category)) {
            realCondition.put("category", category);
        }
        // startWorkTime is sent only when reserveTime parses to a date.
        Date time = TimeUtils.getDefaultDateForString(reserveTime);
        if (time != null) {
            realCondition.put("startWorkTime", TimeUtils.getSearchDate(time));
        }
        realCondition.put("num", "20");
        realCondition.put("start", Integer.toString(offset));
        if (StringUtil.isNotEmpty(query)) {
            realCondition.put("query", query);
        }
        if (StringUtil.isNotEmpty(artisanId)) {
            realCondition.put("artisanId", artisanId);
        }
        // Business districts count only when the address is in the current city; they are joined
        // with commas, e.g. ["12","34"] gives "12,34".
        if (mAddress != null && mAddress.city.equals(Settings.getCurrentCityCode()) && mAddress.businessDistrictIds != null && mAddress.businessDistrictIds.length > 0) {
            String districtIds = TextUtils.join(",", mAddress.businessDistrictIds);
            realCondition.put("areaId", districtIds);
        }

        // A radius filter needs coordinates. The address values are divided by 1E6, so 31230000 is
        // sent as "31.23". Without an address a toast is shown and radius is dropped from the
        // request.
        if (realCondition.keySet().contains("radius")) {
            if (mAddress != null) {
                realCondition.put("latitude", "" + mAddress.latitude / 1E6);
                realCondition.put("longitude", "" + mAddress.longitude / 1E6);
            } else {
                ToastUtil.show(BaseApplication.getInstance(), "获取位置信息失败!无法获取附近手艺人信息!");
                realCondition.keySet().remove("radius");
            }
        }

        // The returned map replaces realCondition, so later pages build on it.
        realCondition = addReservationData(realCondition);

        // Uses the inherited helpers for threading and result unwrapping; success goes to
        // updateSearchProductViewData and errors show the message and then the failure view.
        searchRequest.queryProduct(realCondition)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<SearchProductData>handleMyResult())
                .subscribe(new RxSubscriber<SearchProductData>() {
                    @Override
                    protected void onComplete() {
                        mIsRefreshing = false;
                    }

                    @Override
                    protected void doNext(SearchProductData searchProductData) {
                        updateSearchProductViewData(searchProductData, offset);
                    }

                    @Override
                    public void errorCall(RxException e) {
                        ToastUtil.showShort(BaseApplication.getInstance(), e.getMessage());
                        updateSearchProductFailureViewData();
                    }
                });

    }

    /**
     * Handles one page of results. It saves the search tags, updates the cross-search header and
     * logs event 200166 as a success. For the first page it also logs 200611 with numFound, may
     * show the no-result dialog, and clears old products. It then passes the page to the adapter
     * and schedules the exposure report.
     */
    private void updateSearchProductViewData(SearchProductData searchProductData, int offset) {
        if (!isDetached() && getActivity() != null) {
            // Null tags are still saved, so tags from an earlier search do not remain.
            if (searchProductData != null && searchProductData.searchTags != null) {
                ExpandSettings.saveSearchTags(searchProductData.searchTags);
                buildSearchTagsUI();
            } else {
                ExpandSettings.saveSearchTags(null);
            }

            // The cross-search artisan id is carried into the delayed exposure report so it is
            // sent with the first batch.
            String id = "";
            if (searchProductData != null && searchProductData.crossSearch != null) {
                if (searchProductData.crossSearch.artisan != null) {
                    id = searchProductData.crossSearch.artisan.id;
                }
                setCrossSearch(searchProductData.crossSearch);
            } else {
                setCrossSearch(null);
            }
            Map<String, String> mapBI = new HashMap<>();
            mapBI.put("keyword", (TextUtils.isEmpty(query) ? "" : query));
            mapBI.put("result", "1");
            mapBI.put("valueType", "0");
            //搜索成功
            AppClickAgent.onEvent(BaseApplication.getInstance(), "200166", mapBI);

            if (searchProductData != null) {
                if (offset == 0) {
                    Map<String, String> map = new HashMap<>();
                    map.put("valuetype", "1");
                    if (StringUtil.isNotEmpty(query)) {
                        map.put("keyword", query);
                    }
                    if (StringUtil.isNotEmpty(mSearchType)) {
                        map.put("searchtype", mSearchType);
                    }
                    map.put("result", "" + searchProductData.numFound);
                    AppClickAgent.onEvent(BaseApplication.getInstance(), "200611", map);
                    // The dialog is offered at most once: only for launch type 1, an empty first
                    // page and showDialog still true. Any other first page also clears showDialog,
                    // so later empty pages never show it.
                    if (mLaunchType == 1 && searchProductData.resultList.size() == 0 && showDialog) {
                        showDialog = false;
                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.allow_custom_service_2)
                                .positiveText(R.string.contact_custom_service)
                                .positiveColor(getResources().getColor(R.color.dialog_color))
                                .negativeText(R.string.retry)
                                .negativeColor(getResources().getColor(R.color.dialog_color))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        // The positive button dials the customer service number
                                        // and then closes the activity.
                                        Utils.makeCall(getActivity(), "4000000000");
                                        getActivity().finish();
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        super.onNegative(dialog);
                                        getActivity().finish();
                                    }
                                }).show();
                        // Returning here skips setting the adapter data, because both dialog
                        // buttons finish the activity.
                        checkDefaultState();
                        return;
                    } else {
                        showDialog = false;
                    }

                    // Only a first page replaces earlier results; later pages are added to them.
                    products.clear();
                }
                mAdapter.setSearchProductData(searchProductData.resultList);
                if (offset == 0) {
                    final String finalId = id;
                    // Runs after the first page is in the adapter, so the exposure report can read
                    // the adapter's last visible position. The delay is 300 ms, and the report
                    // runs on the main thread.
                    Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            uploadProductExposureBiData(finalId);
                        }
                    });
                }
            }

            checkDefaultState();
        }
    }

    /**
     * Logs event 200166 with result "0", hides the header and the progress, and then lets
     * checkDefaultState choose the fallback view.
     */
    private void updateSearchProductFailureViewData() {
        Utils.dismissProgress();
        setCrossSearch(null);
        Map<String, String> mapBI = new HashMap<>();
        mapBI.put("keyword", (TextUtils.isEmpty(query) ? "" : query));
        mapBI.put("result", "0");
        //搜索失败
        AppClickAgent.onEvent(BaseApplication.getInstance(), "200166", mapBI);
        if (!isDetached() && getActivity() != null) {
            checkDefaultState();
        }
    }

    @Override
    public void onPageStart() {
        // Page-start tracking uses an exact class match, so a subclass of SearchNewResultActivity
        // as host is not tracked.
        if (getActivity().getClass() == SearchNewResultActivity.class) {
            AppClickAgent.onPageStart(this, originparam);
        }
    }

    /**
     * Holder for the cross-search artisan row, created together with crossLayout.
     */
    private SearchArtisanRecyclerAdapter.ArtisanViewHolder viewHolder;

    /**
     * Fills the artisan header above the list. It does nothing without a view, when there is no
     * data and no header yet, or once hasCrosssearch is true. So the first response that shows a
     * similar count or an artisan fixes the header for the rest of this fragment's life.
     */
    private void setCrossSearch(final CrossSearch crossSearch) {
        if (getView() != null && (crossSearch != null || crossLayout != null) && !hasCrosssearch) {
            // The header is created lazily and added as the first child of rootlayout, i.e. above
            // the result list.
            if (crossLayout == null) {
                LinearLayout rootlayout = (LinearLayout) getView().findViewById(R.id.rootlayout);
                crossLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_xsearch_product, null);
                viewHolder = new SearchArtisanRecyclerAdapter.ArtisanViewHolder(crossLayout.findViewById(R.id.xsearchartisan));
                viewHolder.arrow.setVisibility(View.VISIBLE);
                viewHolder.divider.setVisibility(View.GONE);
                rootlayout.addView(crossLayout, 0);
                // The click listeners are set here when the header is first created, and set
                // again below for every later non-null CrossSearch.
                crossLayout.findViewById(R.id.xsearchartisan).setOnClickListener(new CrossSearchClick(crossSearch));
                crossLayout.findViewById(R.id.cross_search).setOnClickListener(new CrossSearchClick(crossSearch));
            }

            // A null CrossSearch only hides an existing header; it keeps the view for later
            // searches.
            if (crossSearch == null) {
                crossLayout.setVisibility(View.GONE);
            } else {
                crossLayout.setVisibility(View.VISIBLE);
                crossLayout.findViewById(R.id.xsearchartisan).setOnClickListener(new CrossSearchClick(crossSearch));
                crossLayout.findViewById(R.id.cross_search).setOnClickListener(new CrossSearchClick(crossSearch));
                TextView result = (TextView) crossLayout.findViewById(R.id.resultinfo);
                // An empty similarCount hides the "similar results" entry; a non-empty one shows
                // the count and marks the header as filled.
                if (TextUtils.isEmpty(crossSearch.similarCount)) {
                    crossLayout.findViewById(R.id.cross_search).setVisibility(View.GONE);
                } else {
                    hasCrosssearch = true;
                    crossLayout.findViewById(R.id.cross_search).setVisibility(View.VISIBLE);
                    result.setText(crossSearch.similarCount);
                }
                final SearchArtisanEntity artisan = crossSearch.artisan;

                if (artisan != null && !TextUtils.isEmpty(artisan.id)) {
                    crossLayout.findViewById(R.id.xsearchartisan).setVisibility(View.VISIBLE);
                    hasCrosssearch = true;

                    // The avatar is loaded with a circle transform, and the default head image is
                    // used while it loads and when it fails.
                    Glide.with(this).load(NetUtils.urlString(artisan.avatar, viewHolder.imgAvatar))
                            .placeholder(R.drawable.img_head_default)
                            .error(R.drawable.img_head_default)
                            .transform(new GlideCircleTransform(getActivity()))
                            .into(viewHolder.imgAvatar);

                    viewHolder.txtArtisanType.setText(artisan.getArtisanTypeDesc());
                    viewHolder.txtName.setText(artisan.nick);
                    viewHolder.gifView.setLevel(artisan.artisanLevel, artisan.artisanGlory, artisan.artisanLevelValue);

                    if (artisan.isCert()) {
                        viewHolder.ivArtisanCert.setVisibility(View.VISIBLE);
                        Glide.with(this).load(NetUtils.urlString(artisan.getCertIcon(), viewHolder.ivArtisanCert)).into(viewHolder.ivArtisanCert);
                    } else {
                        viewHolder.ivArtisanCert.setVisibility(View.GONE);
                    }

                    if (artisan.isSelfSupport) {
                        viewHolder.selfSupportImageV.setVisibility(View.VISIBLE);
                        Glide.with(this).load(NetUtils.urlString("/upload/icon2/Slice%403x.png", viewHolder.selfSupportImageV)).into(viewHolder.selfSupportImageV);
                    } else {
                        viewHolder.selfSupportImageV.setVisibility(View.GONE);
                    }

                    viewHolder.txtPrice.setText(artisan.favCount);
                    viewHolder.txtOrderNumber.setText(artisan.satisfyPercent);
                    // The satisfaction vane is set in a later main-thread message, not in this
                    // pass; a null vane hides its view.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            //设置满意度风向标
                            if (artisan.satisfactionVane != null) {
                                SearchArtisanViewHolder.setSatisfactionVane(viewHolder.tvSatisfactionVane, artisan.satisfactionVane);
                            } else {
                                viewHolder.tvSatisfactionVane.setVisibility(View.GONE);
                            }
                        }
                    });

                    // At most 4 labels are shown. Old tags are removed first, and every tag except
                    // the last shown gets an 8dp right margin. 3 labels give margins on tags 0 and
                    // 1; 6 labels show 4, with margins on 0 to 2.
                    if (artisan.labels != null && artisan.labels.size() > 0) {
                        viewHolder.tagslayout.setVisibility(View.VISIBLE);
                        if (viewHolder.tagslayout.getChildCount() > 0) {
                            viewHolder.tagslayout.removeAllViews();
                        }
                        int maxCount = 4;
                        for (int i = 0; i < maxCount; i++) {
                            if (i < artisan.labels.size()) {
                                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_textview_golden_tag, null);
                                TextView cur = (TextView) view.findViewById(R.id.tv_golden_tag);
                                cur.setVisibility(View.VISIBLE);
                                cur.setText(artisan.labels.get(i));
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                if (i < Math.min(maxCount, artisan.labels.size()) - 1) {
                                    lp.rightMargin = Utils.dip2px(getActivity(), 8);
                                }
                                viewHolder.tagslayout.addView(cur, lp);
                            }
                        }
                    } else {
                        viewHolder.tagslayout.setVisibility(View.GONE);
                    }

                    viewHolder.setArtisanTag(getActivity(), artisan.commentLabels);
                } else {
                    crossLayout.findViewById(R.id.xsearchartisan).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Click handler for the header. It keeps the CrossSearch it was built with, so it is rebuilt
     * for each new non-null result.
     */
    class CrossSearchClick implements View.OnClickListener {
        CrossSearch crossSearch;

        CrossSearchClick(CrossSearch crossSearch) {
            this.crossSearch = crossSearch;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cross_search:
                    // Opens a new result screen with launch type 5, the same keywords and only
                    // hiddenCross as params, then finishes this activity.
                    Intent intent = new Intent(getActivity(), SearchNewResultActivity.class);
                    intent.putExtra("look_around_launch_type", 5);
                    Map<String, String> newparam = new HashMap<>();
                    newparam.put("hiddenCross", "1");
                    intent.putExtra("params", (HashMap<String, String>) newparam);
                    intent.putExtra("key_words", query);
                    startActivity(intent);
                    getActivity().finish();
                    break;
                case R.id.xsearchartisan:
                    // Logs event 200059 when there is no keyword, or 200613 with the keyword and
                    // search type, then opens the artisan's detail page.
                    Map<String, String> mapBi = new HashMap<>();
                    mapBi.put("artisan_id", crossSearch.artisan.id);
                    if (StringUtil.isEmpty(query)) {
                        AppClickAgent.onEvent(BaseApplication.getInstance(), "200059", mapBi);
                    } else {
                        if (StringUtil.isNotEmpty(mSearchType)) {
                            mapBi.put("searchtype", mSearchType);
                        }
                        mapBi.put("keyword", query);
                        AppClickAgent.onEvent(BaseApplication.getInstance(), "200613", mapBi);
                    }
                    intent = new Intent(getActivity(), ArtisanDetailActivity.class);
                    intent.putExtra("artisanId", crossSearch.artisan.id);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView; the null check covers a view
        // that was never created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Sets the switch icon and the background (color b1 for the grid, white for the list) to match
     * viewLayoutCount. It then passes the count to the adapter and sets the adapter again so the
     * list is laid out anew.
     */
    private void updateProductListLayout() {
        radioViewSwitch.setImageResource(viewLayoutCount == 2 ? R.drawable.icon_tabbar_picture: R.drawable.icon_tabbar_list);
        rootView.setBackgroundColor(viewLayoutCount == 2 ? getResources().getColor(R.color.b1) : Color.WHITE);
        if (mAdapter != null) {
            mAdapter.setViewLayoutCount(viewLayoutCount);
            resultList.setAdapter(mAdapter);
        }
    }

    @OnClick(R.id.radio_view_switch)
    public void switchViewLayout() {
        // Toggles between 1 and 2; any other stored value becomes 1. The value is saved so the
        // next onCreateView starts in the same layout.
        viewLayoutCount = viewLayoutCount == 1 ? 2 : 1;
        ExpandSettings.saveViewLayoutCount(viewLayoutCount);
        updateProductListLayout();
    }
}
