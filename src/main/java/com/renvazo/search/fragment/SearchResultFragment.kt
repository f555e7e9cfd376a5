/*
 * Shows search results in a two-span list and keeps a sticky ceiling view, a wiki overlay and a
 * floating helper icon in step with a presenter that holds the search state. The presenter's
 * update callbacks refill four shared result lists, each clearing the others, and then checkTop or
 * a notify call refreshes the adapter. Tab, category, filter, reserve-time and layout-switch
 * events come from both the adapter header and the ceiling view. Each is written into the
 * presenter first and read back into both views before a new search from offset 0. Scroll
 * callbacks drive the go-top button, the ceiling view's parts, image-request pausing, exposure
 * reporting and the visible range posted for video playback. Analytics page timing runs only while
 * the fragment is both resumed and visible to the user.
 */
package com.renvazo.search.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.listener.OnRvItemClickListener
import cn.cyrilin.base.listener.OnRvLoadMoreListener
import cn.cyrilin.base.listener.OnRvScrollChangedListener
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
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
import com.renvazo.search.activity.SearchResultActivity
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
import com.renvazo.widget.MoveImageView

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.Observable

/**
 * 搜索结果页层Fragment
 *
 */
class SearchResultFragment : BaseSuperFragment<SearchResultContract.Presenter>(), SearchResultContract.View {
    /**
     * Sticky copy of the type switch and filter controls. measureCeilingView shows or hides its
     * parts from where the in-list header sits on screen.
     */
    lateinit var mSearchCeilingView: SearchCeilingView
    lateinit var mRcyContent: RecyclerView

    //回到顶部
    lateinit var ivGoTops: ImageView
    /**
     * The touch listener set on this frame reports touches as handled while mIsRefreshing is true.
     */
    private lateinit var mContentFrameLayout: FrameLayout
    /**
     * Running sum of every dy delivered to onScrolled, compared with Utils.max_scroll_height to
     * toggle the go-top button. It is reset to 0 whenever the list is sent back to the top: a
     * go-top click, a first page in checkTop, or a tab change.
     */
    private var mScrollYDistance = 0

    /**
     * These four lists go to both the presenter and the adapter in initViewData. Each update
     * callback fills one of them and clears the other three, so after any update at most one of
     * the four holds data.
     */
    private val mSearchArtisanEntities = ArrayList<SearchArtisanEntity>()
    private val mSearchStudioEntities = ArrayList<SearchResultShop>()
    private val mSearchProductEntities = ArrayList<SearchResultProduct>()
    private val mThwartContents = ArrayList<RecommendForIndexItem>()
    /**
     * Filter options from the latest product response. The list is rebuilt on every product
     * update, whatever the offset.
     */
    private val mSearchFilter = ArrayList<FilterOption>()
    /**
     * True between onResume and onPause. setUserVisibleHint checks it so that analytics resume and
     * pause fire only while the fragment is resumed.
     */
    private var mResumed: Boolean = false
    /**
     * Last value posted in SearchLayoutUpdate, set from the scroll direction in onScrolled.
     */
    private var topLayoutVisible = true

    /**
     * Copied from the current config widget in updateConfigWidgetViewData. While it is false,
     * searchUpdate ignores every event except the filter scroll-to-top key.
     */
    private var isContainWiki: Boolean = false//是否包含微整形

    lateinit var ivMoveImage: MoveImageView
    lateinit var yimeiWikiLayout: RelativeLayout
    lateinit var yimeiWikiSwitchView: SearchTypeSwitchView
    lateinit var yimeiWikiView: YimeiWikiHomeView
    /**
     * The spm received with the config widgets. fragmentResume and fragmentPause do nothing while
     * it is null or empty.
     */
    private var mSpm: String? = null

    /**
     * Forwards page start to the host activity; the cast fails for any host that is not a
     * SearchResultActivity.
     */
    override fun onPageStart(spm: String?, preBiMap: Map<String, String>?) {
        (activity as SearchResultActivity).onPageStart(spm, preBiMap)
    }

    override fun onPageStart() {
        // do nothing
    }

    private lateinit var mGridLayoutManager: SearchResultLayoutManager

    private lateinit var mSearchResultAdapter: SearchResultAdapter

    /**
     * Loading begins with the banner config request alone.
     */
    override fun loadData() {
        mPresenter.searchBannerConfig()
    }

    /**
     * When the fragment is shown again, the presenter's page spm is re-reported as a page start.
     * The report is skipped when the spm is empty.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val pageSpm = mPresenter.getPageSpm()
            if (StringUtil.isNotEmpty(pageSpm))
                AppClickAgent.onPageStart(pageSpm)
        }
    }

    /**
     * Unregisters this fragment's EventBus subscribers, updateReserveAddress and searchUpdate,
     * after the base teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_result
    }

    override fun initInject(): SearchResultContract.Presenter {
        return SearchResultPresenter(activity)
    }

    /**
     * Binds every lateinit view. A null root returns early and leaves them unset, so any later
     * access to them throws UninitializedPropertyAccessException.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(view: View?) {
        if (view == null) {
            return
        }
        mRcyContent = view.findViewById<View>(R.id.rcy_content) as RecyclerView

        mSearchCeilingView = view.findViewById<View>(R.id.search_ceiling_view) as SearchCeilingView

        ivGoTops = view.findViewById<View>(R.id.iv_go_tops) as ImageView
        mContentFrameLayout = view.findViewById<View>(R.id.content_frame_layout) as FrameLayout
        ivMoveImage = view.findViewById<View>(R.id.assist_tool_iv) as MoveImageView

        yimeiWikiLayout = view.findViewById<View>(R.id.yimeiWikiLayout) as RelativeLayout
        yimeiWikiSwitchView = view.findViewById<View>(R.id.yimeiWikiSwitchView) as SearchTypeSwitchView
        yimeiWikiView = view.findViewById<View>(R.id.yimeiWikiView) as YimeiWikiHomeView
    }

    private var mSearchType: String? = null
    private var mExtrasBundle: Bundle? = null

    /**
     * Moves the launch arguments into the presenter, normalises the search type and builds the
     * list. The presenter and adapter receive the same four result lists here. The layout manager
     * is attached before the adapter is created from the RecyclerView.
     */
    override fun initViewData() {
        mExtrasBundle = arguments
        var paramsMap: Map<String, String>? = null
        var searchword: String? = null
        val bundle = arguments
        if (bundle != null) {
            // "params" is used only when it is a HashMap. Any other value leaves paramsMap null,
            // and the search type then stays at "0".
            val paramsObj = bundle.getSerializable("params")
            if (paramsObj != null && paramsObj is HashMap<*, *>) {
                paramsMap = paramsObj as HashMap<String, String>
            }
            val paramsRecommendStore = bundle.getSerializable("params_for_recommend_store")
            if (paramsRecommendStore != null && paramsRecommendStore is HashMap<*, *>) {
                mPresenter.setParamsRecommendStore(paramsRecommendStore as HashMap<String, String>)
            }
            val spm = bundle.getString("spm") ?: ""
            mPresenter.setPageSpm(spm, getSpmPre(), getScmPre())

        }
        // Text types map to codes ignoring case, for example "Artisan" → "1", "studio" → "2",
        // "product" → "0". Any other value passes through unchanged. A missing, null or empty type
        // ends as "0".
        var searchType: String? = "0"
        if (EmptyUtils.isNotEmpty(paramsMap)) {
            val params = paramsMap as HashMap<String, String>
            if (params.containsKey("type")) {
                searchType = params["type"]
                if (StringUtil.isNotEmpty(searchType)) {
                    when (searchType!!.toLowerCase()) {
                        "artisan" -> searchType = "1"
                        "studio" -> searchType = "2"
                        "product" -> searchType = "0"
                    }
                }

            }
        }
        mPresenter.setOriginParam(paramsMap)
        searchword = arguments?.getString("searchWord")
        StringUtil.isEmpty(searchword)
        if (StringUtil.isEmpty(searchType)) {
            searchType = "0"
        }
        mSearchType = searchType
        mPresenter.setSearchType(mSearchType)
        mPresenter.setSearchWord(searchword)
        mPresenter.setData(mSearchProductEntities, mSearchStudioEntities,
                mSearchArtisanEntities, mThwartContents)
        // Two vertical spans. getPlayRange relies on this span count when it reads the position
        // arrays.
        mGridLayoutManager = SearchResultLayoutManager(2, OrientationHelper.VERTICAL)
        mGridLayoutManager.setGapStrategy(0)
        mRcyContent.layoutManager = mGridLayoutManager
        mSearchResultAdapter = SearchResultAdapter(mRcyContent)
        mSearchResultAdapter.setBiPreData(getBiPreBundle(), getBiPreMap())
        mSearchResultAdapter.setActivity(activity)
        mSearchResultAdapter.setVisibleCount(10)
        mSearchResultAdapter.setData(mSearchProductEntities, mSearchStudioEntities,
                mSearchArtisanEntities, mThwartContents, mSearchFilter)
        mSearchResultAdapter.setSearchWord(searchword)
        // The loaded address reaches mAddress through updateReserveAddressViewData and is passed
        // along with product and artisan clicks.
        mPresenter.loadReserveAddress()
        mRcyContent.isFocusableInTouchMode = false
        // A fixed size lets the RecyclerView skip relayout of itself when only the adapter
        // contents change.
        mRcyContent.setHasFixedSize(true)
    }

    override fun setViewListener() {
        // Listener on the wiki overlay's own switch. Picking a tab with a different search type
        // closes the overlay and switches the type; its other callbacks do nothing.
        yimeiWikiSwitchView.setITabCheckedListener(object : ITabListener {
            override fun onTabChecked(bannerTab: BannerTab, position: Int, tabList: List<BannerTab>?) {
                val searchType = bannerTab.searchType
                // Tapping the tab of the type already active does nothing; the types are compared
                // ignoring case.
                if (searchType.equals(mPresenter.getSearchType(), ignoreCase = true)) {
                    return
                }

                yimeiWikiLayout.visibility = View.GONE
                updateTabChecked(bannerTab, position)
            }

            override fun onCategorySelect(index: Int, filterOption: FilterOption?) {

            }

            override fun onFilterSelected(filterOptionList: Map<String, List<FilterOption>>?) {

            }

            override fun onViewSwitch(isVertical: Boolean) {

            }

            override fun updateReserveTime(mReserveTimes: Map<String, BeginEndTimeEntity>?, isSearch: Boolean) {

            }

        })
        mSearchResultAdapter.setOnRvScrollChangedListener(object : OnRvScrollChangedListener() {
            override fun onScrolled(dx: Int, dy: Int) {
                super.onScrolled(dx, dy)
                mScrollYDistance += dy
                // With a limit of 2000, for example, a sum of 2100 shows the button and scrolling
                // back up to 1900 hides it.
                if (Utils.max_scroll_height < mScrollYDistance) {
                    ivGoTops.visibility = View.VISIBLE
                } else {
                    ivGoTops.visibility = View.GONE
                }
                // With more than 7 items, a scroll step over 20 px downward posts false (hide) and
                // one over 20 px upward posts true (show). Steps between −20 and 20 post nothing,
                // so slow scrolling leaves the top layout as it was.
                if (mSearchResultAdapter.getItemSize() > 7) {
                    if (dy > 20) {
                        topLayoutVisible = false
                        EventBus.getDefault().post(SearchLayoutUpdate(topLayoutVisible))
                    } else if (dy < -20) {
                        topLayoutVisible = true
                        EventBus.getDefault().post(SearchLayoutUpdate(topLayoutVisible))
                    }

                }

                try {
                    // The view at adapter position 0, or null when it is not laid out;
                    // measureCeilingView treats null as "show the ceiling controls".
                    val view = mGridLayoutManager.findViewByPosition(0)
                    measureCeilingView(view)
                } catch (e: Exception) {
                    LogUtils.e(e.message)
                }

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Once the list stops, image loading resumes, exposure is reported, the
                    // ceiling is remeasured and the playable range is posted.
                    RecyclerView.SCROLL_STATE_IDLE -> {

                        val fragmentActiviey = activity
                        if (fragmentActiviey != null && !fragmentActiviey.isFinishing) {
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
                    }
                    // Image requests stay paused while the user drags or the list settles.
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                        if (activity != null && !activity!!.isFinishing) {
                            HImageLoader.pauseRequests(activity!!)
                        }
                    }
                }
            }
        })
        // Paging: mIsRefreshing stays true until a result callback clears it. In recommendation
        // mode the recommend feed is paged instead of the main search.
        mSearchResultAdapter.setLoadMoreListener(OnRvLoadMoreListener {
            if (mPresenter == null) {
                return@OnRvLoadMoreListener
            }
            mIsRefreshing = true
            if (mPresenter.isRecommend()) {
                mPresenter.loadMoreRecommend()
            } else
                mPresenter.loadMore()
        })
        // Returning true consumes a touch that reaches the frame itself. The flag is cleared by
        // checkTop, updateSearchRecommendProduct, updateHeaderViewData and
        // updateRecommendStoreViewData.
        mContentFrameLayout.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return mIsRefreshing
            }
        })
        // Product tap: the presenter handles the click with the saved address. The BI ext is
        // "product.<productId>" when a productId exists, else "keyword.<optionClick>". With
        // neither value, only the presenter call happens.
        mSearchResultAdapter.setProductClickListener(object : IItemClickListener<SearchResultProduct> {
            override fun onClick(data: SearchResultProduct, position: Int) {
                mPresenter.clickProduct(data, position, mAddress)
                val spm = mPresenter.getCurrentSpm()
                val spmPosition = HomeBiDataHandler.getSpmAtIndex(position, spm)
                if (EmptyUtils.isNotEmpty(data.productId)) {
                    BiFormatBuilder.biCommonClick(spm, position, "product.${data.productId}")
                    HAnalytics.onEvent(spmPosition, mapOf<String, String?>("productId" to data.productId))
                } else if (EmptyUtils.isNotEmpty(data.optionClick)) {
                    BiFormatBuilder.biCommonClick(spm, position, "keyword.${data.optionClick}")
                    HAnalytics.onEvent(spmPosition, mapOf<String, String>("keyword" to data.optionClick!!))
                }
            }
        })
        mSearchResultAdapter.setArtisanClickListener(object : IItemClickListener<SearchArtisanEntity> {
            override fun onClick(data: SearchArtisanEntity, position: Int) {
                mPresenter.clickArtisan(data, position, mAddress)
                val spm = mPresenter.getCurrentSpm()
                BiFormatBuilder.biCommonClick(spm, position, "artisan.${data.id}")
                val spmPosition = HomeBiDataHandler.getSpmAtIndex(position, spm)
                HAnalytics.onEvent(spmPosition, mapOf<String, String?>("artisanId" to data.id))
            }
        })

        // The first listener handles a shop card. It opens the shop's openUrl and reports ext
        // "shop.<shopId>|shopstate.<shopStatus>", for example "shop.12|shopstate.1".
        mSearchResultAdapter.setStudioClickListener(object : IItemClickListener<SearchResultShop> {
            override fun onClick(data: SearchResultShop, position: Int) {
                JumpUtil.jumpToParseUri(data.openUrl)
                var ext = "shop.${data.shopId}"
                ext += "|shopstate.${data.shopStatus}"
                BiFormatBuilder.biCommonClick(mPresenter.getCurrentSpm(), position, ext)
                val spmPosition = HomeBiDataHandler.getSpmAtIndex(position, mPresenter.getCurrentSpm())
                HAnalytics.onEvent(spmPosition, mapOf<String, Any?>("shopId" to data.shopId,
                        "shopStatus" to data.shopStatus))
            }
        }, object : OnRvItemClickListener<SearchResultProduct> {
            // Product inside a shop card: the ext adds "|product.<productId>". Navigation uses
            // openUrl when it is non-empty. Otherwise it opens the product detail route with the
            // productId and spm_pre "m-list.product.<position>", for example "m-list.product.3".
            override fun onItemClick(data: SearchResultProduct, position: Int) {
                var ext = "shop.${data.shopId}"
                ext += "|shopstate.${data.shopStatus}"
                ext += "|product.${data.productId}"
                BiFormatBuilder.biCommonClick(mPresenter.getCurrentSpm(), position, ext)
                val spmPosition = HomeBiDataHandler.getSpmAtIndex(position, mPresenter.getCurrentSpm())
                HAnalytics.onEvent(spmPosition, mapOf<String, Any?>("shopId" to data.shopId,
                        "shopStatus" to data.shopStatus, "productId" to data.productId))

                if (EmptyUtils.isNotEmpty(data.openUrl)) {
                    JumpUtil.jumpToParseUri(data.openUrl)
                } else {
                    val searchBundle = Bundle()
                    searchBundle.putString("productId", data.productId)
                    searchBundle.putString("spm_pre", "m-list.product.$position")
                    HRouter.open(activity, Utils.open("app/product/detail"), searchBundle)
                }
            }
        })
        // Recommendation items use a separate listener class that is given this fragment.
        mSearchResultAdapter.setThwartContentClickListener(SearchResultItemClickListener<RecommendForIndexItem>(this))
        // Listener on the adapter header. Unlike the wiki switch listener, a "yimeibaike" tab
        // opens the wiki overlay instead of switching type.
        mSearchResultAdapter.setITabCheckedListener(object : ITabListener {
            override fun onTabChecked(bannerTab: BannerTab, position: Int, tabList: List<BannerTab>?) {
                val searchType = bannerTab.searchType
                if (searchType.equals(mPresenter.getSearchType(), ignoreCase = true)) {
                    return
                }
                if ("yimeibaike".equals(bannerTab.type, ignoreCase = true)) {
                    showYimeiWiki(tabList)
                    return
                }
                yimeiWikiLayout.visibility = View.GONE
                updateTabChecked(bannerTab, position)
            }

            // The presenter is updated first. The adapter and the ceiling then read back the
            // presenter's category map, and the search restarts at offset 0.
            override fun onCategorySelect(index: Int, filterOption: FilterOption) {
                mPresenter.setCategorySelect(index, filterOption)
                mSearchResultAdapter.setCategorySelect(mPresenter.getCategorySelectMap())
                mSearchCeilingView.setCategorySelect(mPresenter.getCategorySelectMap())
                mPresenter.search(0)
            }

            override fun onFilterSelected(filterOptionList: Map<String, List<FilterOption>>) {
                mPresenter.setFilterSelected(filterOptionList)
                mSearchResultAdapter.setFilterSelected(mPresenter.getFilterSelected())
                mSearchCeilingView.setFilterSelected(mPresenter.getFilterSelected())
                mPresenter.search(0)
            }

            override fun onViewSwitch(isVertical: Boolean) {
                updateViewSwitch(isVertical)
            }

            // Both views get the reserve times as stored by the presenter. A new search starts
            // only when isSearch is true.
            override fun updateReserveTime(reserveTimes: Map<String, BeginEndTimeEntity>, isSearch: Boolean) {
                mPresenter.setReserveTime(reserveTimes)
                mSearchCeilingView.updateReserveTime(mPresenter.getReserveTime())
                mSearchResultAdapter.updateReserveTime(mPresenter.getReserveTime())
                if (isSearch)
                    mPresenter.search(0)
            }

        })
        // Mirrors the adapter listener, except that onCategorySelect does not push the category
        // map back into the ceiling view itself.
        mSearchCeilingView.setITabCheckedListener(object : ITabListener {
            override fun onTabChecked(bannerTab: BannerTab, position: Int, tabList: List<BannerTab>?) {
                val searchType = bannerTab.searchType
                if (searchType.equals(mPresenter.getSearchType(), ignoreCase = true)) {
                    return
                }
                if ("yimeibaike".equals(bannerTab.type, ignoreCase = true)) {
                    showYimeiWiki(tabList)
                    return
                }

                yimeiWikiLayout.visibility = View.GONE
                updateTabChecked(bannerTab, position)
            }

            override fun onCategorySelect(index: Int, filterOption: FilterOption) {
                mPresenter.setCategorySelect(index, filterOption)
                mSearchResultAdapter.setCategorySelect(mPresenter.getCategorySelectMap())
                mPresenter.search(0)
            }

            override fun onFilterSelected(filterOptionList: Map<String, List<FilterOption>>) {
                mPresenter.setFilterSelected(filterOptionList)
                mSearchResultAdapter.setFilterSelected(mPresenter.getFilterSelected())
                mSearchCeilingView.setFilterSelected(mPresenter.getFilterSelected())
                mPresenter.search(0)
            }

            override fun onViewSwitch(isVertical: Boolean) {
                updateViewSwitch(isVertical)
            }

            override fun updateReserveTime(reserveTimes: Map<String, BeginEndTimeEntity>, isSearch: Boolean) {
                mPresenter.setReserveTime(reserveTimes)
                mSearchCeilingView.updateReserveTime(mPresenter.getReserveTime())
                mSearchResultAdapter.updateReserveTime(mPresenter.getReserveTime())
                if (isSearch)
                    mPresenter.search(0)
            }

        })
        // Jumps to position 0 without animation, resets the scroll sum and hides the ceiling
        // view's parts through goneViews.
        ivGoTops.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mScrollYDistance = 0
                ivGoTops.visibility = View.GONE
                mRcyContent.scrollToPosition(0)
                mSearchCeilingView.goneViews()
            }
        })
    }

    /**
     * Search type "3" is set on both the switch view and the presenter, so tapping the wiki tab
     * again hits the same-type early return. The overlay closes only through a tab with another
     * type.
     */
    private fun showYimeiWiki(tabList: List<BannerTab>?) {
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
     * Handles new config widgets. It records the spm and starts analytics if the fragment is
     * already visible, and clears YimeiWikiParams.searchCategory. It pushes the current widget,
     * the BI map and the last vertical flag into the ceiling and the adapter. It then resets the
     * presenter's search and sets up the helper icon.
     */
    override fun updateConfigWidgetViewData(spm: String?, searchConfigData: List<SearchWidgetLayout>?) {
        mSpm = spm
        if (userVisibleHint) {
            fragmentResume()
        }
        YimeiWikiParams.searchCategory = null
        val currentConfigWidget = mPresenter.getCurrentConfigWidget()
        mSearchCeilingView.setBiData(mPresenter.getBiMap(mExtrasBundle))
        val headerExist = (activity as SearchResultActivity).isScrollTabShow()
        mSearchCeilingView.onUpdateCurrentWidget(mPresenter.getSearchType(), currentConfigWidget, headerExist)
        mSearchResultAdapter.setBiData(mPresenter.getBiMap(mExtrasBundle))
        val isVertical = mPresenter.getLastVertical()
        mSearchResultAdapter.setVertical(isVertical)
        mSearchCeilingView.setVertical(isVertical)
        mSearchResultAdapter.setCurrentWidgetLayout(currentConfigWidget, mPresenter.getSearchType())
        isContainWiki = currentConfigWidget.isContainWiki
        mPresenter.resetSearch()
        floatImageView(searchConfigData)
    }

    /**
     * Scans the layouts in order and takes the data of the first widget named "Consulter", in any
     * case. The inner break leaves only the widget loop; the labelled break then stops the layout
     * loop. An empty list or no match hides the icon.
     */
    private fun floatImageView(searchConfigData: List<SearchWidgetLayout>?) {
        if (searchConfigData == null || searchConfigData.isEmpty()) {
            ivMoveImage.visibility = View.INVISIBLE
            return
        }
        var data: ProductDetailAssistantData? = null
        p@ for (each in searchConfigData) {
            if (each.data == null)
                continue
            val widgets = each.data.widgets
            if ((widgets != null) && (widgets.isNotEmpty())) {
                for (widget in each.data.widgets) {
                    //悬浮小助手
                    if (widget.name.equals("Consulter", ignoreCase = true)) {
                        // The widget data must be a ProductDetailAssistantData or null, otherwise
                        // the cast throws.
                        data = widget.data as ProductDetailAssistantData?
                        break
                    }
                }
            }
            if (data != null) break@p
        }
        setFloatImageViewData(data)
    }

    private fun setFloatImageViewData(data: ProductDetailAssistantData?) {
        // Skipped while the fragment is not added, since the click handler and image load use the
        // activity and context.
        if (!isAdded) return
        if (data == null) {
            ivMoveImage.visibility = View.INVISIBLE
            return
        }
        ivMoveImage.visibility = View.VISIBLE
        // On click, the redirect page is reported under the page spm when both are present. When
        // login is needed and the user is logged out, a login prompt opens and nothing else
        // happens. Otherwise any redirect page opens with the BI pre-map.
        ivMoveImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val pageSpm = mPresenter.getPageSpm()
                if (StringUtil.isNotEmpty(pageSpm)) {
                    if (EmptyUtils.isNotEmpty(data.redirectPage)) {
                        AppClickAgent.onEvent(activity, pageSpm, "scm=" + data.redirectPage)
                        HAnalytics.onEvent(pageSpm!!, mapOf<String, String?>("url" to data.redirectPage))
                    }
                }
                if (data.needLogin && !Settings.isLoggedIn()) {
                    JumpUtil.askLogIn(activity, "assistant_tool")
                    return
                }
                if (StringUtil.isNotEmpty(data.redirectPage))
                    JumpUtil.jumpToParseUri(data.redirectPage, biPreMap)
            }
        })

        // Without an image source the icon stays visible with its click listener, but keeps its
        // layout size and loads no image.
        if (EmptyUtils.isEmpty(data.imgSrc)) return
        // The square side is 18% of the screen width, for example 1080 × 0.18 = 194.4, which gives
        // 194 px.
        val uWidth = DeviceUtil.getScreenWidth() * 0.18
        val params = ivMoveImage.layoutParams as FrameLayout.LayoutParams
        params.width = uWidth.toInt()
        params.height = params.width
        ivMoveImage.layoutParams = params
        HImageLoader.load(context, NetUtils.urlString(data.imgSrc), ivMoveImage)
    }

    /**
     * Stops any fling and empties the recycled-view pool, so holders from the previous content are
     * not reused from it. It then asks the adapter for a full rebind.
     */
    private fun stopScrollRecycleView() {
        mRcyContent.stopScroll()
        mRcyContent.recycledViewPool.clear()
        if (mRcyContent.adapter != null) {
            mRcyContent.adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Offset 0 replaces the artisan list and higher offsets append to it; the other lists are
     * always cleared. needMore stays false unless a non-empty response says more exists. When a
     * search word is set, the result is logged; checkTop then refreshes the list.
     */
    override fun updateSearchArtisanViewData(searchArtisanData: SearchArtisanData?, start: Int, isChangeType: Boolean) {
        if (start == 0) {
            mSearchArtisanEntities.clear()
        }
        mSearchStudioEntities.clear()
        mThwartContents.clear()
        stopScrollRecycleView()
        mSearchProductEntities.clear()
        mSearchResultAdapter.setNeedMore(false)
        if (searchArtisanData != null && searchArtisanData.isNotEmpty) {
            mSearchResultAdapter.setNeedMore(searchArtisanData.isNeedMore)
            mSearchArtisanEntities.addAll(searchArtisanData.resultList)
        }
        if (EmptyUtils.isNotEmpty(mPresenter.getSearchWord())) {
            val params = BiFormatBuilder.getMap()
            params["valueType"] = "artisan"
            if (searchArtisanData != null) {
                params["numFound"] = searchArtisanData.numFound.toString()
            }
            // "keyword" is added to params only after biRecordClick, so only the HAnalytics event
            // carries it.
            BiFormatBuilder.biRecordClick("b-search-index.result.\$", mPresenter.getSearchWord()
                    , getSpmPre(), getScmPre(), params)
            params["keyword"] = mPresenter.getSearchWord()
            HAnalytics.onEvent("b-search-index.result.\$", params)
        }
        checkTop(start, isChangeType)
    }

    /**
     * Shared step after a result update. When all three result lists are empty, it switches the
     * presenter to recommendation mode, requests recommendations from offset 0 and skips the rest.
     * The adapter is attached the first time there is content.
     */
    private fun checkTop(start: Int, isChangeType: Boolean) {
        mIsRefreshing = false
        if (mSearchProductEntities.isEmpty() && mSearchStudioEntities.isEmpty() && mSearchArtisanEntities.isEmpty()) {
            mSearchResultAdapter.setNeedMore(false)
            mPresenter.setRecommend(true)
            mPresenter.searchRecommendProduct(0)
            return
        }
        mSearchResultAdapter.setContentEmpty(false)
        if (mRcyContent.adapter == null) {
            mRcyContent.adapter = mSearchResultAdapter
        }
        // Items from start onward are new. For example, 30 items after start 20 inserts 10 at 20.
        // A difference of zero or less notifies nothing.
        if (start > 0) {
            val dataOffset = mSearchResultAdapter.getItemSize() - start
            if (dataOffset > 0) {
                mSearchResultAdapter.notifyItemRangeInserted(start, dataOffset)
            }
            return
        }
        mScrollYDistance = 0
        ivGoTops.visibility = View.GONE
        val headerContentEmpty = mPresenter.isHeaderContentEmpty()
        val mSize = mSearchResultAdapter.getItemCount()
        var scrollByY = 0
        // A type change jumps to the top. Otherwise, a list at the top scrolls back by the
        // ceiling's amount only when the header has no content. A scrolled list jumps to 0 when
        // the ceiling reports 0. Else it jumps to position 1 and keeps the offset minus 10 dp for
        // the delayed scroll: 120 with 10 dp = 30 px gives −150.
        if (isChangeType) {
            mGridLayoutManager.scrollToPositionWithOffset(0, 0)
            mSearchResultAdapter.notifyItemRangeChanged(0, mSize)
        } else {
            mSearchResultAdapter.notifyItemRangeChanged(0, mSize)
            val firstVisibleItem = mSearchResultAdapter.getFirstVisibleItemPosition()
            if (firstVisibleItem <= 0) {
                if (headerContentEmpty) {
                    scrollByY = 0 - mSearchCeilingView.getScrollByY()
                    mRcyContent.smoothScrollBy(0, scrollByY)
                }

            } else {
                scrollByY = 0 - mSearchCeilingView.getScrollByY()
                if (scrollByY == 0) {
                    mRcyContent.scrollToPosition(0)
                } else {
                    scrollByY -= Utils.dip2px(10f)
                    mRcyContent.scrollToPosition(1)
                }
            }
        }
        // After a timer of 500 in TimeUnit.MICROSECONDS, on the main thread, it runs the pending
        // smooth scroll for a non-type-change first page with a non-zero scrollByY. It then
        // remeasures the ceiling and reports exposure; any exception is only logged.
        addSubscribe(Observable.timer(500, TimeUnit.MICROSECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(object : Action1<Long> {
                    override fun call(t: Long?) {
                        try {

                            if (!isChangeType && scrollByY != 0) {
                                mRcyContent.smoothScrollBy(0, scrollByY)
                            }
                            val view = mGridLayoutManager.findViewByPosition(0)
                            measureCeilingView(view)
                            mPresenter.uploadExposureBiData(mSearchResultAdapter)
                        } catch (e: java.lang.Exception) {
                            LogUtils.e(e.message)
                        }


                    }
                }))

    }

    /**
     * Same flow as the artisan update, but isNeedMore takes the start offset. A non-empty response
     * whose resultList is null throws a NullPointerException.
     */
    override fun updateSearchStudioViewData(searchBrandHallData: SearchResultShopData?, start: Int, isChangeType: Boolean) {
        if (start == 0) {
            mSearchStudioEntities.clear()
        }

        mSearchArtisanEntities.clear()
        mThwartContents.clear()
        stopScrollRecycleView()
        mSearchProductEntities.clear()
        mSearchResultAdapter.setNeedMore(false)
        if (searchBrandHallData != null && searchBrandHallData.isNotEmpty()) {
            mSearchResultAdapter.setNeedMore(searchBrandHallData.isNeedMore(start))
            val searchResults = searchBrandHallData.resultList
                    ?: throw NullPointerException()
            mSearchStudioEntities.addAll(searchResults)
        }
        if (EmptyUtils.isNotEmpty(mPresenter.getSearchWord())) {
            val params = BiFormatBuilder.getMap()
            params["valueType"] = "studio"
            if (searchBrandHallData != null) {
                params["numFound"] = searchBrandHallData.numFound.toString()
            }
            BiFormatBuilder.biRecordClick("b-search-index.result.\$", mPresenter.getSearchWord()
                    , getSpmPre(), getScmPre(), params)
            params["keyword"] = mPresenter.getSearchWord()
            HAnalytics.onEvent("b-search-index.result.\$", params)
        }


        checkTop(start, isChangeType)


    }

    override fun updateSearchProductViewData(searchProductData: SearchResultProductData?, start: Int, isChangeType: Boolean) {
        if (start == 0) {
            mSearchProductEntities.clear()
        }
        mSearchArtisanEntities.clear()
        mSearchStudioEntities.clear()
        mThwartContents.clear()
        // Reset on every product update; searchUpdate adds 80 dp to its scroll offset only while
        // this is true.
        SearchParamsData.showImageCateGory = false
        stopScrollRecycleView()
        mSearchResultAdapter.setNeedMore(false)
        mSearchFilter.clear()
        val filter = searchProductData?.filter
        if (filter != null) {
            if (EmptyUtils.isNotEmpty(filter.options))
                mSearchFilter.addAll(filter.options)
        }
        if (searchProductData != null && searchProductData.isNotEmpty()) {
            mSearchResultAdapter.setNeedMore(searchProductData.isNeedMore(start))
            val searchResults = searchProductData.resultList
                    ?: throw NullPointerException()
            mSearchProductEntities.addAll(searchResults)
        }
        if (EmptyUtils.isNotEmpty(mPresenter.getSearchWord())) {
            val params = BiFormatBuilder.getMap()
            params["valueType"] = "product"
            if (searchProductData != null) {
                params["numFound"] = searchProductData.numFound.toString()
            }
            BiFormatBuilder.biRecordClick("b-search-index.result.\$", mPresenter.getSearchWord()
                    , getSpmPre(), getScmPre(), params)
            params["keyword"] = mPresenter.getSearchWord()
            HAnalytics.onEvent("b-search-index.result.\$", params)
        }
        checkTop(start, isChangeType)

        // After a timer of 2000 in TimeUnit.MICROSECONDS, posts the playable range for the new
        // results.
        addSubscribe(Observable.timer(2000, TimeUnit.MICROSECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(object : Action1<Long> {
                    override fun call(t: Long?) {
                        getPlayRange()
                    }
                }))
    }

    /**
     * Recommendation feed: offset 0 replaces the list and other offsets append; the three search
     * lists are always cleared. A non-empty result sets needMore while the stored page number
     * differs from nextOffset: stored 2 and next 3 means more, equal means none. nextOffset is
     * then stored.
     */
    override fun updateSearchRecommendProduct(guessLikeData: RecommendForIndexData?, start: Int) {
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
            //只要请求成功，更新pageno
            mSearchResultAdapter.setNeedMore(mPresenter.getRecommendPageNo() != guessLikeData.nextOffset)
            mPresenter.setRecommendPageNo(guessLikeData.nextOffset)

            val result = guessLikeData.resultList
            // The count before adding is where the insert starts, and the growth is how many were
            // added: 20 → 30 inserts 10 at 20.
            val mSize = mSearchResultAdapter.itemCount
            mThwartContents.addAll(result)
            if (start == 0) {
                mSearchResultAdapter.notifyDataSetChanged()
            } else {
                val dataOffset = mSearchResultAdapter.itemCount - mSize

                mSearchResultAdapter.notifyItemRangeInserted(mSize, dataOffset)
            }
        } else
            mSearchResultAdapter.notifyDataSetChanged()
        // Exposure is reported after every recommend update, even an empty one.
        mPresenter.uploadExposureBiData(mSearchResultAdapter)

    }


    private var mAddress: Address? = null
    /**
     * A null address leaves the previous one in place.
     */
    override fun updateReserveAddressViewData(address: Address?) {
        if (address == null) return
        mAddress = address
    }

    private var mIsRefreshing: Boolean = false

    /**
     * Header-only state: the adapter is marked content-empty and fully rebound.
     */
    override fun updateHeaderViewData() {
        mIsRefreshing = false
        if (mRcyContent.adapter == null) {
            mRcyContent.adapter = mSearchResultAdapter
        }
        mSearchResultAdapter.setContentEmpty(true)
        mSearchResultAdapter.notifyDataSetChanged()
    }

    /**
     * Attaches the adapter if needed and rebinds it fully; no list is changed here.
     */
    override fun updateRecommendStoreViewData() {
        mIsRefreshing = false
        if (mRcyContent.adapter == null) {
            mRcyContent.adapter = mSearchResultAdapter
        }
        mSearchResultAdapter.notifyDataSetChanged()
    }

    /**
     * A reserve address event reloads the address, then refreshes the search from offset 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateReserveAddress(reserveAddress: ReserveAddress) {
        if (mPresenter != null) mPresenter.loadReserveAddress()
        mPresenter.refresh(0)
    }

    /**
     * Type按钮切换
     */
    private fun updateTabChecked(bannerTab: BannerTab, position: Int) {
        // The presenter switches type first, so the widget, reserve time and vertical flag read
        // afterwards belong to the new type. It then resets the search, reports the tab position
        // and clears the scroll state.
        mPresenter.updateSearchType(bannerTab)
        val currentConfigWidget = mPresenter.getCurrentConfigWidget()
        mSearchResultAdapter.setCurrentWidgetLayout(currentConfigWidget, mPresenter.getSearchType())
        val headerExist = (activity as SearchResultActivity).isScrollTabShow()
        mSearchCeilingView.onUpdateCurrentWidget(mPresenter.getSearchType(), currentConfigWidget, headerExist)
        val reserveTimes = mPresenter.getReserveTime()
        mSearchResultAdapter.updateReserveTime(reserveTimes)
        mSearchCeilingView.updateReserveTime(reserveTimes)
        val lastVertical = mPresenter.getLastVertical()
        mSearchCeilingView.setVertical(lastVertical)
        mSearchResultAdapter.setVertical(lastVertical)
        mPresenter.resetSearch()
        mPresenter.biUpdateSearchTab(position)
        mScrollYDistance = 0
        ivGoTops.visibility = View.GONE
    }

    /**
     * The flag is stored in the presenter, then pushed into both views before a full rebind. After
     * a timer of 100 in TimeUnit.MICROSECONDS, the list jumps to position 1 unless the fragment is
     * destroyed.
     */
    private fun updateViewSwitch(isVertical: Boolean) {
        mPresenter.setVertical(isVertical)
        mSearchCeilingView.setVertical(isVertical)
        mSearchResultAdapter.setVertical(isVertical)
        mSearchResultAdapter.notifyDataSetChanged()
        addSubscribe(Observable.timer(100, TimeUnit.MICROSECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(object : Action1<Long> {
                    override fun call(t: Long?) {
                        if (isDestroyed || mRcyContent == null) return
                        mRcyContent.scrollToPosition(1)
                    }
                }))
    }


    /**
     * A null header shows both ceiling parts. A header that is not a LinearLayout, or that has no
     * children, changes nothing. For each switch or filter child, h = screen y − status bar − top
     * bar (50 dp when the top view shows, else 0). Status 60 and top bar 150: y 300 gives 90 and
     * hides the parts, y 100 gives −110 and shows them. Each matching child overwrites the result,
     * so the last one decides.
     */
    private fun measureCeilingView(headerView: View?) {
        if (headerView == null) {
            mSearchCeilingView.setTypeSwitchViewVisible(View.VISIBLE)
            mSearchCeilingView.setControlsContentVisible(View.VISIBLE)
            return
        }
        val topViewShow = (activity as SearchResultActivity).isTopViewShow()
        if (headerView is LinearLayout) {
            val childCount = headerView.getChildCount()
            if (childCount <= 0) {
                return
            }
            val height = Utils.getStatusBarHeight()
            var topBarHeight = Utils.dip2px(if (topViewShow) 50f else 0f)
            val searchBarHeight = Utils.dip2px(40f)
            for (index in 0..childCount - 1) {
                val child = headerView.getChildAt(index)
                if (child is SearchTypeSwitchView || child is SearchResultFilterView) {
                    val location1 = IntArray(2)
                    child.getLocationOnScreen(location1)
                    val h = location1[1] - height - topBarHeight
                    LogUtils.e("h===$h")
                    if (h < 0) {
                        mSearchCeilingView.setTypeSwitchViewVisible(View.VISIBLE)
                        mSearchCeilingView.setControlsContentVisible(View.VISIBLE)
                    } else {
                        mSearchCeilingView.setTypeSwitchViewVisible(View.GONE)
                        mSearchCeilingView.setControlsContentVisible(View.GONE)
                    }
                }


            }
            mSearchCeilingView.checkParent()


        }


    }

    /**
     * "filter_scroll_top" (any case) puts position 1 at 95 dp from the top, plus 80 dp when
     * showImageCateGory is true; at density 3 that is 285 or 525 px. Other keys only rerun the
     * search from 0 with the event's params, without refreshing the header, and only when the
     * config contains the wiki.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchUpdate(event: SearchUpdateEvent) {
        if (event.key.equals("filter_scroll_top", ignoreCase = true)) {
            var top = Utils.dip2px(95)
            if (SearchParamsData.showImageCateGory) {
                top += Utils.dip2px(80)
            }
            mGridLayoutManager.scrollToPositionWithOffset(1, top)
            return
        }

        if (!isContainWiki) {
            return
        }
        if (mPresenter != null) {
            mSearchResultAdapter.setNeedRefreshHeader(false)
            mPresenter.search(0, event.params, false)
        }
    }

    /**
     * Posts the content-item range that video items should play within.
     */
    fun beginPlayVideo(firstVisibleItem: Int, lastVisibleItem: Int) {
        EventBus.getDefault().post(VideoPlayEvent(firstVisibleItem, lastVisibleItem))
    }

    /**
     * The pair (−1, −1) is what this fragment posts to stop playback.
     */
    fun stopPlayVideo() {
        EventBus.getDefault().post(VideoPlayEvent(-1, -1))
    }

    fun getPlayRange() {
        val startPositions = mGridLayoutManager.findFirstCompletelyVisibleItemPositions(null)
        val endPositions = mGridLayoutManager.findLastCompletelyVisibleItemPositions(null)
        // The layout manager was built with two spans, so each find call returns one position per
        // span and both indexes 0 and 1 are read. getTopCount is subtracted so the first index
        // counts content items, not header rows; a negative result is clamped to 0 below. Example:
        // starts [3, 4] and top count 2 give 1. The last index has the same offset taken off.
        val firstItemPosition = Math.min(startPositions[0], startPositions[1]) - mSearchResultAdapter.getTopCount()
        val lastItemPosition = Math.max(endPositions[0], endPositions[1]) - mSearchResultAdapter.getTopCount()
        val firstIndex = if (firstItemPosition < 0) 0 else firstItemPosition


        beginPlayVideo(firstIndex, lastItemPosition)

    }

    /**
     * Analytics resume only when the fragment is also visible to the user; setUserVisibleHint
     * covers the case where visibility changes later.
     */
    override fun onResume() {
        super.onResume()
        mResumed = true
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

    /**
     * Visibility changes affect analytics only while the fragment is resumed, so pause and resume
     * are not reported for a stopped fragment.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (mResumed) {
            if (isVisibleToUser) {
                fragmentResume()
            } else {
                fragmentPause()
            }
        }
    }

    /**
     * Starts analytics page timing with the stored spm; skipped while the spm is null or empty.
     */
    private fun fragmentResume() {
        mSpm?.let {
            if (it.isNotEmpty()) {
                HAnalytics.onResume(this, it)
            }
        }
    }

    /**
     * Ends analytics page timing, under the same spm check as fragmentResume.
     */
    private fun fragmentPause() {
        mSpm?.let {
            if (it.isNotEmpty()) {
                HAnalytics.onPause(this)
            }
        }
    }
}
