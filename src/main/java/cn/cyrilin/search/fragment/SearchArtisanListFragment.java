/*
 * Shows artisan search results in a two-column grid, loads them page by page through
 * searchRequest, and switches to a paged "guess you like" product feed when no artisans come back.
 * onCreateView sets up the adapter and listeners. getData builds the request map from the origin
 * params, query, location and reservation data; its callback fills the adapter and then calls
 * checkDefaultState, which shows the results, a no-network view, or requests products.
 * setCrossSearch inflates a related-product card once at the top of the root layout. mergeIds
 * records reported artisan ids in mExposuredIds so exposure analytics skip ids already sent.
 */
package cn.cyrilin.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.ArtisanDetailActivity;
import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.domain.GuessLikeData;
import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.listener.OnRvScrollChangedListener;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import cn.cyrilin.model.SortModel;
import cn.cyrilin.search.activity.SearchNewResultActivity;
import cn.cyrilin.search.adapter.SearchArtisanRecyclerAdapter;
import cn.cyrilin.search.adapter.SearchProductRecyclerAdapter;
import cn.cyrilin.search.model.SearchArtisanEntity;
import cn.cyrilin.search.model.SearchArtisanResponse;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.base.search.model.SearchProductEntity;
import com.renvazo.net.utils.HApiCallback;
import com.renvazo.net.utils.RxException;
import com.renvazo.widget.data.model.ThwartContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * ===========description============
 * 搜索结果手艺人列表
 * ============-----=================
 */

public class SearchArtisanListFragment extends BaseSearchFragment {
    /**
     * Radio view switch bound from the shared layout; it is always hidden in onCreateView.
     */
    @BindView(R.id.layout_radio_view_switch)
    View layoutRadioViewSwitch;
    private SearchArtisanRecyclerAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter. getData clears it on a first-page response,
     * and its size becomes the offset of the next page, so it must hold every artisan loaded so
     * far.
     */
    private List<SearchArtisanEntity> mArtisans = new ArrayList<>();
    private GridLayoutManager layoutManager;
    /**
     * Holder for the cross-search product card, created together with crossLayout the first time
     * setCrossSearch inflates it.
     */
    private SearchProductRecyclerAdapter.NewViewHolder viewHolder;
    /**
     * Set only when the origin params contain "artisanType". The value "tag_wei_zheng" hides the
     * star filter here and removes the star sort option in initData.
     */
    private String category;
    /**
     * Product list shared with the adapter. Once it is non-empty, load-more requests go to the
     * guess-like feed instead of the artisan search.
     */
    private List<ThwartContent> mProducts = new ArrayList<>();
    /**
     * Page number for the guess-like feed. It starts at 0 and is replaced by nextPageNo() from
     * each successful response.
     */
    private int mPageNo = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_searchresult, container, false);
        ButterKnife.bind(this, view);
        // Identifies this fragment's content type to the base fragment.
        mContentType = SearchArtisanListFragment.class.getSimpleName();
        layoutRadioViewSwitch.setVisibility(View.GONE);
        // category is read only when the origin params carry "artisanType"; otherwise it stays
        // null and both category checks below are skipped.
        if (originparam != null && originparam.keySet().contains("artisanType")) {
            mFiltratePopupwindow.GoneCategory(true);
            category = originparam.get("category");
        }
        if (!TextUtils.isEmpty(category) && "tag_wei_zheng".equals(category)) {
            mFiltratePopupwindow.GonsStar(true);
        }
        // Two artisan cards per row.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        resultList.setLayoutManager(layoutManager);
        // The adapter shares both lists with this fragment, so clearing mArtisans here also
        // empties the adapter's data.
        mAdapter = new SearchArtisanRecyclerAdapter(resultList, mArtisans, mProducts);
        mAdapter.setFragment(this);
        resultList.setAdapter(mAdapter);
        mAdapter.setSearchKeyWord(query);
        // Distance stays off until getData sees a "radius" condition together with a known
        // address.
        mAdapter.setShowDistance(false);
        initDefaultView();
        initListener();

        initSortLayout();

        setSearchType(true);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        filterPriceType=2;
        // Each option pairs a label with the sort key sent to the server. The empty key is the
        // default order.
        List<SortModel> list = new ArrayList<>();
        list.add(new SortModel(getString(R.string.all_order), ""));
        list.add(new SortModel(getString(R.string.popularity), "popularity"));
        // For "tag_wei_zheng" the star sort is omitted, which matches the star filter being hidden
        // in onCreateView. Every other category gets popularity, star and comment.
        if (!TextUtils.isEmpty(category) && "tag_wei_zheng".equals(category)) {
            list.add(new SortModel(getString(R.string.sort_comment), "goodcomment"));
        } else {
            list.add(new SortModel(getString(R.string.sort_star), "star"));
            list.add(new SortModel(getString(R.string.sort_comment), "goodcomment"));

        }
        mSortPopupWindow.setData(list);
    }

    @Override
    public void onPageStart() {
        // The nearby-artisan page event is recorded only when a radius is requested and an address
        // is known. Otherwise a page event is recorded only when the host is
        // SearchNewResultActivity.
        if (originparam != null && originparam.keySet().contains("radius") && mAddress != null) {
            AppClickAgent.onPageStart("附近手艺人", originparam);
        } else if (getActivity().getClass() == SearchNewResultActivity.class) {
            AppClickAgent.onPageStart(this, originparam);
        }
    }

    /**
     * Runs after every search response. It decides between showing the grid and the empty-state
     * handling, and it also ends the pull-to-refresh.
     */
    private void checkDefaultState() {
        if (isDetached() || getActivity() == null) return;
        ptrContent.endRefreshing();
        // With results, the list is shown. fix() is applied only for a short result of 1 to 6
        // artisans.
        if (mArtisans != null && mArtisans.size() > 0) {
            resultList.setVisibility(View.VISIBLE);
            defaultState.setVisibility(View.INVISIBLE);
            finishLoading();
            if (mArtisans != null && !mArtisans.isEmpty() && mArtisans.size() <= 6) {
                fix();
            }
        } else {
            // With no results and no network, the no-network default view replaces the list. With
            // network, loading continues into the guess-like feed, and that callback ends the
            // loading state.
            if (!Utils.getNetState(BaseApplication.getInstance())) {
                finishLoading();
                resultList.setVisibility(View.INVISIBLE);
                defaultState.setVisibility(View.VISIBLE);
                setNoNetworkDefaultView();

            } else {
                getULikeProductData();
            }
            // If a cross-search card has already been populated, it stays visible above the empty
            // result.
            if (hasCrosssearch&&crossLayout!=null) {
                crossLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListener() {
        resultList.addOnScrollListener(scrollListener);
        layoutCompositive.setOnClickListener(this);
        layoutPrice.setOnClickListener(this);
        layoutSort.setOnClickListener(this);
        // Artisan taps send an analytics event, which carries keyword and searchtype when a query
        // exists, and open the artisan detail with the address, contact and reservation extras.
        // Product taps from the guess-like feed follow the product's open URL when it has one.
        mAdapter.setOnItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(Object entity, int position) {
                if (entity instanceof SearchArtisanEntity) {
                    SearchArtisanEntity item = (SearchArtisanEntity) entity;

                    Map<String, String> mapBi = new HashMap<>();
                    mapBi.put("artisan_id", item.id);
                    // A different event id is used with and without a query. searchtype is only
                    // added alongside a keyword.
                    if (StringUtil.isEmpty(query)) {
                        AppClickAgent.onEvent(BaseApplication.getInstance(), "200059", mapBi);
                    } else {
                        if (StringUtil.isNotEmpty(mSearchType)) {
                            mapBi.put("searchtype", mSearchType);
                        }
                        mapBi.put("keyword", query);
                        AppClickAgent.onEvent(BaseApplication.getInstance(), "200613", mapBi);
                    }

                    Intent intent = new Intent(getActivity(), ArtisanDetailActivity.class);
                    intent.putExtra("artisanId", item.id);
                    intent.putExtra("artisanName", item.nick);
                    intent.putExtra("look_around_launch_type", mLaunchType);
                    intent.putExtra("address", mAddress);
                    intent.putExtra("contactName", contactName);
                    intent.putExtra("contactPhone", contactPhone);
                    intent.putExtra("reserve_time", reserveTime);
                    startActivity(intent);
                } else if (entity instanceof ThwartContent) {
                    ThwartContent likeEntry = (ThwartContent) entity;

                    AppClickAgent.onEvent(getActivity(), "200504", "product_id=" + likeEntry.getProductId());
                    if (!StringUtil.isEmpty(likeEntry.getOpenUrl())) {
                        JumpUtil.jumpToParseUri(likeEntry.getOpenUrl());
                    }
                }
            }
        });
        // If products are already shown, the next guess-like page is requested. Otherwise the next
        // artisan page starts at the number loaded, so after 20 artisans the offset is 20.
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mProducts != null && !mProducts.isEmpty()) {
                    getULikeProductData();
                } else {
                    getData(mArtisans.size());
                }
            }
        });
        // Exposure is reported only when a scroll settles and a query exists. Browsing without a
        // query never sends exposure data.
        mAdapter.setOnRvScrollChangedListener(new OnRvScrollChangedListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                if (!StringUtil.isEmpty(query) && state == RecyclerView.SCROLL_STATE_IDLE) {
                    uploadArtisanExposureBiData("");
                }
            }
        });
    }

    /**
     * Sends one JSON event listing newly exposed ids, with valuetype "2" and the optional keyword
     * and searchtype. Nothing is sent when mergeIds finds no new ids.
     */
    private void uploadArtisanExposureBiData(String finalId) {
        List<String> artisanIds = mergeIds(finalId);
        if (!artisanIds.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            map.put("valuetype", "2");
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
     * Collects ids not yet reported and adds them to mExposuredIds, so each artisan id is reported
     * at most once across scrolls and pages. The returned list holds only this call's new ids.
     */
    private List<String> mergeIds(String finalId) {
        List<String> exposureIds = new ArrayList<>();

        // The cross-search product id is added without the duplicate check, and it comes before
        // any artisan ids.
        if (StringUtil.isNotEmpty(finalId)) {
            exposureIds.add(finalId);
            mExposuredIds.add(finalId);
        }
        if (mArtisans == null || mArtisans.isEmpty()) {
            return exposureIds;
        }

        // Only rows up to the adapter's last position count as exposed. With 20 artisans and
        // lastPosition 7, max is 8 and ids 0 to 7 are checked. With lastPosition 25, max is capped
        // at 20 by the list size.
        int lastPosition = mAdapter.getLastPosition();

        int max;
        if (mArtisans.size() > lastPosition + 1) {
            max = lastPosition + 1;
        } else {
            max = mArtisans.size();
        }
        for (int i = 0; i < max; i++) {
            String id = "" + mArtisans.get(i).id;
            // Ids already reported are skipped, so a second idle scroll at the same spot sends
            // nothing.
            if (!mExposuredIds.contains(id)) {
                exposureIds.add(id);
                mExposuredIds.add(id);
            }
        }
        return exposureIds;
    }


    @Override
    protected void getData(final int offset) {
        final Map<String, String> mapBI = new HashMap<>();
        if (offset != 0) {
            realCondition.put("hiddenCross", "1");
        } else {
            Utils.showEmptyProgress(getActivity(), false);
        }
        if (originparam != null) {
            // Copies every origin param into the request except "category", which is matched
            // case-insensitively and used only locally.
            for (Map.Entry<String, String> e : originparam.entrySet()) {
                if (!"category".equalsIgnoreCase(e.getKey())) {
                    realCondition.put(e.getKey(), e.getValue());
                }
            }
        }
        // Pages are fixed at 20 items, and start is the number of artisans already loaded.
        realCondition.put("start", Integer.toString(offset));
        realCondition.put("num", "20");
        if (StringUtil.isNotEmpty(query)) {
            realCondition.put("query", query);
        }
        //只有已定位城市指向当前城市才选择地区区域id
        if (mAddress != null && mAddress.city.equals(Settings.getCurrentCityCode()) && mAddress.businessDistrictIds != null && mAddress.businessDistrictIds.length > 0) {
            // The district ids are joined with commas, so {12, 34} becomes "12,34".
            String districtIds = TextUtils.join(",", mAddress.businessDistrictIds);
            realCondition.put("areaId", districtIds);
        }

        // The address stores coordinates as integers scaled by 1e6, so 31230416 is sent as
        // 31.230416.
        if (realCondition.keySet().contains("radius")) {
            if (mAddress != null) {
                mAdapter.setShowDistance(true);
                realCondition.put("latitude", "" + (mAddress.latitude / 1e6));
                realCondition.put("longitude", "" + (mAddress.longitude / 1e6));
            } else {
                // Without an address, the user sees a toast and radius is removed, so the search
                // still runs without the nearby restriction.
                ToastUtil.show(BaseApplication.getInstance(), "获取位置信息失败!无法获取附近手艺人信息!");
                realCondition.keySet().remove("radius");
            }
        } else {
            mAdapter.setShowDistance(false);
        }

        // The map returned by addReservationData replaces realCondition and is the one sent.
        realCondition = addReservationData(realCondition);

        searchRequest.queryArtisan(realCondition, new AbstractCallback<SearchArtisanResponse>() {
            @Override
            public void ok(SearchArtisanResponse result, Response response) {
                //fragment已经分离时不再更新ui
                if (isDetached() || getActivity() == null) {
                    return;
                }
                // The fragment may have been detached while the request ran, so the UI is updated
                // only after the attachment check above.
                mIsRefreshing = false;
                mapBI.put("keyword", TextUtils.isEmpty(query) ? "" : query);
                mapBI.put("result", "1");
                mapBI.put("valueType", "1");
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200166", mapBI);
                // Search tags from the response are stored and rebuilt into the UI. A response
                // without tags stores null.
                if (result != null && result.data != null && result.data.searchTags != null) {
                    ExpandSettings.saveSearchTags(result.data.searchTags);
                    buildSearchTagsUI();
                } else {
                    ExpandSettings.saveSearchTags(null);
                }
                // The cross-search item id is kept so the first-page exposure upload can include
                // it.
                String id = "";
                if (result != null && result.data != null) {

                    if (result.data.crossSearch != null && result.data.crossSearch.item != null) {
                        id = result.data.crossSearch.item.id;
                    }
                    setCrossSearch(result.data.crossSearch);
                }
                // The result-count event is sent only for the first page and only when a query
                // exists.
                if (offset == 0) {
                    if (result != null && result.data != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("valuetype", "2");
                        if (StringUtil.isNotEmpty(query)) {
                            map.put("keyword", query);
                            if (StringUtil.isNotEmpty(mSearchType)) {
                                map.put("searchtype", mSearchType);
                            }
                            map.put("result", result.data.numFound + "");
                            AppClickAgent.onEvent(BaseApplication.getInstance(), "200611", map);
                        }
                    }
                    // For launch type 1, an empty first page opens a one-time dialog, and either
                    // button finishes the activity. The early return skips clearing mArtisans and
                    // binding data.
                    if (mLaunchType == 1) {
                        if ((result == null || result.data == null || result.data.resultList == null || result.data.resultList.size() == 0) && showDialog) {
                            showDialog = false;
                            new MaterialDialog.Builder(getActivity())
                                    .title(R.string.allow_custom_service_2)
                                    .positiveText(R.string.contact_custom_service)
                                    .negativeText(R.string.retry)
                                    .positiveColor(getResources().getColor(R.color.dialog_color))
                                    .negativeColor(getResources().getColor(R.color.dialog_color))
                                    .callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            super.onPositive(dialog);
                                            Utils.makeCall(getActivity(), "4000000000");
                                            getActivity().finish();
                                        }

                                        @Override
                                        public void onNegative(MaterialDialog dialog) {
                                            super.onNegative(dialog);
                                            getActivity().finish();
                                        }
                                    })
                                    .show();
                            checkDefaultState();
                            return;
                        }
                    }
                    // After any first page, the dialog can no longer appear. Clearing the shared
                    // list means a refresh replaces the earlier results instead of appending to
                    // them.
                    showDialog = false;
                    mArtisans.clear();
                }
                // A missing result list is passed to the adapter as null.
                if (result != null && result.data != null && result.data.resultList != null) {
                    mAdapter.setArtisanData(result.data.resultList);
                } else {
                    mAdapter.setArtisanData(null);
                }
                checkDefaultState();
                // Exposure for the first page runs 300 ms later on the main thread, where it reads
                // the adapter's last position and includes the cross-search id.
                if (offset == 0) {
                    final String finalId = id;
                    Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            uploadArtisanExposureBiData(finalId);
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure, loading ends and the cross-search card is hidden unless it was
                // already populated. The failure event records result "0".
                super.failure(error);
                finishLoading();
                setCrossSearch(null);
                mAdapter.notifyDataSetChanged();
                mapBI.put("keyword", TextUtils.isEmpty(query) ? "" : query);
                mapBI.put("result", "0");
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200166", mapBI);
                //fragment已经分离时不再更新ui
                if (!isDetached() && getActivity() != null) {
                    checkDefaultState();
                }
                Toast.makeText(BaseApplication.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page of 20 guess-like products for the current mPageNo. It is used both as the
     * empty-result fallback and for further product pages.
     */
    public void getULikeProductData() {
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("pageSize", "20");
        map.put("pageNo", Integer.toString(mPageNo));

        HRouter.action("haction://action/guessLike/search", map, new HApiCallback<GuessLikeData>() {
            @Override
            public void apiFailure(RxException e) {
                finishLoading();
                mAdapter.notifyEmptyLoaded();
            }

            @Override
            public void apiOk(GuessLikeData guessLikeData) {
                // mPageNo advances only on a non-null response, so a null response leaves it
                // unchanged for the next attempt.
                if (isDetached() || getActivity() == null) return;
                finishLoading();
                if (guessLikeData != null) {
                    mPageNo = guessLikeData.nextPageNo();
                    mAdapter.setULikeProductData(guessLikeData);
                } else {
                    mAdapter.notifyEmptyLoaded();
                }
                // fix() is applied only when 1 to 4 products are shown.
                if (mProducts != null &&  !mProducts.isEmpty() && mProducts.size() <= 4) {
                    fix();
                }
            }
        });
    }


    /**
     * Resets the refreshing flag, ends pull-to-refresh and dismisses the progress shown by a
     * first-page getData.
     */
    private void finishLoading() {
        mIsRefreshing = false;
        ptrContent.endRefreshing();
        Utils.dismissProgress();
    }

    private void setCrossSearch(SearchArtisanResponse.CrossSearch crossSearch) {
        // Returns early when there is no view, when there is nothing to hide, or when a card was
        // already populated. Once hasCrosssearch is true, later responses leave the card as it is.
        if (getView()==null||(crossSearch == null && crossLayout == null)||hasCrosssearch) return;
        // The card is inflated once and inserted at index 0 of rootlayout. Its click listeners
        // keep the crossSearch passed on that first call.
        if (crossLayout == null) {
            LinearLayout rootlayout = (LinearLayout) getView().findViewById(R.id.rootlayout);
            crossLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_xsearch_artisan, null);
            viewHolder = new SearchProductRecyclerAdapter.NewViewHolder(crossLayout.findViewById(R.id.xsearchproduct));
            viewHolder.arrow.setVisibility(View.VISIBLE);
            rootlayout.addView(crossLayout, 0);
            (crossLayout.findViewById(R.id.xsearchproduct)).setOnClickListener(new CrossSeacrhClick(crossSearch));
            (crossLayout.findViewById(R.id.cross_search)).setOnClickListener(new CrossSeacrhClick(crossSearch));
        }
        if (crossSearch == null) {
            crossLayout.setVisibility(View.GONE);
        } else {
            crossLayout.setVisibility(View.VISIBLE);
        }
        TextView result = (TextView) crossLayout.findViewById(R.id.resultinfo);

        // A non-empty similarCount shows the cross-search link with that text and marks the card
        // as populated.
        if (crossSearch != null && !TextUtils.isEmpty(crossSearch.similarCount)) {
            hasCrosssearch = true;
            crossLayout.findViewById(R.id.cross_search).setVisibility(View.VISIBLE);
            result.setText(crossSearch.similarCount);
        } else {
            crossLayout.findViewById(R.id.cross_search).setVisibility(View.GONE);
        }
        SearchProductEntity product = crossSearch != null ? crossSearch.item : null;
        // A product with a non-empty id fills the product row and also marks the card as
        // populated. Otherwise that row is hidden.
        if (product != null && !TextUtils.isEmpty(product.id)) {
            hasCrosssearch = true;
            crossLayout.findViewById(R.id.xsearchproduct).setVisibility(View.VISIBLE);
            viewHolder.name.setText(product.name);
            viewHolder.productPrice.setText(Utils.getPriceText(product.price) + " ");
            // Without favNumInfo, the count gets a default "人喜欢" suffix. Otherwise favNumInfo is
            // appended to sellAmount.
            if (TextUtils.isEmpty(product.favNumInfo)) {
                viewHolder.productUseNumber.setText(product.sellAmount + "人喜欢");
            } else {
                viewHolder.productUseNumber.setText(product.sellAmount + product.favNumInfo);
            }
            // For serviceMode 1, the count text is replaced by the applied number o2mApplyNum,
            // formatted as colored HTML, and the mode status icon text is shown.
            if (product.serviceMode == 1) {
                viewHolder.productUseNumber.setText(Html.fromHtml(String.format("已报 <font color=\"#f97fa4\">" + "%d" + "</font>", product.o2mApplyNum)));
                viewHolder.modeStatus.setVisibility(View.VISIBLE);
                viewHolder.modeStatus.setText(product.o2mStatusIcon);
            } else {
                viewHolder.modeStatus.setVisibility(View.GONE);
            }
            viewHolder.gifView.setLevel(product.artisanLevel, product.artisanGlory, "");
            Glide.with(SearchArtisanListFragment.this)
                    .load(NetUtils.urlString(product.artisanAvatar, viewHolder.ivAvatar))//设置一个和Glide 关联的控件
                    .error(R.drawable.img_head_default)
                    .transform(new GlideCircleTransform(getActivity()))
                    .into(viewHolder.ivAvatar);

            Glide.with(SearchArtisanListFragment.this)
                    .load(NetUtils.urlString(product.coverPic, viewHolder.image))//设置一个和Glide 关联的控件
                    .placeholder(R.drawable.img_lose_works)
                    .error(R.drawable.default_empty_product_image)
                    .into(viewHolder.image);
            if (product.isCert()) {
                viewHolder.ivArtisanCert.setVisibility(View.VISIBLE);
                Glide.with(SearchArtisanListFragment.this)
                        .load(NetUtils.urlString(product.getCertIcon(), viewHolder.ivArtisanCert))
                        .into(viewHolder.ivArtisanCert);
            } else {
                viewHolder.ivArtisanCert.setVisibility(View.GONE);
            }
            viewHolder.tvArtisanNick.setText(product.artisanNick);
            if (TextUtils.isEmpty(product.activeTagName)) {
                viewHolder.promotionPic.setVisibility(View.GONE);
            } else {
                viewHolder.promotionPic.setVisibility(View.VISIBLE);
                viewHolder.promotionPic.setText(product.activeTagName);
            }
            // When a time label is present, the promotion tag's top margin is 0 if the tag is
            // visible and 4dp otherwise.
            if (TextUtils.isEmpty(product.timeLabel)) {
                viewHolder.timeLabel.setVisibility(View.GONE);
            } else {
                viewHolder.timeLabel.setVisibility(View.VISIBLE);
                viewHolder.timeLabel.setText(product.timeLabel);
                if (viewHolder.promotionPic.getVisibility() == View.VISIBLE) {
                    ((RelativeLayout.LayoutParams) viewHolder.promotionPic.getLayoutParams()).topMargin = 0;
                } else {
                    ((RelativeLayout.LayoutParams) viewHolder.promotionPic.getLayoutParams()).topMargin = Utils.dip2px(BaseApplication.getInstance(), 4);
                }
            }
            // Self-supported products show a badge image loaded from a fixed relative path.
            if (product.isSelfSupport) {
                viewHolder.selfSupportImageV.setVisibility(View.VISIBLE);
                Glide.with(SearchArtisanListFragment.this)
                        .load(NetUtils.urlString("/upload/icon2/Slice%403x.png", viewHolder.selfSupportImageV))
                        .into(viewHolder.selfSupportImageV);
            } else {
                viewHolder.selfSupportImageV.setVisibility(View.GONE);
            }
        } else {
            crossLayout.findViewById(R.id.xsearchproduct).setVisibility(View.GONE);
        }

    }


    /**
     * Handles taps on the two parts of the cross-search card using the CrossSearch captured when
     * the card was inflated.
     */
    class CrossSeacrhClick implements View.OnClickListener {
        SearchArtisanResponse.CrossSearch crossSearch;

        CrossSeacrhClick(SearchArtisanResponse.CrossSearch crossSearch) {
            this.crossSearch = crossSearch;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Sends a product event, using the keyword variant when a query exists, then opens
                // the product detail through the router with its productId.
                case R.id.xsearchproduct:
                    Map<String, String> mapBi = new HashMap<>();
                    mapBi.put("product_id", crossSearch.item.id);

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
                    bundle.putString("productId", crossSearch.item.id);
                    HRouter.open(getActivity(), "hljclient://app/product/detail", bundle);

                    break;
                // Opens a new result activity with launch type 4, hiddenCross=1 and the same
                // keywords, then finishes this activity, so the back button does not return to
                // this result list.
                case R.id.cross_search:
                    Intent intent = new Intent(getActivity(), SearchNewResultActivity.class);
                    intent.putExtra("look_around_launch_type", 4);
                    HashMap<String, String> newparam = new HashMap<>();
                    newparam.put("hiddenCross", "1");

                    intent.putExtra("params", newparam);
                    intent.putExtra("key_words", query);
                    startActivity(intent);
                    getActivity().finish();
                    break;
            }
        }


    }

}
