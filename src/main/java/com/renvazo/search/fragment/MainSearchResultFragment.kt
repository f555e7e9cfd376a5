/*
 * Shows search results for the app's main search tab in a two-column staggered grid that one
 * SearchResultAdapter draws from four entity lists and a filter-option list. initViewData reads
 * the arguments into the presenter and hands the same list fields to both presenter and adapter.
 * setViewListener wires the tab, category, filter, reserve-time and view-switch callbacks from the
 * in-list header and from the pinned SearchCeilingView, so both controls stay in step before
 * presenter.search(0) runs. The presenter answers through the update*ViewData methods, which
 * refill one list, clear the others and let checkTop notify the adapter and restore scrolling; an
 * empty result switches to recommendation loading. Scroll events drive the back-to-top button, the
 * ceiling view, image-request pausing, exposure stats and video ranges posted over EventBus.
 */
package com.renvazo.search.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyrilin.base.listener.OnRvItemClickListener
import cn.cyrilin.base.listener.OnRvLoadMoreListener
import cn.cyrilin.base.listener.OnRvScrollChangedListener
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.SpTempUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.activity.BaseSuperFragment
import com.renvazo.base.address.model.Address
import com.renvazo.base.address.model.ReserveAddress
import com.renvazo.base.search.model.BeginEndTimeEntity
import com.renvazo.base.search.model.SearchArtisanEntity
import com.renvazo.bi.home.HomeBiDataHandler
import com.renvazo.callback.IItemClickListener
import com.renvazo.common.image.HImageLoader
import com.renvazo.event.SearchLayoutUpdate
import com.renvazo.event.VideoPlayEvent
import com.renvazo.factory.data.protocol.search.SearchArtisanData
import com.renvazo.magic.product.model.ProductDetailAssistantData
import com.renvazo.magic.recommend.model.RecommendForIndexData
import com.renvazo.magic.recommend.model.RecommendForIndexItem
import com.renvazo.search.R
import com.renvazo.search.SearchParamsData
import com.renvazo.search.adapter.SearchResultAdapter
import com.renvazo.search.adapter.SearchResultLayoutManager
import com.renvazo.search.adapter.callback.ITabListener
import com.renvazo.search.data.SearchResultProduct
import com.renvazo.search.data.SearchResultProductData
import com.renvazo.search.data.SearchResultShop
import com.renvazo.search.data.SearchResultShopData
import com.renvazo.search.data.YimeiWikiParams
import com.renvazo.search.data.protocol.BannerTab
import com.renvazo.search.data.protocol.FilterOption
import com.renvazo.search.data.protocol.entity.SearchWidgetLayout
import com.renvazo.search.event.SearchUpdateEvent
import com.renvazo.search.presenter.SearchResultPresenter
import com.renvazo.search.presenter.contract.SearchResultContract
import com.renvazo.search.widgets.SearchCeilingView
import com.renvazo.search.widgets.YimeiWikiHomeView
import com.renvazo.search.widgets.search.SearchResultFilterView
import com.renvazo.search.widgets.search.SearchTypeSwitchView
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.util.AppGlobalConfig
import com.renvazo.util.StatusBarUtils
import com.renvazo.widget.MoveImageView

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * app主页搜索页面
 */
class MainSearchResultFragment : BaseSuperFragment<SearchResultContract.Presenter>(),
    SearchResultContract.View {


     /**
      * Pinned control bar above the list that mirrors the header's tabs and filters;
      * measureCeilingView shows or hides its parts as the header scrolls under the status bar.
      */
     lateinit var mSearchCeilingView: SearchCeilingView
     lateinit var mRcyContent: RecyclerView

     /**
      * Back-to-top button; shown while mScrollYDistance exceeds Utils.max_scroll_height, and
      * hidden on tap, on page-0 reloads and on tab changes.
      */
     lateinit var ivGoTops: ImageView
    private lateinit var mContentFrameLayout: RelativeLayout

     /**
      * Floating button configured from the first widget named "Consulter" in the search config; it
      * stays invisible when no such widget has data.
      */
     lateinit var ivMoveImage: MoveImageView
     /**
      * Overlay shown by showYimeiWiki and hidden again whenever another tab is checked.
      */
     lateinit var yimeiWikiLayout: RelativeLayout
     lateinit var yimeiWikiSwitchView: SearchTypeSwitchView
     lateinit var yimeiWikiView: YimeiWikiHomeView
    /**
     * A running sum of every dy from onScrolled rather than a measured offset, so each place that
     * jumps the list to the top also resets it to 0.
     */
    private var mScrollYDistance = 0 //用来控制回到顶部按钮的显示隐藏
    /**
     * Kept so that updateConfigWidgetViewData can build BI maps from the arguments through
     * getBiMap.
     */
    private var mExtrasBundle: Bundle? = null
    /**
     * Lets setUserVisibleHint send analytics resume or pause only between onResume and onPause.
     */
    private var mResumed: Boolean = false
    /**
     * Set in onLoadMore and cleared by checkTop, updateSearchRecommendProduct,
     * updateHeaderViewData and updateRecommendStoreViewData; it stays true until one of those
     * runs.
     */
    private var mIsRefreshing: Boolean = false//正在刷新时拦截内容区域的touch事件
    /**
     * Last non-null reserve address, passed along with product and artisan clicks; it is null
     * until updateReserveAddressViewData first receives one.
     */
    private var mAddress: Address? = null

    // 保存数据实体
    private var mSearchArtisanEntities = ArrayList<SearchArtisanEntity>()
    /**
     * At most one of the product, studio and artisan lists holds data after an update, because
     * each update method clears the other two and the recommendation list.
     */
    private var mSearchStudioEntities = ArrayList<SearchResultShop>()
    private var mSearchProductEntities = ArrayList<SearchResultProduct>()
    /**
     * Filled only by updateSearchRecommendProduct; every regular result update clears it.
     */
    private var mThwartContents = ArrayList<RecommendForIndexItem>()//猜你喜欢数据
    /**
     * Cleared and refilled on every product update; artisan and studio updates leave it unchanged.
     */
    private var mSearchFilter = mutableListOf<FilterOption>()//搜索过滤选项

    // 搜索结果Adapter
    private lateinit var mSearchResultAdapter: SearchResultAdapter
    /**
     * Two vertical spans; getPlayRange reads one completely-visible position per span from it.
     */
    private lateinit var mGridLayoutManager: SearchResultLayoutManager
    /**
     * Holds "0", "1" or "2" after the mapping in initViewData; showYimeiWiki later sets "3" in the
     * presenter instead.
     */
    private var mSearchType: String? = null//type
    /**
     * Copied from the current config widget; while false, searchUpdate ignores every event except
     * the scroll-to-filter one.
     */
    private var isContainWiki: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_search_result
    }

    override fun initInject(): SearchResultContract.Presenter {
        return SearchResultPresenter(activity)
    }

    /**
     * 初始化view
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(view: View?) {
        // With a null view none of the lateinit view fields gets bound, and any later read of them
        // throws UninitializedPropertyAccessException.
        if (view == null) return
        mRcyContent = view.findViewById(R.id.rcy_content)
        mSearchCeilingView = view.findViewById(R.id.search_ceiling_view)
        ivGoTops = view.findViewById(R.id.iv_go_tops)
        mContentFrameLayout = view.findViewById(R.id.content_frame_layout)
        ivMoveImage = view.findViewById(R.id.assist_tool_iv)
        yimeiWikiLayout = view.findViewById(R.id.yimeiWikiLayout)
        yimeiWikiSwitchView = view.findViewById(R.id.yimeiWikiSwitchView)
        yimeiWikiView = view.findViewById(R.id.yimeiWikiView)
        // Tapping the search bar only opens the search input screen by route; it does not run a
        // search on this page.
        view.findViewById<LinearLayout>(R.id.mSearchLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                HRouter.open(activity, Utils.open("app/search/input"))
            }

        })
        // The address icon only opens the address reset screen by route.
        view.findViewById<ImageView>(R.id.mAddressChooseView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                HRouter.open(activity, Utils.open("app/address/reset"))
            }
        })
    }

    override fun initViewData() {

        // Kept for getBiMap when the config widget arrives.
        mExtrasBundle = this.arguments
        var params: HashMap<String, String>? = null
        if (this.arguments != null) {
            val serializable =
                this.arguments!!.getSerializable("params")
            // "params" may be missing or of another type; in both cases params stays null and a
            // fresh map is built below.
            if (serializable != null && serializable is HashMap<*, *>) {

                // The cast is unchecked: the caller must have stored String keys and values, since
                // the type parameters are not verified here.
                params = serializable as HashMap<String, String>
            }
            val serializableRecommendStore =
                this.arguments!!.getSerializable("params_for_recommend_store")
            if (serializableRecommendStore != null && serializableRecommendStore is HashMap<*, *>) {
                mPresenter.setParamsRecommendStore(serializableRecommendStore as HashMap<String, String>)
            }
            // A missing "spm" argument becomes "", so the presenter always receives a non-null
            // page spm.
            val pageSpm = if (this.arguments!!.getString("spm") != null) this.arguments!!.getString("spm") else ""
            mPresenter.setPageSpm(pageSpm, getSpmPre(), getScmPre())
        }

        // putAll overwrites, so the main-tab entries win over the caller's: a caller "category" is
        // replaced by the main tab's "category".
        if (EmptyUtils.isNotEmpty(params)) {
            params!!.putAll(getMainTabParams())
        } else {
            params = HashMap()
            params!!.putAll(getMainTabParams())
        }
        // Default type is "0". A "type" entry is mapped case-insensitively, so "Artisan" becomes
        // "1"; any other text such as "3" passes through unchanged, and a null value falls back to
        // "0" below.
        mSearchType = "0"
        if (params.containsKey("type")) {
            mSearchType = params["type"]
            if (StringUtil.isNotEmpty(mSearchType)) {
                when (mSearchType!!.toLowerCase()) {
                    "product" -> mSearchType = "0"
                    "artisan" -> mSearchType = "1"
                    "studio" -> mSearchType = "2"
                }
            }

        }
        // The origin params already contain the merged main-tab entries and the raw "type" value,
        // not the mapped code.
        mPresenter.setOriginParam(params)

        // 获取搜索词
        val searchWord = arguments?.getString("searchWord")
        if (StringUtil.isEmpty(searchWord)) {
        }
        if (StringUtil.isEmpty(mSearchType)) {
            mSearchType = "0"
        }
        mPresenter.setSearchType(mSearchType)
        mPresenter.setSearchWord(searchWord)
        // The presenter receives the same list fields that the adapter gets below, and the update
        // methods refill them before notifying the adapter.
        mPresenter.setData(
            mSearchProductEntities,
            mSearchStudioEntities,
            mSearchArtisanEntities,
            mThwartContents
        )

        // Two spans, vertical. GAP_HANDLING_NONE keeps the layout manager from moving items
        // between spans to fill gaps after scrolling.
        mGridLayoutManager = SearchResultLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        mRcyContent!!.layoutManager = mGridLayoutManager
        // The adapter is created but not attached; mRcyContent.adapter is set lazily by the first
        // update method that has something to show.
        mSearchResultAdapter = SearchResultAdapter(mRcyContent)
        mSearchResultAdapter!!.setBiPreData(biPreBundle, biPreMap)
        mSearchResultAdapter!!.setActivity(activity)
        mSearchResultAdapter.setVisibleCount(10)
        mSearchResultAdapter!!.setData(
            mSearchProductEntities, mSearchStudioEntities,
            mSearchArtisanEntities, mThwartContents, mSearchFilter
        )
        // 设置搜索词
        mSearchResultAdapter!!.setSearchWord(searchWord)
        // The address comes back through updateReserveAddressViewData and is stored in mAddress
        // for click handling.
        mPresenter!!.loadReserveAddress()


        mRcyContent!!.isFocusableInTouchMode = false
        // Tells RecyclerView that adapter changes do not change its own size, so item updates skip
        // a full relayout of the list.
        mRcyContent!!.setHasFixedSize(true)


        // requireView throws if the fragment has no view at this point; the hint shows the saved
        // suggest word, or blank text when none is stored.
        val mHintTextView = requireView().findViewById<TextView>(R.id.mHintTextView)
        mHintTextView.visibility = View.VISIBLE

        val mHintTextView2 = requireView().findViewById<TextView>(R.id.mHintTextView)
        val suggestWord = SpTempUtils.getSuggestWord()
        mHintTextView2.text = suggestWord?.word ?: ""
    }

    /**
     * Returns the global main-tab params when set and non-empty; otherwise it builds a fresh map
     * of five fixed entries on each call.
     */
    private fun getMainTabParams(): Map<String, String> {
        return if (AppGlobalConfig.mainTabParams == null || AppGlobalConfig.mainTabParams.isEmpty()) {
            val mainTabParams = HashMap<String, String>()
            mainTabParams["category"] = "tag_wei_zheng"
            mainTabParams["mode"] = "weizheng_index"
            mainTabParams["artisanType"] = "10"
            mainTabParams["spm_scope"] = "tabbar_weizheng"
            mainTabParams["entryWayId"] = "16"
            mainTabParams

        } else {
            AppGlobalConfig.mainTabParams
        }
    }


    override fun setViewListener() {
        // On the wiki overlay's switch view only tab checks act: re-checking the current search
        // type is ignored, and any other tab hides the overlay and switches through
        // updateTabChecked.
        yimeiWikiSwitchView.setITabCheckedListener(object : ITabListener {
            override fun onViewSwitch(isVertical: Boolean) {
            }

            override fun onCategorySelect(index: Int, filterOption: FilterOption?) {

            }

            override fun onFilterSelected(filterOptionList: MutableMap<String, MutableList<FilterOption>>?) {

            }

            override fun updateReserveTime(
                mReserveTimes: MutableMap<String, BeginEndTimeEntity>?,
                isSearch: Boolean
            ) {

            }

            override fun onTabChecked(bannerTab: BannerTab, position: Int, tabList: MutableList<BannerTab>?) {
                if (bannerTab.searchType.equals(mPresenter.getSearchType(), ignoreCase = true)) {
                    return
                }
                yimeiWikiLayout.visibility = View.GONE
                updateTabChecked(bannerTab, position)
            }

        })

        // Each scroll step updates the back-to-top button, the top search layout, and the ceiling
        // view.
        mSearchResultAdapter.setOnRvScrollChangedListener(object :
            OnRvScrollChangedListener() {

            override fun onScrolled(dx: Int, dy: Int) {
                super.onScrolled(dx, dy)
                mScrollYDistance += dy //累加y值
                // For example, three steps of dy 400 give a sum of 1200; the button shows once
                // that sum passes Utils.max_scroll_height and hides again as upward steps bring it
                // back below.
                if (Utils.max_scroll_height < mScrollYDistance) {
                    //当滑动范围大于最大高度显示回到顶部按钮
                    ivGoTops.visibility = View.VISIBLE
                } else {
                    ivGoTops.visibility = View.GONE
                }
                // Only with more than 7 items: a single step of dy 25 posts a hidden top layout,
                // dy -25 posts a visible one, and anything from -20 to 20 posts nothing.
                if (mSearchResultAdapter.getItemSize() > 7) {
                    if (dy > 20) {
                        topLayoutVisible = false
                        EventBus.getDefault()
                            .post(SearchLayoutUpdate(topLayoutVisible))
                    } else if (dy < -20) {
                        topLayoutVisible = true
                        EventBus.getDefault()
                            .post(SearchLayoutUpdate(topLayoutVisible))
                    }
                }
                // Position 0 is the header; once it scrolls off findViewByPosition returns null,
                // which measureCeilingView treats as "show the ceiling".
                try {
                    val view = mGridLayoutManager.findViewByPosition(0)
                    measureCeilingView(view)
                } catch (e: Exception) {
                    LogUtils.e(e.message)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops, image requests resume, exposure stats are uploaded, the
                // ceiling is re-measured and the fully visible range is posted for video play;
                // while dragging or settling, image requests are paused.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滑动停止
                    if (null != activity && !activity!!.isFinishing) {
                        HImageLoader.resumeRequests(activity)
                        activity!!.isFinishing
                    }
                    try {
                        mPresenter.uploadExposureBiData(mSearchResultAdapter)
                        val view = mGridLayoutManager.findViewByPosition(0)
                        measureCeilingView(view)
                    } catch (e: Exception) {
                        LogUtils.e(e.message)
                    }

                    getPlayRange()
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (null != activity && !activity!!.isFinishing) {
                        HImageLoader.pauseRequests(activity!!)
                    }
                }
            }

        })

        // In recommend mode, set by checkTop when no regular results came back, paging continues
        // on recommendations instead of the search.
        mSearchResultAdapter.setLoadMoreListener(object : OnRvLoadMoreListener {
            override fun onLoadMore() {
                if (mPresenter == null) {
                    return
                }
                mIsRefreshing = true
                if (mPresenter.isRecommend()) {
                    mPresenter.loadMoreRecommend()
                } else {
                    mPresenter.loadMore()
                }
            }
        })

        // Returning true consumes the touch, so the content area ignores taps while a page is
        // loading.
        mContentFrameLayout.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                //正在刷新时拦截touch事件
                return mIsRefreshing
            }
        })
        // 格子的item点击
        mSearchResultAdapter.setProductClickListener(object :
            IItemClickListener<SearchResultProduct> {
            // The presenter handles the click first. The BI record uses the product id when
            // present, otherwise the option keyword; with neither, nothing is recorded.
            override fun onClick(product: SearchResultProduct, i: Int) {
                mPresenter.clickProduct(product, i, mAddress)
                val spmValue = mPresenter.getCurrentSpm()
                val itemSpm = HomeBiDataHandler.getSpmAtIndex(i, spmValue)
                if (EmptyUtils.isNotEmpty(product.productId)) {
                    BiFormatBuilder.biCommonClick(
                        spmValue, i, "product." + product.productId
                    )
                    HAnalytics.onEvent(
                        itemSpm, mapOf(
                            "productId" to (product.productId)
                        )
                    )

                } else if (EmptyUtils.isNotEmpty(product.optionClick)) {
                    BiFormatBuilder.biCommonClick(spmValue, i, "keyword." + product.optionClick)
                    HAnalytics.onEvent(
                        itemSpm, mapOf(
                            "keyword" to (product.optionClick)
                        )
                    )
                }
            }

        })

        mSearchResultAdapter.setArtisanClickListener(object :
            IItemClickListener<SearchArtisanEntity> {
            override fun onClick(searchArtisanEntity: SearchArtisanEntity, i: Int) {
                // The artisan click and its BI record use the same spm, and the item spm is
                // derived from position i.
                mPresenter.clickArtisan(searchArtisanEntity, i, mAddress)
                val spmValue = mPresenter.getCurrentSpm()
                BiFormatBuilder.biCommonClick(spmValue, i, "artisan." + searchArtisanEntity.id)
                HAnalytics.onEvent(
                    HomeBiDataHandler.getSpmAtIndex(
                        i,
                        spmValue
                    ), mapOf(
                        "artisanId" to (searchArtisanEntity.id)
                    )
                )

            }

        })

        mSearchResultAdapter.setStudioClickListener(object : IItemClickListener<SearchResultShop> {
            // Shop tiles open their openUrl directly; the BI string has the form
            // "shop.12|shopstate.1".
            override fun onClick(entity: SearchResultShop, i: Int) {
                JumpUtil.jumpToParseUri(entity.openUrl)
                val biData = "shop." + entity.shopId + "|shopstate." + entity.shopStatus
                BiFormatBuilder.biCommonClick(mPresenter.getCurrentSpm(), i, biData)
                HAnalytics.onEvent(
                    HomeBiDataHandler.getSpmAtIndex(
                        i,
                        mPresenter.getCurrentSpm()
                    ), mapOf(
                        "shopId" to (entity.shopId),
                        "shopStatus" to (entity.shopStatus)
                    )
                )
            }

        }, object : OnRvItemClickListener<SearchResultProduct> {
            // Product tiles inside a shop card record "shop.12|shopstate.1|product.99" before
            // navigating.
            override fun onItemClick(product: SearchResultProduct, i: Int) {
                var biData = "shop." + product.shopId + "|shopstate." + product.shopStatus
                biData += "|product." + product.productId
                BiFormatBuilder.biCommonClick(mPresenter.getCurrentSpm(), i, biData)
                val spmValue = mPresenter.getCurrentSpm()
                HAnalytics.onEvent(
                    HomeBiDataHandler.getSpmAtIndex(i, spmValue),
                    mapOf(
                        "shopId" to product.shopId,
                        "shopStatus" to product.shopStatus, "productId" to (product.productId)
                    )
                )

                // The product's openUrl wins; without it the detail route opens with productId and
                // spm_pre "m-list.product.<i>", for example "m-list.product.3" for i = 3.
                if (EmptyUtils.isNotEmpty(product.openUrl)) {
                    JumpUtil.jumpToParseUri(product.openUrl)
                } else {
                    val bundle = Bundle()
                    bundle.putString("productId", product.productId)
                    bundle.putString("spm_pre", "m-list.product.$i")
                    HRouter.open(activity, Utils.open("app/product/detail"), bundle)
                }
            }
        })


        // 猜你喜欢点击的监听
        mSearchResultAdapter!!.setThwartContentClickListener(RecommendProductClickListener<RecommendForIndexItem>(this@MainSearchResultFragment))

        // For header controls, each change goes into the presenter first, then the presenter's
        // stored state is pushed to both the adapter and the ceiling view, then a search restarts
        // from 0.
        mSearchResultAdapter!!.setITabCheckedListener(object : ITabListener {
            override fun onViewSwitch(isVertical: Boolean) {
                updateViewSwitch(isVertical)

            }

            override fun onCategorySelect(index: Int, filterOption: FilterOption) {
                mPresenter.setCategorySelect(index, filterOption)
                mSearchResultAdapter!!.setCategorySelect(mPresenter.getCategorySelectMap())
                mSearchCeilingView!!.setCategorySelect(mPresenter.getCategorySelectMap())
                mPresenter.search(0)
            }

            override fun onFilterSelected(filterOptionList: Map<String, List<FilterOption>>) {
                mPresenter.setFilterSelected(filterOptionList)
                mSearchResultAdapter.setFilterSelected(mPresenter.getFilterSelected())
                mSearchCeilingView!!.setFilterSelected(mPresenter.getFilterSelected())
                mPresenter.search(0)
            }

            override fun updateReserveTime(
                reserveTimes: Map<String, BeginEndTimeEntity>,
                isSearch: Boolean
            ) {
                mPresenter.setReserveTime(reserveTimes)
                // The ceiling view and adapter get the presenter's reserve times rather than the
                // raw map; only isSearch = true triggers a new search.
                mSearchCeilingView!!.updateReserveTime(mPresenter.getReserveTime())
                mSearchResultAdapter!!.updateReserveTime(mPresenter.getReserveTime())
                if (isSearch) {
                    mPresenter.search(0)
                }
            }

            override fun onTabChecked(bannerTab: BannerTab, position: Int, tabList: List<BannerTab>) {
                // Re-selecting the current search type does nothing. A tab whose type is
                // "yimeibaike" in any letter case opens the wiki overlay instead of switching the
                // list.
                if (bannerTab.searchType.equals(mPresenter.getSearchType(), ignoreCase = true)) {
                    return
                }
                if ("yimeibaike".equals(bannerTab.type, ignoreCase = true)) {
                    showYimeiWiki(tabList)
                    return
                }
                yimeiWikiLayout.visibility = View.GONE
                updateTabChecked(bannerTab, position)
            }
        })
        // 顶部控制区域监听
        mSearchCeilingView!!.setITabCheckedListener(object : ITabListener {
            override fun onViewSwitch(isVertical: Boolean) {
                updateViewSwitch(isVertical)
            }

            // Unlike the header listener, only the adapter is told of the new category here, since
            // this change came from the ceiling view itself.
            override fun onCategorySelect(index: Int, filterOption: FilterOption) {

                mPresenter.setCategorySelect(index, filterOption)
                mSearchResultAdapter!!.setCategorySelect(mPresenter.getCategorySelectMap())
                mPresenter.search(0)
            }

            override fun onFilterSelected(filterOptionList: Map<String, List<FilterOption>>) {

                mPresenter.setFilterSelected(filterOptionList)
                mSearchResultAdapter.setFilterSelected(mPresenter.getFilterSelected())
                mSearchCeilingView!!.setFilterSelected(mPresenter.getFilterSelected())
                mPresenter.search(0)
            }

            override fun updateReserveTime(
                reserveTimes: Map<String, BeginEndTimeEntity>,
                isSearch: Boolean
            ) {
                mPresenter.setReserveTime(reserveTimes)
                mSearchCeilingView!!.updateReserveTime(mPresenter.getReserveTime())
                mSearchResultAdapter!!.updateReserveTime(mPresenter.getReserveTime())
                if (isSearch) {
                    mPresenter.search(0)
                }
            }

            override fun onTabChecked(bannerTab: BannerTab, position: Int, tabList: List<BannerTab>) {
                if (bannerTab.searchType.equals(mPresenter.getSearchType(), ignoreCase = true)) {
                    return
                }
                if ("yimeibaike".equals(bannerTab.type, ignoreCase = true)) {
                    showYimeiWiki(tabList)
                    return
                }
                yimeiWikiLayout.visibility = View.GONE
                updateTabChecked(bannerTab, position)
            }
        })

        // 回到顶部点击监听
        ivGoTops.setOnClickListener(object : View.OnClickListener {
            // Resets the scroll sum before jumping to the top, so the button's visibility rule
            // starts from 0, and folds the ceiling view with goneViews.
            override fun onClick(view: View) {
                mScrollYDistance = 0
                ivGoTops.visibility = View.GONE
                mRcyContent!!.scrollToPosition(0)
                mSearchCeilingView!!.goneViews()
            }
        })
    }

    /**
     * Last value posted in SearchLayoutUpdate; it starts true, meaning the top layout is shown.
     */
    private var topLayoutVisible = true

    /**
     * Sets search type "3" in both the switch view and the presenter, so a later tab whose
     * searchType is "3" is ignored by the tab listeners.
     */
    private fun showYimeiWiki(tabList: List<BannerTab>) {
        yimeiWikiLayout.visibility = View.VISIBLE
        yimeiWikiSwitchView.updateViewDta(tabList)
        yimeiWikiSwitchView.setSearchType("3")
        mPresenter.setSearchType("3")
        yimeiWikiView.hideSearchBar()
        yimeiWikiView.loadData()
        AppClickAgent.onPageStart(context, "b-microplasty")

        HAnalytics.onEvent("b-microplasty")
    }

    /**
     * 更新配置Widget的View数据
     */
    override fun updateConfigWidgetViewData(
        spm: String?,
        searchConfigData: MutableList<SearchWidgetLayout>?
    ) {
        // mSpm must be set before fragmentResume, which reports nothing while mSpm is empty.
        mSpm = spm
        if (userVisibleHint) {
            fragmentResume()
        }
        // Clears the shared wiki category on every config update.
        YimeiWikiParams.searchCategory = null
        val widget = mPresenter.getCurrentConfigWidget()
        mSearchCeilingView.setBiData(mPresenter.getBiMap(mExtrasBundle))
        mSearchCeilingView.onUpdateCurrentWidget(mPresenter.getSearchType(), widget, false)
        mSearchResultAdapter.setBiData(mPresenter.getBiMap(mExtrasBundle))
        // The presenter's last vertical/grid choice is re-applied to both adapter and ceiling view
        // so that the new widget keeps the mode the user picked.
        val vertical = mPresenter.lastVertical
        mSearchResultAdapter.setVertical(vertical)
        mSearchCeilingView.setVertical(vertical)
        mSearchResultAdapter.setCurrentWidgetLayout(widget, mPresenter.getSearchType())
        isContainWiki = widget.isContainWiki
        // Runs after the widget and the vertical flag are applied, so the reset search uses the
        // new layout.
        mPresenter.resetSearch()
        floatImageView(searchConfigData)
    }

    /**
     * Searches the layouts in order for the first widget named "Consulter", ignoring case; a null
     * or empty list hides the button.
     */
    private fun floatImageView(searchConfigData: MutableList<SearchWidgetLayout>?) {
        if (searchConfigData.isNullOrEmpty()) {
            ivMoveImage.visibility = View.INVISIBLE
            return
        }
        var detailAssistantData: ProductDetailAssistantData? = null
        for (widgetLayout in searchConfigData) {
            val dataBean = widgetLayout.data ?: continue
            if (!dataBean.widgets.isNullOrEmpty()) {
                for (widget in dataBean.widgets) {
                    if (widget.name.equals("Consulter", ignoreCase = true)) {
                        // If the match has null data, the inner loop still breaks,
                        // detailAssistantData stays null and the search goes on with the next
                        // layout.
                        detailAssistantData = widget.data as ProductDetailAssistantData?
                        break
                    }
                }
            }
            // Only a non-null result ends the outer loop; the inner break leaves only the inner
            // loop.
            if (detailAssistantData != null) {
                break
            }
        }
        setFloatImageViewData(detailAssistantData)
    }

    private fun setFloatImageViewData(data: ProductDetailAssistantData?) {
        // Skipped when the fragment is detached, since the click handler uses activity and the
        // presenter.
        if (!isAdded) {
            return
        }
        if (data == null) {
            ivMoveImage.visibility = View.INVISIBLE
            return
        }
        ivMoveImage.visibility = View.VISIBLE
        ivMoveImage.setOnClickListener {
            val spm = mPresenter.getPageSpm()
            // Stats are sent only when both spm and redirectPage are non-empty, and they are sent
            // before the login check, so a tap that ends at the login prompt is still counted.
            if (StringUtil.isNotEmpty(spm) && EmptyUtils.isNotEmpty(data.redirectPage)) {
                AppClickAgent.onEvent(activity, spm, "scm=" + data.redirectPage)
                HAnalytics.onEvent(spm, mapOf("url" to data.redirectPage))
            }
            if (data.needLogin && !Settings.isLoggedIn()) {
                JumpUtil.askLogIn(activity, "assistant_tool")
                return@setOnClickListener
            }
            if (StringUtil.isNotEmpty(data.redirectPage)) {
                JumpUtil.jumpToParseUri(data.redirectPage, biPreMap)
            }
        }
        
        // Without imgSrc the button stays visible and clickable with its current image and size.
        if (EmptyUtils.isEmpty(data.imgSrc)) {
            return
        }
        // The side is 18% of screen width: a 1080 px wide screen gives 194.4, truncated to a 194
        // px square.
        val size = DeviceUtil.getScreenWidth() * 0.18
        val layoutParams = ivMoveImage.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = size.toInt()
        layoutParams.width = size.toInt()
        ivMoveImage.layoutParams = layoutParams
        HImageLoader.load(context, NetUtils.urlString(data.imgSrc), ivMoveImage)
    }

    /**
     * 更新艺术家的View数据
     */
    override fun updateSearchArtisanViewData(
        searchArtisanData: SearchArtisanData?,
        start: Int,
        isChangeType: Boolean
    ) {
        // start 0 replaces the artisan list, any other start appends to it; studio, product and
        // recommendation lists are cleared in both cases.
        if (start == 0) {
            mSearchArtisanEntities.clear()
        }
        mSearchStudioEntities.clear()
        mThwartContents.clear()
        stopScrollRecycleView()
        mSearchProductEntities.clear()

        // More paging is off unless the new data is non-empty and reports more.
        mSearchResultAdapter.setNeedMore(false)
        if (searchArtisanData != null) {
            if (searchArtisanData.isNotEmpty()) {
                mSearchResultAdapter.setNeedMore(searchArtisanData.isNeedMore())
                mSearchArtisanEntities.addAll(searchArtisanData.resultList)
            }
        }

        // The BI record is sent only for a non-empty search word. "keyword" is added to the same
        // map after biRecordClick, so only the HAnalytics event carries it.
        if (EmptyUtils.isNotEmpty(mPresenter.getSearchWord())) {
            val map = BiFormatBuilder.getMap()
            map.put("valueType", "artisan")
            if (searchArtisanData != null) {
                map.put("numFound", "" + searchArtisanData.numFound)
            }
            BiFormatBuilder.biRecordClick(
                "b-search-index.result.$",
                mPresenter.getSearchWord(),
                spmPre,
                scmPre,
                map
            )

            map.put("keyword", mPresenter.getSearchWord())
            HAnalytics.onEvent("b-search-index.result.$", map)

        }
        checkTop(start, isChangeType)
    }

    /**
     * 更新数据后判断是否要顶部
     */
    private fun checkTop(start: Int, isChangeType: Boolean) {
        // Cleared first, so touches reach the content again whichever branch follows.
        mIsRefreshing = false
        if (!mSearchProductEntities.isEmpty() || !mSearchStudioEntities.isEmpty() || !mSearchArtisanEntities.isEmpty()) {
            mSearchResultAdapter.setContentEmpty(false)
            if (mRcyContent.adapter == null) {
                mRcyContent.adapter = mSearchResultAdapter
            }
            // For load-more, only the new tail is inserted: itemSize 30 with start 20 inserts 10
            // items at 20; a zero or negative difference sends no notification.
            if (start > 0) { // 加载更多
                val size = mSearchResultAdapter.itemSize - start
                if (size > 0) {
                    mSearchResultAdapter.notifyItemRangeInserted(start, size)
                }
            } else {

                // A first page resets the scroll sum and hides the back-to-top button.
                mScrollYDistance = 0
                ivGoTops.visibility = View.GONE

                // getScrollByY is applied at the top of the list only when containCeilingView is
                // true.
                val containCeilingView = mPresenter.isHeaderContentEmpty
                val itemCount = mSearchResultAdapter.itemCount
                var h = 0

                // A type change jumps to the very top without an extra offset, so h stays 0.
                if (isChangeType) {
                    mGridLayoutManager.scrollToPositionWithOffset(0, 0)
                    mSearchResultAdapter.notifyItemRangeChanged(0, itemCount)
                } else {
                    mSearchResultAdapter.notifyItemRangeChanged(0, itemCount)
                    // At the top, the list is shifted by minus getScrollByY. Further down, a zero
                    // shift jumps to position 0; otherwise it jumps to position 1 and subtracts 10
                    // dp, so 120 px with 10 dp = 30 px gives h = -150.
                    if (mSearchResultAdapter.firstVisibleItemPosition <= 0) {
                        if (containCeilingView) {
                            h = 0 - mSearchCeilingView.getScrollByY()
                            mRcyContent.smoothScrollBy(0, h)
                        }
                    } else {
                        h = 0 - mSearchCeilingView.getScrollByY()

                        if (h == 0) {
                            mRcyContent.scrollToPosition(0)
                        } else {
                            h -= Utils.dip2px(10f)
                            mRcyContent.scrollToPosition(1)
                        }

                    }
                }

                // Captures h as it is now for the timer callback; at the top of the list the same
                // shift is thus applied once here and once more in the callback.
                val hLocal = h

                // After a 500-microsecond timer on the main thread, the shift is applied, the
                // ceiling is re-measured and exposure stats are uploaded; exceptions are only
                // logged.
                addSubscribe(Observable.timer(500, TimeUnit.MICROSECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Action1<Long> {
                        override fun call(aLong: Long?) {

                            try {
                                if (!isChangeType) {
                                    if (hLocal != 0) {
                                        mRcyContent.smoothScrollBy(0, hLocal)
                                    }
                                }
                                val view = mGridLayoutManager.findViewByPosition(0)
                                measureCeilingView(view)
                                mPresenter.uploadExposureBiData(mSearchResultAdapter)
                            } catch (e: Exception) {
                                LogUtils.e(e.message)
                            }
                        }
                    })
                )

            }

        } else {
            // No regular results: paging is switched off, the presenter enters recommend mode and
            // fetches page 0, which returns through updateSearchRecommendProduct.
            mSearchResultAdapter.setNeedMore(false)
            // 显示猜你喜欢数据
            mPresenter.setRecommend(true)
            mPresenter.searchRecommendProduct(0)
        }
    }

    /**
     * Stops any fling, drops pooled view holders so they are not reused with the new layout, and
     * refreshes the adapter if one is attached.
     */
    private fun stopScrollRecycleView() {
        mRcyContent.stopScroll()
        mRcyContent.recycledViewPool.clear()
        if (mRcyContent.adapter != null) {
            mRcyContent.adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 更新工作室的View数据
     */
    override fun updateSearchStudioViewData(
        searchBrandHallData: SearchResultShopData?,
        start: Int,
        isChangeType: Boolean
    ) {
        // Same flow as the artisan update, except that isNeedMore gets start.
        if (start == 0) {
            mSearchStudioEntities.clear()
        }
        mSearchArtisanEntities.clear()
        mThwartContents.clear()
        stopScrollRecycleView()
        mSearchProductEntities.clear()
        mSearchResultAdapter.setNeedMore(false)
        if (searchBrandHallData != null) {
            if (searchBrandHallData.isNotEmpty()) {
                mSearchResultAdapter.setNeedMore(searchBrandHallData.isNeedMore(start))
                // The non-null assertion relies on isNotEmpty meaning that resultList is set.
                mSearchStudioEntities.addAll(searchBrandHallData.resultList!!)
            }
        }

        if (EmptyUtils.isNotEmpty(mPresenter.getSearchWord())) {
            val map = BiFormatBuilder.getMap()
            map.put("valueType", "studio")
            if (searchBrandHallData != null) {
                map.put("numFound", "" + searchBrandHallData.numFound)
            }
            BiFormatBuilder.biRecordClick(
                "b-search-index.result.$",
                mPresenter.getSearchWord(),
                spmPre,
                scmPre,
                map
            )
            map.put("keyword", mPresenter.getSearchWord())
            HAnalytics.onEvent("b-search-index.result.$", map)
        }
        checkTop(start, isChangeType)
    }

    /**
     * 更新搜索的产品的View数据
     */
    override fun updateSearchProductViewData(
        searchProductData: SearchResultProductData?,
        start: Int,
        isChangeType: Boolean
    ) {
        // Besides replacing products, this resets SearchParamsData.showImageCateGory, which
        // searchUpdate uses to size its scroll offset.
        if (start == 0) {
            mSearchProductEntities.clear()
        }
        mSearchArtisanEntities.clear()
        mSearchStudioEntities.clear()
        mThwartContents.clear()
        SearchParamsData.showImageCateGory = false
        stopScrollRecycleView()
        mSearchResultAdapter.setNeedMore(false)
        mSearchFilter.clear()

        // Filter options are copied only when present and non-empty; otherwise mSearchFilter stays
        // empty after the clear above.
        if (searchProductData?.filter != null && EmptyUtils.isNotEmpty(searchProductData.filter!!.options)) {
            mSearchFilter.addAll(searchProductData.filter!!.options)
        }

        if (searchProductData != null) {
            if (searchProductData.isNotEmpty()) {
                mSearchResultAdapter.setNeedMore(searchProductData.isNeedMore(start))
                mSearchProductEntities.addAll(searchProductData.resultList!!)
            }
        }

        if (EmptyUtils.isNotEmpty(mPresenter.getSearchWord())) {
            val map = BiFormatBuilder.getMap()
            map.put("valueType", "product")
            if (searchProductData != null) {
                map.put("numFound", "" + searchProductData.numFound)
            }
            BiFormatBuilder.biRecordClick(
                "b-search-index.result.$",
                mPresenter.getSearchWord(),
                spmPre,
                scmPre,
                map
            )
            map.put("keyword", mPresenter.getSearchWord())
            HAnalytics.onEvent("b-search-index.result.$", map)
        }
        checkTop(start, isChangeType)



        // After a 2000-microsecond timer on the main thread, the fully visible range is posted for
        // video play.
        addSubscribe(Observable.timer(2000, TimeUnit.MICROSECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<Long> {
                override fun call(aLong: Long?) {
                    getPlayRange()
                }
            }))

    }

    /**
     * 更新搜索的猜你喜欢的View数据
     */
    override fun updateSearchRecommendProduct(guessLikeData: RecommendForIndexData?, start: Int) {
        // start 0 replaces the recommendations; the regular result lists are cleared on every
        // page.
        mIsRefreshing = false
        if (start == 0) {
            mThwartContents.clear()
            stopScrollRecycleView()
        }
        mSearchStudioEntities.clear()
        mSearchProductEntities.clear()
        mSearchArtisanEntities.clear()

        mSearchResultAdapter.setNeedMore(false)
        if (mRcyContent.adapter == null) {
            mRcyContent.adapter = mSearchResultAdapter
        }
        if (guessLikeData != null && EmptyUtils.isNotEmpty(guessLikeData.resultList)) {
            // More is available while the offset changes: stored 0 with nextOffset 20 means more;
            // stored 20 with nextOffset 20 stops paging. The new offset is stored afterward.
            mSearchResultAdapter.setNeedMore(mPresenter.getRecommendPageNo() != guessLikeData.nextOffset)
            mPresenter.setRecommendPageNo(guessLikeData.nextOffset)
            val dataList = guessLikeData.resultList
            // The count is taken before adding, so later pages insert exactly the new rows at the
            // old end.
            val itemCount = mSearchResultAdapter.itemCount
            mThwartContents.addAll(dataList)
            if (start == 0) {
                mSearchResultAdapter.notifyDataSetChanged()
            } else {
                val size = mSearchResultAdapter.itemCount - itemCount
                mSearchResultAdapter.notifyItemRangeInserted(itemCount, size)
            }
        } else {
            // Null or empty data still refreshes the whole list, since the other lists were
            // cleared above.
            mSearchResultAdapter.notifyDataSetChanged()
        }
        mPresenter.uploadExposureBiData(mSearchResultAdapter)
    }

    /**
     * 更新预约信息的Ui展示
     */
    override fun updateReserveAddressViewData(address: Address?) {
        // A null address keeps the previous mAddress.
        if (address == null) {
            return
        }
        mAddress = address

    }

    /**
     * 更新头部布局的View展示
     */
    override fun updateHeaderViewData() {
        // Marks the content empty so the adapter shows only its header content, attaching the
        // adapter if needed.
        mIsRefreshing = false
        if (mRcyContent.adapter == null)
            mRcyContent.adapter = mSearchResultAdapter
        mSearchResultAdapter.setContentEmpty(true)
        mSearchResultAdapter.notifyDataSetChanged()
    }

    /**
     * 更新推荐店铺的View展示
     */
    override fun updateRecommendStoreViewData() {
        // Attaches the adapter if needed and redraws everything with the current lists.
        mIsRefreshing = false
        if (mRcyContent.adapter == null)
            mRcyContent.adapter = mSearchResultAdapter
        mSearchResultAdapter.notifyDataSetChanged()
    }

    /**
     * EventBus callback on the main thread: reloads the reserve address and refreshes results from
     * 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateReserveAddress(reserveAddress: ReserveAddress) {
        if (mPresenter != null) {
            mPresenter!!.loadReserveAddress()
        }
        mPresenter!!.refresh(0)
    }


    /**
     * The presenter switches type first, so getCurrentConfigWidget and getSearchType return the
     * new tab's values before the adapter and ceiling view are updated; resetSearch then runs with
     * them.
     */
    private fun updateTabChecked(entity: BannerTab, index: Int) {
        mPresenter.updateSearchType(entity)
        val widget = mPresenter.getCurrentConfigWidget()
        mSearchResultAdapter.setCurrentWidgetLayout(widget, mPresenter.getSearchType())
        mSearchCeilingView.onUpdateCurrentWidget(mPresenter.getSearchType(), widget, false)
        val map = mPresenter.getReserveTime()
        mSearchResultAdapter.updateReserveTime(map)
        mSearchCeilingView.updateReserveTime(map)
        val vertical = mPresenter.lastVertical
        mSearchCeilingView.setVertical(vertical)
        mSearchResultAdapter.setVertical(vertical)
        mPresenter.resetSearch()
        mPresenter.biUpdateSearchTab(index)

        mScrollYDistance = 0
        ivGoTops.visibility = View.GONE


    }

    /**
     * The mode is stored in the presenter, mirrored to both views and redrawn, then after a
     * 100-microsecond timer the list jumps to position 1 unless the fragment is destroyed.
     */
    private fun updateViewSwitch(vertical: Boolean) {
        mPresenter.setVertical(vertical)
        mSearchCeilingView!!.setVertical(vertical)
        mSearchResultAdapter!!.setVertical(vertical)
        mSearchResultAdapter!!.notifyDataSetChanged()
        addSubscribe(Observable.timer(100, TimeUnit.MICROSECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<Long> {
                override fun call(aLong: Long?) {
                    if (!isDestroyed) {
                        if (mRcyContent != null) {
                            mRcyContent!!.scrollToPosition(1)
                        }
                    }
                }
            })
        )
    }

    /**
     * Decides whether the pinned ceiling replaces the header's switch and filter rows; a null
     * header means the header is off screen, so the ceiling is shown.
     */
    private fun measureCeilingView(headerView: View?) {
        if (headerView == null) {
            //需要显示顶部
            mSearchCeilingView.setTypeSwitchViewVisible(View.VISIBLE)
            mSearchCeilingView.setControlsContentVisible(View.VISIBLE)
            return
        }
        if (headerView is LinearLayout) {
            val childCount = headerView.childCount
            // Non-LinearLayout headers and empty headers return without calling checkParent.
            if (childCount <= 0) {
                return
            }
            val h = Utils.getStatusBarHeight()
            // dip2px(0f) gives 0, so only the status bar height is subtracted from each row's top.
            val h0 = Utils.dip2px(0f)
            val h1 = Utils.dip2px(40f)
            for (i in 0 until childCount) {
                val childAt = headerView.getChildAt(i)
                if (childAt is SearchTypeSwitchView || childAt is SearchResultFilterView) {
                    val location = IntArray(2)
                    childAt.getLocationOnScreen(location)
                    val top = location[1]
                    val sHeight = top - h - h0
                    LogUtils.e("h===$sHeight")
                    // A negative value means the row has slid under the status bar: with a 60 px
                    // bar, top 40 gives -20 and shows the ceiling, while top 300 gives 240 and
                    // hides it. The last matching row decides.
                    if (sHeight < 0) {
                        // 显示顶部
                        mSearchCeilingView.setTypeSwitchViewVisible(View.VISIBLE)
                        mSearchCeilingView.setControlsContentVisible(View.VISIBLE)
                        continue
                    }

                    // 隐藏顶部
                    mSearchCeilingView.setTypeSwitchViewVisible(View.GONE)
                    mSearchCeilingView.setControlsContentVisible(View.GONE)
                }
            }
            mSearchCeilingView.checkParent()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchUpdate(event: SearchUpdateEvent) {
        // "filter_scroll_top", in any letter case, puts item 1 at a 95 dp offset, or at 175 dp
        // while the image category row is shown.
        if (event.key.equals("filter_scroll_top", ignoreCase = true)) {
            var screenPix = Utils.dip2px(95)
            if (SearchParamsData.showImageCateGory) {
                screenPix += Utils.dip2px(80)
            }
            mGridLayoutManager.scrollToPositionWithOffset(1, screenPix)
            return
        }
        if (!isContainWiki) {
            return
        }
        if (mPresenter == null) {
            return
        }
        // Other events search again only for widgets that contain the wiki, using the event's
        // params and leaving the header as it is.
        mSearchResultAdapter.setNeedRefreshHeader(false)
        mPresenter.search(0, event.params, false)

    }

    /**
     * Posts the range on the default EventBus.
     */
    fun beginPlayVideo(start: Int, end: Int) {
        EventBus.getDefault().post(VideoPlayEvent(start, end))
    }

    fun stopPlayVideo() {
        EventBus.getDefault().post(VideoPlayEvent(-1, -1))
    }


    fun getPlayRange() {
        val vItemCount = mGridLayoutManager.findFirstCompletelyVisibleItemPositions(null)
        val hItemCount = mGridLayoutManager.findLastCompletelyVisibleItemPositions(null)
        // Passing null lets the layout manager allocate one slot per span. For first positions 3
        // and 4, last positions 7 and 8 and a top count of 2, start is 1 and end is 6; a negative
        // start is raised to 0.
        val start = Math.min(vItemCount[0], vItemCount[1]) - mSearchResultAdapter.getTopCount()
        // The end is the greater last fully shown position with the same header offset taken
        // off as the start.
        beginPlayVideo(if (start < 0) 0 else start, Math.max(hItemCount[0], hItemCount[1]) - mSearchResultAdapter.getTopCount())
    }

    override fun onPageStart() {
    }

    override fun onPageStart(spm: String?, preBiMap: MutableMap<String, String>?) {
    }

    /**
     * On becoming visible again, the page start is reported only for a non-empty page spm, and the
     * status bar is set to light mode.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val spm = mPresenter.getPageSpm()
            if (StringUtil.isNotEmpty(spm)) {
                AppClickAgent.onPageStart(spm)
            }
            StatusBarUtils.setAndroidNativeLightStatusBar(activity, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops delivery of the ReserveAddress and SearchUpdateEvent subscriptions after destroy.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        mResumed = true
        // Analytics resume needs both a resumed fragment and a true visible hint; whichever of the
        // two arrives second triggers it.
        if (userVisibleHint) {
            fragmentResume()
        }
    }

    override fun onPause() {
        super.onPause()
        mResumed = false
        if (userVisibleHint) {
            fragmentPause()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before onResume nothing is reported; onResume then checks the hint itself.
        if (mResumed) {
            if (isVisibleToUser) {
                fragmentResume()
            } else {
                fragmentPause()
            }
        }
    }

    private var mSpm: String? = null

    /**
     * Does nothing until updateConfigWidgetViewData has set mSpm.
     */
    private fun fragmentResume() {
        if (!mSpm.isNullOrEmpty()) {
            HAnalytics.onResume(this, mSpm)
        }
    }

    private fun fragmentPause() {
        if (!mSpm.isNullOrEmpty()) {
            HAnalytics.onPause(this)
        }
    }
    /**
     * Loading starts with the banner config request rather than a search;
     * updateConfigWidgetViewData applies a config and calls resetSearch.
     */
    override fun loadData() {
        mPresenter.searchBannerConfig()
    }

}
